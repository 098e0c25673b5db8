package com.daldetec.app.ui.detail

import androidx.compose.ui.graphics.Color

// Same values as the rat_* colours of res/values/colors.xml (callers draw in a DrawScope, without resources).
fun ratColor(rat: String): Color = when (rat) {
    "2G" -> Color(0xFF8D6E63)
    "3G" -> Color(0xFFFFB300)
    "4G" -> Color(0xFF1E88E5)
    "4G_CA" -> Color(0xFF3949AB)
    "5G_NSA" -> Color(0xFF43A047)
    "5G_SA" -> Color(0xFF8E24AA)
    else -> Color.Gray
}
