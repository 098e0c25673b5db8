/*
 * Adapts a flow of visible lazy-list items into a flow of first-and-last data index pairs, or null
 * when no data row is visible.
 */
package com.daldetec.app.ui.detail

import androidx.compose.foundation.lazy.LazyListItemInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IndexMapFlow(
    private val upstream: Flow<List<LazyListItemInfo>>,
) : Flow<Pair<Int, Int>?> {
    override suspend fun collect(collector: FlowCollector<Pair<Int, Int>?>) {
        upstream.collect(IndexMapCollector(collector))
    }
}
