package com.daldetec.app.domain.usecase.import_

import com.daldetec.app.data.local.entity.CellRecordEntity
import javax.inject.Inject

private const val HEADER = "timestamp,lat,lon,alt,accuracy,subscription_id,sim_slot_index,rat,pci,rsrp,rsrq,sinr,enb_gnb_id,lcid,avg_latency_ms,packet_loss_pct,mcc,mnc,band,earfcn,tac,is_location_estimated,location_source"

/** Reads the CSV that ExportSessionUseCase.exportCsv writes. */
class CsvRecordParser @Inject constructor() {
    /** Throws IllegalArgumentException naming the line on a wrong header, column count, number or boolean. */
    fun parse(text: String, sessionId: Long): List<CellRecordEntity> {
        val lines = text.lines().withIndex().filter { it.value.isNotBlank() }
        require(lines.firstOrNull()?.value?.trim() == HEADER) { "line 1: not the header of an exported CSV" }
        return lines.drop(1).map { (i, line) ->
            try {
                row(line.trimEnd('\r').split(','), sessionId)
            } catch (e: IllegalArgumentException) {
                throw IllegalArgumentException("line ${i + 1}: ${e.message}", e)
            }
        }
    }

    private fun row(c: List<String>, sessionId: Long): CellRecordEntity {
        // Cells are read by their position in HEADER's order, so any other count is rejected.
        require(c.size == 23) { "${c.size} columns instead of 23" }
        // An empty cell is a missing value.
        fun s(i: Int) = c[i].ifEmpty { null }
        fun int(i: Int) = s(i)?.toInt()
        return CellRecordEntity(
            sessionId = sessionId, timestamp = c[0].toLong(), latitude = c[1].toDouble(),
            longitude = c[2].toDouble(), altitude = c[3].toDouble(), accuracy = c[4].toFloat(),
            subscriptionId = int(5), simSlotIndex = int(6), rat = c[7], pci = int(8), rsrp = int(9),
            rsrq = int(10), sinr = int(11), enbOrGnbId = s(12)?.toLong(), lcid = int(13),
            avgLatencyMs = s(14)?.toDouble(), packetLossPct = s(15)?.toDouble(), mcc = s(16), mnc = s(17),
            bandNumber = int(18), earfcn = int(19), tac = int(20),
            isLocationEstimated = c[21].toBooleanStrict(), locationSource = c[22],
        )
    }
}
