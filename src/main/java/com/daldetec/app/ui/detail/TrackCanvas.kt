package com.daldetec.app.ui.detail

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.semantics
import com.daldetec.app.data.local.entity.CellRecordEntity

/**
 * What the track canvas draws, as records: the polyline through [track], a ratColor marker on each of
 * [cellMarkers], an rsrpColor dot on each of [signalPoints], and a ring on [selected].
 */
data class TrackDrawing(
    val track: List<CellRecordEntity>,
    val cellMarkers: List<CellRecordEntity>,
    val signalPoints: List<CellRecordEntity>,
    val selected: CellRecordEntity?,
)

/** The canvas carries its TrackDrawing in its semantics, so tests can read what it draws. */
val TrackDrawingKey = SemanticsPropertyKey<TrackDrawing>("TrackDrawing")

/**
 * Cell markers sit on each SIM's first record and wherever that SIM's serving cell (RAT, eNB/gNB id,
 * local cell id, PCI) differs from its previous record; signal points are the records with an RSRP.
 */
internal fun trackDrawing(
    records: List<CellRecordEntity>,
    mode: MapDisplayMode,
    selected: CellRecordEntity?,
): TrackDrawing {
    val showCells = mode == MapDisplayMode.ALL || mode == MapDisplayMode.CELL_ONLY
    val showSignal = mode == MapDisplayMode.ALL || mode == MapDisplayMode.SIGNAL_ONLY
    val lastCell = HashMap<Int?, List<Any?>>()
    val cellMarkers = if (!showCells) emptyList() else records.filter { r ->
        val cell = listOf(r.rat, r.enbOrGnbId, r.lcid, r.pci)
        lastCell.put(r.simSlotIndex, cell) != cell
    }
    val signalPoints = if (showSignal) records.filter { it.rsrp != null } else emptyList()
    return TrackDrawing(records, cellMarkers, signalPoints, selected)
}

/** Green at -80 dBm or better, then yellow-green, yellow, orange, and red below -110 dBm. */
internal fun rsrpColor(rsrp: Int?): Color = when {
    rsrp == null -> Color.Gray
    rsrp >= -80 -> Color(0xFF2E7D32)
    rsrp >= -90 -> Color(0xFF9CCC65)
    rsrp >= -100 -> Color(0xFFFDD835)
    rsrp >= -110 -> Color(0xFFFB8C00)
    else -> Color(0xFFE53935)
}

/** The records' positions fitted into the canvas, north up; no map tiles are drawn. */
@Composable
internal fun TrackCanvas(drawing: TrackDrawing, modifier: Modifier = Modifier) {
    Canvas(modifier.testTag("trackCanvas").semantics { this[TrackDrawingKey] = drawing }) {
        if (drawing.track.isEmpty()) return@Canvas
        val pad = 16f
        val minLat = drawing.track.minOf { it.latitude }
        val maxLat = drawing.track.maxOf { it.latitude }
        val minLon = drawing.track.minOf { it.longitude }
        val maxLon = drawing.track.maxOf { it.longitude }
        // A single position (or a straight north-south or east-west line) sits in the middle.
        fun frac(v: Double, min: Double, max: Double) = if (max > min) ((v - min) / (max - min)).toFloat() else 0.5f
        fun at(r: CellRecordEntity) = Offset(
            pad + frac(r.longitude, minLon, maxLon) * (size.width - 2 * pad),
            pad + (1 - frac(r.latitude, minLat, maxLat)) * (size.height - 2 * pad),
        )
        val path = Path()
        drawing.track.forEachIndexed { i, r ->
            val p = at(r)
            if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
        }
        drawPath(path, Color.DarkGray, style = Stroke(width = 3f))
        drawing.signalPoints.forEach { drawCircle(rsrpColor(it.rsrp), radius = 5f, center = at(it)) }
        drawing.cellMarkers.forEach {
            drawCircle(ratColor(it.rat), radius = 9f, center = at(it))
            drawCircle(Color.White, radius = 9f, center = at(it), style = Stroke(width = 2f))
        }
        drawing.selected?.let { drawCircle(Color.Black, radius = 13f, center = at(it), style = Stroke(width = 3f)) }
    }
}
