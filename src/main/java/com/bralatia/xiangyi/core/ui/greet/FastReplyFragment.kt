/*
 * Shows a bottom sheet with a two-page pager of reply texts and a tab strip bound to that pager.
 * initViews sets the pager adapter, hides the add button on the second page, builds the tab strip,
 * and closes the sheet when the activity-scoped view model's editDismissFlag becomes true. The
 * pager gets its adapter before initMagicIndicator runs, because the title views read
 * vp.currentItem and ViewPager2Helper then binds the strip to the pager.
 */
package com.bralatia.xiangyi.core.ui.greet

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bralatia.xiangyi.base.BaseBottomSheetFragment
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.dialog.GreetTextInputFragment
import com.bralatia.xiangyi.core.viewmodel.GreetViewModel
import com.bralatia.xiangyi.helper.DensityHelper
import com.bralatia.xiangyi.suger.dp2px
import com.bralatia.xiangyi.suger.dp2pxf
import com.bralatia.xiangyi.utils.ViewPager2Helper
import com.bralatia.xiangyi.widgets.indicator.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.frag_fastreply.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FastReplyFragment: BaseBottomSheetFragment() {

    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * Order matches pager positions: index 0 is FastReplyTxtFragment and index 1 is HotReplyTxtFragment.
     */
    private val mTabTitles= arrayListOf("常用语","热聊话题")

    /**
     * Scoped to the host activity, so any fragment of that activity that sets editDismissFlag on
     * this same view model can close this sheet.
     */
    val mViewModel: GreetViewModel by activityViewModels()

    override fun getLayoutId(): Int {
        return R.layout.frag_fastreply
    }

    override fun initViews() {

        vp.adapter=mPagerAdapter
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Page 1 is the hot topics page, where the add button is hidden. INVISIBLE rather
                // than GONE keeps its space, so the header layout does not shift between pages.
                tv_add.visibility=if (position==1) View.INVISIBLE else View.VISIBLE
                super.onPageSelected(position)
            }
        })
        initMagicIndicator()
        // The fragment itself is the lifecycle owner here. Only a true value dismisses; false or
        // null leave the sheet open.
        mViewModel.editDismissFlag.observe(this,{
            if (it==true)dismiss()
        })
        iv_cancel.setOnClickListener {
            dismiss()
        }
        tv_add.setOnClickListener {
            // Shown through parentFragmentManager, so the input dialog is added next to this sheet
            // rather than as its child.
            GreetTextInputFragment.newInstance().show(parentFragmentManager, "mGreetTextInputFragment")
        }
    }

    override fun getHeight(): Int {
        // Fixed sheet height of 448dp, converted to pixels for the base class.
        return dp2px(448);
    }

    /**
     * createFragment returns a new page each time, as the pager asks. Position 0 gives the common
     * phrases and any other position the hot topics.
     */
    private val mPagerAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return  when(position){
                    0-> FastReplyTxtFragment()
                    else -> HotReplyTxtFragment()
                }
            }

            override fun getItemCount(): Int {
                // Must stay equal to mTabTitles.size, or tabs and pages fall out of step.
                return 2
            }

        }
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(requireContext())
        // isAdjustMode makes the titles share the strip width equally instead of scrolling.
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.isAdjustMode = true
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.paint.isFakeBoldText = true
                simplePagerTitleView.minScale = 0.8f
                simplePagerTitleView.textSize = 20f

                simplePagerTitleView.text = mTabTitles[index]
                simplePagerTitleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                simplePagerTitleView.setOnClickListener { vp.currentItem = index }

                // Sets each title's starting look to match the colors and minScale above. For
                // example, at currentItem 0, tab 0 gets scale 1.0 and #333333, while tab 1 gets
                // 0.8 and #999999.
                if (vp.currentItem == index) {
                    simplePagerTitleView.setTextColor(Color.parseColor("#333333"))
                    simplePagerTitleView.scaleX = 1.0f
                    simplePagerTitleView.scaleY = 1.0f
                } else {
                    simplePagerTitleView.setTextColor(Color.parseColor("#999999"))
                    simplePagerTitleView.scaleX = 0.8f
                    simplePagerTitleView.scaleY = 0.8f
                }

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 14dp lineWidth rather than at the width
                // of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dp2pxf(4)
                indicator.lineWidth = dp2pxf(14)
                indicator.roundRadius = dp2pxf(2)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = dp2pxf(4)
                indicator.setColors(Color.parseColor("#000000"))
                return indicator
            }
        }
       magic_indicator.navigator = mCommonNavigator
        // Links the pager and the strip so page changes move the indicator line and title styles.
        ViewPager2Helper.bind(magic_indicator, vp)
    }

}
