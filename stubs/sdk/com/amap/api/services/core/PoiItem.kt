// Stand-in for the AMap search SDK's core types (its search needs the map vendor's servers):
// a point and a place, as the app's backend (stubs/server, route poi/search) answers them.
package com.amap.api.services.core

class LatLonPoint(val latitude: Double, val longitude: Double)

class PoiItem(val title: String, val latLonPoint: LatLonPoint)
