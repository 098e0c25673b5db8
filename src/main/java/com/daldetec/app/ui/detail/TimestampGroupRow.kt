package com.daldetec.app.ui.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.daldetec.app.data.local.entity.CellRecordEntity

@Composable
internal fun TimestampGroupRow(
    group: TimestampGroup,
    onRecordClick: (CellRecordEntity) -> Unit,
    modifier: Modifier = Modifier,
) {
}
