/*
 * Runs asynchronous map POI searches within 2000 metres of a point and passes the results to
 * LiveData. queryLocationPre searches the built-in pipe-separated default keywords and fills
 * nearbyPoiResult. queryLocation searches a caller keyword and fills keywordPoiResult. Results
 * arrive later in the search listener, not as return values.
 */
package com.bralatia.xiangyi.core.ui.publish

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.ActivityUtils
import com.bralatia.xiangyi.viewmodel.BaseViewModel

class LocationQueryViewModel : BaseViewModel() {

    //默认搜索关键字列表
    private val defaultKey =
        "房地产|酒店|购物|旅游景点|休闲娱乐|教育培训"

    /**
     * Created on first access. Its value stays unset until a nearby search completes, and it may
     * be null because the callback's nullable result is stored as is.
     */
    val nearbyPoiResult : MutableLiveData<PoiResult> by lazy { MutableLiveData<PoiResult>() }

    //根据定位经纬度获取周边2000米范围内的poi
    fun queryLocationPre(latLng: LatLonPoint) {
        val activity: Context? = ActivityUtils.getTopActivity()
        val query = PoiSearch.Query(defaultKey, "", "")
        // 设置每页最多返回多少条poiitem
        query.pageSize = 20
        // 设置查第一页
        query.pageNum = 0
        val poiSearch = PoiSearch(activity, query)
        // With page size 20 and page 0, the search returns at most the first 20 matches that lie
        // within 2000 metres of latLng.
        poiSearch.bound = PoiSearch.SearchBound(latLng, 2000)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                nearbyPoiResult.value = result
            }

            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

            }
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * Kept separate from nearbyPoiResult so keyword results never replace the nearby default list.
     */
    val keywordPoiResult : MutableLiveData<PoiResult> by lazy { MutableLiveData<PoiResult>() }

    //根据用户自己输入的关键字获取poi
    fun queryLocation(keyword: String = defaultKey, latLng: LatLonPoint) {
        val activity: Context? = ActivityUtils.getTopActivity()
        val query = PoiSearch.Query(keyword, "", "")
        // 设置每页最多返回多少条poiitem
        query.pageSize = 20
        // 设置查第一页
        query.pageNum = 0
        val poiSearch = PoiSearch(activity, query)
        // Each call makes a fresh search, so overlapping calls can finish in any order, and the
        // last to finish sets keywordPoiResult.
        poiSearch.bound = PoiSearch.SearchBound(latLng, 2000)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                keywordPoiResult.value = result
            }

            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

            }
        })
        poiSearch.searchPOIAsyn()
    }

}
