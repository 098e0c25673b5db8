package com.daldetec.app.ui.detail

import androidx.compose.foundation.lazy.LazyListItemInfo

import kotlinx.coroutines.flow.FlowCollector

internal class IndexMapCollector(
    private val collector: FlowCollector<Pair<Int, Int>?>,
) : FlowCollector<List<LazyListItemInfo>> {
    /**
     * For visible list items 0 to 4, the data indices are 0 to 3, giving (0, 3). If only the
     * leading item is visible, this emits null.
     */
    override suspend fun emit(value: List<LazyListItemInfo>) {
        // List positions are shifted by one; the leading item has no data index.
        val visibleIndices = value
            .map { it.index - 1 }
            .filter { it >= 0 }
        collector.emit(
            if (visibleIndices.isNotEmpty()) visibleIndices.first() to visibleIndices.last() else null,
        )
    }
}
