// Stand-in for the cell-info library cz.lorrolin.netmonster.core, which no registry serves here.
package cz.lorrolin.netmonster.core

import android.content.Context
import android.os.Build
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.SubscriptionManager
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import java.util.concurrent.ConcurrentHashMap

object NetMonsterFactory {
    fun get(context: Context): INetMonster = PlatformNetMonster(context.applicationContext)
}

/**
 * Reads TelephonyManager.allCellInfo for each active subscription. That list may hold the cells of every modem,
 * so a registered cell is given to the SIM whose registered network (networkOperator, MCC+MNC) matches its PLMN.
 * The display override comes from a TelephonyCallback per SIM (Android 12 and later; NONE before).
 */
private class PlatformNetMonster(private val context: Context) : INetMonster {
    private val telephony = context.getSystemService(TelephonyManager::class.java)!!
    private val subscriptions = context.getSystemService(SubscriptionManager::class.java)!!
    private val overrides = ConcurrentHashMap<Int, Int>()

    override fun getServingCells(): List<SimCell> = try {
        subscriptions.activeSubscriptionInfoList.orEmpty().flatMap { sub ->
            val id = sub.subscriptionId
            val forSim: TelephonyManager? = telephony.createForSubscriptionId(id)
            val tm = forSim ?: telephony
            listenToDisplayInfo(id, tm)
            val network = tm.networkOperator.orEmpty()
            tm.allCellInfo.orEmpty().filter { it.isRegistered }.mapNotNull { cell ->
                val (mcc, mnc) = plmn(cell)
                if (mcc != null && network.isNotEmpty() && mcc + mnc != network) return@mapNotNull null
                val display = overrides[id] ?: TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE
                SimCell(id, sub.simSlotIndex, cell, mcc, mnc, display)
            }
        }
    } catch (e: SecurityException) {
        emptyList()
    }

    private fun listenToDisplayInfo(subscriptionId: Int, tm: TelephonyManager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || overrides.putIfAbsent(subscriptionId, 0) != null) return
        tm.registerTelephonyCallback(
            context.mainExecutor,
            object : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
                override fun onDisplayInfoChanged(info: TelephonyDisplayInfo) {
                    overrides[subscriptionId] = info.overrideNetworkType
                }
            },
        )
    }

    private fun plmn(cell: CellInfo): Pair<String?, String?> = when (cell) {
        is CellInfoLte -> cell.cellIdentity.run { mccString to mncString }
        is CellInfoNr -> (cell.cellIdentity as CellIdentityNr).run { mccString to mncString }
        is CellInfoWcdma -> cell.cellIdentity.run { mccString to mncString }
        is CellInfoGsm -> cell.cellIdentity.run { mccString to mncString }
        else -> null to null
    }
}
