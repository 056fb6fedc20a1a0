package ru.galranix.specialist.capture

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.tasks.await

/**
 * Реальная геолокация через Play Services FusedLocationProviderClient.
 * Сначала запрашивается текущая точка, при пустом ответе — последняя известная.
 * Возвращает null при отсутствии разрешения, пустом ответе или ошибке.
 */
class RealLocationProvider @Inject constructor(
    @ApplicationContext private val context: Context,
) : LocationProvider {

    private val client = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Permission is not checked here; a missing permission throws and is caught below, giving
     * null.
     */
    @SuppressLint("MissingPermission")
    override suspend fun current(): GeoPoint? {
        return try {
            val cts = CancellationTokenSource()
            // A fresh high-accuracy fix is tried first, because the cached location can be stale
            // or absent.
            val fresh = client
                .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cts.token)
                .await()
            // If no fresh fix arrives, the last known location is used, which can itself be null.
            val loc = fresh ?: client.lastLocation.await()
            loc?.let { GeoPoint(it.latitude, it.longitude) }
        } catch (_: Exception) {
            null
        }
    }
}
