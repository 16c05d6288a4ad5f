/*
 * Shows one user's profile page and its actions. On resume, resetView reads the target user id
 * from the intent and asks HomePageViewModel to load the profile. Observers registered in
 * initViewModel render each loaded HomePageInfo through showViewByData, which fills the badges,
 * the voice intro, the cover banner (with an optional leading video), the info lists, the tags,
 * the level icons and the bottom action buttons. Click handlers read the view model's current
 * state at click time, and blacklist or report choices go through a popup or actionData. cPicList,
 * loadCount, isFirstLoad and mNeedRefreshInfo carry state between loads, between banner clicks and
 * between resumes.
 */
package com.bralatia.xiangyi.core.ui.homepage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.base.dialog.MyAlertDialog
import com.bralatia.xiangyi.bean.beans.AwardDetailList
import com.bralatia.xiangyi.bean.beans.HomePageInfo
import com.bralatia.xiangyi.bean.beans.HomePagePicBean
import com.bralatia.xiangyi.bean.beans.NetCallVipVO
import com.bralatia.xiangyi.bean.beans.OpenVipList
import com.bralatia.xiangyi.bean.events.ImagePositionEvent
import com.bralatia.xiangyi.constant.IntentParamKey
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.adapter.HomeDynamicAdapter
import com.bralatia.xiangyi.core.adapter.RecBannerAdapter
import com.bralatia.xiangyi.core.adapter.TagAdapter
import com.bralatia.xiangyi.core.adapter.UserExtInfoAdapter
import com.bralatia.xiangyi.core.manager.VideoPlayerManager
import com.bralatia.xiangyi.core.ui.main.dynamic_square.DynamicActivity
import com.bralatia.xiangyi.core.viewmodel.HomePageViewModel
import com.bralatia.xiangyi.helper.AppHelper
import com.bralatia.xiangyi.helper.PhoneCallHelper
import com.bralatia.xiangyi.helper.StringHelper
import com.bralatia.xiangyi.manager.HuanViewModelManager
import com.bralatia.xiangyi.manager.audio.AudioPlayerManager
import com.bralatia.xiangyi.message_dispatch.MessageProcessor
import com.bralatia.xiangyi.suger.dp2px
import com.bralatia.xiangyi.suger.dp2pxf
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.logger
import com.bralatia.xiangyi.suger.loadImageNoResize
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.suger.setSourceKeynoteartHans
import com.bralatia.xiangyi.suger.show
import com.bralatia.xiangyi.suger.showIf
import com.bralatia.xiangyi.ui.dialog.ApllyVipDialog
import com.bralatia.xiangyi.ui.dialog.OpenVipRewordDialog
import com.bralatia.xiangyi.ui.image.ImageActivity
import com.bralatia.xiangyi.ui.video.VideoActivity2
import com.bralatia.xiangyi.utils.ForceUtils
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.StatusBarUtil
import com.bralatia.xiangyi.utils.ToastUtils
import com.bralatia.xiangyi.viewmodel.FemaleCallViewModel
import com.bralatia.xiangyi.viewmodel.HuanQueViewModel
import com.bralatia.xiangyi.widgets.bgabanner.BGABanner
import com.bralatia.xiangyi.widgets.layoutmanager.MyFlexBoxLayoutManager
import com.bralatia.xiangyi.widgets.recycler.decoration.HorizontalItemDecoration
import com.tencent.mmkv.MMKV

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.act_home_page.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/core/activity/HomePageActivity")
class HomePageActivity : BaseActivity() {

    companion object {

        /**
         * Builds an explicit intent that carries the UserId and ShowPic extras, and starts it only
         * when ForceUtils.activityMatch accepts it. ShowPic defaults to an empty string.
         */
        fun newInstance(act: Activity, userId: Long, showPic: String = "") {
            val intent = Intent(act, HomePageActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("UserId", userId)
                intent.putExtra("ShowPic", showPic)
                act.startActivity(intent)
            }
        }

    }


    private var mHomePageActionFragment: HomePageActionFragment? = null
    /**
     * Set to true when startTick begins a countdown, and back to false when that countdown
     * completes.
     */
    private var mIsCounting = false
    /**
     * Banner index of the page where a video was last started, written by onPageSelected and by
     * startPlayVideo's delayed callback.
     */
    private var currentPlayIndex = 0
    /**
     * Subscription of the current voice countdown. stopTick and onDestroy dispose it.
     */
    private var disposable: Disposable? = null

    /**
     * Created on first use. onPause and onDestroy both stop it, so leaving the screen ends the
     * voice intro.
     */
    private val audioPlayerManager: AudioPlayerManager by lazy {
        AudioPlayerManager(this)
    }


    /**
     * Holds targetUserId, mineHomePage and the LiveData that initViewModel observes. resetView
     * must set the id fields before homeInfo() loads the profile.
     */
    val mHomePageViewModel: HomePageViewModel by ViewModelLazy(HomePageViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this))
    /**
     * Taken from HuanViewModelManager rather than scoped to this activity, so its follow-change
     * events are filtered by the target user id below.
     */
    private val huanQueViewModel: HuanQueViewModel = HuanViewModelManager.huanQueViewModel
    /**
     * Receives the four call prices on each profile load in showViewByData.
     */
    private val mFemaleCallViewModel: FemaleCallViewModel by ViewModelLazy(FemaleCallViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this))
    private val mUserWxInfoFragment: UserWxInfoFragment by lazy(UserWxInfoFragmentFactory)

    /**
     * Cover pictures only, without the video entry. showPic rebuilds it, and bannerItemClick uses
     * it for the viewer's URL list and start index.
     */
    private var cPicList: MutableList<HomePagePicBean> = arrayListOf()

    /**
     * Each of the three info sections has its own adapter instance, so setting one section's list
     * leaves the others unchanged.
     */
    private val mUserExtInfoAdapter: UserExtInfoAdapter by lazy(UserExtInfoAdapterFactory)

    private val mUserExtInfoAdapter_2: UserExtInfoAdapter by lazy(UserExtInfoAdapterFactory)

    private val mUserExtInfoAdapter_3: UserExtInfoAdapter by lazy(UserExtInfoAdapterFactory)

    private val mHobbyTagAdapter: TagAdapter by lazy(HobbyTagAdapterFactory)
    private val mDynamicAdapter: HomeDynamicAdapter = HomeDynamicAdapter()

    override fun getLayoutId(): Int = R.layout.act_home_page

    /**
     * Attaches layout managers and adapters to the info, tag and recent-post lists, then registers
     * the LiveData observers through initViewModel.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // 设置界面透明
        StatusBarUtil.setTransparent(this)

        ext_info_recycler.layoutManager = MyFlexBoxLayoutManager(this)
        ext_info_recycler.adapter = mUserExtInfoAdapter

        ext_info_recycler_2.layoutManager = MyFlexBoxLayoutManager(this)
        ext_info_recycler_2.adapter = mUserExtInfoAdapter_2

        ext_info_recycler_3.layoutManager = MyFlexBoxLayoutManager(this)
        ext_info_recycler_3.adapter = mUserExtInfoAdapter_3

        hobby_tag_recycler.layoutManager = MyFlexBoxLayoutManager(this)
        hobby_tag_recycler.adapter = mHobbyTagAdapter



        // Horizontal strip of recent post thumbnails with 5dp gaps between items.
        recycler_view_dynamic.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_view_dynamic.addItemDecoration(
            HorizontalItemDecoration(
                dp2px(5)
            )
        )
        recycler_view_dynamic.adapter = mDynamicAdapter
        // Any thumbnail opens the same post list as the section header, whatever position was
        // tapped.
        mDynamicAdapter.setOnItemClickListener { adapter, view, position ->
            view_dynamic.performClick()
        }


        initViewModel()

    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        iv_more.onClickNew {
            val homeInfo = mHomePageViewModel.homeInfoBean.value
            // The menu label depends on the loaded profile's black field being exactly "True".
            // Kotlin's nullable String.equals yields false when no profile is loaded yet.
            showOpreation(homeInfo?.black.equals("True"))
        }
        iv_close.onClickNew {
            finish()
        }

        iv_private_chat_action.onClickNew {
            // The target id is passed as a String here, while the report flow passes it as a Long.
            val targetUserId = mHomePageViewModel.targetUserId
            val bundle = Bundle()
            bundle.putString("TargetUserId", "$targetUserId")
            mHomePageViewModel.homeInfoBean.value?.let {
                bundle.putString("NICKNAME", it.baseInfoVO.nickname)
                bundle.putString("HeaderPic", it.baseInfoVO.headPic)
            }
            ARouter.getInstance()
                .build("/message/activity/PrivateConversationActivity")
                .with(bundle)
                .navigation(this)
        }


        // Same route as the small chat button. source_type "Chat" is added inside the let, so it
        // is only sent once the profile has loaded.
        iv_private_chat_big_action.onClickNew {
            val targetUserId = mHomePageViewModel.targetUserId

            val bundle = Bundle()
            bundle.putString("TargetUserId", "$targetUserId")
            mHomePageViewModel.homeInfoBean.value?.let {
                bundle.putString("NICKNAME", it.baseInfoVO.nickname)
                bundle.putString("HeaderPic", it.baseInfoVO.headPic)
                bundle.putString("source_type", "Chat")
            }
            ARouter.getInstance()
                .build("/message/activity/PrivateConversationActivity")
                .with(bundle)
                .navigation(this)
        }

        iv_accost_action.onClickNew {
            // Arms the greetChangeData observer, which only switches the bottom buttons after this
            // flag is set.
            isFirstLoad = true
            mHomePageViewModel.sayHello()
        }

        iv_edit.onClickNew {
            logger.info("Jump EditInfoActivity 3")
            val intent = Intent(this, EditInfoActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }

        iv_complete_mine_information_tips.onClickNew {
            val intent = Intent(this, EditInfoActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }

        iv_video_action.onClickNew {
            // With both permissions already granted, the call still goes through
            // PhoneCallHelper.checkPermissions. Otherwise an explanation dialog comes first, and
            // only its confirm button leads to the permission check and then the call.
            if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO") && PermissionUtils.isGranted(
                    "android.permission.CAMERA"
                )
            ) {
                PhoneCallHelper.checkPermissions(this, true) {
                    // 权限检查通过后向对方发起视频通话
                    PhoneCallHelper.startVideoCall(this, mHomePageViewModel.targetUserId)
                }
            } else {
                MyAlertDialog(this@HomePageActivity).showAlertWithOKAndCancel(
                    "为了拍摄照片、设置美颜、视频通话或连麦的功能目的，需获取摄像头权限，不授权无法使用上述功能。",
                    MyAlertDialog.MyDialogCallback(NoOpAction,
                        {
                            // 同意授权后申请权限
                            PhoneCallHelper.checkPermissions(this, true) {
                                PhoneCallHelper.startVideoCall(this, mHomePageViewModel.targetUserId)
                            }
                        }),
                    "麦克风/摄像头权限申请说明",
                    "授权"
                )
            }
        }

        tv_user_id.onClickNew {
            // nothing to copy until the profile is in
            val homePageInfo = mHomePageViewModel.homeInfoBean.value ?: return@onClickNew
            //复制id
            ClipboardUtils.copyText("${homePageInfo.baseInfoVO.userId}")
            ToastUtils.show("复制成功")
        }
        user_level_panel.onClickNew {
            // The level center opens only on the user's own page. The tab is "User" for the user
            // level panel and "Charm" for the charm panel.
            if (mHomePageViewModel.mineHomePage) {
                ARouter.getInstance().build("/core/activity/LevelCenterActivity")
                    .withString(
                        IntentParamKey.TAB_TYPE.name,
                        "User"
                    ).navigation(this)
            }

        }
        charm_level_panel.onClickNew {
            if (mHomePageViewModel.mineHomePage) {
                ARouter.getInstance().build("/core/activity/LevelCenterActivity")
                    .withString(
                        IntentParamKey.TAB_TYPE.name,
                        "Charm"
                    ).navigation(this)
            }
        }
        view_dynamic.onClickNew {
            val homePageInfo = mHomePageViewModel.homeInfoBean.value

            val postVO = homePageInfo?.postVO
            // Opens the post list only when the profile has a postVO, and passes its total post
            // count.
            if (postVO != null) {
                DynamicActivity.newInstance(
                    this,
                    mHomePageViewModel.targetUserId,
                    postVO.totalPostNum
                )
            }


        }
        MessageProcessor.registerEventProcessor(
            this,
            object : MessageProcessor.CommonGuideAwardList {
                override fun process(data: OpenVipList) {
                    // Only messages whose msgType is "OpenVip" show the reward dialog. Their award
                    // list is copied into a fresh NetCallVipVO.
                    if (data.msgType == "OpenVip") {
                        val voData = NetCallVipVO()
                        voData.awardList = data.awardList
                        OpenVipRewordDialog.newInstance(voData)
                            .show(supportFragmentManager, "OpenVipRewordDialog")
                    }
                }
            }
        )
    }


    /**
     * Reads UserId, defaulting to 0, and compares it with the session user id to decide
     * mineHomePage. The top buttons are set before homeInfo() starts the load, and its result
     * arrives later through the homeInfoBean observer.
     */
    private fun resetView(intent:Intent) {
        val userId = intent.getLongExtra("UserId", 0)
        mHomePageViewModel.targetUserId = userId
        mHomePageViewModel.mineHomePage = userId == SessionUtils.getUserId()

        if (mHomePageViewModel.mineHomePage) {
            iv_more.hide()
            iv_edit.show()
        } else {
            iv_more.show()
            iv_edit.hide()
            // The award image is hidden for other users' pages. On the user's own page
            // showViewByData loads it.
            iv_wait_get_award.hide()
        }

        mHomePageViewModel.homeInfo()
    }

    private fun initViewModel() {
        //初始化主页信息
        mHomePageViewModel.homeInfoBean.observe(this) {
            // Null emissions are skipped, so the views keep showing the last loaded profile.
            if (it != null) {
                showViewByData(it)
            }
        }

        mHomePageViewModel.chatUpResult.observe(this) {
            // A successful greet opens touchType/touchValue through AppHelper, but only when
            // touchType is non-empty. A failure with an error shows the not-enough-coins toast and
            // the balance fragment, and a failure without an error does nothing.
            if (it.isSuccess) {
                val chatResult = it.requireT()
                if (chatResult.touchType.length > 0) {
                    AppHelper.openTouch(
                        chatResult.touchType,
                        chatResult.touchValue,
                        this
                    )
                }
            } else {
                it.error?.let { error ->
                    ToastUtils.show("搭讪需消耗1金币，您的金币不足啦")
                    AppHelper.showBalanceNotEnoughFragment(error)
                }
            }
        }

        mHomePageViewModel.wxInfoData.observe(this) {
            if (null != it) {
                // The fragment is shown when its dialog is null or currently showing. A dialog
                // that exists but is hidden makes this emission return early.
                if (mUserWxInfoFragment.dialog != null && mUserWxInfoFragment.dialog?.isShowing == false) {
                    return@observe
                }
                mUserWxInfoFragment.show(supportFragmentManager, "UserWxInfoFragment")

            }
        }



        // Ignored on the user's own page. status is this user's block of the target, and
        // targetStatus is the target's block of this user, or empty before the profile loads.
        mHomePageViewModel.blackStatus.observe(this) { status ->
            if (null != status && !mHomePageViewModel.mineHomePage) {
                val targetStatus = mHomePageViewModel.homeInfoBean.value?.targetBlack?: ""

                // Either side being "True" replaces the bottom action bar with the status text.
                if (status == "True" || targetStatus == "True") {
                    tv_black_status.show()
                    bottom_operate_container.hide()
                } else {
                    tv_black_status.hide()
                    bottom_operate_container.show()
                }

                // The user's own block decides the text first. For example, status "False" with
                // targetStatus "True" reaches the last branch and shows the
                // blocked-by-the-other-side message.
                if (status == "True") {
                    if (targetStatus == "True") {
                        tv_black_status.text = "已添加至黑名单，不能进行互动"
                    } else {
                        tv_black_status.text = "已添加至黑名单，不能进行互动"
                    }
                } else if (targetStatus == "True") {
                    tv_black_status.text = "已被对方添加至黑名单，不能进行互动"
                }
            }
        }

        mHomePageViewModel.actionData.observe(this) {
            if (null != it) {
                if (it == HomePageViewModel.ACTION_BLACK) {
                    // Unblocking calls recover() right away. Blocking needs confirmation before
                    // addBlackList().
                    if (mHomePageViewModel.blackStatus.value == "True") {
                        mHomePageViewModel.recover()
                    } else {
                        MyAlertDialog(this@HomePageActivity).showAlertWithOKAndCancel(
                            "加入黑名单，你们将相互不能给对方发送消息",
                            MyAlertDialog.MyDialogCallback(null, {
                                mHomePageViewModel.addBlackList()
                            }),
                            "加入黑名单", "确认", "取消"
                        )
                    }
                } else if (it == HomePageViewModel.ACTION_REPORT) {
                    val targetUserId = mHomePageViewModel.targetUserId
                    val bundle = Bundle()
                    // ReportActivity gets the target id as a Long under TargetUserId.
                    bundle.putLong("TargetUserId", targetUserId)
                    ARouter.getInstance().build("/app/activity/ReportActivity").with(bundle).navigation()
                }
            }
        }

        huanQueViewModel.userInfoStatusChange.observe(this) {
            if (it.isSuccess) {
                val result = it.requireT()
                // Only events for the user shown here update followStatus, and failed results are
                // ignored.
                if (result.userId == mHomePageViewModel.targetUserId) {
                    mHomePageViewModel.followStatus.value = result.follow
                }
            }
        }

        HuanViewModelManager.shareDataViewModel.greetChangeData.observe(this) {
            // Acts only after the greet button has set isFirstLoad. ?.apply then skips null
            // values.
            if (isFirstLoad) {
                it?.apply {
                    bottom_operate_container.show()
                    iv_accost_action.hide()
                    // The greet animation plays only when the session user's sex is "Male". For
                    // other users it is cancelled and hidden.
                    if ("Male" == SessionUtils.getSex()) {
                        iv_accost_click_home_page.show()
                        iv_accost_click_home_page.playAnimation()
                    } else {
                        iv_accost_click_home_page.cancelAnimation()
                        iv_accost_click_home_page.hide()
                    }
                    iv_private_chat_action.hide()

                }
            }
        }
    }

    /**
     * Renders one loaded profile and runs again for every non-null homeInfoBean emission. For that
     * reason most sections set both their shown and their hidden state, so data from an earlier
     * load does not linger.
     */
    private fun showViewByData(homePageInfo: HomePageInfo) {
        //赋值视频和语音通话的收费价格
        mFemaleCallViewModel.audioPrice.value = homePageInfo.voiceFee
        mFemaleCallViewModel.videoPrice.value = homePageInfo.videoFee
        mFemaleCallViewModel.myAudioPrice.value = homePageInfo.myVoiceFee
        mFemaleCallViewModel.myVideoPrice.value = homePageInfo.myVideoFee
        // Only the exact string "True" counts as verified; any other value shows the unverified
        // label.
        val realPerson = homePageInfo.baseInfoVO.realPerson == "True"
        if (realPerson) {
            iv_real_person.isSelected = true
            tv_real_person.text = "真人已认证"
        } else {
            iv_real_person.isSelected = false
            tv_real_person.text = "真人未认证"
        }

        val realName = homePageInfo.baseInfoVO.realName == "True"
        if (realName) {
            iv_real_name.isSelected = true
            tv_real_name.text = "实名已认证"
        } else {
            iv_real_name.isSelected = false
            tv_real_name.text = "实名未认证"
        }




        //语音
        if (homePageInfo.baseInfoVO.introduceVoice.isNullOrEmpty()) {
            ll_audio.hide()
        } else {
            ll_audio.show()

            // loadCount starts at 1 and becomes 2 here, so the voice intro plays automatically
            // only on the first load with a voice, not on later reloads after each resume.
            if (loadCount == 1) {
                loadCount += 1
                audioPlayerManager.setNetPath("https://cdn.media-host.example/${homePageInfo.baseInfoVO.introduceVoice}")
                audioPlayerManager.start()
                startTick(homePageInfo.baseInfoVO.introduceVoiceLength)
            }

            // The listener is set again on each load so it uses the latest voice path and length.
            // A tap pauses and stops the countdown while playing; otherwise it restarts playback
            // with a fresh countdown.
            ll_audio.onClickNew {
                if (audioPlayerManager.isPlaying) {
                    audioPlayerManager.pause()
                    stopTick()
                } else {

                    audioPlayerManager.setNetPath("https://cdn.media-host.example/${homePageInfo.baseInfoVO.introduceVoice}")
                    audioPlayerManager.start()
                    startTick(homePageInfo.baseInfoVO.introduceVoiceLength)
                }
            }

            tv_audio_count.text = "${homePageInfo.baseInfoVO.introduceVoiceLength}s"
        }


        tv_user_name.text = homePageInfo.baseInfoVO.nickname

        iv_user_header.loadImageNoResize(homePageInfo.baseInfoVO.headPic)
        // Rounds the avatar to a circle with a 1dp border.
        iv_user_header.hierarchy.roundingParams = RoundingParams()
            .setRoundAsCircle(true).also {
                it.setBorderWidth(dp2pxf(1))
                it.setBorderColor(if(homePageInfo.baseInfoVO.sex == "Female") Color.parseColor("#AB64FF") else Color.parseColor("#AB64FF"))
            }

        // Caches head picture and nickname in the default MMKV under the user id plus a suffix,
        // for example user 42 gives keys "42headpic" and "42nickname".
        MMKV.defaultMMKV().encode("${homePageInfo.baseInfoVO.userId}headpic", homePageInfo.baseInfoVO.headPic)
        MMKV.defaultMMKV().encode("${homePageInfo.baseInfoVO.userId}nickname", homePageInfo.baseInfoVO.nickname)

        // Joins only the parts that are present. For example, city "Hangzhou", age 25 and empty
        // profession and education give "Hangzhou｜25岁"; age 0 or below is left out.
        val userInfo = mutableListOf<String>()
        if (homePageInfo.baseInfoVO.city.isNotEmpty()) {
            userInfo.add(homePageInfo.baseInfoVO.city)
        }

        if (homePageInfo.baseInfoVO.age > 0) {
            userInfo.add("${homePageInfo.baseInfoVO.age}岁")
        }

        if (homePageInfo.baseInfoVO.profession.isNotEmpty()) {
            userInfo.add(homePageInfo.baseInfoVO.profession)
        }

        if (homePageInfo.baseInfoVO.education.isNotEmpty()) {
            userInfo.add(homePageInfo.baseInfoVO.education)
        }

        tv_ip_content.text = userInfo.joinToString("｜")


        // A freeCount of -1 means no cover picture is blurred.
        showPic(
            homePageInfo.baseInfoVO.headPic,
            homePageInfo.baseInfoVO.coverInfos,
            -1,
            homePageInfo.baseInfoVO.videoUrl,
            homePageInfo.baseInfoVO.videoPic
        )

        tv_user_sign.text = homePageInfo.baseInfoVO.mySign

        if (homePageInfo.baseInfoVO.distance.isNullOrEmpty()) {
            ll_distance.hide()
        } else {
            ll_distance.show()
        }
        // The distance label text is set even when its row is hidden.
        tv_city.text = "距离你:${homePageInfo.baseInfoVO.distance}"

        // Each load shows or hides the sections again, so info added later shows on the next reload.
        if (homePageInfo.extInfos1.isNotEmpty()) {
            ll_info_1.show()
            mUserExtInfoAdapter.setList(homePageInfo.extInfos1)
        } else {
            ll_info_1.hide()
        }

        if (homePageInfo.extInfos2.isNotEmpty()) {
            ll_info_2.show()
            mUserExtInfoAdapter_2.setList(homePageInfo.extInfos2)
        } else {
            ll_info_2.hide()
        }

        if (homePageInfo.extInfos3.isNotEmpty()) {
            ll_info_3.show()
            mUserExtInfoAdapter_3.setList(homePageInfo.extInfos3)
        } else {
            ll_info_3.hide()
        }


        mHobbyTagAdapter.setList(homePageInfo.hobbyTags)
        hobby_tag_panel.showIf(homePageInfo.hobbyTags.isNotEmpty())

        // The small icon row is cleared before it is rebuilt, so reloads don't add duplicates.
        // Each icon is 43×16dp with a 6dp start margin.
        ll_small_icon_container.removeAllViews()
        for (smallPic in homePageInfo.smallPics) {
            val iv = SimpleDraweeView(this)
            iv.layoutParams = LinearLayout.LayoutParams(
                dp2px(43), dp2px(16)
            ).also {
                it.marginStart = dp2px(6)
            }

            iv.loadImageNoResize(smallPic)
            ll_small_icon_container.addView(iv)
        }


        tv_user_level.setSourceKeynoteartHans()
        tv_charm_next_level.setSourceKeynoteartHans()
        tv_user_level.text = "Lv.${homePageInfo.baseInfoVO.userLevel}"
        tv_charm_next_level.text = "Lv.${homePageInfo.baseInfoVO.charmLevel}"

        // Icons are chosen by bands of ten, and anything outside 0–59 falls to the last icon. For
        // example, level 37 falls in 30..39 and gets person_level4, while 75 gets person_level7.
        when (homePageInfo.baseInfoVO.userLevel) {
            in 0..9 -> {
                iv_iv_left_level.setImageResource(R.mipmap.person_level1)
            }
            in 10..19 -> {
                iv_iv_left_level.setImageResource(R.mipmap.person_level2)
            }
            in 20..29 -> {
                iv_iv_left_level.setImageResource(R.mipmap.person_level3)
            }
            in 30..39 -> {
                iv_iv_left_level.setImageResource(R.mipmap.person_level4)
            }
            in 40..49 -> {
                iv_iv_left_level.setImageResource(R.mipmap.person_level5)
            }
            in 50..59 -> {
                iv_iv_left_level.setImageResource(R.mipmap.person_level6)
            }
            else -> {
                iv_iv_left_level.setImageResource(R.mipmap.person_level7)
            }
        }

        // Charm level uses the same bands of ten as the user level, with the charm icon set.
        when (homePageInfo.baseInfoVO.charmLevel) {
            in 0..9 -> {
                iv_right_level.setImageResource(R.mipmap.person_level_ml1)
            }
            in 10..19 -> {
                iv_right_level.setImageResource(R.mipmap.person_level_ml2)
            }
            in 20..29 -> {
                iv_right_level.setImageResource(R.mipmap.person_level_ml3)
            }
            in 30..39 -> {
                iv_right_level.setImageResource(R.mipmap.person_level_ml4)
            }
            in 40..49 -> {
                iv_right_level.setImageResource(R.mipmap.person_level_ml5)
            }
            in 50..59 -> {
                iv_right_level.setImageResource(R.mipmap.person_level_ml6)
            }
            else -> {
                iv_right_level.setImageResource(R.mipmap.person_level_ml7)
            }
        }

        // On the user's own page the action bar is hidden. The completion tip shows only while
        // dataInfoPerfect is false, and the award image is loaded there.
        if (mHomePageViewModel.mineHomePage) {
            bottom_operate_container.hide()
            iv_complete_mine_information_tips.visibility =
                if (homePageInfo.baseInfoVO.dataInfoPerfect) View.GONE else View.VISIBLE
            iv_wait_get_award.loadImageNoResize(homePageInfo.perfectInfoAwardPic)
        } else {
            bottom_operate_container.show()
            iv_complete_mine_information_tips.hide()
        }


        // When chatUp is true the greet button and the small chat button show. Otherwise only the
        // large chat button shows.
        if (homePageInfo.chatUp) {
            iv_accost_action.show()
            iv_private_chat_big_action.hide()
            iv_private_chat_action.show()
        } else {
            iv_accost_action.hide()
            iv_private_chat_action.hide()
            iv_private_chat_big_action.show()
        }

        // The recent posts section shows only when there are recent pictures, with the total count
        // in parentheses.
        if (homePageInfo.postVO.lastPostPics.isNotEmpty()) {
            view_dynamic.show()
            mDynamicAdapter.setNewInstance(homePageInfo.postVO.lastPostPics)
            tv_dynamic_count.text = "(${homePageInfo.postVO.totalPostNum})"
        } else {
            view_dynamic.hide()
        }

        iv_vip.visibility = if (homePageInfo.baseInfoVO.vipType.isNotEmpty()) {View.VISIBLE} else {View.GONE}
        // Caches the VIP flag as a boolean under "<userId>vip" in MMKV on every load.
        if (homePageInfo.baseInfoVO.vipType.isNotEmpty()) {
            tv_user_name.setTextColor(Color.parseColor("#FF4646"))
            MMKV.defaultMMKV().encode("${homePageInfo.baseInfoVO.userId}vip", true)
        } else {
            MMKV.defaultMMKV().encode("${homePageInfo.baseInfoVO.userId}vip", false)
        }
        if(homePageInfo.baseInfoVO.hideLevel) {
            view_user_level.visibility = View.GONE
        } else {
            view_user_level.visibility = View.VISIBLE
        }
    }

    // 播放语音介绍时按秒倒计时显示剩余时长
    private fun startTick(count: Long) {
        // Stops any earlier countdown first, so two subscriptions never write the label at the
        // same time.
        stopTick()
        lt_audio.playAnimation()
        mIsCounting = true
        // Emits 0 through count-1 one second apart, starting at once, and map turns these into the
        // seconds remaining. For count 5 the label shows 5s, 4s, 3s, 2s, 1s; on completion it goes
        // back to "5s" and the animation stops.
        disposable = Observable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                count - it
            }.subscribe({
                tv_audio_count.text = "${it}s"
            }, TickErrorIgnorer, {
                lt_audio.cancelAnimation()
                tv_audio_count.text = "${count}s"
                mIsCounting = false
            })

    }

    /**
     * Disposes only a live subscription. The label keeps the last remaining value, so a paused
     * intro shows where it stopped.
     */
    private fun stopTick() {
        lt_audio.cancelAnimation()
        if (null != disposable && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    /**
     * Guards the one-time autoplay of the voice intro in showViewByData.
     */
    var loadCount = 1


    /**
     * Set by the greet button and not cleared in this class, so later greetChangeData values are
     * handled too.
     */
    var isFirstLoad = false

    /**
     * Created once and reused by each showBanner call.
     */
    private val bannerAdapter:
            BGABanner.Adapter<View, HomePagePicBean> by lazy { BannerAdapterProvider() }

    private val bannerItemClick:
            BGABanner.Delegate<View, HomePagePicBean> by lazy {
        BGABanner.Delegate<View, HomePagePicBean> { banner, view, model, position ->
            val videoUrl = model?.videoUrl
            // Page 0 opens the video player only when that entry carries a video URL. Every other
            // tap opens the image viewer.
            if (position == 0 && !videoUrl.isNullOrEmpty()) {
                VideoActivity2.start(this, StringHelper.getOssVideoUrl(videoUrl))
            } else {
                // Looks the tapped model up in cPicList, which has no video entry. A model not
                // found gives -1, and then no viewer opens.
                val imgPosition = cPicList.indexOf(model)
                //查看大图
                val urls = arrayListOf<String>()
                cPicList.forEach {
                    // Blurred pictures get the OSS blur processing parameter appended before the
                    // URL is resolved. For example, with cPicList [a, b(blur)], tapping b opens
                    // the viewer at index 1 with b's URL blurred.
                    val picUrl = if(it.blur) {
                        it.coverPic + "?x-oss-process=image/blur,r_50,s_50"
                    } else {
                        it.coverPic
                    }
                    urls.add(StringHelper.getOssImgUrl(picUrl))
                }
                logger.info("State = ${lifecycle.currentState}")
                if (isFinishing) {
                    return@Delegate
                }
                if (imgPosition != -1) {
                    ImageActivity.start(
                        this@HomePageActivity,
                        imgPosition,
                        urls,
                        mHomePageViewModel.targetUserId,
                        "report",
                        "home"
                    )
                }
                // Makes the next onResume skip the reload, so coming back from the viewer keeps
                // the banner position that receiveImagePosition sets.
                mNeedRefreshInfo = false
            }
        }
    }

    /**
     * Adapter of the thumbnail strip under the banner. showBanner fills it and links its taps to
     * the banner.
     */
    val mRecBannerAdapter: RecBannerAdapter by lazy(RecBannerAdapterFactory)

    /**
     * Builds the banner list from the cover URLs. An entry is blurred when freeCount is not -1 and
     * its index is at least freeCount-1; for example, freeCount 3 blurs indices 2 and up.
     */
    private fun showPic(
        headerPic: String?,
        coverPicList: List<String>,
        freeCount: Int,
        videoUrl: String,
        videoCover: String
    ) {
        val picList =
            mutableListOf<HomePagePicBean>()

        coverPicList.forEachIndexed { index, s ->
            picList.add(
                HomePagePicBean(
                    coverPic = s,
                    blur = freeCount != -1 && index >= freeCount - 1,
                )
            )
        }
        // cPicList is copied before the video is inserted, so its indexes are one lower than the
        // banner's whenever a video exists.
        cPicList.clear()
        cPicList.addAll(picList)

        if (videoUrl.isNotEmpty()) {
            picList.add(
                0, HomePagePicBean(
                    coverPic = videoCover,
                    isVideo = true,
                    blur = false,
                    videoUrl = videoUrl,
                )
            )
        }
        showBanner(picList, videoUrl)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveImagePosition(imagePositionEvent: ImagePositionEvent) {
        logger(
            this,
            "收到查看图片的位置的消息：${imagePositionEvent.position}"
        )
        // -1 means the viewer reported no position; the banner is left unchanged. The viewer counts
        // images only, and a video sits before them in the banner.
        if (imagePositionEvent.position != -1) {
            // For example, viewer position 2 on a profile with a video selects banner item 3.
            val videoOffset = if (mHomePageViewModel.homeInfoBean.value?.baseInfoVO?.videoUrl.isNullOrEmpty()) 0 else 1
            findViewById<BGABanner>(R.id.bga_banner).currentItem = imagePositionEvent.position + videoOffset
        }
    }

    /**
     * Delivered on the main thread through EventBus. Each AwardDetailList posted shows a new
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showPayResult(result: AwardDetailList) {
        val dialog = ApllyVipDialog.newInstance(result)
        dialog.show(supportFragmentManager, "ApllyVipDialog")
    }

    /**
     * Sets up the thumbnail strip and the main banner for picList, whose index 0 is the video
     * entry when a video exists. Both share picList's indexes, so a tap on a thumbnail moves the
     * banner to the same entry.
     */
    private fun showBanner(picList: List<HomePagePicBean>, videoUrl: String) {
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_banner.layoutManager = mLayoutManager
        rv_banner.adapter = mRecBannerAdapter
        mRecBannerAdapter.setOnItemClickListener { _, view, position ->
            bga_banner.currentItem = position
        }

        val stripParams = rv_banner.layoutParams
        // With fewer than 5 items the strip wraps its content instead of keeping its layout size.
        if (picList.size < 5) {
            stripParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            stripParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            rv_banner.layoutParams = stripParams
        }
        // The strip's list is set only when there is more than one item.
        if (picList.size > 1) {
            mRecBannerAdapter.setList(picList)
        }

        findViewById<BGABanner>(R.id.bga_banner).setAdapter(bannerAdapter)
        findViewById<BGABanner>(R.id.bga_banner).setDelegate(bannerItemClick)
        val thumbnailSync = BannerPageChangeListener(picList, this)
        findViewById<BGABanner>(R.id.bga_banner).setOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Keeps the thumbnail strip in step with the selected banner page.
                    thumbnailSync.onPageSelected(position)
                    // 切到视频页时播放视频，切走时停止
                    val bean = picList[position]
                    // A video page plays only while the activity is resumed, and selecting any
                    // other page stops playback.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED && bean.isVideo) {
                        currentPlayIndex = position
                        startPlayVideo(bean.videoUrl.orEmpty())
                    } else {
                        stopPlayVideo()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            }
        )


        findViewById<BGABanner>(R.id.bga_banner).setData(R.layout.item_bga_banner_image_home_page, picList, null)

        // Autoplay runs only with several pictures and no video, so a video on page 0 is not
        // scrolled away.
        if (picList.size > 1 && videoUrl.isEmpty()) {
            findViewById<BGABanner>(R.id.bga_banner).setAutoPlayAble(true)
            findViewById<BGABanner>(R.id.bga_banner).startAutoPlay()
        } else {
            findViewById<BGABanner>(R.id.bga_banner).setAutoPlayAble(false)
            findViewById<BGABanner>(R.id.bga_banner).stopAutoPlay()
        }
        // Goes back to the first page, then tries to play the video there. startPlayVideo does
        // nothing for an empty URL.
        findViewById<BGABanner>(R.id.bga_banner).currentItem = 0
        startPlayVideo(videoUrl)
    }

    /**
     * Finds the view of the current banner page and plays into it after 100ms, but only if that
     * view is still shown by then. A missing item view means nothing plays.
     */
    private fun startPlayVideo(videoUrl: String) {
        if (videoUrl.isNotEmpty()) {
            val currentIndex = findViewById<BGABanner>(R.id.bga_banner).currentItem
            val videoHolder = findViewById<BGABanner>(R.id.bga_banner).getItemView(currentIndex) as ViewGroup?
            videoHolder?.postDelayed({
                val url = StringHelper.getOssVideoUrl(videoUrl)
                if (videoHolder.isShown) {
                    VideoPlayerManager.startPlay(url, videoHolder, false)
                    currentPlayIndex = currentIndex
                }
            }, 100)
        }
    }

    fun stopPlayVideo() {
        VideoPlayerManager.stopPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        lt_audio.cancelAnimation()
        disposable?.dispose()
        audioPlayerManager.stop()
    }


    /**
     * Stops the voice intro and the video, and clears VideoPlayerManager whenever the screen
     * leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        audioPlayerManager.stop()
        logger.info("onPause")
        stopPlayVideo()
        VideoPlayerManager.clear()
    }

    override fun isRegisterEventBus() = true

    /**
     * True by default. bannerItemClick clears it, onResume skips one reload while it is false, and
     * onResume then sets it back.
     */
    private var mNeedRefreshInfo = true

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so the next onResume's resetView loads the user named in it.
        setIntent(intent)

    }
    override fun onResume() {
        super.onResume()
        // Reloads the profile on each resume unless a banner tap has just opened the image viewer.
        if(null != getIntent() && mNeedRefreshInfo) {
            getIntent().getLongExtra("UserId", 0)
            resetView(intent)
        }
        mNeedRefreshInfo = true

    }


    /**
     * Reference to the open menu. It is cleared on dismiss, so the next tap builds a new popup.
     */
    var mpopWindow: PopupWindow? = null
    /**
     * isBlack decides the first item's label and action: unblock with confirmation through
     * RecoverAction, or block with confirmation through addBlackList. The second item, labeled
     * report, opens ReportActivity with the intent's UserId.
     */
    private fun showOpreation(isBlack:Boolean) {
        val view =
            LayoutInflater.from(this).inflate(
                R.layout.pop_delete,
                null,
                false
            )
        val tvDelete = view!!.findViewById<TextView>(R.id.tv_delete)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        if (mpopWindow == null) {
            // A 92×100dp popup that is focusable and dismissed by an outside touch, with a
            // transparent background.
            mpopWindow = PopupWindow(
                view,
                dp2px(92),
                dp2px(100),
                true
            )
            mpopWindow?.let {
                it.isFocusable = true // 设置PopupWindow可获得焦点
                it.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                it.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                it.isTouchable = true // 设置PopupWindow可触摸
                it.setTouchInterceptor(OperationTouchListener())
                it.isOutsideTouchable = true
                it.setOnDismissListener {
                    mpopWindow = null
                }
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }


        }

        mpopWindow?.let {
            // Shown below the more button with no offset.
            PopupWindowCompat.showAsDropDown(
                it,
                iv_more,
                0,
                0,
                Gravity.CENTER
            )
        }

        if (isBlack) {
            tvDelete.text = "取消拉黑"
        } else {
            tvDelete.text = "拉黑"
        }

        tvCancel.text = "举报"
        tvDelete.setOnClickListener {
            mpopWindow?.dismiss()
            if (isBlack) {
                MyAlertDialog(this@HomePageActivity.mContext).showAlertWithOKAndCancel(
                    "将对方移除黑名单",
                    MyAlertDialog.MyDialogCallback(null, RecoverAction(this)),
                    "移除黑名单", "确定", "取消"
                )
            } else {
                MyAlertDialog(this@HomePageActivity.mContext).showAlertWithOKAndCancel(
                    "点击【确定】你将拉黑对方，无法再与Ta发消息",
                    MyAlertDialog.MyDialogCallback(null, {
                        mHomePageViewModel.addBlackList()
                    }),
                    "温馨提示", "确定", "取消"
                )
            }


        }

        tvCancel.setOnClickListener {
            mpopWindow?.dismiss()
            val bundle = Bundle()
            bundle.putLong("TargetUserId", getIntent().getLongExtra("UserId", 0))
            ARouter.getInstance().build("/app/activity/ReportActivity")
                .with(bundle).navigation()

        }
    }


}
