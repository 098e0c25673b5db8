/*
 * Shapes the Robolectric telephony and config state that the recording tests read. It sets up two
 * active subscriptions, each with its own TelephonyManager and operator, and one cell list that
 * the platform reports for both. It also rewrites the stored app config by reading the current
 * row, changing it and writing it back. The cell helpers build identities whose ids pack a site id
 * and a cell id, so the recorded split can be checked against known numbers.
 */
package com.daldetec.app

import android.app.Application
import android.telephony.CellInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE
import android.telephony.TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import androidx.test.core.app.ApplicationProvider
import com.daldetec.app.data.local.entity.AppConfigEntity
import com.daldetec.app.data.repository.ConfigRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellIdentityNrBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellInfoNrBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.CellSignalStrengthNrBuilder
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

/** Two SIMs on the telephony shadow: slot 0 on 262-01 shown on EN-DC (5G_NSA), slot 1 on 262-02. */
fun installTwoSims() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val default = app.getSystemService(TelephonyManager::class.java)
    // Subscription ids 1 and 2 each get a per-subscription manager with its operator code, and the
    // default manager hands that manager out for the id.
    listOf(1 to "26201", 2 to "26202").forEach { (id, network) ->
        val sim = TelephonyManager(app, id)
        shadowOf(sim).setNetworkOperator(network)
        // Only subscription 1 gets the NR_NSA display override over an LTE network type;
        // subscription 2 reports no override.
        val display = if (id == 1) OVERRIDE_NETWORK_TYPE_NR_NSA else OVERRIDE_NETWORK_TYPE_NONE
        shadowOf(sim).setTelephonyDisplayInfo(TelephonyDisplayInfo(NETWORK_TYPE_LTE, display))
        shadowOf(default).setTelephonyManagerForSubscriptionId(id, sim)
    }
    // This maps ids to slots: subscription 1 to slot 0 and subscription 2 to slot 1.
    shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
        SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
        SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo(),
    )
}

/** The cells the platform reports for every modem (the shadow has one list for all SIMs). */
fun setCells(vararg cells: CellInfo) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // Replaces the whole list on each call, so a later call drops the cells set earlier.
    shadowOf(app.getSystemService(TelephonyManager::class.java)).setAllCellInfo(cells.toList())
}

/**
 * Builds an LTE cell on 262/01, band 3, with fixed signal values; registered marks a serving cell
 * rather than a neighbour. eci packs eNB and cell as eNB shl 8 plus cell, e.g. (12345 shl 8) + 7 =
 * 3160327.
 */
private fun lteCell(eci: Int, pci: Int, registered: Boolean = true): CellInfo =
    CellInfoLteBuilder.newBuilder().setRegistered(registered)
        .setCellIdentity(
            CellIdentityLteBuilder.newBuilder().setMcc("262").setMnc("01").setCi(eci).setPci(pci).setTac(4001)
                .setEarfcn(1300).setBands(intArrayOf(3)).setBandwidth(20000).build(),
        )
        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).setRssnr(12).build())
        .build()

/**
 * Builds an NR cell on 262/02, band 78, always registered; (1234L shl 10) + 5 = 1263621 leaves 10
 * bits for the cell, as a 26-bit gNB id does in a 36-bit NCI.
 */
private fun nrCell(nci: Long, pci: Int): CellInfo =
    CellInfoNrBuilder.newBuilder().setRegistered(true)
        .setCellIdentity(
            CellIdentityNrBuilder.newBuilder().setMcc("262").setMnc("02").setNci(nci).setPci(pci).setTac(5001)
                .setNrarfcn(632628).setBands(intArrayOf(78)).build(),
        )
        .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-88).setSsSinr(15).build())
        .build()

/** eNB 12345 / cell 7 on SIM 1; with a 26-bit gNB id, gNB 1234 / cell 5 on SIM 2; and a neighbour of SIM 1. */
fun setTwoServingCells(sim1Pci: Int = 101) = setCells(
    lteCell((12345 shl 8) + 7, sim1Pci),
    nrCell((1234L shl 10) + 5, 202),
    lteCell((999 shl 8) + 1, 300, registered = false),
)

/**
 * Waits for the first config the repository's flow emits, applies change to it and writes the
 * result back, blocking the caller until the update returns.
 */
fun updateConfig(change: (AppConfigEntity) -> AppConfigEntity) = runBlocking {
    val repository = appSingleton<ConfigRepository>()
    repository.update(change(repository.config.first()))
}
