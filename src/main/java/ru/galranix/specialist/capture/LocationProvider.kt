package ru.galranix.specialist.capture

/**
 * Геолокация. Граница capture: возвращает GeoPoint, не типы Android.
 */
interface LocationProvider {
    /**
     * Null means no location is available; callers must handle that.
     */
    suspend fun current(): GeoPoint?
}
