/*
 * Shows a back-arrow icon button whose click calls the supplied onNavigateBack callback, so the
 * caller decides what going back means.
 */
package com.daldetec.app.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun SettingsNavigateBackButton(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
        // The "Back" text is the icon's accessibility label.
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back")
    }
}
