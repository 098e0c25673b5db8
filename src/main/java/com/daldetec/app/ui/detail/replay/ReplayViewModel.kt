package com.daldetec.app.ui.detail.replay

import androidx.lifecycle.ViewModel
import com.daldetec.app.domain.usecase.GetSessionPointsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReplayViewModel @Inject constructor(
    private val getSessionPointsUseCase: GetSessionPointsUseCase,
) : ViewModel()
