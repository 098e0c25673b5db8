package com.daldetec.app.domain.analytics.model

/** A run of records on one RAT, from its first record's time to the start of the next run. */
data class TimelineSegment(val rat: String, val startTime: Long, val endTime: Long)

enum class HandoffType { INTRA_SITE_PCI_CHANGE, INTER_SITE, INTER_RAT }

/** A change of serving cell between two consecutive records; the deltas compare after with before. */
data class HandoffEvent(
    val timestamp: Long,
    val type: HandoffType,
    val fromRat: String,
    val toRat: String,
    val fromPci: Int?,
    val toPci: Int?,
    val latencyDeltaMs: Double?,
    val packetLossDeltaPct: Double?,
)

enum class AnomalyType { RSRP_DROP, LATENCY_SPIKE, PCI_FLAP, MISSING_PING_CLUSTER }

data class AnomalyFlag(val timestamp: Long, val type: AnomalyType, val description: String)

/** A stretch with no service (rat UNKNOWN) or with no record at all. */
data class CoverageGap(val startTime: Long, val endTime: Long)
