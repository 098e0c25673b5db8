package com.daldetec.app.domain.usecase.import_

import com.daldetec.app.data.repository.CellRecordRepository
import com.daldetec.app.data.repository.SessionRepository
import javax.inject.Inject

class ImportSessionUseCase @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val cellRecordRepository: CellRecordRepository,
    private val csvRecordParser: CsvRecordParser,
    private val geoJsonRecordParser: GeoJsonRecordParser,
)
