/*
 * Shows the signed-in user's own profile page: avatar, badges, VIP state, visitor count, an ad
 * banner and a seven-day sign-in grid, and sends taps on its panels to other screens. Data flows
 * from MineViewModel.userInfo into loadData, which fills the views and keeps the sign-in info,
 * post count and user id in fields that the click handlers read later. queryInfo is called on lazy
 * load, on resume while visible, when the fragment is unhidden, and when the visitor-refresh,
 * invite-clear or invite-code flags turn true. A UserInfoChangeEvent marks today as signed on
 * screen without asking the server again.
 */
package com.bralatia.xiangyi.ui.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseVMFragment
import com.bralatia.xiangyi.basic.NetState
import com.bralatia.xiangyi.basic.NetStateType
import com.bralatia.xiangyi.basic.QueryType
import com.bralatia.xiangyi.bean.beans.AdInfoBean
import com.bralatia.xiangyi.bean.beans.SignDetailItem
import com.bralatia.xiangyi.bean.beans.SignInInfo
import com.bralatia.xiangyi.bean.beans.UserDetailInfo
import com.bralatia.xiangyi.bean.events.UserInfoChangeEvent
import com.bralatia.xiangyi.constant.BannerResType
import com.bralatia.xiangyi.core.ui.dialog.SignInDialog
import com.bralatia.xiangyi.core.ui.greet.GreetSettingActivity
import com.bralatia.xiangyi.core.ui.homepage.EditInfoActivity
import com.bralatia.xiangyi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangyi.core.ui.level.LevelCenterActivity
import com.bralatia.xiangyi.core.ui.main.dynamic_square.DynamicActivity
import com.bralatia.xiangyi.core.ui.message.activity.VisitorActivity
import com.bralatia.xiangyi.core.ui.recharge.RechargeCenterActivity
import com.bralatia.xiangyi.core.viewmodel.TodaySignInModel
import com.bralatia.xiangyi.helper.AppHelper
import com.bralatia.xiangyi.helper.DensityHelper
import com.bralatia.xiangyi.manager.GlobalDataPool
import com.bralatia.xiangyi.manager.HuanViewModelManager
import com.bralatia.xiangyi.suger.dp2px
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.isVisible
import com.bralatia.xiangyi.suger.loadImageNoResize
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.suger.setTFMMSansBold
import com.bralatia.xiangyi.suger.show
import com.bralatia.xiangyi.ui.safe.AccountAndSecurityActivity
import com.bralatia.xiangyi.ui.safe.AuthCenterActivity
import com.bralatia.xiangyi.ui.setting.HelpAndBackActivity
import com.bralatia.xiangyi.ui.setting.SettingActivity
import com.bralatia.xiangyi.ui.web.WebActivity
import com.bralatia.xiangyi.utils.BalanceUtils
import com.bralatia.xiangyi.utils.ForceUtils
import com.bralatia.xiangyi.utils.GlideUtil
import com.bralatia.xiangyi.utils.GlobalUtils
import com.bralatia.xiangyi.utils.ImageUtils
import com.bralatia.xiangyi.utils.ScreenUtils
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.SharedPreferencesUtils
import com.bralatia.xiangyi.utils.ToastUtils
import com.bralatia.xiangyi.viewmodel.InviteViewModel
import com.bralatia.xiangyi.widgets.bgabanner.BGABanner
import com.bralatia.xiangyi.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.android.synthetic.main.fragment_mine2.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MineFragment2 : BaseVMFragment<MineViewModel>() {
    private val mMainViewModel by activityViewModels<MainViewModel>()

    private val mInviteViewModel by activityViewModels<InviteViewModel>()

    companion object {
        fun newInstance(): MineFragment2 {
            return MineFragment2()
        }
    }

    /**
     * Sign-in data from the last successful load. It stays null until then, so the sign button,
     * the sign-in panel and the event handler all check it before use.
     */
    private var mSignInInfo: SignInInfo? = null

    /**
     * Post count from the last load. It is passed to DynamicActivity and stays 0 until data
     * arrives.
     */
    var postNum = 0L

    /**
     * User id from the last load, passed with postNum to DynamicActivity. The profile panel uses
     * SessionUtils.getUserId() instead.
     */
    var userId = 0L

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        requireView().bannerAD.setAdapter(bannerAdapter)
        requireView().bannerAD.setDelegate(bannerItemClick)

        // Seven columns, so each day of the sign-in week takes one cell in a single row.
        requireView().rv_sign_in.layoutManager = GridLayoutManager(requireContext(), 7)

        // Spread the seven day cells evenly over the remaining screen width
        requireView().rv_sign_in.addItemDecoration(
            GridLayoutSpaceItemDecoration2(((ScreenUtils.getScreenWidth() - 334.dp2px()) * 1.0f / 6).toInt())
        )
        requireView().rv_sign_in.adapter = mSignInAdapter

    }

    private fun initViewModel() {
        requireView().tv_visitor_count.setTFMMSansBold()

        // Only successful results reach loadData. Failed or loading states leave the views as they
        // are.
        mViewModel.userInfo.observe(this) {
            if (it.isSuccess) {
                loadData(it.requireT())
            }
        }

        // Only an ERROR state that has an error object acts. It toasts the business message, then
        // some busiCode values open a follow-up screen, and any other code only shows the toast.
        mViewModel.checkAuthorResult.observe(this) { data ->
            if (!data.isSuccess) {
                if (data.state == NetStateType.ERROR) {
                    data.error?.also { error ->
                        ToastUtils.show(error.busiMessage)
                        // 1128 opens EditInfoActivity, 1129 opens AccountAndSecurityActivity, and
                        // 1130 routes by ARouter path to RealNameActivity.
                        when (error.busiCode) {
                            1128 -> {
                                requireActivity().startActivity<EditInfoActivity>()
                            }
                            1129 -> {
                                val intent = Intent(requireActivity(), AccountAndSecurityActivity::class.java)
                                // The activity is started only when ForceUtils.activityMatch
                                // accepts the intent.
                                if (ForceUtils.activityMatch(intent)) {
                                    startActivity(intent)
                                }
                            }
                            1130 -> {
                                ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
                            }
                        }
                    }
                }
            }
        }

        // Reuses the sign-in panel's click handler, so the dialog opens only if mSignInInfo has
        // already been loaded.
        mViewModel.showSignDialogLiveData.observe(this) {
            if (it == true) {
                requireView().ctl_sign_in.performClick()
            }
        }

        HuanViewModelManager.huanQueViewModel.refreshVisitorFlag.observe(this) {
            if (it == true) {
                mViewModel.queryInfo(QueryType.REFRESH)
            }
        }

        // Code 200 means the invite code was bound, so the entry panel is hidden. Any other code
        // shows the server message instead.
        mInviteViewModel.mInviteBasicBean.observe(this) {
            if (it.code == 200) {
                ToastUtils.show("绑定成功")
                requireView().fill_invite_code_panel.hide()
            } else {
                ToastUtils.show(it.message.toString())
            }
        }
        mInviteViewModel.clearFlag.observe(this) {
            if (it == true) {
                mViewModel.queryInfo()
                // Resetting the flag keeps LiveData from delivering true again when an observer
                // reattaches, so the refresh runs once for each time the flag is set.
                mInviteViewModel.clearFlag.value = false
            }
        }
        mInviteViewModel.codeSuccessFlag.observe(this) {
            if (it == true) {
                mViewModel.queryInfo()
            }
        }

    }

    /**
     * Called on show and hide transitions. Only becoming visible refreshes the balance and the
     * profile data.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            BalanceUtils.queryLatestBalance()
            mViewModel.queryInfo()
        }
    }

    /**
     * Fills every profile view from one UserDetailInfo and stores the values the click handlers
     * need. It runs on each successful userInfo emission, so each branch both shows and hides its
     * view to undo what an earlier load set.
     */
    private fun loadData(info: UserDetailInfo) {
        GlobalDataPool.setCustomerUrl(info.customerUrl)
        postNum = info.totalPostNum
        // judgeRedPoint reads mViewModel.userInfo.value rather than this parameter. When this runs
        // inside the observer, that value is the same emission.
        judgeRedPoint()
        SharedPreferencesUtils.commitString("CUSTOMER_URL", info.customerUrl)
        GlideUtil.loadCircular(requireActivity(), info.baseInfoVO.headPic, requireView().headImage, 16)
        requireView().tvNickName.text = info.baseInfoVO.nickname
        userId = info.baseInfoVO.userId


        requireView().tv_user_id.text = "ID: ${info.baseInfoVO.userId}"

        // Clearing first keeps repeated loads from stacking duplicate badges.
        requireView().ll_small_icon_container.removeAllViews()
        info.smallPics.forEachIndexed { index, s ->
            val view = SimpleDraweeView(requireActivity())
            val params = LinearLayout.LayoutParams(40.dp2px(), 14.dp2px())
            // Each badge is 40x14 dp. Every badge after the first gets a 6 dp start margin, so
            // three badges take 40+46+46 = 132 dp of width.
            params.marginStart = if (index > 0) 6.dp2px() else 0
            view.layoutParams = params
            view.loadImageNoResize(s)
            // The first badge leads to real-name verification, the others to real-person verification
            view.onClickNew {
                // A tap does something only while the matching flag is the exact string "False".
                // Any other value makes the badge do nothing.
                if (index == 0) {
                    if (info.baseInfoVO.realName == "False") {
                        AppHelper.openTouch("RealName")
                    }
                } else {
                    if (info.baseInfoVO.realPerson == "False") {
                        AppHelper.openTouch("RealHead")
                    }
                }
            }
            requireView().ll_small_icon_container.addView(view)
        }

        // A null or empty vipType is stored as an empty string, so the session never holds null.
        if (info.baseInfoVO.vipType.isNullOrEmpty()) {
            SessionUtils.setVip("")
        } else {
            SessionUtils.setVip(info.baseInfoVO.vipType)
        }

        // The award image shows only when perfectInfoAwardPic is non-empty.
        if (info.perfectInfoAwardPic.length > 0) {
            requireView().iv_record_get.show()
            requireView().iv_record_get.onClickNew {

            }
        } else {
            requireView().iv_record_get.hide()
        }
        SessionUtils.setUserType(info.baseInfoVO.userType)
        SessionUtils.setHeaderPic(info.baseInfoVO.headPic)

        requireView().tv_level_status.text = info.levelText

        requireView().iv_auth_award.loadImageNoResize(info.authInfoAwardPic)

        loadAd(info.adList)

        // A count of 0 or a missing userLookMeVO hides the badge. Counts above 99 show "99+", so
        // 150 shows "99+" and 42 shows "42".
        if (info.userLookMeVO != null && info.userLookMeVO!!.visitCnt > 0) {
            val visitCount = if (info.userLookMeVO!!.visitCnt > 99) {
                "99+"
            } else {
                info.userLookMeVO!!.visitCnt.toString()
            }
            requireView().tv_visitor_count.show()
            requireView().tv_visitor_count.text = visitCount
        } else {
            requireView().tv_visitor_count.hide()
        }


        // The discount background shows only when chargeDiscount.pic is non-empty.
        if (info.chargeDiscount.pic.isNotEmpty()) {
            requireView().iv_first_bg.show()
            requireView().iv_first_bg.loadImageNoResize(info.chargeDiscount.pic)
        } else {
            requireView().iv_first_bg.hide()
        }

        // A null signInInfo hides the whole sign-in panel. Otherwise the title shows daysNum
        // followed by the day unit, and the grid gets this week's items.
        mSignInInfo = info.signInInfo
        if (mSignInInfo != null) {
            requireView().ctl_sign_in.show()
            requireView().tv_sign_in_title.text = mSignInInfo!!.daysNum.toString() + "天"
            mSignInAdapter.setList(mSignInInfo!!.signDetailList)
            // The button is selected and enabled only while today is not yet signed. It is
            // disabled once today is signed.
            requireView().tv_sign.isSelected = !mSignInInfo!!.nowDaySigned
            requireView().tv_sign.isEnabled = !mSignInInfo!!.nowDaySigned

            if (!mSignInInfo!!.nowDaySigned) {
                requireView().tv_sign.setTextColor(resources.getColor(R.color.white))
                requireView().tv_sign.text = "签到"
            } else {
                requireView().tv_sign.text = "已签到"
            }
            val continueSign = mSignInInfo!!.daysNum
            val spannableString = SpannableStringBuilder("已连续签到" + continueSign + "天")
            val colorSpan = ForegroundColorSpan(GlobalUtils.getColor(R.color.primary_color))
            val absoluteSizeSpan = AbsoluteSizeSpan(DensityHelper.sp2px(14F))

            // The prefix before the number is five characters long, so both spans cover index 5 up
            // to, but not including, the last character. For daysNum = 12 the text has 8
            // characters and the spans cover the "12" at indexes 5 to 6.
            spannableString.setSpan(colorSpan, 5, spannableString.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(absoluteSizeSpan, 5, spannableString.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The server decides whether the dialog pops up on its own here. A tap on the panel
            // opens it through showPositive instead.
            if (mSignInInfo!!.showPopup) {
                val signInDialog = SignInDialog.newInstance(mSignInInfo!!)
                signInDialog.show(requireActivity().supportFragmentManager, "SignInDialog")
            }
        } else {
            requireView().ctl_sign_in.hide()
        }

        // Both branches show vipInfo.detail. The opened state swaps the cover image, uses the
        // renew label and shows the VIP icon, while the closed state uses the open label and hides
        // it.
        if (info.vipInfo.opened) {
            requireView().iv_vip_coper.setImageResource(R.mipmap.mine_vip_huiyuandaoqi)
            requireView().tv_vip_time.text = info.vipInfo.detail
            requireView().tv_vip_open.text = "立即续费"
            requireView().iv_vip.show()

        } else {
            requireView().tv_vip_open.text = "立即开通"
            requireView().iv_vip_coper.setImageResource(R.mipmap.mine_vip_zgshenfen)
            requireView().tv_vip_time.text = info.vipInfo.detail
            requireView().iv_vip.hide()


        }
    }

    override fun initEvents(rootView: View) {
        requireView().mine_change.visibility = View.GONE
        // The sign button builds a one-off TodaySignInModel for today's grid cell and calls signIn
        // on it.
        requireView().tv_sign.onClickNew {
            if (mSignInInfo != null) {
                val signIn = TodaySignInModel()
                // nowDayIndex is 1-based while the adapter is 0-based. getItemOrNull passes null
                // instead of throwing when the index is outside the list.
                signIn.setCurrent(mSignInAdapter.getItemOrNull(mSignInInfo!!.nowDayIndex - 1))
                signIn.signIn()
            } else {
                ToastUtils.show("签到信息获取错误")
            }
        }
        requireView().ctl_sign_in.onClickNew {
            if (mSignInInfo != null) {
                val signInDialog = SignInDialog.newInstance(mSignInInfo!!)
                signInDialog.showPositive(requireActivity().supportFragmentManager, "SignInDialog")
            }
        }
        requireView().ll_rz.onClickNew {
            ARouter.getInstance().build("/app/activity/VipActivity").navigation()

        }
        requireView().mine_change.onClickNew {
            ARouter.getInstance().build("/app/activity/TestActivity").navigation()
        }

        requireView().ll_visitor.onClickNew {
            val intent = Intent(requireActivity(), VisitorActivity::class.java)
            requireActivity().startActivity(intent)
        }

        // Does nothing until userInfo holds customerInfoVO. The customer URL passed with it may
        // still be null.
        requireView().mine_qa_panel.onClickNew {
            mViewModel.userInfo.value?.t?.customerInfoVO?.let {
                HelpAndBackActivity.newInstance(requireActivity(), it, mViewModel.userInfo.value?.t?.customerUrl)
            }
        }

        requireView().fl_dynic.onClickNew {
            DynamicActivity.newInstance(requireActivity(), userId, postNum)
        }

        requireView().ll_withdraw.onClickNew {
            ARouter.getInstance().build("/core/activity/WithdrawActivity").navigation()
        }

        requireView().user_invite_panel.onClickNew {
            mViewModel.userInfo.value?.t?.shareUrl?.let { it ->
                WebActivity.startWeb(requireActivity(), it)
            }
        }

        // Opens the home page for the session's user id, not the userId field.
        requireView().ll_user_profile_panel.onClickNew {
            HomePageActivity.newInstance(requireActivity(), SessionUtils.getUserId())
        }
        requireView().mine_setting_panel.onClickNew {
            // Falls back to anchor level 0 when user info has not loaded yet.
            val anchorLevel = mViewModel.userInfo.value?.t?.baseInfoVO?.anchorLevel ?: 0
            SettingActivity.newInstance(requireActivity(), anchorLevel)
        }
        requireView().mine_service_panel.onClickNew {
            mViewModel.userInfo.value?.t?.customerUrl?.let {
                WebActivity.startWeb(requireActivity(), it)
            }
        }
        requireView().user_auth_panel.onClickNew {
            ActivityUtils.startActivity(AuthCenterActivity::class.java)
        }
        requireView().ll_earn_coin.onClickNew {
            AppHelper.openTouch("TaskCenter")
        }
        requireView().tv_edit.onClickNew {
            val intent = Intent(requireActivity(), EditInfoActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }
        requireView().user_level_panel.onClickNew {
            requireActivity().startActivity<LevelCenterActivity>()
        }
        requireView().fl_recharge.onClickNew {
            requireActivity().startActivity<RechargeCenterActivity>()
        }
        requireView().mine_greet_panel.onClickNew {
            ActivityUtils.startActivity(GreetSettingActivity::class.java)
        }

    }

    override fun onResume() {
        super.onResume()
        // Refreshes on resume only while the fragment is visible, so a hidden tab does not query.
        // Unhiding is handled by onHiddenChanged.
        if (isVisible) {
            mViewModel.queryInfo()
        }
    }

    /**
     * The first load of profile data for this fragment.
     */
    override fun lazyLoadData() {
        mViewModel.queryInfo()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine2
    }

    override fun showLoadState(state: NetState) {
    }

    /**
     * Drives the activity-wide red dot from the "Visit" tab's addCount. No such tab, or a count of
     * 0, clears the dot. If several "Visit" tabs exist, the last one decides.
     */
    private fun judgeRedPoint() {
        var count = 0
        mViewModel.userInfo.value?.t?.userDataTabList?.forEach {
            if (it.userDataTabType == "Visit") {
                count = it.addCount
            }
        }
        mMainViewModel.showMineRedPoint.value = count > 0
    }


    /**
     * Banner taps are passed to AppHelper.openTouch with the item's touch type and value. Items
     * whose touchType is "SignInDialog" are ignored.
     */
    private val bannerItemClick by lazy {
        BGABanner.Delegate<SimpleDraweeView, AdInfoBean?> { _, _, model, _ ->
            model?.let { data ->
                if (data.touchType != "SignInDialog") {
                    AppHelper.openTouch(data.touchType, data.touchValue, requireActivity())
                }

            }
        }
    }

    private val bannerAdapter by lazy {
        BGABanner.Adapter<SimpleDraweeView, AdInfoBean?> { _: BGABanner, itemView: SimpleDraweeView, model: AdInfoBean?, _: Int ->
            model?.let { data ->
                when (data.resType) {
                    BannerResType.pic -> {
                        // Images are loaded at the screen width minus 15 dp on each side, and 90
                        // dp tall. On a 1080 px screen at density 3, that is 1080 - 90 = 990 px
                        // wide.
                        val width = ScreenUtils.getScreenWidthFloat().toInt() - 15f.dp2px() * 2
                        ImageUtils.loadImageInPx(itemView, data.resUrl, width, 90.dp2px())
                    }
                }
            }
        }
    }

    /**
     * A null list hides the banner at once. An empty list is handled only while the banner is
     * visible, so an already hidden banner is left alone.
     */
    private fun loadAd(adList: List<AdInfoBean>?) {
        if (adList == null) {
            requireView().bannerAD?.hide()
        } else {
            // Turns off autoplay and swiping and clears the data before hiding, so an empty banner
            // does not keep cycling old pages.
            if (adList.isEmpty()) {
                if (requireView().bannerAD.isVisible) {
                    requireView().bannerAD?.setAutoPlayAble(false)
                    requireView().bannerAD?.setAllowUserScrollable(false)
                    requireView().bannerAD?.setData(adList, null)
                    requireView().bannerAD?.hide()
                }
            } else {
                // Autoplay runs only with more than one ad. For those lists the banner goes back
                // to the first page, with a 10 dp gap between pages.
                requireView().bannerAD.show()
                requireView().bannerAD?.setData(adList, null)
                requireView().bannerAD?.setAutoPlayAble(adList.size > 1)
                requireView().bannerAD.viewPager?.pageMargin = 10.dp2px()
                if (adList.size > 1) {
                    requireView().bannerAD?.currentItem = 0

                }

            }

        }


    }

    /**
     * Binds each day cell of the sign-in grid. Signed days show the signed label in grey
     * (#999999), and unsigned days show dayIndex with the day unit in dark grey (#333333). Every
     * cell shows the coin count with a leading "+".
     */
    private val mSignInAdapter by lazy {
        object : BaseQuickAdapter<SignDetailItem, BaseViewHolder>(R.layout.item_sign_in_mine) {
            override fun convert(holder: BaseViewHolder, item: SignDetailItem) {
                if (item.hasSigned) {
                    holder.setText(R.id.tv_sign_day, "已签到").setTextColor(R.id.tv_sign_day, Color.parseColor("#999999"))
                        .setText(R.id.tv_coin_num, "+" + item.count).setTextColor(R.id.tv_coin_num, Color.parseColor("#999999"))
                } else {
                    holder.setText(R.id.tv_sign_day, item.dayIndex.toString() + "天").setTextColor(R.id.tv_sign_day, Color.parseColor("#333333"))
                        .setText(R.id.tv_coin_num, "+" + item.count).setTextColor(R.id.tv_coin_num, Color.parseColor("#333333"))
                }
                // The selected state tells the award panel's background apart for signed days.
                holder.getView<View>(R.id.sign_award_panel).isSelected = item.hasSigned
                holder.getView<SimpleDraweeView>(R.id.iv_sign_tips).loadImageNoResize(item.tagPic)
                holder.getView<SimpleDraweeView>(R.id.iv_sign_state).loadImageNoResize(item.pic)

            }
        }
    }

    /**
     * Runs on the main thread because it writes to views directly. It updates today's cell locally
     * and does not query the server again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInformationChangeEvent(event: UserInfoChangeEvent) {
        if (mSignInInfo != null) {
            requireView().tv_sign.text = "已签到"
            // nowDayIndex - 1 must fall inside signDetailList. Plain list indexing throws when it
            // does not, unlike getItemOrNull in the sign button.
            mSignInInfo!!.signDetailList[mSignInInfo!!.nowDayIndex - 1].hasSigned = true
            mSignInInfo!!.signDetailList[mSignInInfo!!.nowDayIndex - 1].pic = event.pic
            requireView().tv_sign.isSelected = false
            requireView().tv_sign.isEnabled = false
            requireView().tv_sign.setTextColor(Color.parseColor("#999999"))
            mSignInAdapter.setList(mSignInInfo!!.signDetailList)
            // The title shows daysNum + 1, but daysNum itself is not increased. A second event
            // would therefore show the same number, until the next load replaces mSignInInfo.
            requireView().tv_sign_in_title.text = (mSignInInfo!!.daysNum + 1).toString() + "天"
            mSignInInfo?.signDetailList = mSignInInfo!!.signDetailList
            mSignInInfo?.nowDaySigned = true
        }
    }
}
