package com.daldetec.app.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One serving-cell measurement of one SIM at one moment, with its position and ping figures.
 * rat is one of 2G, 3G, 4G, 4G_CA, 5G_NSA, 5G_SA, UNKNOWN.
 */
@Entity(tableName = "cell_records", indices = [Index("sessionId")])
data class CellRecordEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sessionId: Long,
    val timestamp: Long,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val accuracy: Float,
    val rat: String,
    val networkTypeCode: Int? = null,
    val fullCellIdentity: Long? = null,
    val enbOrGnbId: Long? = null,
    val lcid: Int? = null,
    val cellIdBitLength: Int? = null,
    val pci: Int? = null,
    val tac: Int? = null,
    val bandNumber: Int? = null,
    val earfcn: Int? = null,
    val bandwidthKhz: Int? = null,
    val rsrp: Int? = null,
    val rsrq: Int? = null,
    val sinr: Int? = null,
    val rssi: Int? = null,
    val cqi: Int? = null,
    val timingAdvance: Int? = null,
    val mcc: String? = null,
    val mnc: String? = null,
    val subscriptionId: Int? = null,
    val simSlotIndex: Int? = null,
    val avgLatencyMs: Double? = null,
    val packetLossPct: Double? = null,
    val isLocationEstimated: Boolean = false,
    val locationSource: String = "GPS",
)
