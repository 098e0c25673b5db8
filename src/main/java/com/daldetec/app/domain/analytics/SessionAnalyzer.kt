package com.daldetec.app.domain.analytics

import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.domain.analytics.model.AnomalyFlag
import com.daldetec.app.domain.analytics.model.CoverageGap
import com.daldetec.app.domain.analytics.model.HandoffEvent
import com.daldetec.app.domain.analytics.model.HandoffType
import com.daldetec.app.domain.analytics.model.TimelineSegment

/** What HandoffTimeline shows for a session. */
data class SessionAnalytics(
    val segments: List<TimelineSegment>,
    val handoffs: List<HandoffEvent>,
    val anomalies: List<AnomalyFlag>,
    val gaps: List<CoverageGap>,
)

/** rat of a record without service: it has no serving cell. */
internal const val RAT_UNKNOWN = "UNKNOWN"

/**
 * Computes the timeline of one SIM's (or all shown SIMs') records with the config's thresholds.
 *
 * Records of different SIMs are separate sequences: they are grouped by simSlotIndex (null is a group of its
 * own), each group is sorted by timestamp and every rule runs on one group; the result is the union of the
 * groups' results, each list sorted by time.
 */
object SessionAnalyzer {
    fun analyze(records: List<CellRecordEntity>, config: AppConfigEntity): SessionAnalytics {
        val sims = records.groupBy { it.simSlotIndex }.values.map { sim -> sim.sortedBy { it.timestamp } }
        return SessionAnalytics(
            sims.flatMap { segments(it) }.sortedBy { it.startTime },
            sims.flatMap { handoffs(it, config.handoffTimeWindowMs) }.sortedBy { it.timestamp },
            sims.flatMap { AnomalyDetector.detect(it, config) }.sortedBy { it.timestamp },
            sims.flatMap { gaps(it, config.coverageGapThresholdMs) }.sortedBy { it.startTime },
        )
    }

    /**
     * Runs of consecutive records with the same rat (UNKNOWN included), each from its first record's time to the
     * next run's first record's time; the last run ends at the last record's time.
     */
    private fun segments(recs: List<CellRecordEntity>): List<TimelineSegment> {
        val runs = recs.runsBy { it.rat }
        return runs.mapIndexed { i, run ->
            TimelineSegment(run[0].rat, run[0].timestamp, runs.getOrNull(i + 1)?.get(0)?.timestamp ?: run.last().timestamp)
        }
    }

    /**
     * A handoff is a change of serving cell between two consecutive records, both with service (rat not UNKNOWN;
     * going to or from UNKNOWN is no handoff). The serving cell is (rat, enbOrGnbId, lcid, pci), each compared as
     * a value (null equals only null): another rat is INTER_RAT (4G to 4G_CA included), another enbOrGnbId on the
     * same rat INTER_SITE, the same rat and enbOrGnbId with another lcid or pci INTRA_SITE_PCI_CHANGE.
     *
     * The event is at the later record's time T. Each delta is the mean of the non-null values of the records with
     * T <= time <= T + windowMs minus that of the records with T - windowMs <= time < T; null when either side
     * has no value.
     */
    private fun handoffs(recs: List<CellRecordEntity>, windowMs: Long): List<HandoffEvent> =
        recs.zipWithNext().mapNotNull { (a, b) ->
            val type = when {
                a.rat == RAT_UNKNOWN || b.rat == RAT_UNKNOWN -> return@mapNotNull null
                a.rat != b.rat -> HandoffType.INTER_RAT
                a.enbOrGnbId != b.enbOrGnbId -> HandoffType.INTER_SITE
                a.lcid != b.lcid || a.pci != b.pci -> HandoffType.INTRA_SITE_PCI_CHANGE
                else -> return@mapNotNull null
            }
            val t = b.timestamp
            val before = recs.filter { it.timestamp >= t - windowMs && it.timestamp < t }
            val after = recs.filter { it.timestamp >= t && it.timestamp <= t + windowMs }
            fun delta(value: (CellRecordEntity) -> Double?): Double? {
                val pre = before.mapNotNull(value).ifEmpty { return null }.average()
                return after.mapNotNull(value).ifEmpty { return null }.average() - pre
            }
            HandoffEvent(t, type, a.rat, b.rat, a.pci, b.pci, delta { it.avgLatencyMs }, delta { it.packetLossPct })
        }

    /**
     * Stretches longer than (>) thresholdMs with no service, i.e. a run of UNKNOWN records from its first record
     * to the next record (which has service) or, at the end, to its own last record; or with no record at all,
     * i.e. between two consecutive records. Overlapping or touching gaps are merged into one.
     */
    private fun gaps(recs: List<CellRecordEntity>, thresholdMs: Long): List<CoverageGap> {
        val noService = segments(recs).filter { it.rat == RAT_UNKNOWN }.map { CoverageGap(it.startTime, it.endTime) }
        val noRecord = recs.zipWithNext { a, b -> CoverageGap(a.timestamp, b.timestamp) }
        val merged = mutableListOf<CoverageGap>()
        for (g in (noService + noRecord).filter { it.endTime - it.startTime > thresholdMs }.sortedBy { it.startTime }) {
            val last = merged.lastOrNull()
            if (last != null && g.startTime <= last.endTime) {
                merged[merged.lastIndex] = last.copy(endTime = maxOf(last.endTime, g.endTime))
            } else {
                merged += g
            }
        }
        return merged
    }
}

/** Splits the list into runs of consecutive elements with the same key. */
internal fun <T, K> List<T>.runsBy(key: (T) -> K): List<List<T>> {
    val runs = mutableListOf<MutableList<T>>()
    for (x in this) {
        if (runs.isNotEmpty() && key(runs.last().last()) == key(x)) runs.last() += x else runs += mutableListOf(x)
    }
    return runs
}
