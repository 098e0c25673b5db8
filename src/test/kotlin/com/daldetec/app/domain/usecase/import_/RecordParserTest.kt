/*
 * Checks that both import parsers reject malformed input with an IllegalArgumentException whose
 * message names the CSV line or the GeoJSON feature. It also checks that valid GeoJSON reads empty
 * MCC and MNC as null.
 */
package com.daldetec.app.domain.usecase.import_

import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class RecordParserTest {
    private val header = "timestamp,lat,lon,alt,accuracy,subscription_id,sim_slot_index,rat,pci,rsrp,rsrq,sinr,enb_gnb_id,lcid,avg_latency_ms,packet_loss_pct,mcc,mnc,band,earfcn,tac,is_location_estimated,location_source"
    /**
     * A valid row under header: 23 fields, with the required numbers and the flag set and the
     * optional fields left empty.
     */
    private val row = "1,2.0,3.0,4.0,5.0,,0,4G,,,,,,,,,208,,,,,false,GPS"

    private fun fails(prefix: String, parse: () -> Unit) {
        // NumberFormatException is an IllegalArgumentException, so number errors also pass this
        // check.
        val e = assertThrows(IllegalArgumentException::class.java) { parse() }
        assertTrue(e.message, e.message!!.startsWith(prefix))
    }

    @Test
    fun csvNamesTheLineOfAWrongHeaderColumnCountNumberOrFlag() {
        val csv = CsvRecordParser()
        fails("line 1: not the header") { csv.parse("timestamp,lat,lon\n$row\n", 1) }
        fails("line 1: not the header") { csv.parse("", 1) }
        fails("line 3: 22 columns") { csv.parse("$header\n$row\n${row.substringBeforeLast(',')}\n", 1) }
        // The line prefix is followed by the number parser's own message; here sim_slot_index is
        // x.
        fails("line 2: For input string: \"x\"") { csv.parse("$header\n${row.replace(",0,", ",x,")}\n", 1) }
        // An empty timestamp is rejected, unlike the empty optional columns.
        fails("line 2: For input string: \"\"") { csv.parse("$header\n,${row.substringAfter(',')}\n", 1) }
        // Flags are parsed strictly, so only true or false is accepted.
        fails("line 2: The string doesn't represent a boolean value: yes") {
            csv.parse("$header\n${row.replace("false", "yes")}\n", 1)
        }
    }

    @Test
    fun geoJsonNamesTheFeatureOfAMissingPropertyOrWrongValue() {
        val geo = GeoJsonRecordParser()
        val props = "\"timestamp\":1,\"subscriptionId\":null,\"simSlotIndex\":0,\"rat\":\"4G\",\"pci\":null," +
            "\"rsrp\":null,\"rsrq\":null,\"sinr\":null,\"enbGnbId\":null,\"lcid\":null,\"avgLatencyMs\":null," +
            "\"packetLossPct\":null,\"mcc\":\"\",\"mnc\":\"\",\"band\":null,\"earfcn\":null,\"tac\":null," +
            "\"isLocationEstimated\":false,\"locationSource\":\"GPS\""
        // The first feature is always valid, so failures in p are reported as feature 2;
        // coordinates are longitude, latitude, altitude, matching the CSV row's lat 2.0, lon 3.0,
        // alt 4.0.
        fun doc(p: String, xyz: String = "[3.0,2.0,4.0]") = "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"geometry\":" +
            "{\"type\":\"Point\",\"coordinates\":[3.0,2.0,4.0]},\"properties\":{$props}},\n" +
            "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":$xyz},\"properties\":{$p}}]}"
        geo.parse(doc(props), 1).forEach { assertTrue(it.mcc == null && it.mnc == null && it.simSlotIndex == 0) }
        fails("not an exported GeoJSON") { geo.parse("timestamp,lat\n", 1) }
        fails("not an exported GeoJSON") { geo.parse("{\"type\":\"FeatureCollection\"}", 1) }
        // Every property key must be present, even when its value is null; the message comes from
        // org.json.
        fails("feature 2: No value for tac") { geo.parse(doc(props.replace(",\"tac\":null", "")), 1) }
        fails("feature 2:") { geo.parse(doc(props.replace("\"pci\":null", "\"pci\":\"abc\"")), 1) }
        // A one-element coordinate array fails.
        fails("feature 2:") { geo.parse(doc(props, "[3.0]"), 1) }
    }
}
