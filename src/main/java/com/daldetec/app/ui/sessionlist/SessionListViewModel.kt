package com.daldetec.app.ui.sessionlist

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldetec.app.data.local.entity.SessionEntity
import com.daldetec.app.data.repository.SessionRepository
import com.daldetec.app.domain.usecase.CreateSessionUseCase
import com.daldetec.app.domain.usecase.ExportData
import com.daldetec.app.domain.usecase.ExportSessionUseCase
import com.daldetec.app.domain.usecase.GetSessionPointsUseCase
import com.daldetec.app.domain.usecase.GetSessionsUseCase
import com.daldetec.app.domain.usecase.import_.ImportSessionUseCase
import com.daldetec.app.ui.common.writeExport
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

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

    private val _message = MutableStateFlow<String?>(null)

    /** The outcome of the last import or export, or why it failed; null when there is nothing to say. */
    val message: StateFlow<String?> = _message.asStateFlow()

    /** The export waiting for the user to pick its document. */
    private var pendingExport: ExportData? = null

    /** Stores a session of that name; a blank name is refused with false. */
    fun createSession(name: String): Boolean {
        if (name.isBlank()) return false
        viewModelScope.launch { createSessionUseCase(name.trim()) }
        return true
    }

    fun deleteSession(id: Long) {
        viewModelScope.launch { sessionRepository.delete(id) }
    }

    /** Builds the session's export, kept until [saveExport] receives the picked document. */
    suspend fun prepareExport(session: SessionEntity, geoJson: Boolean): ExportData {
        val records = getSessionPointsUseCase.getOnce(session.id)
        return (if (geoJson) exportSessionUseCase.exportGeoJson(session, records)
        else exportSessionUseCase.exportCsv(session, records)).also { pendingExport = it }
    }

    /** Writes the pending export to the picked document; null means the user cancelled. */
    fun saveExport(uri: Uri?) {
        val data = pendingExport ?: return
        pendingExport = null
        if (uri == null) return
        viewModelScope.launch(Dispatchers.IO) {
            _message.value = runCatching { writeExport(context, uri, data) }
                .fold({ "Exported ${data.suggestedFilename}" }, { "Export failed: ${it.message}" })
        }
    }

    /** Imports the picked CSV or GeoJSON file into a new session named after it. */
    fun import(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            _message.value = runCatching {
                val text = context.contentResolver.openInputStream(uri)!!.use { it.bufferedReader().readText() }
                val name = displayName(uri)
                importSessionUseCase(name, text)
                "Imported $name"
            }.getOrElse { "Import failed: ${it.message}" }
        }
    }

    private fun displayName(uri: Uri): String =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "import"
}
