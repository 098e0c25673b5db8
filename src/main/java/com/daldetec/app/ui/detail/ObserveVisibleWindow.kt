/*
 * Keeps the view model's visible window in step with scrolling: each layout change is read again,
 * turned into an index pair, repeated pairs are dropped, and non-null pairs are passed on.
 */
package com.daldetec.app.ui.detail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun observeVisibleWindow(
    listState: LazyListState,
    viewModel: SessionDetailViewModel,
) {
    IndexMapFlow(
        snapshotFlow { listState.layoutInfo.visibleItemsInfo },
    )
        .distinctUntilChanged()
        .collect(VisibleWindowCollector(viewModel))
}
