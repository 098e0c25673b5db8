package com.daldetec.app.domain.usecase.import_

import com.daldetec.app.data.repository.CellRecordRepository
import com.daldetec.app.data.repository.SessionRepository
import javax.inject.Inject

class ImportSessionUseCase @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val cellRecordRepository: CellRecordRepository,
    private val csvRecordParser: CsvRecordParser,
    private val geoJsonRecordParser: GeoJsonRecordParser,
) {
    /**
     * Parses the whole file first (so a malformed one throws before anything is stored), then creates a
     * session named after the file without its extension and stores all records at once. Returns its id.
     */
    suspend operator fun invoke(fileName: String, text: String): Long {
        val ext = fileName.substringAfterLast('.', "").lowercase()
        val geoJson = ext == "geojson" || ext == "json" || (ext != "csv" && text.trimStart().startsWith("{"))
        val records = if (geoJson) geoJsonRecordParser.parse(text, 0) else csvRecordParser.parse(text, 0)
        val id = sessionRepository.create(fileName.substringBeforeLast('.').ifBlank { fileName })
        cellRecordRepository.insertAll(records.map { it.copy(sessionId = id) })
        return id
    }
}
