package com.daldetec.app.service

import cz.lorrolin.netmonster.core.INetMonster
import javax.inject.Inject

class CellInfoCollector @Inject constructor(
    private val netMonster: INetMonster,
)
