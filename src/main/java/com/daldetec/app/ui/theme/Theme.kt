/*
 * Wraps content in Material 3's light color scheme, taking only the primary color from the seed
 * color resource.
 */
package com.daldetec.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.daldetec.app.R

@Composable
fun DaldeTecTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = lightColorScheme(primary = colorResource(R.color.seed)), content = content)
}
