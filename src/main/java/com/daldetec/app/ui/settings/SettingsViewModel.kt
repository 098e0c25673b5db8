package com.daldetec.app.ui.settings

import androidx.lifecycle.ViewModel
import com.daldetec.app.domain.usecase.GetConfigUseCase
import com.daldetec.app.domain.usecase.UpdateConfigUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val getConfigUseCase: GetConfigUseCase,
    private val updateConfigUseCase: UpdateConfigUseCase,
) : ViewModel() {
    fun updatePingDestination(value: String) {}
    fun updatePingInterval(value: String) {}
    fun updatePingTimeout(value: String) {}
    fun updateRecordingInterval(value: String) {}
    fun updateLocationChangeThreshold(value: String) {}
    fun updateGpsAccuracyThreshold(value: String) {}
    fun updateMaxRecordingDuration(value: String) {}
    fun updateNrGnbBitLength(value: String) {}
    fun updateCellInfoRefreshInterval(value: String) {}
    fun updateMaxGpsLossExtrapolation(value: String) {}
    fun updateHandoffTimeWindow(value: String) {}
    fun updateIndoorAccuracyThreshold(value: String) {}
}
