package com.daldetec.app.domain.ping

import java.net.InetAddress
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Mean round trip of the answered pings and share unanswered (0-100); both null when none was sent. */
data class PingStats(val avgLatencyMs: Double?, val packetLossPct: Double?)

/**
 * ICMP echo through InetAddress.isReachable (an ICMP echo where the platform allows it, as Android does; else
 * the JVM falls back to a TCP echo). A destination that does not resolve counts as an unanswered ping.
 */
class PingEngine @Inject constructor() {
    private var job: Job? = null
    private var sent = 0
    private var answered = 0
    private var roundTripSumMs = 0.0

    fun start(scope: CoroutineScope, destination: String, intervalMs: Long, timeoutMs: Long) {
        job?.cancel()
        job = scope.launch(Dispatchers.IO) {
            while (isActive) {
                val started = System.nanoTime()
                val reached = runCatching {
                    val address = InetAddress.getByName(destination)
                    val sentAt = System.nanoTime()
                    if (address.isReachable(timeoutMs.toInt())) (System.nanoTime() - sentAt) / 1e6 else null
                }.getOrNull()
                synchronized(this@PingEngine) {
                    sent++
                    if (reached != null) {
                        answered++
                        roundTripSumMs += reached
                    }
                }
                delay(intervalMs - (System.nanoTime() - started) / 1_000_000)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    /** The figures of the pings finished since the previous call. */
    @Synchronized
    fun takeStats(): PingStats {
        val stats = PingStats(
            avgLatencyMs = if (answered > 0) roundTripSumMs / answered else null,
            packetLossPct = if (sent > 0) 100.0 * (sent - answered) / sent else null,
        )
        sent = 0
        answered = 0
        roundTripSumMs = 0.0
        return stats
    }
}
