package com.daldetec.app.ui.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.daldetec.app.data.local.entity.CellRecordEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal fun formatTime(timestamp: Long): String =
    SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(timestamp))

/** e.g. "SIM 2 · 5G_SA · PCI 301 · -95 dBm · 12345-6"; a missing figure reads "-". */
internal fun recordSummary(r: CellRecordEntity): String =
    "SIM ${r.simSlotIndex?.plus(1) ?: "-"} · ${r.rat} · PCI ${r.pci ?: "-"} · ${r.rsrp ?: "-"} dBm · " +
        "${r.enbOrGnbId ?: "-"}-${r.lcid ?: "-"}"

/** The group's time, then one tappable line per SIM's record. */
@Composable
internal fun TimestampGroupRow(
    group: TimestampGroup,
    onRecordClick: (CellRecordEntity) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp)) {
        Text(formatTime(group.timestamp), style = MaterialTheme.typography.bodySmall, modifier = Modifier.width(64.dp))
        Column(Modifier.weight(1f)) {
            for (record in group.records) {
                Text(
                    recordSummary(record),
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.fillMaxWidth().clickable { onRecordClick(record) }.padding(vertical = 2.dp),
                )
            }
        }
    }
}
