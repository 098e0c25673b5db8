/*
 * Drops all recorded row heights, so unmeasured placeholders use the default height.
 */
package com.daldetec.app.ui.detail

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal suspend fun clearMeasuredHeights(measuredHeights: SnapshotStateMap<Int, Int>) {
    measuredHeights.clear()
}
