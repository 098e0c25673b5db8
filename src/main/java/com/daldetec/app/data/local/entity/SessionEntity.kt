package com.daldetec.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One drive-test session. endTime stays null while the session is recording.
 */
@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val startTime: Long,
    val endTime: Long? = null,
)
