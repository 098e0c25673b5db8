/*
 * Turns exported GeoJSON text into cell records. parse takes the top-level features array and
 * passes each feature to feature, which reads the position from geometry coordinates and every
 * other field from properties. A JSONException from the org.json getters becomes an
 * IllegalArgumentException: at the top level for unparsable text or a missing features array, and
 * otherwise prefixed with the feature's 1-based number.
 */
package com.daldetec.app.domain.usecase.import_

import com.daldetec.app.data.local.entity.CellRecordEntity
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

/** Reads the GeoJSON that ExportSessionUseCase.exportGeoJson writes. */
class GeoJsonRecordParser @Inject constructor() {
    /** Throws IllegalArgumentException naming the feature on bad JSON, a missing property or a wrong value. */
    fun parse(text: String, sessionId: Long): List<CellRecordEntity> {
        val features = try {
            JSONObject(text).getJSONArray("features")
        } catch (e: JSONException) {
            throw IllegalArgumentException("not an exported GeoJSON: ${e.message}", e)
        }
        // Features are converted in order, so the first bad feature aborts the whole parse and no
        // partial list is returned.
        return (0 until features.length()).map { i ->
            try {
                feature(features.getJSONObject(i), sessionId)
            } catch (e: JSONException) {
                throw IllegalArgumentException("feature ${i + 1}: ${e.message}", e)
            }
        }
    }

    private fun feature(f: JSONObject, sessionId: Long): CellRecordEntity {
        // [lon, lat, alt]
        val xyz = f.getJSONObject("geometry").getJSONArray("coordinates")
        val p = f.getJSONObject("properties")
        // get() throws on a missing property; JSON null is a missing value.
        fun has(k: String) = p.get(k) != JSONObject.NULL
        // A property that is present but not numeric makes getInt or getDouble throw a
        // JSONException, which is reported against the feature; e.g. "pci": "abc".
        fun int(k: String) = if (has(k)) p.getInt(k) else null
        fun double(k: String) = if (has(k)) p.getDouble(k) else null
        return CellRecordEntity(
            sessionId = sessionId, timestamp = p.getLong("timestamp"), latitude = xyz.getDouble(1),
            longitude = xyz.getDouble(0), altitude = xyz.getDouble(2),
            // The export carries no accuracy.
            accuracy = 0f,
            subscriptionId = int("subscriptionId"), simSlotIndex = int("simSlotIndex"), rat = p.getString("rat"),
            pci = int("pci"), rsrp = int("rsrp"), rsrq = int("rsrq"), sinr = int("sinr"),
            enbOrGnbId = if (has("enbGnbId")) p.getLong("enbGnbId") else null, lcid = int("lcid"),
            avgLatencyMs = double("avgLatencyMs"), packetLossPct = double("packetLossPct"),
            mcc = p.getString("mcc").ifEmpty { null }, mnc = p.getString("mnc").ifEmpty { null },
            bandNumber = int("band"), earfcn = int("earfcn"), tac = int("tac"),
            isLocationEstimated = p.getBoolean("isLocationEstimated"), locationSource = p.getString("locationSource"),
        )
    }
}
