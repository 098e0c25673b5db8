package com.daldetec.app.ui.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.daldetec.app.data.local.entity.CellRecordEntity

/** The selected record's fields, one line each. */
@Composable
internal fun RecordDetails(r: CellRecordEntity) {
    Column(Modifier.padding(horizontal = 8.dp).testTag("recordDetails")) {
        Text("Selected record", style = MaterialTheme.typography.titleSmall)
        listOf(
            "Time ${formatTime(r.timestamp)} · SIM ${r.simSlotIndex?.plus(1) ?: "-"} · ${r.rat}",
            "Cell ${r.enbOrGnbId ?: "-"}-${r.lcid ?: "-"} (local id ${r.cellIdBitLength ?: "-"} bits) · " +
                "identity ${r.fullCellIdentity ?: "-"}",
            "PCI ${r.pci ?: "-"} · TAC ${r.tac ?: "-"} · band ${r.bandNumber ?: "-"} · EARFCN ${r.earfcn ?: "-"}",
            "RSRP ${r.rsrp ?: "-"} dBm · RSRQ ${r.rsrq ?: "-"} dB · SINR ${r.sinr ?: "-"} dB",
            "PLMN ${r.mcc ?: "-"}-${r.mnc ?: "-"} · latency ${r.avgLatencyMs ?: "-"} ms · loss ${r.packetLossPct ?: "-"} %",
            "Position ${r.latitude}, ${r.longitude} ±${r.accuracy} m (${r.locationSource}" +
                (if (r.isLocationEstimated) ", estimated)" else ")"),
        ).forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
    }
}
