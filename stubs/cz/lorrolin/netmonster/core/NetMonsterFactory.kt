// Stand-in for the cell-info library cz.lorrolin.netmonster.core, which no registry serves here.
package cz.lorrolin.netmonster.core

import android.content.Context

object NetMonsterFactory {
    fun get(context: Context): INetMonster = object : INetMonster {}
}
