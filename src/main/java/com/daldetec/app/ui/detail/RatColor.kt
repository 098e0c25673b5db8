package com.daldetec.app.ui.detail

import androidx.compose.ui.graphics.Color

fun ratColor(rat: String): Color = Color.Gray
