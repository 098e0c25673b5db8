package com.daldetec.app.domain.usecase.import_

import com.daldetec.app.data.local.entity.CellRecordEntity
import javax.inject.Inject

/** Reads the CSV that ExportSessionUseCase.exportCsv writes. */
class CsvRecordParser @Inject constructor() {
    fun parse(text: String, sessionId: Long): List<CellRecordEntity> = TODO("issue 3")
}
