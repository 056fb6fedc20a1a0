package ru.galranix.specialist.capture

/** Геоточка: широта и долгота (граница capture, без типов Android). */
data class GeoPoint(val lat: Double, val lng: Double)
