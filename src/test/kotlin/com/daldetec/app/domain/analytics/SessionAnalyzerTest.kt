/*
 * Checks SessionAnalyzer on hand-built records. It covers RAT timeline segments, typed handoffs
 * with latency and loss compared in windows around them, four anomaly kinds against their config
 * thresholds, and coverage gaps. Every record comes from rec, whose defaults describe one
 * unchanging, healthy 4G cell on slot 0, so only the fields a test varies matter.
 */
package com.daldetec.app.domain.analytics

import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.domain.analytics.model.AnomalyType
import com.daldetec.app.domain.analytics.model.CoverageGap
import com.daldetec.app.domain.analytics.model.HandoffType
import com.daldetec.app.domain.analytics.model.TimelineSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SessionAnalyzerTest {
    private fun rec(
        t: Long, rat: String = "4G", enb: Long? = 1, lcid: Int? = 1, pci: Int? = 1, rsrp: Int? = -80,
        lat: Double? = 20.0, loss: Double? = 0.0, sim: Int? = 0,
    ) = CellRecordEntity(
        sessionId = 1, timestamp = t, latitude = 0.0, longitude = 0.0, altitude = 0.0, accuracy = 1f, rat = rat,
        enbOrGnbId = enb, lcid = lcid, pci = pci, rsrp = rsrp, avgLatencyMs = lat, packetLossPct = loss,
        simSlotIndex = sim,
    )

    /**
     * Passes the records in the order given; eachSimIsItsOwnSequence shows that the analyzer sorts
     * and splits them itself.
     */
    private fun analyze(vararg recs: CellRecordEntity, config: AppConfigEntity = AppConfigEntity()) =
        SessionAnalyzer.analyze(recs.toList(), config)

    /**
     * Keeps only the timestamps of the anomalies of one type.
     */
    private fun flags(type: AnomalyType, config: AppConfigEntity, vararg recs: CellRecordEntity) =
        analyze(*recs, config = config).anomalies.filter { it.type == type }.map { it.timestamp }

    @Test
    fun segmentsAreRunsOfOneRatUpToTheNextRun() {
        // A segment ends where the next one begins, and the last one ends at its own last record,
        // so the final 4G segment at 4000 has zero length.
        val a = analyze(rec(0), rec(1000), rec(2000, "5G_SA"), rec(3000, "UNKNOWN"), rec(4000))
        val expected = listOf(
            TimelineSegment("4G", 0, 2000), TimelineSegment("5G_SA", 2000, 3000),
            TimelineSegment("UNKNOWN", 3000, 4000), TimelineSegment("4G", 4000, 4000),
        )
        assertEquals(expected, a.segments)
        // No records give four empty lists.
        assertEquals(SessionAnalytics(emptyList(), emptyList(), emptyList(), emptyList()), analyze())
    }

    @Test
    fun handoffsAreTypedAndCompareTheWindowsAroundThem() {
        // With a 1000 ms window, only the record at 1000 falls before the handoff at 2000, since
        // 999 is 1001 ms away, and the records at 2000 and 3000 fall after it. The identity-less
        // UNKNOWN record and the eNB 9 record after it add no handoff.
        val a = analyze(
            rec(999, lat = 500.0, loss = null), rec(1000, lat = 10.0, loss = null),
            rec(2000, lcid = 2, pci = 2, lat = 30.0, loss = 5.0), rec(3000, lcid = 2, pci = 2, lat = 50.0),
            rec(3001, lcid = 2, pci = 2, lat = 900.0), rec(4000, enb = 2, lcid = 2, pci = 2),
            rec(5000, "5G_SA", enb = 2, lcid = 2, pci = 2), rec(6000, "UNKNOWN", null, null, null), rec(7000, enb = 9),
            config = AppConfigEntity(handoffTimeWindowMs = 1000),
        )
        // The same eNB with a new PCI is intra-site, a new eNB is inter-site, and a RAT change on
        // the same cell is inter-RAT.
        assertEquals(
            listOf(2000L to HandoffType.INTRA_SITE_PCI_CHANGE, 4000L to HandoffType.INTER_SITE, 5000L to HandoffType.INTER_RAT),
            a.handoffs.map { it.timestamp to it.type },
        )
        val first = a.handoffs[0]
        assertEquals(30.0, first.latencyDeltaMs!!, 1e-9) // mean(30, 50) - mean(10): 999 and 3001 are outside
        assertNull(first.packetLossDeltaPct) // no loss figure before
        assertEquals(listOf(1, 2), listOf(first.fromPci, first.toPci))
    }

    @Test
    fun rsrpDropIsAtLeastTheThresholdWithinTheWindowOncePerDrop() {
        val config = AppConfigEntity(rsrpDropThresholdDbm = -10, rsrpDropTimeWindowMs = 3000)
        val drops = flags(
            AnomalyType.RSRP_DROP, config,
            rec(0, rsrp = -80), rec(3000, rsrp = -90), rec(3500, rsrp = -100), // 10 dB in 3000 ms, then still falling
            rec(10000, rsrp = -80), rec(13001, rsrp = -90), // 1 ms too slow
            rec(20000, rsrp = -80), rec(21000, rsrp = -89), // 1 dB too little
        )
        // The flag carries the record that completes the drop, 3000, not where the drop began; the
        // further fall at 3500 adds no second flag.
        assertEquals(listOf(3000L), drops)
    }

    @Test
    fun latencySpikeIsMoreThanSigmaDeviationsAboveTheMean() {
        // mean 2, standard deviation 4: the 10 ms record is exactly 2 sigma above the mean
        val recs = longArrayOf(0, 1000, 2000, 3000).map { rec(it, lat = 0.0) } + rec(4000, lat = 10.0)
        // The deviation is the population one: (4·4 + 64) / 5 = 16 gives 4. Over 4 records it
        // would be √20 ≈ 4.47, and 10 would stay below 1.99 sigma too.
        val spikes = { sigma: Double ->
            flags(AnomalyType.LATENCY_SPIKE, AppConfigEntity(latencySpikeSigma = sigma), *recs.toTypedArray())
        }
        // Exactly 2 sigma is not flagged, because the comparison is strictly greater.
        assertEquals(emptyList<Long>(), spikes(2.0))
        assertEquals(listOf(4000L), spikes(1.99))
    }

    @Test
    fun pciFlapIsAtLeastCountChangesWithinTheWindowOncePerBurst() {
        val config = AppConfigEntity(pciFlapCountThreshold = 3, pciFlapWindowMs = 10000)
        // PCI changes fall at 1000, 2000, 11000 and 12000; the null at 5000 is skipped rather than
        // counted as a change. The changes at 1000, 2000 and 11000 fit in 10000 ms, and 12000
        // joins the same burst.
        val pcis = listOf(0L to 1, 1000L to 2, 2000L to 1, 5000L to null, 11000L to 2, 12000L to 1, // burst: 1000..11000
            29000L to 1, 30000L to 2, 35000L to 1, 40001L to 2) // 3 changes in 10001 ms
        val flaps = flags(AnomalyType.PCI_FLAP, config, *pcis.map { (t, p) -> rec(t, pci = p) }.toTypedArray())
        // A burst is flagged once, at its first change.
        assertEquals(listOf(1000L), flaps)
    }

    @Test
    fun missingPingClusterIsTwoOrMoreUnansweredRecordsFlaggedOnce() {
        // Lost answers count as unanswered: the record at 3000 has a latency but 100% loss, and it
        // starts the cluster with the two null-latency records after it.
        val missing = flags(
            AnomalyType.MISSING_PING_CLUSTER, AppConfigEntity(),
            rec(0), rec(1000, lat = null), rec(2000), // a single miss
            rec(3000, loss = 100.0), rec(4000, lat = null), rec(5000, lat = null), rec(6000),
        )
        assertEquals(listOf(3000L), missing)
    }

    @Test
    fun coverageGapsAreLongerThanTheThresholdWithoutServiceOrRecords() {
        // A gap must be strictly longer than 5000 ms.
        val gaps = analyze(
            rec(0), rec(5000), rec(10001), // silences of 5000 (not a gap) and 5001 ms
            rec(11000, "UNKNOWN"), rec(16000), // no service for 5000 ms
            rec(17000, "UNKNOWN"), rec(20000, "UNKNOWN"), rec(22001), // no service for 5001 ms
            rec(23000, "UNKNOWN"), rec(29000, "UNKNOWN"), // no service and no record to the end: merged
            config = AppConfigEntity(coverageGapThresholdMs = 5000),
        ).gaps
        // A gap that runs to the session's last record ends at that record's time.
        assertEquals(listOf(CoverageGap(5000, 10001), CoverageGap(17000, 22001), CoverageGap(23000, 29000)), gaps)
    }

    @Test
    fun eachSimIsItsOwnSequence() {
        // Records arrive newest first, and the slotless ones form a sequence of their own. Merged,
        // neighbouring records are only 500 ms apart, so the 2000 ms gaps exist only per SIM, and
        // the eNB and RAT differences between SIMs make no handoff.
        val a = analyze(
            rec(3000, "5G_SA", enb = 7, sim = 1), rec(2500, enb = 5, sim = null), rec(2000, sim = 0),
            rec(1000, "5G_SA", enb = 7, sim = 1), rec(500, enb = 5, sim = null), rec(0, sim = 0),
            config = AppConfigEntity(coverageGapThresholdMs = 1500),
        )
        // Segments from all SIMs are listed by start time.
        val expected = listOf(
            TimelineSegment("4G", 0, 2000), TimelineSegment("4G", 500, 2500), TimelineSegment("5G_SA", 1000, 3000),
        )
        assertEquals(expected, a.segments)
        assertEquals(emptyList<Any>(), a.handoffs)
        assertEquals(expected.map { CoverageGap(it.startTime, it.endTime) }, a.gaps)
    }
}
