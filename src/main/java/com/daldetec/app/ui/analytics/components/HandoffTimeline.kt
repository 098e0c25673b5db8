/*
 * Draws a horizontally scrollable session timeline on a Compose Canvas, with coloured bars for
 * segments, red bands for coverage gaps, vertical lines for handoffs and dots for anomalies. The
 * segments list fixes the time range, from the first segment's start to the last segment's end.
 * The xFromTime helper maps every other input's timestamps into that range. Tick spacing, canvas
 * width and label thinning are all computed before composition from the session length. Layers are
 * drawn in order, so later ones paint over earlier ones, and the elapsed-time axis is drawn last.
 */
package com.daldetec.app.ui.analytics.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldetec.app.domain.analytics.model.AnomalyFlag
import com.daldetec.app.domain.analytics.model.AnomalyType
import com.daldetec.app.domain.analytics.model.CoverageGap
import com.daldetec.app.domain.analytics.model.HandoffEvent
import com.daldetec.app.domain.analytics.model.HandoffType
import com.daldetec.app.domain.analytics.model.TimelineSegment
import com.daldetec.app.ui.detail.ratColor

// Height in px reserved below the bars for tick marks and labels
private const val LABEL_AREA_PX = 18f
/**
 * Canvas width grows 2dp per whole second of session before clamping to 400..8000dp. The 8000dp
 * cap is reached at 4000 seconds, and longer sessions are compressed.
 */
private const val DP_PER_SEC = 2f
private val TIMELINE_HEIGHT = 56.dp

@Composable
fun HandoffTimeline(
    segments: List<TimelineSegment>,
    handoffs: List<HandoffEvent>,
    anomalies: List<AnomalyFlag>,
    gaps: List<CoverageGap>,
    modifier: Modifier = Modifier,
) {
    // With no segments nothing is drawn, not even the title, and first() and last() below would
    // otherwise throw.
    if (segments.isEmpty()) return

    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val labelColor = MaterialTheme.colorScheme.onSurface
    // Keyed on labelColor so the style is rebuilt when the theme's onSurface colour changes.
    val labelStyle = remember(labelColor) {
        TextStyle(color = labelColor.copy(alpha = 0.7f), fontSize = 10.sp)
    }

    // Total session duration in ms
    val sessionStart = segments.first().startTime
    val sessionEnd = segments.last().endTime
    // Floored at 1 so the division in xFromTime never divides by zero.
    val totalDurationMs = (sessionEnd - sessionStart).coerceAtLeast(1L)
    // Integer division truncates, so 1500 ms becomes 1 second and 500 ms becomes 0, which is
    // raised to 1.
    val totalDurationSec = (totalDurationMs / 1000).coerceAtLeast(1L)

    // ── Dynamic tick interval based on session length ────────────────────
    val tickIntervalSec: Long = when {
        // For example, a 90-second session falls into the next branch, giving a 10s interval.
        totalDurationSec <= 60   -> 1L      // every second for 1-min sessions
        totalDurationSec <= 300  -> 10L     // every 10s for 5-min sessions
        totalDurationSec <= 1800 -> 20L     // every 20s for 30-min sessions
        else                     -> 30L     // every 30s for longer sessions
    }

    // Continuing that example, 90 / 10 gives 9 ticks, the width of 180dp is raised to 400dp, and
    // spacing is about 44dp per tick.
    val tickCount = (totalDurationSec / tickIntervalSec).toInt().coerceAtLeast(1)
    // Canvas width in dp, at least 400dp and at most 8000dp
    val canvasWidthDp = (totalDurationSec * DP_PER_SEC).coerceIn(400f, 8000f)

    // Pixel spacing between ticks — used to decide label visibility
    val tickSpacingPx = with(density) { (canvasWidthDp / tickCount).dp.toPx() }

    // Only show every Nth label when ticks are crowded
    val labelEveryNthTick = when {
        // The thresholds are in pixels, so the same session may show fewer labels on a low-density
        // screen than on a high-density one.
        tickSpacingPx < 12f -> 5   // very dense: show every 5th
        tickSpacingPx < 20f -> 3   // dense: show every 3rd
        tickSpacingPx < 30f -> 2   // moderate: show every 2nd
        else                -> 1   // enough room: show all
    }

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            "Session Timeline",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 4.dp),
        )

        // Scrollable canvas with real timestamp axis
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
        ) {
            Canvas(
                modifier = Modifier
                    .width(canvasWidthDp.dp)
                    .height(TIMELINE_HEIGHT),
            ) {
                val w = size.width
                val h = size.height
                // The bottom LABEL_AREA_PX pixels are left free for the tick axis, and all bars
                // and markers use only the height above it.
                val segmentBarH = h - LABEL_AREA_PX

                fun xFromTime(ts: Long): Float {
                    // Timestamps before sessionStart or after sessionEnd are clamped to the canvas
                    // edges instead of being drawn off-canvas.
                    val offsetFrac = (ts - sessionStart).toFloat() / totalDurationMs
                    return (offsetFrac * w).coerceIn(0f, w)
                }

                // ── Segment bars ──────────────────────────────────────
                segments.forEach { seg ->
                    val x1 = xFromTime(seg.startTime)
                    // Zero-length or reversed segments still get a 1px sliver from the width floor
                    // below.
                    val x2 = xFromTime(seg.endTime)
                    drawRect(
                        color = ratColor(seg.rat).copy(alpha = 0.6f),
                        topLeft = Offset(x1, 0f),
                        size = Size((x2 - x1).coerceAtLeast(1f), segmentBarH),
                    )
                }

                // ── Gap markers — red band ────────────────────────────
                gaps.forEach { gap ->
                    val x1 = xFromTime(gap.startTime)
                    // Gaps get a 2px minimum so an instantaneous gap stays visible over the
                    // segment bars it is drawn on top of.
                    val x2 = xFromTime(gap.endTime)
                    drawRect(
                        color = Color.Red.copy(alpha = 0.25f),
                        topLeft = Offset(x1, 0f),
                        size = Size((x2 - x1).coerceAtLeast(2f), segmentBarH),
                    )
                }

                // ── Handoff markers — vertical lines ──────────────────
                handoffs.forEach { event ->
                    val x = xFromTime(event.timestamp)
                    val lineColor = when {
                        // The PCI-change type is checked first, so such handoffs keep this colour
                        // even when their deltas are positive.
                        event.type == HandoffType.INTRA_SITE_PCI_CHANGE -> Color(0xFF42A5F5)
                        (event.latencyDeltaMs ?: 0.0) > 0 || (event.packetLossDeltaPct ?: 0.0) > 0 -> Color.Red
                        else -> Color(0xFF66BB6A)
                    }
                    drawLine(
                        color = lineColor,
                        start = Offset(x, 0f),
                        end = Offset(x, segmentBarH),
                        strokeWidth = 2f,
                    )
                }

                // ── Anomaly markers — dots ────────────────────────────
                anomalies.forEach { anomaly ->
                    val x = xFromTime(anomaly.timestamp)
                    // All dots sit on one row at 35% of the bar height, so anomalies with close
                    // timestamps overlap.
                    val cy = segmentBarH * 0.35f
                    val color = when (anomaly.type) {
                        AnomalyType.RSRP_DROP          -> Color(0xFFFF9800)
                        AnomalyType.LATENCY_SPIKE      -> Color.Red
                        AnomalyType.PCI_FLAP           -> Color(0xFF9C27B0)
                        AnomalyType.MISSING_PING_CLUSTER -> Color(0xFF607D8B)
                    }
                    // The when above has no else branch, so each AnomalyType constant needs a case
                    // for this file to compile.
                    drawCircle(color = color, radius = 5f, center = Offset(x, cy))
                }

                // ── Time axis separator line ──────────────────────────
                drawLine(
                    color = labelColor.copy(alpha = 0.15f),
                    start = Offset(0f, segmentBarH),
                    end = Offset(w, segmentBarH),
                    strokeWidth = 0.5f,
                )

                // ── Tick marks and labels ─────────────────────────────
                val tickTopY = segmentBarH + 3f
                val tickBottomY = h - 3f
                // This reuses the same interval that produced tickCount, so the label thinning
                // matches the ticks actually drawn.
                val tickIntervalMs = tickIntervalSec * 1000L

                // Start from the first tick after sessionStart
                var tickIdx = 0
                // No tick is drawn at elapsed 0, and the loop condition excludes a tick exactly at
                // sessionEnd.
                var tickTimeMs = sessionStart + tickIntervalMs
                while (tickTimeMs < sessionEnd) {
                    // Incremented before the label check, so the first tick has index 1 and, when
                    // N is 2, labels fall on the 2nd, 4th and later ticks.
                    tickIdx++
                    val x = xFromTime(tickTimeMs)

                    // Draw tick mark line
                    drawLine(
                        color = labelColor.copy(alpha = 0.4f),
                        start = Offset(x, tickTopY),
                        end = Offset(x, tickBottomY),
                        strokeWidth = 1f,
                    )

                    // Draw label (only every Nth tick when crowded)
                    if (tickIdx % labelEveryNthTick == 0) {
                        val elapsedSec = (tickTimeMs - sessionStart) / 1000L
                        val minutes = elapsedSec / 60
                        val seconds = elapsedSec % 60
                        // For example, 50 elapsed seconds show as "50s", and 130 show as "2:10"
                        // with the seconds zero-padded.
                        val label = if (elapsedSec < 60) {
                            "${elapsedSec}s"
                        } else {
                            "$minutes:${"%02d".format(seconds)}"
                        }

                        // Text is measured on each draw pass inside the loop, once for every
                        // labelled tick.
                        val layoutResult = textMeasurer.measure(label, labelStyle)
                        val textX = x - layoutResult.size.width / 2f
                        // Centres the label horizontally on the tick and vertically between
                        // tickTopY and tickBottomY.
                        val textY = tickTopY + (tickBottomY - tickTopY - layoutResult.size.height) / 2f
                        drawText(
                            textLayoutResult = layoutResult,
                            topLeft = Offset(textX, textY),
                        )
                    }

                    // Time advances by a fixed step, so ticks stay at exact multiples of the
                    // interval from sessionStart.
                    tickTimeMs += tickIntervalMs
                }
            }
        }
    }
}
