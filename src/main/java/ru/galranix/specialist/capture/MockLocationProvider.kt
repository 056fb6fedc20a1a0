package ru.galranix.specialist.capture

/** Заглушка геолокации: фиксированные координаты. */
class MockLocationProvider : LocationProvider {
    /**
     * Always returns the same point and never null.
     */
    override suspend fun current(): GeoPoint = GeoPoint(55.7745, 37.6655)
}
