package com.yandex.mapkit

import android.content.Context

/**
 * Stand-in of the Yandex MapKit library (com.yandex.android:maps.mobile), which no registry
 * serves here. It keeps the key and locale the app sets and records that it was initialised;
 * it draws no maps.
 */
object MapKitFactory {
    private var apiKey: String? = null
    private var locale: String? = null
    private var initialized = false

    @JvmStatic
    fun setApiKey(key: String) {
        apiKey = key
    }

    @JvmStatic
    fun setLocale(value: String?) {
        locale = value
    }

    @JvmStatic
    fun initialize(context: Context) {
        check(apiKey != null) { "MapKitFactory.setApiKey must be called before initialize" }
        // Only sets a flag; the real MapKit starts its runtime here.
        initialized = true
    }
}
