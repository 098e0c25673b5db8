// Stand-in for the cell-info library cz.lorrolin.netmonster.core, which no registry serves here.
package cz.lorrolin.netmonster.core

interface INetMonster
