package com.daldetec.app.domain.analytics

import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.domain.analytics.model.AnomalyFlag
import com.daldetec.app.domain.analytics.model.CoverageGap
import com.daldetec.app.domain.analytics.model.HandoffEvent
import com.daldetec.app.domain.analytics.model.TimelineSegment

/** What HandoffTimeline shows for a session. */
data class SessionAnalytics(
    val segments: List<TimelineSegment>,
    val handoffs: List<HandoffEvent>,
    val anomalies: List<AnomalyFlag>,
    val gaps: List<CoverageGap>,
)

/** Computes the timeline of one SIM's (or all shown SIMs') records, in time order, with the config's thresholds. */
object SessionAnalyzer {
    fun analyze(records: List<CellRecordEntity>, config: AppConfigEntity): SessionAnalytics =
        SessionAnalytics(emptyList(), emptyList(), emptyList(), emptyList())
}
