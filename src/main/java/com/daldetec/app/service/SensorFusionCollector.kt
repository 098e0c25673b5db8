package com.daldetec.app.service

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class SensorFusionCollector @Inject constructor(
    @ApplicationContext private val context: Context,
)
