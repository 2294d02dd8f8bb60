/*
 * Holds a lat/lng location plus confidence, level and precise strings.
 */
package com.dorromex.qibaitong.bean

data class JWDBean(val confidence: String, val level: String, val location: Location, val precise: String) {
    /**
     * Coordinates are non-null Doubles, read as location.lat and location.lng.
     */
    data class Location(val lat: Double, val lng: Double)
}
