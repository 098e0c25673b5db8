/*
 * Draws one timestamp-group row of the detail list, with full content only when its index lies
 * inside the current visible window. Each row drawn in full writes its pixel height into the
 * shared height map. Rows outside the window draw an empty box of that stored height instead, so
 * the list keeps its scroll extent while their content is skipped.
 */
package com.daldetec.app.ui.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.SessionDetailItem(
    index: Int,
    allGrouped: State<List<TimestampGroup>>,
    visibleWindow: State<IntRange>,
    measuredHeights: SnapshotStateMap<Int, Int>,
    density: Density,
    viewModel: SessionDetailViewModel,
) {
    val group = allGrouped.value[index]
    val window = visibleWindow.value
    if (index in window) {
        TimestampGroupRow(
            group = group,
            onRecordClick = viewModel::selectRecord,
            modifier = Modifier.onGloballyPositioned(
                remember(index) {
                    { coordinates: LayoutCoordinates ->
                        measuredHeights[index] = coordinates.size.height
                    }
                },
            ),
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 2.dp),
        )
    } else {
        // Rows outside the window are drawn as empty boxes of their last measured height.
        val heightPx = measuredHeights[index]
        // Pixels convert by density: 168 px at density 3 gives 56.dp. A row that was never
        // measured gets 56.dp.
        val heightDp = if (heightPx != null) {
            with(density) { heightPx.toDp() }
        } else {
            56.dp
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(heightDp),
        )
    }
}
