// Stand-in for the AMap POI search (its search needs the map vendor's servers): asks the app's
// backend (stubs/server, route poi/search) for the places matching the keywords ("|" between
// them) within the bound's circle, nearest first, and answers the listener on the main thread
// with 1000 (AMap's success code) or the server's error code.
package com.amap.api.services.poisearch

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.bralatia.xiangyi.net.Api

class PoiResult(val pois: ArrayList<PoiItem> = ArrayList())

class PoiSearch(context: Context?, private val query: Query) {
    class Query(val keyword: String, val type: String, val city: String) {
        var pageSize = 20
        var pageNum = 0
    }

    class SearchBound(val center: LatLonPoint, val radius: Int)

    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult?, rCode: Int)
        fun onPoiItemSearched(item: PoiItem?, rCode: Int)
    }

    var bound: SearchBound? = null
    private var listener: OnPoiSearchListener? = null

    fun setOnPoiSearchListener(listener: OnPoiSearchListener) {
        this.listener = listener
    }

    fun searchPOIAsyn() {
        Thread {
            val result = Api.call<PoiResult>("poi/search", "keyword" to query.keyword, "type" to query.type, "pageSize" to query.pageSize,
                "pageNum" to query.pageNum, "lat" to bound?.center?.latitude, "lon" to bound?.center?.longitude, "radius" to bound?.radius)
            Handler(Looper.getMainLooper()).post { listener?.onPoiSearched(result.t, if (result.isSuccess) 1000 else result.error!!.busiCode) }
        }.start()
    }
}
