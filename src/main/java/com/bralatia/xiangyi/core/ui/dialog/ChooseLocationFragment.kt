/*
 * Bottom sheet for picking a place. On open it asks the activity-scoped LocationQueryViewModel for
 * places around the passed point and lists them while the search box is blank. Typing runs a
 * keyword search whose results replace the list. Both result streams feed one show lambda that
 * keeps pois and the ListView rows in the same order. A tapped position therefore maps straight to
 * its PoiItem, which goes to the listener before the sheet closes.
 */
package com.bralatia.xiangyi.core.ui.dialog

import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.publish.LocationQueryViewModel
import com.bralatia.xiangyi.suger.dp2px

/** 选择位置: the places within 2000 m of the given point, or those matching a keyword; the one tapped goes to [listener]. */
class ChooseLocationFragment : BaseDialogFragment() {
    interface ChooseListener {
        fun choose(poi: PoiItem)
    }

    companion object {
        /**
         * The point travels in the bundle as two doubles under lat and lon.
         */
        fun newInstance(point: LatLonPoint) = ChooseLocationFragment().apply { arguments = bundleOf("lat" to point.latitude, "lon" to point.longitude) }
    }

    var listener: ChooseListener? = null
    private val mViewModel by activityViewModels<LocationQueryViewModel>()
    private var pois: List<PoiItem> = emptyList()

    override fun getLayoutId() = R.layout.dialog_choose_location

    override fun initViews() {
        val point = LatLonPoint(requireArguments().getDouble("lat"), requireArguments().getDouble("lon"))
        val search = requireView().findViewById<EditText>(R.id.et_search)
        val list = requireView().findViewById<ListView>(R.id.lv_location)
        val show = { result: PoiResult? ->
            pois = result?.pois.orEmpty()
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, pois.map { it.title })
        }
        // Each observer ignores its stream unless the box is in the matching state. A late nearby
        // result therefore cannot overwrite keyword results, and a keyword result cannot overwrite
        // the nearby list.
        mViewModel.nearbyPoiResult.observe(viewLifecycleOwner) { if (search.text.isBlank()) show(it) }
        mViewModel.keywordPoiResult.observe(viewLifecycleOwner) { if (search.text.isNotBlank()) show(it) }
        // Clearing the box redraws the cached nearby result without a new request.
        search.doAfterTextChanged { if (it.isNullOrBlank()) show(mViewModel.nearbyPoiResult.value) else mViewModel.queryLocation(it.toString(), point) }
        list.setOnItemClickListener { _, _, position, _ ->
            listener?.choose(pois[position])
            dismiss()
        }
        // Runs after both observers are attached, so the nearby result is caught when it arrives.
        mViewModel.queryLocationPre(point)
    }

    override fun configDialog() = setDialogSize(Gravity.BOTTOM, height = 420.dp2px())
}
