/*
 * Draws a row with one or two dropdown selectors above a session's detail view. One sets which
 * markers appear alongside the track on the map. The other filters by SIM and appears only when
 * the session has more than one SIM slot. The caller owns the open/closed flags as MutableState,
 * and this composable only flips them. The chosen mode and SIM are read from State and changed
 * only through the view model, which is expected to push new values back through those parameters.
 * Each menu item calls the view model first, then closes its menu.
 */
package com.daldetec.app.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SessionDetailScreenContent(
    availableSimSlots: List<Int>,
    showMapModeMenu: MutableState<Boolean>,
    mapDisplayMode: State<MapDisplayMode>,
    viewModel: SessionDetailViewModel,
    showSimMenu: MutableState<Boolean>,
    selectedSim: State<Int>
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Map display mode dropdown
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Tapping only sets the flag to true; the DropdownMenu below reads it and expands on
            // the next recomposition.
            OutlinedButton(
                onClick = {
                    showMapModeMenu.value = true
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = when (mapDisplayMode.value) {
                        MapDisplayMode.ALL -> "Track + All POIs"
                        MapDisplayMode.CELL_ONLY -> "Track + Cells Only"
                        MapDisplayMode.SIGNAL_ONLY -> "Track + Signal Only"
                        MapDisplayMode.TRACK_ONLY -> "Track Only"
                    },
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The menu anchors to the enclosing Box at its top start. Dismissing it by tapping
            // outside or pressing back only clears the flag and leaves the mode unchanged.
            DropdownMenu(
                expanded = showMapModeMenu.value,
                onDismissRequest = { showMapModeMenu.value = false }
            ) {
                DropdownMenuItem(
                    text = { Text("Track + All POIs") },
                    onClick = {
                        viewModel.setMapDisplayMode(MapDisplayMode.ALL)
                        showMapModeMenu.value = false
                    }
                )
                DropdownMenuItem(
                    text = { Text("Track + Cells Only") },
                    onClick = {
                        viewModel.setMapDisplayMode(MapDisplayMode.CELL_ONLY)
                        showMapModeMenu.value = false
                    }
                )
                DropdownMenuItem(
                    text = { Text("Track + Signal Only") },
                    onClick = {
                        viewModel.setMapDisplayMode(MapDisplayMode.SIGNAL_ONLY)
                        showMapModeMenu.value = false
                    }
                )
                DropdownMenuItem(
                    text = { Text("Track Only") },
                    onClick = {
                        viewModel.setMapDisplayMode(MapDisplayMode.TRACK_ONLY)
                        showMapModeMenu.value = false
                    }
                )
            }
        }

        // SIM selector dropdown (only if multi-sim session)
        if (availableSimSlots.size > 1) {
            // Both Boxes use weight(1f), so they split the row evenly. When this one is skipped,
            // the map button fills the full width.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                OutlinedButton(
                    onClick = {
                        showSimMenu.value = true
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // -1 is the "All SIMs" value. Slots are zero-based for display, so slot 0
                    // shows "SIM 1" and slot 1 shows "SIM 2".
                    Text(
                        text = if (selectedSim.value == -1) "All SIMs" else "SIM ${selectedSim.value + 1}",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                DropdownMenu(
                    expanded = showSimMenu.value,
                    onDismissRequest = { showSimMenu.value = false }
                ) {
                    // Always listed first, and it passes the same -1 that the button label checks
                    // for.
                    DropdownMenuItem(
                        text = { Text("All SIMs") },
                        onClick = {
                            viewModel.selectSim(-1)
                            showSimMenu.value = false
                        }
                    )
                    // Adds one item per entry in list order, so a slot repeated in
                    // availableSimSlots would appear twice.
                    for (slot in availableSimSlots) {
                        DropdownMenuItem(
                            text = { Text("SIM ${slot + 1}") },
                            onClick = {
                                viewModel.selectSim(slot)
                                showSimMenu.value = false
                            }
                        )
                    }
                }
            }
        }
    }
}
