// Stand-in for the cell-info library cz.lorrolin.netmonster.core, which no registry serves here.
package cz.lorrolin.netmonster.core

import android.telephony.CellInfo

interface INetMonster {
    /** The registered (serving) cells of every active SIM; empty without the permissions they need. */
    fun getServingCells(): List<SimCell>
}

/**
 * A serving cell of one SIM as the platform reports it, with the PLMN of its identity. displayOverride is the
 * SIM's latest TelephonyDisplayInfo override network type (OVERRIDE_NETWORK_TYPE_*; NONE before the first one).
 */
data class SimCell(
    val subscriptionId: Int,
    val simSlotIndex: Int,
    val cell: CellInfo,
    val mcc: String?,
    val mnc: String?,
    val displayOverride: Int,
)
