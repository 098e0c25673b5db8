package com.daldetec.app.ui.sessionlist

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldetec.app.data.local.entity.SessionEntity
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.domain.usecase.CreateSessionUseCase
import com.daldetec.app.domain.usecase.ExportSessionUseCase
import com.daldetec.app.domain.usecase.GetSessionPointsUseCase
import com.daldetec.app.domain.usecase.GetSessionsUseCase
import com.daldetec.app.domain.usecase.import_.ImportSessionUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class SessionListViewModel @Inject constructor(
    getSessionsUseCase: GetSessionsUseCase,
    private val createSessionUseCase: CreateSessionUseCase,
    private val sessionRepository: SessionRepository,
    private val exportSessionUseCase: ExportSessionUseCase,
    private val getSessionPointsUseCase: GetSessionPointsUseCase,
    private val importSessionUseCase: ImportSessionUseCase,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    val sessions: StateFlow<List<SessionEntity>> =
        getSessionsUseCase().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
