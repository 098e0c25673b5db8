package com.daldetec.app.ui.liveinfo

import android.content.Context
import androidx.lifecycle.ViewModel
import com.daldetec.app.data.repository.ConfigRepository
import com.daldetec.app.service.CellInfoCollector
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class LiveInfoViewModel @Inject constructor(
    private val cellInfoCollector: CellInfoCollector,
    private val configRepository: ConfigRepository,
    @ApplicationContext private val context: Context,
) : ViewModel()
