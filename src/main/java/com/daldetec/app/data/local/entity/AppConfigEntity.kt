package com.daldetec.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The app's settings: a single row with id 1, written with its defaults when the database is created.
 */
@Entity(tableName = "app_config")
data class AppConfigEntity(
    @PrimaryKey val id: Int = 1,
    val pingDestination: String = "8.8.8.8",
    val pingIntervalMs: Long = 1000,
    val pingTimeoutMs: Long = 1000,
    val recordingIntervalMs: Long = 1000,
    val locationChangeThresholdM: Float = 0f,
    val gpsAccuracyThresholdM: Float = 20f,
    val maxRecordingDurationMin: Int = 120,
    val nrGnbBitLength: Int = 24,
    val cellInfoRefreshIntervalSec: Int = 2,
    val maxGpsLossExtrapolationSec: Int = 30,
    val handoffTimeWindowMs: Long = 5000,
    val rsrpDropThresholdDbm: Int = -10,
    val rsrpDropTimeWindowMs: Long = 3000,
    val latencySpikeSigma: Double = 3.0,
    val pciFlapWindowMs: Long = 10000,
    val pciFlapCountThreshold: Int = 3,
    val coverageGapThresholdMs: Long = 5000,
    val mobilityStationaryKmh: Float = 1f,
    val mobilityWalkingKmh: Float = 7f,
    val indoorAccuracyThresholdM: Float = 30f,
    val tunnelSignalLossThresholdMs: Long = 10000,
)
