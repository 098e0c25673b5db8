/*
 * Draws a list of nullable float samples as a line chart, with a caption row beneath it. The
 * vertical scale comes from the non-null samples or from bounds the caller passes in. One Canvas
 * pass then draws grid lines, the polyline, a marker at currentIndex and min/max labels, all text
 * using one native Paint. Samples are spaced evenly by list index, so a null still takes up its
 * slot on the x axis.
 */
package com.daldetec.app.ui.detail.replay

import android.graphics.Color as AndroidColor
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

// ──────────────────────────────────────────────────────────────
// MetricChart — LineChart 风格指标折线图
// ──────────────────────────────────────────────────────────────

@Composable
fun MetricChart(
    label: String,
    values: List<Float?>,
    unit: String,
    currentIndex: Int,
    color: Color,
    fixedMin: Float? = null,
    fixedMax: Float? = null,
    modifier: Modifier = Modifier,
) {
    // Keyed on values, so the nulls are dropped again only when a new list arrives; min and max
    // are taken from this filtered list.
    val validValues = remember(values) { values.filterNotNull() }
    // A caller-supplied bound wins over the data. If every sample is null, the fallbacks of 0 and
    // 1 are never used for drawing, because the canvas shows "No data" instead.
    val minVal = remember(validValues, fixedMin) {
        fixedMin ?: validValues.minOrNull() ?: 0f
    }
    val maxVal = remember(validValues, fixedMax) {
        fixedMax ?: validValues.maxOrNull() ?: 1f
    }
    // The range is floored at 1 so the normalisation below never divides by zero. For example, min
    // 5 and max 5 give a range of 1, so a value of 5 normalises to 0 and sits on the bottom edge.
    val range = remember(minVal, maxVal) { (maxVal - minVal).coerceAtLeast(1f) }

    val density = LocalDensity.current
    // The paint is created once per composition and reused on every redraw. Its size is 9sp
    // converted to pixels through the density read above.
    val textPaint = remember {
        Paint().apply {
            this.color = AndroidColor.GRAY
            this.textSize = with(density) { 9.sp.toPx() }
            this.isAntiAlias = true
        }
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Dividing textSize by 3 lowers the baseline so the glyphs look roughly centred on
                // the vertical midpoint.
                if (values.isEmpty() || validValues.isEmpty()) {
                    val noDataText = "No data"
                    val textWidth = textPaint.measureText(noDataText)
                    drawContext.canvas.nativeCanvas.drawText(
                        noDataText,
                        (size.width - textWidth) / 2,
                        size.height / 2 + textPaint.textSize / 3,
                        textPaint,
                    )
                    return@Canvas
                }

                // The inset on every side of the chart.
                val padding = 8f
                val labelPadding = 2f
                val chartWidth = size.width - padding * 2
                val chartHeight = size.height - padding * 2
                // The count includes nulls, which keeps each index at a fixed x. For example, a
                // width of 200 gives chartWidth 184, and 5 samples give an xStep of 46, so index 2
                // lands at x = 100. A single sample returns before any drawing, so it shows
                // neither a line nor "No data".
                val totalPoints = values.size
                // 少于两个点时不绘制
                if (totalPoints < 2) return@Canvas
                val xStep = chartWidth / (totalPoints - 1)

                // 背景网格线（5 条水平辅助线）
                for (i in 0..4) {
                    // For i from 0 to 4 the lines fall at padding, then each quarter of
                    // chartHeight, ending at padding + chartHeight.
                    val y = padding + (chartHeight * i / 4)
                    drawLine(
                        color = Color.LightGray.copy(alpha = 0.3f),
                        start = Offset(padding, y),
                        end = Offset(size.width - padding, y),
                        strokeWidth = 1f,
                    )
                }

                // 曲线（跳过 null 段）
                val path = Path()
                // Only the first non-null sample starts the path. A null omits just its own point,
                // and the next non-null point is joined to the previous one by a straight line.
                var started = false
                values.forEachIndexed { idx, value ->
                    if (value != null) {
                        val x = padding + idx * xStep
                        val normalizedY = (value - minVal) / range
                        // Canvas y grows downward, so the value is flipped. For example, min 0,
                        // range 100 and value 75 put y at padding + chartHeight * 0.25.
                        val y = padding + chartHeight * (1f - normalizedY)
                        if (!started) { path.moveTo(x, y); started = true }
                        else           { path.lineTo(x, y) }
                    }
                }
                drawPath(path, color,
                    style = Stroke(width = 2f, join = StrokeJoin.Round, cap = StrokeCap.Round))

                // 当前点指示器
                if (currentIndex in values.indices) {
                    // This uses the same x formula as the polyline, so the marker lines up exactly
                    // with that sample's point.
                    val x = padding + currentIndex * xStep
                    drawLine(color.copy(alpha = 0.5f),
                        start = Offset(x, padding),
                        end   = Offset(x, padding + chartHeight),
                        strokeWidth = 1.5f)

                    // When the current sample is null, only the vertical marker line is drawn,
                    // with no dot and no value text.
                    values[currentIndex]?.let { cv ->
                        val nY = (cv - minVal) / range
                        val dotY = padding + chartHeight * (1f - nY)
                        drawCircle(color, radius = 4f, center = Offset(x, dotY))
                        // A smaller white circle drawn over the coloured one turns the dot into a
                        // ring.
                        drawCircle(Color.White, radius = 2f, center = Offset(x, dotY))

                        // The value is rounded and the unit is appended with no space, so 72.6
                        // with "%" reads "73%".
                        val valText = "${cv.roundToInt()}$unit"
                        val textWidth = textPaint.measureText(valText)
                        // The value text is centred on the marker. Since padding + chartHeight
                        // equals size.height - 8, its baseline works out to size.height + 4.
                        drawContext.canvas.nativeCanvas.drawText(
                            valText, x - textWidth / 2, padding + chartHeight + labelPadding + 10f, textPaint)
                    }
                }

                // Y 轴最小值/最大值标签
                textPaint.color = AndroidColor.GRAY
                // The min label sits at the left inset, on the same baseline as the current-value
                // text.
                drawContext.canvas.nativeCanvas.drawText(
                    "${minVal.roundToInt()}$unit", padding, padding + chartHeight + labelPadding + 10f, textPaint)
                // The baseline is one text height plus 10 below the top, so the max label's glyphs
                // start about 2 px inside the top inset.
                drawContext.canvas.nativeCanvas.drawText(
                    "${maxVal.roundToInt()}$unit", padding, textPaint.textSize + padding + labelPadding, textPaint)
            }
        }

        // The caption row puts the label at the left and the unit, drawn fainter, at the right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Only the label overrides the font family, with FontFamily.Default; the unit keeps
            // the typography's own family.
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall.copy(fontFamily = FontFamily.Default),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = unit,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
            )
        }
    }
}
