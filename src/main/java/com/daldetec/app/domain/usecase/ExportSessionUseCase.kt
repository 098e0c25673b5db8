/*
 * Turns a session's cell records into downloadable text, either CSV or GeoJSON, each wrapped in an
 * ExportData whose filename comes from the session name. Both formats write one entry per record
 * in list order, with fields in a fixed sequence. Absent optional values become blank CSV cells or
 * JSON nulls. The class holds no state, so the two methods can be called in any order.
 */
package com.daldetec.app.domain.usecase

import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.local.entity.SessionEntity
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExportSessionUseCase @Inject constructor() {

    fun exportCsv(session: SessionEntity, records: List<CellRecordEntity>): ExportData {
        val sb = StringBuilder()
        // The header has 23 columns and each row below writes its 23 values in the same order, so
        // adding a field means changing both.
        sb.appendLine("timestamp,lat,lon,alt,accuracy,subscription_id,sim_slot_index,rat,pci,rsrp,rsrq,sinr,enb_gnb_id,lcid,avg_latency_ms,packet_loss_pct,mcc,mnc,band,earfcn,tac,is_location_estimated,location_source")
        for (r in records) {
            // Locale-independent decimals so the comma separator stays unambiguous
            sb.appendLine("${r.timestamp},${r.latitude},${r.longitude},${r.altitude}," +
                "${r.accuracy},${r.subscriptionId ?: ""},${r.simSlotIndex ?: ""}," +
                "${r.rat},${r.pci ?: ""},${r.rsrp ?: ""},${r.rsrq ?: ""},${r.sinr ?: ""}," +
                "${r.enbOrGnbId ?: ""},${r.lcid ?: ""},${r.avgLatencyMs?.let { "%.1f".format(Locale.ROOT, it) } ?: ""}," +
                "${r.packetLossPct?.let { "%.0f".format(Locale.ROOT, it) } ?: ""}," +
                "${r.mcc ?: ""},${r.mnc ?: ""},${r.bandNumber ?: ""},${r.earfcn ?: ""}," +
                "${r.tac ?: ""},${r.isLocationEstimated},${r.locationSource}")
        }
        return ExportData(
            content = sb.toString(),
            mimeType = "text/csv",
            suggestedFilename = "${session.name.replace(" ", "_")}_cell_records.csv"
        )
    }

    fun exportGeoJson(session: SessionEntity, records: List<CellRecordEntity>): ExportData {
        val sb = StringBuilder()
        sb.appendLine("{\"type\":\"FeatureCollection\",\"features\":[")
        records.forEachIndexed { index, r ->
            if (index > 0) sb.appendLine(",")
            // GeoJSON positions are longitude first, then latitude and altitude.
            sb.appendLine("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[${r.longitude},${r.latitude},${r.altitude}]},\"properties\":{")
            // Numeric fields fall back to a bare null, while mcc and mnc stay quoted strings.
            sb.appendLine("\"timestamp\":${r.timestamp},\"subscriptionId\":${r.subscriptionId ?: "null"},\"simSlotIndex\":${r.simSlotIndex ?: "null"},\"rat\":\"${r.rat}\",\"pci\":${r.pci ?: "null"}," +
                "\"rsrp\":${r.rsrp ?: "null"},\"rsrq\":${r.rsrq ?: "null"},\"sinr\":${r.sinr ?: "null"}," +
                "\"enbGnbId\":${r.enbOrGnbId ?: "null"},\"lcid\":${r.lcid ?: "null"}," +
                "\"avgLatencyMs\":${r.avgLatencyMs ?: "null"},\"packetLossPct\":${r.packetLossPct ?: "null"}," +
                "\"mcc\":\"${r.mcc ?: ""}\",\"mnc\":\"${r.mnc ?: ""}\",\"band\":${r.bandNumber ?: "null"},\"earfcn\":${r.earfcn ?: "null"},\"tac\":${r.tac ?: "null"}," +
                "\"isLocationEstimated\":${r.isLocationEstimated},\"locationSource\":\"${r.locationSource}\"")
            // Closes the properties object and then the feature object.
            sb.append("}}")
        }
        sb.appendLine("]}")
        return ExportData(
            content = sb.toString(),
            mimeType = "application/geo+json",
            suggestedFilename = "${session.name.replace(" ", "_")}_cell_records.geojson"
        )
    }
}
