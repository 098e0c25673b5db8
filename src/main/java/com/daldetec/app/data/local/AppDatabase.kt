/*
 * Room database holding sessions, their cell records and the single settings row, with one DAO per
 * table. When the database file is first created, DefaultConfigCallback writes the settings row,
 * so readers of the config find one from the start.
 */
package com.daldetec.app.data.local

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.daldetec.app.data.local.dao.CellRecordDao
import com.daldetec.app.data.local.dao.ConfigDao
import com.daldetec.app.data.local.dao.SessionDao
import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.data.local.entity.SessionEntity

/**
 * Raise version whenever an entity's columns change. The builder in DatabaseModule adds no
 * migration, so Room refuses to open an older file under a higher version.
 */
@Database(
    entities = [SessionEntity::class, CellRecordEntity::class, AppConfigEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun sessionDao(): SessionDao
    abstract fun cellRecordDao(): CellRecordDao
    abstract fun configDao(): ConfigDao

    /** Writes the config row with id 1 and its defaults as soon as the tables exist. */
    object DefaultConfigCallback : Callback() {
        /**
         * Runs only when Room creates the file, not on later opens, so an existing install never
         * gets changed defaults from here.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            val c = AppConfigEntity()
            // This insert bypasses Room's entity mapping, so every AppConfigEntity field must be
            // put here under its field name, which is its column name.
            val values = ContentValues().apply {
                put("id", c.id)
                put("pingDestination", c.pingDestination)
                put("pingIntervalMs", c.pingIntervalMs)
                put("pingTimeoutMs", c.pingTimeoutMs)
                put("recordingIntervalMs", c.recordingIntervalMs)
                put("locationChangeThresholdM", c.locationChangeThresholdM)
                put("gpsAccuracyThresholdM", c.gpsAccuracyThresholdM)
                put("maxRecordingDurationMin", c.maxRecordingDurationMin)
                put("nrGnbBitLength", c.nrGnbBitLength)
                put("cellInfoRefreshIntervalSec", c.cellInfoRefreshIntervalSec)
                put("maxGpsLossExtrapolationSec", c.maxGpsLossExtrapolationSec)
                put("handoffTimeWindowMs", c.handoffTimeWindowMs)
                put("rsrpDropThresholdDbm", c.rsrpDropThresholdDbm)
                put("rsrpDropTimeWindowMs", c.rsrpDropTimeWindowMs)
                put("latencySpikeSigma", c.latencySpikeSigma)
                put("pciFlapWindowMs", c.pciFlapWindowMs)
                put("pciFlapCountThreshold", c.pciFlapCountThreshold)
                put("coverageGapThresholdMs", c.coverageGapThresholdMs)
                put("mobilityStationaryKmh", c.mobilityStationaryKmh)
                put("mobilityWalkingKmh", c.mobilityWalkingKmh)
                put("indoorAccuracyThresholdM", c.indoorAccuracyThresholdM)
                put("tunnelSignalLossThresholdMs", c.tunnelSignalLossThresholdMs)
            }
            // CONFLICT_IGNORE keeps any row with id 1 that already exists instead of failing.
            db.insert("app_config", SQLiteDatabase.CONFLICT_IGNORE, values)
        }
    }
}
