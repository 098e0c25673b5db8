package com.daldetec.app.domain.ping

import javax.inject.Inject

class PingEngine @Inject constructor()
