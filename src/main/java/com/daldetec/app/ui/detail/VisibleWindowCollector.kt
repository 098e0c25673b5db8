/*
 * Passes each non-null index pair to the view model's window update; null pairs are ignored, so
 * the previous window stays in effect.
 */
package com.daldetec.app.ui.detail

import kotlinx.coroutines.flow.FlowCollector

internal class VisibleWindowCollector(
    private val viewModel: SessionDetailViewModel,
) : FlowCollector<Pair<Int, Int>?> {
    override suspend fun emit(value: Pair<Int, Int>?) {
        if (value != null) {
            viewModel.updateVisibleWindow(value.first, value.second)
        }
    }
}
