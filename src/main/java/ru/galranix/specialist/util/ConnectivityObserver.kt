/*
 * Reports whether the device has a network with internet capability, both as a one-off check and
 * as a flow. The flow emits the current state first, then follows default-network callbacks, and
 * drops repeated values. The callback stays registered only while the flow is collected.
 */
package ru.galranix.specialist.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Наблюдатель сетевой доступности по данным системы Android.
 */
@Singleton
class ConnectivityObserver @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Returns false when there is no active network or its capabilities cannot be read.
     */
    fun isOnlineNow(): Boolean {
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    val online: Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: android.net.Network) { trySend(true) }
            // Losing one network does not mean going offline, so the state is checked again.
            override fun onLost(network: android.net.Network) { trySend(isOnlineNow()) }
            override fun onCapabilitiesChanged(
                network: android.net.Network,
                caps: NetworkCapabilities,
            ) {
                trySend(caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            }
        }
        // The first value is sent before the callback is registered, so collectors get a state
        // right away.
        trySend(isOnlineNow())
        cm.registerDefaultNetworkCallback(callback)
        // Unregisters the callback when collection ends.
        awaitClose { cm.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
