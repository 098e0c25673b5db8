/*
 * Turns the serving cells that NetMonster reports, one SimCell per SIM, into partial
 * CellRecordEntity rows. toRecord starts each row from a base that holds the SIM's operator codes,
 * subscription and slot, then overlays the fields it can read for an LTE, NR, WCDMA or GSM cell.
 * valid maps the platform's UNAVAILABLE sentinel to null, so a missing reading is stored as null
 * rather than as the sentinel value.
 */
package com.daldetec.app.service

import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthNr
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import com.daldetec.app.data.local.entity.CellRecordEntity
import com.daldetec.app.domain.analytics.RAT_UNKNOWN
import com.daldetec.app.domain.model.splitLteCellIdentity
import com.daldetec.app.domain.model.splitNrCellIdentity
import cz.lorrolin.netmonster.core.INetMonster
import cz.lorrolin.netmonster.core.SimCell
import javax.inject.Inject

class CellInfoCollector @Inject constructor(
    private val netMonster: INetMonster,
) {
    /**
     * The serving cell of each SIM as a record whose session, time, position and ping fields are left for the
     * caller; the NR cell identity is split with a gNB id of nrGnbBitLength bits.
     */
    fun servingCells(nrGnbBitLength: Int): List<CellRecordEntity> =
        netMonster.getServingCells().map { toRecord(it, nrGnbBitLength) }

    private fun toRecord(sim: SimCell, nrGnbBitLength: Int): CellRecordEntity {
        // A SIM whose cell is none of the four handled types gets this base unchanged, so its
        // record has rat UNKNOWN, which SessionAnalyzer counts as no service.
        val base = CellRecordEntity(
            sessionId = 0, timestamp = 0, latitude = 0.0, longitude = 0.0, altitude = 0.0, accuracy = 0f,
            rat = RAT_UNKNOWN, mcc = sim.mcc, mnc = sim.mnc,
            subscriptionId = sim.subscriptionId, simSlotIndex = sim.simSlotIndex,
        )
        // The WCDMA and GSM branches reuse the LTE-named columns: psc is stored as pci, lac as
        // tac, and uarfcn or arfcn as earfcn.
        return when (val cell = sim.cell) {
            is CellInfoLte -> {
                val id = cell.cellIdentity
                val signal = cell.cellSignalStrength
                // The ECI is split into an eNB id and an 8-bit local cell id; e.g. ECI 25601 = 100
                // * 256 + 1 gives eNB 100 and lcid 1. An unavailable ci leaves all three split
                // fields null.
                val eci = valid(id.ci)?.toLong()
                val split = eci?.let(::splitLteCellIdentity)
                base.copy(
                    rat = lteRat(sim.displayOverride), networkTypeCode = TelephonyManager.NETWORK_TYPE_LTE,
                    fullCellIdentity = eci, enbOrGnbId = split?.enbOrGnbId, lcid = split?.lcid,
                    cellIdBitLength = split?.cellIdBitLength, pci = valid(id.pci), tac = valid(id.tac),
                    bandNumber = id.bands.firstOrNull(), earfcn = valid(id.earfcn), bandwidthKhz = valid(id.bandwidth),
                    rsrp = valid(signal.rsrp), rsrq = valid(signal.rsrq), sinr = valid(signal.rssnr),
                    rssi = valid(signal.rssi), cqi = valid(signal.cqi), timingAdvance = valid(signal.timingAdvance),
                )
            }
            is CellInfoNr -> {
                val id = cell.cellIdentity as CellIdentityNr
                val signal = cell.cellSignalStrength as CellSignalStrengthNr
                // nci is a Long, so it is checked against UNAVAILABLE_LONG, not the Int sentinel
                // that valid uses.
                val nci = id.nci.takeIf { it != CellInfo.UNAVAILABLE_LONG }
                // With nrGnbBitLength 24, the 36-bit NCI leaves 12 local-cell bits; e.g. NCI 4097
                // = 1 * 4096 + 1 gives gNB id 1 and lcid 1.
                val split = nci?.let { splitNrCellIdentity(it, nrGnbBitLength) }
                // An NR serving cell is always labelled 5G_SA; NSA is only detected through the
                // display override in the LTE branch.
                base.copy(
                    rat = "5G_SA", networkTypeCode = TelephonyManager.NETWORK_TYPE_NR,
                    fullCellIdentity = nci, enbOrGnbId = split?.enbOrGnbId, lcid = split?.lcid,
                    cellIdBitLength = split?.cellIdBitLength, pci = valid(id.pci), tac = valid(id.tac),
                    bandNumber = id.bands.firstOrNull(), earfcn = valid(id.nrarfcn),
                    rsrp = valid(signal.ssRsrp), rsrq = valid(signal.ssRsrq), sinr = valid(signal.ssSinr),
                )
            }
            is CellInfoWcdma -> base.copy(
                rat = "3G", networkTypeCode = TelephonyManager.NETWORK_TYPE_UMTS,
                fullCellIdentity = valid(cell.cellIdentity.cid)?.toLong(), pci = valid(cell.cellIdentity.psc),
                tac = valid(cell.cellIdentity.lac), earfcn = valid(cell.cellIdentity.uarfcn),
                rssi = valid(cell.cellSignalStrength.dbm),
            )
            is CellInfoGsm -> base.copy(
                rat = "2G", networkTypeCode = TelephonyManager.NETWORK_TYPE_GSM,
                fullCellIdentity = valid(cell.cellIdentity.cid)?.toLong(), tac = valid(cell.cellIdentity.lac),
                earfcn = valid(cell.cellIdentity.arfcn), rssi = valid(cell.cellSignalStrength.dbm),
                timingAdvance = valid(cell.cellSignalStrength.timingAdvance),
            )
            else -> base
        }
    }

    /**
     * An LTE serving cell is 5G_NSA while the platform shows the SIM on EN-DC (NR_NSA or NR_ADVANCED override)
     * and 4G_CA while it shows carrier aggregation (LTE_CA override).
     */
    private fun lteRat(displayOverride: Int): String = when (displayOverride) {
        // Any other override value, including none, leaves an LTE cell at plain 4G.
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA,
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED -> "5G_NSA"
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_CA -> "4G_CA"
        else -> "4G"
    }

    /**
     * Only the sentinel is filtered out; every other value passes through unchanged.
     */
    private fun valid(value: Int): Int? = value.takeIf { it != CellInfo.UNAVAILABLE }
}
