package com.daldetec.app.service

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.daldetec.app.data.local.entity.AppConfigEntity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class LocationCollector @Inject constructor(
    private val fusedLocationClient: FusedLocationProviderClient,
    @ApplicationContext private val context: Context,
) {
    /** The latest usable fix, and when it came (SystemClock.elapsedRealtime); null before the first one. */
    var lastFix: Location? = null
        private set
    var lastFixAt = 0L
        private set

    private var accuracyThresholdM = 0f
    private var changeThresholdM = 0f
    private var fused = false
    private val gpsListener = LocationListener { onFix(it) }
    private val fusedCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) = result.locations.forEach(::onFix)
    }

    /**
     * Asks for a fix every recordingIntervalMs, from Google Play services' fused provider where it is present,
     * else from the platform's GPS provider. Fixes arrive on the main thread. False without the location
     * permission. locationChangeThresholdM is applied here rather than as the provider's minimum displacement,
     * so that a device standing still keeps receiving fixes and is not taken for one that lost GPS.
     */
    @SuppressLint("MissingPermission")
    fun start(config: AppConfigEntity): Boolean {
        val permission = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        if (permission != PackageManager.PERMISSION_GRANTED) return false
        accuracyThresholdM = config.gpsAccuracyThresholdM
        changeThresholdM = config.locationChangeThresholdM
        // Without the library's manifest meta-data the check throws: Play services is then taken as absent.
        fused = runCatching {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }.getOrDefault(false)
        if (fused) {
            val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, config.recordingIntervalMs).build()
            fusedLocationClient.requestLocationUpdates(request, fusedCallback, Looper.getMainLooper())
        } else {
            context.getSystemService(LocationManager::class.java)!!.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, config.recordingIntervalMs, 0f, gpsListener, Looper.getMainLooper(),
            )
        }
        return true
    }

    fun stop() {
        if (fused) {
            fusedLocationClient.removeLocationUpdates(fusedCallback)
        } else {
            context.getSystemService(LocationManager::class.java)!!.removeUpdates(gpsListener)
        }
    }

    /** A fix less accurate than gpsAccuracyThresholdM is unusable; a shorter move keeps the last position. */
    private fun onFix(fix: Location) {
        if (!fix.hasAccuracy() || fix.accuracy > accuracyThresholdM) return
        val last = lastFix
        if (last == null || last.distanceTo(fix) >= changeThresholdM) lastFix = fix
        lastFixAt = SystemClock.elapsedRealtime()
    }
}
