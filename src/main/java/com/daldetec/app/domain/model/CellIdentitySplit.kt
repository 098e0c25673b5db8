package com.daldetec.app.domain.model

/** An NR cell identity (NCI) has 36 bits: the gNB id, then the local cell id. */
const val NR_NCI_BITS = 36

/** An LTE cell identity (ECI) has 28 bits: a 20-bit eNB id, then an 8-bit local cell id. */
const val LTE_LCID_BITS = 8

/** cellIdBitLength is the number of bits of the local cell id. */
data class CellIdSplit(val enbOrGnbId: Long, val lcid: Int, val cellIdBitLength: Int)

fun splitNrCellIdentity(nci: Long, gnbBitLength: Int): CellIdSplit {
    val cellBits = NR_NCI_BITS - gnbBitLength
    return CellIdSplit(nci ushr cellBits, (nci and ((1L shl cellBits) - 1)).toInt(), cellBits)
}

fun splitLteCellIdentity(eci: Long): CellIdSplit =
    CellIdSplit(eci ushr LTE_LCID_BITS, (eci and ((1L shl LTE_LCID_BITS) - 1)).toInt(), LTE_LCID_BITS)
