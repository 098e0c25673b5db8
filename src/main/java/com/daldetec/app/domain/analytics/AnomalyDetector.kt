package com.daldetec.app.domain.analytics

import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.domain.analytics.model.AnomalyFlag
import com.daldetec.app.domain.analytics.model.AnomalyType
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

/** The anomaly rules, over one SIM's records in time order. */
internal object AnomalyDetector {
    fun detect(recs: List<CellRecordEntity>, config: AppConfigEntity): List<AnomalyFlag> =
        rsrpDrops(recs, abs(config.rsrpDropThresholdDbm), config.rsrpDropTimeWindowMs) +
            latencySpikes(recs, config.latencySpikeSigma) +
            pciFlaps(recs, config.pciFlapCountThreshold.coerceAtLeast(1), config.pciFlapWindowMs) +
            missingPingClusters(recs)

    /**
     * RSRP_DROP at a record whose RSRP is at least (>=) dropDb below that of an earlier record no more than
     * windowMs before it (time difference <= windowMs). Flagged once per drop: not again while the following
     * records with RSRP keep qualifying.
     */
    private fun rsrpDrops(recs: List<CellRecordEntity>, dropDb: Int, windowMs: Long): List<AnomalyFlag> {
        val withRsrp = recs.filter { it.rsrp != null }
        var from = 0
        var dropping = false
        return withRsrp.mapIndexedNotNull { j, r ->
            while (from < j && withRsrp[from].timestamp < r.timestamp - windowMs) from++
            val rsrp = r.rsrp!!
            val peak = withRsrp.subList(from, j).maxOfOrNull { it.rsrp!! }
            val drop = peak != null && peak - rsrp >= dropDb
            val flag = if (drop && !dropping) {
                AnomalyFlag(r.timestamp, AnomalyType.RSRP_DROP, "RSRP fell from $peak to $rsrp dBm")
            } else null
            dropping = drop
            flag
        }
    }

    /**
     * LATENCY_SPIKE at a record whose avgLatencyMs is above the mean of the SIM's latencies by more than (>)
     * sigma times their (population) standard deviation.
     */
    private fun latencySpikes(recs: List<CellRecordEntity>, sigma: Double): List<AnomalyFlag> {
        val values = recs.mapNotNull { it.avgLatencyMs }.ifEmpty { return emptyList() }
        val mean = values.average()
        val sd = sqrt(values.sumOf { (it - mean) * (it - mean) } / values.size)
        return recs.mapNotNull { r ->
            r.avgLatencyMs?.takeIf { it - mean > sigma * sd }?.let {
                AnomalyFlag(r.timestamp, AnomalyType.LATENCY_SPIKE, "Latency ${it.roundToInt()} ms, mean ${mean.roundToInt()} ms")
            }
        }
    }

    /**
     * A PCI change is a record whose pci differs from that of the previous record with a pci. PCI_FLAP when at
     * least (>=) count changes lie within windowMs (last change time - first change time <= windowMs). Flagged
     * once per burst, at the first change of its first such window: a burst goes on while each further change
     * closes such a window.
     */
    private fun pciFlaps(recs: List<CellRecordEntity>, count: Int, windowMs: Long): List<AnomalyFlag> {
        val changes = recs.filter { it.pci != null }.zipWithNext().filter { (a, b) -> a.pci != b.pci }
            .map { it.second.timestamp }
        var flapping = false
        return changes.indices.mapNotNull { j ->
            val flap = j >= count - 1 && changes[j] - changes[j - count + 1] <= windowMs
            val flag = if (flap && !flapping) {
                AnomalyFlag(changes[j - count + 1], AnomalyType.PCI_FLAP, "$count PCI changes within $windowMs ms")
            } else null
            flapping = flap
            flag
        }
    }

    /**
     * MISSING_PING_CLUSTER at the first of two or more (>= 2) consecutive records without an answered ping
     * (avgLatencyMs null or packetLossPct 100), once per cluster.
     */
    private fun missingPingClusters(recs: List<CellRecordEntity>): List<AnomalyFlag> {
        fun unanswered(r: CellRecordEntity) = r.avgLatencyMs == null || (r.packetLossPct ?: 0.0) >= 100.0
        return recs.runsBy(::unanswered).filter { it.size >= 2 && unanswered(it[0]) }.map {
            AnomalyFlag(it[0].timestamp, AnomalyType.MISSING_PING_CLUSTER, "${it.size} records without an answered ping")
        }
    }
}
