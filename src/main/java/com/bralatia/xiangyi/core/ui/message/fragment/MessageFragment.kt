/*
 * Shows the signed-in user's conversation list and the panels above it: a visitor header, an ad
 * banner, a fate-match banner, an auto strike-up toggle and a prompt to enable notifications.
 * Setting `MessageViewModel.queryDataFlag` is the single trigger for loading: its observer checks
 * the IM connection and then asks the view model for conversations, which come back through
 * `conversationListData` into `ConversationListAdapter`. Scroll state drives online-status polling
 * and slides the fate panel in and out, and paging asks for older pages by the oldest loaded
 * `operationTime`. EventBus handlers and `MessageProcessor` callbacks only set view-model flags or
 * call view-model loaders, so every refresh goes back through the observers set up in
 * `initViewModel`.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.bralatia.xiangyi.base.BaseFragment
import com.bralatia.xiangyi.base.dialog.MyAlertDialog
import com.bralatia.xiangyi.bean.ChatUpStatusClosedBean
import com.bralatia.xiangyi.bean.LocalConversation
import com.bralatia.xiangyi.bean.beans.AdInfoBean
import com.bralatia.xiangyi.bean.beans.FateMatchInfo
import com.bralatia.xiangyi.bean.beans.NewUserRewardInfo
import com.bralatia.xiangyi.bean.events.ConversitionMessageRefreshBean
import com.bralatia.xiangyi.bean.events.DraftEvent
import com.bralatia.xiangyi.bean.events.LoginEvent
import com.bralatia.xiangyi.bean.events.MessageBlockEvent
import com.bralatia.xiangyi.bean.events.OpenPrivateChatRoomEvent
import com.bralatia.xiangyi.bean.events.PayResultEvent
import com.bralatia.xiangyi.bean.events.RefreshAupStrikeUpEvent
import com.bralatia.xiangyi.bean.events.RongConnectEvent
import com.bralatia.xiangyi.bean.events.SettingTopEvent
import com.bralatia.xiangyi.bean.events.SystemMessageRefreshBean
import com.bralatia.xiangyi.constant.BusiConstant
import com.bralatia.xiangyi.constant.IntentParamKey
import com.bralatia.xiangyi.constant.PayResult
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.ui.dialog.GodWomanDialog
import com.bralatia.xiangyi.core.ui.fate.VideoFateActivity
import com.bralatia.xiangyi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangyi.core.ui.message.activity.SysMsgActivity
import com.bralatia.xiangyi.core.ui.message.activity.VisitorActivity
import com.bralatia.xiangyi.core.ui.message.adapter.ConversationListAdapter
import com.bralatia.xiangyi.core.ui.message.viewmodel.ConversationActionViewModel
import com.bralatia.xiangyi.core.ui.message.viewmodel.MessageViewModel
import com.bralatia.xiangyi.helper.AppHelper
import com.bralatia.xiangyi.helper.reportCrash
import com.bralatia.xiangyi.helper.MixedHelper
import com.bralatia.xiangyi.manager.HuanViewModelManager
import com.bralatia.xiangyi.manager.RongCloudManager
import com.bralatia.xiangyi.message_dispatch.MessageProcessor
import com.bralatia.xiangyi.suger.dp2px
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.inVisible
import com.bralatia.xiangyi.suger.logger
import com.bralatia.xiangyi.suger.loadImageLocal
import com.bralatia.xiangyi.suger.loadImageNoResize
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.suger.setTFMMSansBold
import com.bralatia.xiangyi.suger.show
import com.bralatia.xiangyi.utils.ClickListenerUtils
import com.bralatia.xiangyi.utils.ForceUtils
import com.bralatia.xiangyi.utils.GlideUtil
import com.bralatia.xiangyi.utils.ImageUtils
import com.bralatia.xiangyi.utils.NetUtils
import com.bralatia.xiangyi.utils.NotificationUtils
import com.bralatia.xiangyi.utils.RomUtils
import com.bralatia.xiangyi.utils.RongCloudUtils
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.ToastUtils
import com.bralatia.xiangyi.utils.permission.PermissionUtils
import com.bralatia.xiangyi.viewmodel.NewUserRewardViewModel
import com.bralatia.xiangyi.viewmodel.PlayerMessageViewModel
import com.bralatia.xiangyi.widgets.bgabanner.BGABanner
import com.bralatia.xiangyi.widgets.statepage.StatePageView
import com.tencent.mmkv.MMKV
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment : BaseFragment() {

    /**
     * Reset to false at the end of each conversation-list update in
     * `mConversationListDataChangeObserver`.
     */
    var isLoading: Boolean = false
    /**
     * Holds the 500 ms interval that animates the "matching" text while auto strike-up is on. It
     * is disposed before a new one is created, when the status turns off, and in `onDestroyView`,
     * so at most one interval runs at a time.
     */
    private var mDisposable: Disposable? = null
    /**
     * Set when the visitor screen is opened; `onResume` then reloads chat-room data once and
     * clears the flag.
     */
    var mNeedRefresh = false
    /**
     * The visitor header inflated in `initRecyclerView`. The `chatRoomData` observer fills its
     * child views, and every list update re-adds it as the adapter's only header.
     */
    private var mVisitorView: View? = null

    /**
     * All view models are obtained through `ViewModelLazy` with the same store and factory
     * providers, so other code using those providers reads and writes the same LiveData flags.
     */
    val mMessageViewModel by ViewModelLazy(MessageViewModel::class, ActivityViewModelStoreProvider(this), ActivityViewModelFactoryProvider(this))
    private val mPlayerMessageViewModel by ViewModelLazy(PlayerMessageViewModel::class, ActivityViewModelStoreProvider(this), ActivityViewModelFactoryProvider(this))
    private val mConversationActionViewModel by ViewModelLazy(ConversationActionViewModel::class, ActivityViewModelStoreProvider(this), ActivityViewModelFactoryProvider(this))
    private val mNewUserRewardViewModel by ViewModelLazy(NewUserRewardViewModel::class, ActivityViewModelStoreProvider(this), ActivityViewModelFactoryProvider(this))

    /**
     * Header-aware adapter: adapter positions include `headerLayoutCount`, so code in this class
     * subtracts it to get a data index and adds it back to get a position.
     */
    private val mAdapter = ConversationListAdapter()

    companion object {
        // Only "STRANGER" is written here. The "PLAYER" key that `initViews` reads stays false
        // unless the arguments are built some other way.
        fun newInstance(stranger: Boolean = false): MessageFragment {
            val fragment = MessageFragment()
            val bundle = Bundle()
            bundle.putBoolean("STRANGER", stranger)
            fragment.arguments = bundle
            return fragment
        }
    }

    var LAZYLOAD = true

    var listData: List<LocalConversation> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    /**
     * The observers are registered and the stranger/player flags stored before `queryDataFlag` is
     * set to true, so the first query runs through the observer with both flags already in place.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        MixedHelper.setSwipeRefreshStyle(requireView().findViewById(R.id.swipe_refresh))
        initViewModel()
        initRecyclerView()

        registerMessage()
        mMessageViewModel.mStranger = arguments?.getBoolean("STRANGER", false) ?: false
        mMessageViewModel.player = arguments?.getBoolean("PLAYER", false) ?: false
        mMessageViewModel.queryDataFlag.value = true
    }

    /**
     * Posts to `targetPosition` the adapter position of the first conversation with unread
     * messages, at or below the first fully visible row. Example: with one header and the first
     * fully visible adapter position 3, the start index is 2. If `data[4]` is the first row from
     * there with unread > 0, position 5 is posted, and the `targetPosition` observer scrolls to
     * it.
     */
    fun showFirstUnReadMessage() {
        lifecycleScope.launch(Dispatchers.Main) {
            val llm: LinearLayoutManager =
                requireView().findViewById<RecyclerView?>(R.id.recyclerview)?.layoutManager
                 as? LinearLayoutManager ?: return@launch
            // `findFirstCompletelyVisibleItemPosition` returns -1 when no row is fully visible,
            // which gives a negative start; the loop below then begins at index 0.
            val start = llm.findFirstCompletelyVisibleItemPosition() - mAdapter.headerLayoutCount
            val end = llm.findLastCompletelyVisibleItemPosition() - mAdapter.headerLayoutCount
            val list = mAdapter.data
            // When the last conversation is already fully visible there is nothing further down,
            // so 0 is posted to send the list back to the top.
            if(end == list.size -1){
                mMessageViewModel.targetPosition.postValue(0)
                return@launch
            }
            // Rows above the visible window are skipped, so unread conversations already scrolled
            // past are not targeted. If none is found after the start, 0 is posted.
            for ((index, it) in list.withIndex()) {
                if(index < start){
                    continue
                }
                if (it.conversation.unreadMessageCount > 0) {
                    mMessageViewModel.targetPosition.postValue(index + mAdapter.headerLayoutCount)
                    return@launch
                }
            }

            mMessageViewModel.targetPosition.postValue(0)
        }
    }

    private fun initRecyclerView() {
        // The fate banner is built from a JSON `FateMatchInfo` cached under "fatevideo". It is
        // shown only for male users and only when `videoHeads` is non-empty. Any exception while
        // parsing or binding is swallowed, so a bad cache entry just leaves the banner unset.
        val str = MMKV.defaultMMKV().decodeString("fatevideo", "")
        if(str.isNotEmpty()){
            try{
                val gson = Gson()
                val bean = gson.fromJson(str, FateMatchInfo::class.java)
                if(SessionUtils.isMale() && bean.videoHeads.size>0){
                    requireView().findViewById<BGABanner>(R.id.mess_bga_fate).setAdapter(fatebannerAdapter)
                    requireView().findViewById<BGABanner>(R.id.mess_bga_fate).setDelegate(fatebannerItemClick)
                    requireView().findViewById<ConstraintLayout>(R.id.con_fate)?.show()
                    requireView().findViewById<BGABanner>(R.id.mess_bga_fate)?.show()
                    showFateAd(bean.videoHeads)
                }
            }catch (e: Exception){
            }
        }

        // The close icon hides the god-banner container for this view only; `onHiddenChanged`
        // shows it again when banner data exists.
        requireView().findViewById<ImageView>(R.id.iv_bb_clse)?.onClickNew {
            requireView().findViewById<ConstraintLayout>(R.id.con_woman_god)?.hide()
        }
        requireView().findViewById<BGABanner>(R.id.mess_bga_banner).setAdapter(MessageBannerAdapter)
        requireView().findViewById<BGABanner>(R.id.mess_bga_banner).setDelegate(bannerItemClick)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        // Inflated without a parent and kept in `mVisitorView` so later observers and click
        // handlers can reach its children.
        val headerVisitor = LayoutInflater.from(context).inflate(
            R.layout.view_header_visitor, null
        ).apply {
            mVisitorView = this
        }

        mAdapter.addHeaderView(headerVisitor)
        // Keeps the visitor header visible even when the adapter is showing its empty view.
        mAdapter.headerWithEmptyEnable = true
        // Rows ask for a reload through this callback, but the request is only made while the list
        // is idle, so data is not replaced in the middle of a scroll. The `pos` argument is not
        // used.
        mAdapter.setCall(object : ConversationListAdapter.FreshData {
            override fun fresh(pos: Int) {
                if (requireView().findViewById<RecyclerView>(R.id.recyclerview).scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    mMessageViewModel.queryDataFlag.postValue(true)
                }
            }
        })
        // The paging cursor is the smallest `operationTime` among loaded conversations, starting
        // from the current time. If the last row is pinned, every row counts; otherwise pinned
        // rows are left out so their times do not move the cursor. Example: rows pinned(op 100),
        // a(op 500), b(op 400), with b last and not pinned, give a cursor of 400. An empty list
        // ends paging instead.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            val data = mAdapter.data
            if(data.isNotEmpty()){
                val item = data.lastOrNull()
                var lastTime = System.currentTimeMillis()
                val isViewTop = item?.conversation?.isTop == true
                if(isViewTop){
                    for (itemTmp in data) {
                        lastTime = min(lastTime, itemTmp.conversation.operationTime)
                    }
                }else{
                    for (itemTmp in data) {
                        if(!itemTmp.conversation.isTop){
                            lastTime = min(lastTime, itemTmp.conversation.operationTime)
                        }
                    }
                }
                mMessageViewModel.getConversationList(lastTime)
            }else{
                mAdapter.loadMoreModule.loadMoreEnd(true)
            }
        }
        
        // Each row that becomes attached adds its `targetId` to `attachIdList`, which
        // `getAttachedUserStatus` uses when scrolling stops.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addOnChildAttachStateChangeListener(
            object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    // The layout manager position includes the header, so the header row maps to
                    // index -1 and `getItemOrNull` returns null for it.
                    val position =
                        (requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager)
                            .getPosition(view)
                    val attachId =
                        mAdapter.getItemOrNull(position - mAdapter.headerLayoutCount)?.conversation?.targetId
                    // Only numeric ids are kept, which leaves out named senders such as
                    // "systemNoticeSender" that have no user status.
                    if (attachId?.toLongOrNull() != null) {
                        mMessageViewModel.attachIdList.add(attachId)
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                }
            })
        // When scrolling stops, status polling restarts, attached users are queried and the fate
        // panel slides back in. Any other state stops polling and slides the panel out.
        requireView().findViewById<RecyclerView>(R.id.recyclerview)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mMessageViewModel.timerToGetStatus()
                    mMessageViewModel.getAttachedUserStatus()
                    endAnimation()
                } else {
                    mMessageViewModel.stopGetStatus()
                    // Scrolling passes through both the dragging and settling states; this check
                    // keeps the slide-out from restarting partway through.
                    if(hideAnimation.isRunning == false){
                        startAnimation()
                    }
                }
            }
        })
        // `isDoubleClick` filters rapid repeat taps before a conversation is opened.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItemOrNull(position)
            item?.let {
                if(!ClickListenerUtils.isDoubleClick()){
                    jumpItemFunction(item)
                }
            }
        }
        // Only the avatar is handled. It opens the profile page unless the row is the current
        // user. Non-numeric ids throw in `toLong()` and are caught, so system rows do nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val targetId = mAdapter.getItem(position).conversation.targetId
            try {
                val userId = targetId.toLong()
                if (view.id == R.id.sdv_header) {
                    val bundle = Bundle()
                    bundle.putLong("UserId", userId)
                    if (userId != SessionUtils.getUserId()) {
                        ARouter.getInstance()
                            .build("/core/activity/HomePageActivity")
                            .with(bundle)
                            .navigation()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // System notice senders and the id from `getCurAnchorId()` return false, so the long press
        // is not consumed and no action sheet opens. Other rows open `ConversationActionFragment`
        // with the opposite of their current pinned state as the offered action.
        mAdapter.setOnItemLongClickListener { adapter, view, position ->
            val list = mAdapter.data
            if (ForceUtils.isIndexNotOutOfBounds(position, list)) {
                val conversation = list[position]
                val targetId = conversation.conversation.targetId
                // These four fixed ids are the named system senders. The delete and pin observers
                // and `jumpItemFunction` check the same set.
                if (targetId == "friendNoticeSender"
                    || targetId == "systemNoticeSender"
                    || targetId == "commentNoticeSender"
                    || targetId == "praiseNoticeSender"
                    || targetId == mAdapter.getCurAnchorId()
                ) {
                    return@setOnItemLongClickListener false
                }
                val top = list[position].conversation.isTop
                val conversationActionFragment =
                    ConversationActionFragment.newInstance(targetId, !top)
                conversationActionFragment.show(
                    childFragmentManager,
                    "ConversationActionFragment"
                )
            }
            return@setOnItemLongClickListener true
        }

    }

    /**
     * Binds each fate head URL as a circular image through `GlideUtil.loadCircular`.
     */
    private val fatebannerAdapter: BGABanner.Adapter<ImageView, String> by lazy {
        BGABanner.Adapter { _, itemView, model, position ->
            if (model != null) {
                GlideUtil.loadCircular(requireActivity(), model, itemView, 6)
            }
        }
    }

    /**
     * Every fate banner item opens `VideoFateActivity`; which item was tapped makes no difference.
     */
    private val fatebannerItemClick: BGABanner.Delegate<ImageView, String> by lazy {
        BGABanner.Delegate{ _, itemView, model, position ->
            startActivity(
                Intent(requireActivity(), VideoFateActivity::class.java)
            )
        }
    }

    private val bannerAdapter: BGABanner.Adapter<SimpleDraweeView, AdInfoBean> by lazy {
        BGABanner.Adapter { banner, itemView, model, position ->
            if (model != null) {
                itemView?.loadImageNoResize(model.imgUrl)
            }
        }
    }

    /**
     * A "FemaleAct" touch type opens `GodWomanDialog`. Any other value goes to
     * `AppHelper.openTouch`, and a null model or null `touchType` returns without doing anything.
     */
    private val bannerItemClick: BGABanner.Delegate<SimpleDraweeView, AdInfoBean> by lazy {
        BGABanner.Delegate { banner, itemView, model, position ->
            if(model?.touchType == "FemaleAct"){
                val dialog = GodWomanDialog.newInstance()
                dialog.show(
                    parentFragmentManager, "GodWomanDialog"
                )
            }else{
                AppHelper.openTouch(
                    model?.touchType ?: return@Delegate, model.touchValue,
                    requireActivity()
                )
            }
        }
    }

    /**
     * Slides `con_fate` 200 px to the right; `hideAnimationEnd` reverses it from 200 back to 0.
     * Both are lazy, so the view is looked up on first use after the view exists.
     */
    val hideAnimation: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.con_fate), "translationX", 0f, 200f)
    }

    val hideAnimationEnd: ObjectAnimator by lazy {
        ObjectAnimator
            .ofFloat(requireView().findViewById<ConstraintLayout>(R.id.con_fate), "translationX", 200f, 0f)
    }

    /**
     * Duration (300 ms) and linear interpolation are set again on every start; `endAnimation` does
     * the same for the return slide.
     */
    fun startAnimation() {
        hideAnimation.duration = 300
        hideAnimation.interpolator = LinearInterpolator()
        hideAnimation.start()
    }

    fun endAnimation() {
        hideAnimationEnd.duration = 300
        hideAnimationEnd.interpolator = LinearInterpolator()
        hideAnimationEnd.start()
    }

    private fun initViewModel() {

        // A true flag shows a loading page while the adapter holds only the header, then branches
        // on the IM connection. If connected, conversations are fetched from cursor 0. If a manual
        // connect is needed, a connection is started and the page shows success, or an error when
        // offline. Otherwise, and whenever the flag is false, an error page with a retry is shown.
        mMessageViewModel.queryDataFlag.observe(this) {
            if (it == true) {
                if (mAdapter.itemCount == mAdapter.headerLayoutCount) {
                    requireView().findViewById<StatePageView>(R.id.pageView).showLoading()
                }
                if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient.getInstance().currentConnectionStatus) {
                    if (mAdapter.itemCount == mAdapter.headerLayoutCount) {
                        // The blocked list is fetched only on the first load. Its observer stores
                        // the result and can trigger another conversation query when
                        // `needQueryConversation` is set.
                        mPlayerMessageViewModel.getBlockedConversationList()
                    }
                    mMessageViewModel.getConversationList(0, true)
                } else if (RongCloudUtils.rongCloudNeedConnectedManually()) {
                    RongCloudManager.connectRongCloudServerWithComplete(null, false)
                    if (!NetUtils.isNetworkConnected()) {
                        requireView().findViewById<StatePageView>(R.id.pageView).showSuccess()
                        requireView().findViewById<StatePageView>(R.id.pageView)
                            .showError(retryListener = { mPlayerMessageViewModel.getBlockedConversationList() })
                    } else {
                        requireView().findViewById<StatePageView>(R.id.pageView).showSuccess()
                    }
                } else {
                    logger.info("Message 融云未连接 ${RongIMClient.getInstance().currentConnectionStatus}")
                    requireView().findViewById<StatePageView>(R.id.pageView)
                        .showError(retryListener = { mPlayerMessageViewModel.getBlockedConversationList() })
                }
            } else {
                requireView().findViewById<StatePageView>(R.id.pageView)
                    .showError(retryListener = { mPlayerMessageViewModel.getBlockedConversationList() })
            }
        }
        // Uses `observeForever`, so updates arrive regardless of the fragment's lifecycle state.
        // The matching `removeObserver` is in `onDestroy`.
        mMessageViewModel.conversationListData.observeForever(mConversationListDataChangeObserver)

        // A negative position refreshes the whole list. Otherwise the header offset is added and
        // an "unRead" payload is sent for a partial rebind. Resetting the value to null afterwards
        // means each change is applied only once and is not replayed to a new observer.
        mMessageViewModel.changePosition.observe(this) { changePosition ->
            changePosition?.let {
                if (changePosition < 0) {
                    mAdapter.notifyDataSetChanged()
                } else {
                    logger.info("Message unreadCount = ${mAdapter.getItemOrNull(changePosition + mAdapter.headerLayoutCount)?.conversation?.unreadMessageCount}")
                    mAdapter.notifyItemChanged(
                        changePosition + mAdapter.headerLayoutCount,
                        "unRead"
                    )
                }
                mMessageViewModel.changePosition.value = null
            }
        }
        // Opens `MessageWarningFragment` when the official reminder is flagged, then fills the
        // visitor header's text, avatar and counter from `visitInfo`.
        mMessageViewModel.chatRoomData.observe(this) {
            it?.let {
                if (it.showOfficialRemind) {
                    val warningFragment = MessageWarningFragment.newInstance(
                        it.officialRemindUrl,
                        it.officialRemindTouchType,
                        it.officialRemindTouchValue,
                        it.officialRemindButtonText
                    )
                    warningFragment.show(
                        parentFragmentManager,
                        "mMessageWarningFragment"
                    )
                }
                val tvUnreadCount = mVisitorView?.findViewById<TextView>(R.id.tv_unread_count)
                val ivVisitor = mVisitorView?.findViewById<SimpleDraweeView>(R.id.iv_visitor)
                val ivVisitorLoad = mVisitorView?.findViewById<ImageView>(R.id.iv_visitor_load)
                val tvContent = mVisitorView?.findViewById<TextView>(R.id.tv_content)
                tvUnreadCount?.setTFMMSansBold()
                val visitInfo = it.visitInfo
                if (visitInfo.visitText.isNullOrEmpty()) {
                    tvContent?.text = "不再错过，默默关注你的人"
                } else {
                    // Colors the first occurrence of each `visitTextArgs` entry in the text.
                    // Example: for text "3 people visited you" and args ["3"], the span covers
                    // 0..1.
                    val builder = SpannableString(visitInfo.visitText)
                    for (str in visitInfo.visitTextArgs) {
                        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#F6318D"))
                        val startPos = builder.toString().indexOf(str)
                        builder.setSpan(
                            foregroundColorSpan,
                            startPos,
                            startPos + str.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    tvContent?.text = builder
                }
                // Only the exact string "False" shows the local placeholder icon. Any other value,
                // including null, shows the blurred head picture.
                if (visitInfo.blur == "False") {
                    ivVisitorLoad?.show()
                    ivVisitor?.inVisible()
                    ivVisitorLoad?.let { GlideUtil.load(requireActivity(), R.mipmap.icon_fk_list, it) }
                } else {
                    ivVisitor?.show()
                    ivVisitorLoad?.inVisible()
                    ImageUtils.loadImageWithBlur(
                        ivVisitor!!,
                        visitInfo.headPic,
                        3,
                        6,
                        56,
                        56
                    )
                }
                // Counts above 99 are capped for display: 150 shows "99+" and 7 shows "7". Zero or
                // less hides the badge.
                if (visitInfo.visitCnt > 0) {
                    tvUnreadCount?.text =
                        if (it.visitInfo.visitCnt > 99) "99+" else it.visitInfo.visitCnt.toString()
                    tvUnreadCount?.show()
                } else {
                    tvUnreadCount?.hide()
                }
            }
        }
        // A non-empty list shows the container and binds the banner, and an empty list hides it. A
        // null value leaves the current state unchanged.
        mMessageViewModel.godBanner.observe(this) {
            it?.let {
                if(it.size > 0){
                    requireView().findViewById<ConstraintLayout>(R.id.con_woman_god)?.show()
                    showAd(it)
                }else{
                    requireView().findViewById<ConstraintLayout>(R.id.con_woman_god)?.hide()
                }
            }
        }
        // Null hides the strike-up bar. "True" restarts the matching-text interval with a counter
        // starting at 4, which is passed to `MatchingTextUpdater`; any other value stops it.
        // `con_auto_strike_up.isSelected` mirrors this state and is what the click handlers in
        // `initEvents` invert when sending an update.
        mMessageViewModel.chatUpStatus.observe(this) {
            if (it == null) {
                requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)?.hide()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)?.show()
                val counter = Ref.IntRef().apply { element = 4 }
                if (it == "True") {
                    mDisposable?.let { disposable ->
                        disposable.dispose()
                        mDisposable = null
                    }
                    mDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MatchingTextUpdater(counter, this), MatchingErrorHandler)
                    requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)!!.isSelected =
                        true
                    requireView().findViewById<TextView>(R.id.tv_match).hide()
                    requireView().findViewById<TextView>(R.id.tv_match_2).hide()
                    requireView().findViewById<TextView>(R.id.tv_matching).show()
                } else {
                    mDisposable?.let { disposable ->
                        disposable.dispose()
                        mDisposable = null
                    }
                    requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)!!.isSelected =
                        false
                    requireView().findViewById<TextView>(R.id.tv_match).show()
                    requireView().findViewById<TextView>(R.id.tv_matching).hide()
                }
            }
        }
        // Any non-null load state stops the pull-to-refresh spinner, whether the load succeeded or
        // not.
        mMessageViewModel.loadState.observe(this) {
            it?.let {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
        }
        HuanViewModelManager.huanQueViewModel.refreshVisitorFlag.observe(this) {
            if (it == true) {
                mMessageViewModel.chatRoom()
            }
        }

        // Scrolls the list to the posted adapter position in one of three ways, depending on where
        // it sits relative to the attached children, then clears the value so it is handled once.
        mMessageViewModel.targetPosition.observe(this) {
            it?.let {
                logger.info("TargetPosition = $it")
                //一屏幕的第一个
                val startPosition = requireView().findViewById<RecyclerView>(R.id.recyclerview)
                    .getChildLayoutPosition(requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0))
                //一屏幕的最后一个
                val endPosition =
                    requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildLayoutPosition(
                        requireView().findViewById<RecyclerView>(R.id.recyclerview)
                            .getChildAt(
                                requireView().findViewById<RecyclerView>(R.id.recyclerview).childCount - 1
                            )
                    )
                // Above the screen, `smoothScrollToPosition` is used. On screen, the list scrolls
                // by that child's top plus 2 px, bringing the row to the top edge.
                if (it < startPosition) {
                    //在当前屏幕之上
                    requireView().findViewById<RecyclerView>(R.id.recyclerview)?.smoothScrollToPosition(it)
                } else if (it <= endPosition) {
                    //在当前屏幕
                    val childIndex = it - startPosition
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
                    if (childIndex >= 0 && childIndex < recyclerView.childCount) {
                        val scaY = recyclerView.getChildAt(childIndex).top
                        recyclerView.smoothScrollBy(5, scaY + 2)
                    }
                } else {
                    //在当前屏幕之下
                    val moveSteps = (it - startPosition - 1)
                    val dis1 = (requireView().findViewById<RecyclerView>(R.id.recyclerview)
                        ?.getChildAt(0)?.bottom ?: 0)
                    val scaY = (moveSteps * 80 + 1).dp2px() + dis1
                    requireView().findViewById<RecyclerView>(R.id.recyclerview)?.smoothScrollBy(5, scaY)
                }
                mMessageViewModel.targetPosition.value = null
            }
        }
        // Null values are ignored, which is how `blockChange` clears the cache without redrawing.
        // A real list is copied into the view model and the adapter, followed by a full redraw.
        mPlayerMessageViewModel.blockListData.observe(this) {
            if (it != null) {
                mMessageViewModel.blockListData = it
                if (mMessageViewModel.needQueryConversation) {
                    mMessageViewModel.getConversationList()
                }
                mAdapter.setBlockList(it)
                mAdapter.notifyDataSetChanged()
            }
        }

        HuanViewModelManager.huanQueViewModel.userInfoStatusChange.observe(this) {
            if (it?.isSuccess == true) {
                val data = it.requireT()
                mMessageViewModel.userInfoUpdate(data)
            }
        }
        // The flag is cleared before anything else so a redelivered value cannot delete twice.
        // System senders are refused with a toast. Other conversations are removed as PRIVATE, and
        // outside player mode the unread total is recomputed.
        mConversationActionViewModel.deleteConversationFlag.observe(this) {
            if (it == true) {
                mConversationActionViewModel.deleteConversationFlag.value = null
                val targetId = mConversationActionViewModel.targetId
                if (targetId == "systemNoticeSender"
                    || targetId == "friendNoticeSender"
                    || targetId == "commentNoticeSender"
                    || targetId == "praiseNoticeSender"
                ) {
                    ToastUtils.show("该消息无法删除")
                    return@observe
                }
                mMessageViewModel.removeConversation(
                    targetId,
                    Conversation.ConversationType.PRIVATE
                )
                if (!mMessageViewModel.player) {
                    mMessageViewModel.queryUnreadCountFlag.value = true
                }
            }
        }
        // The value is the requested pinned state. It is consumed, and the same system senders are
        // refused before `setConversationTop` runs. `settingTop` also feeds this path.
        mConversationActionViewModel.conversationTopFlag.observe(this) {
            it?.let {
                mConversationActionViewModel.conversationTopFlag.value = null
                val targetId = mConversationActionViewModel.targetId
                if (targetId == "systemNoticeSender"
                    || targetId == "friendNoticeSender"
                    || targetId == "commentNoticeSender"
                    || targetId == "praiseNoticeSender"
                ) {
                    ToastUtils.show("该消息无法置顶")
                    return@observe
                }
                mMessageViewModel.setConversationTop(targetId, it)
            }
        }
        // The OK action deletes the conversations of expired red-packet greets.
        mConversationActionViewModel.deleteTimeoutRedConversationFlag.observe(this) {
            // Clearing the flag first shows the confirmation only once. Without an attached
            // activity nothing is shown.
            if (it == true) {
                mConversationActionViewModel.deleteTimeoutRedConversationFlag.value = null
                val ctx = activity ?: return@observe
                MyAlertDialog(ctx).showAlertWithOKAndCancel(
                    "确认删除所有已失效的红包消息吗? (聊过天的人不会被删除)",
                    MyAlertDialog.MyDialogCallback(
                        okAction = PrivateConversationLoader(this)
                    )
                )
            }
        }
        // Every emission ends paging, then shows either the list or the empty page depending on
        // whether any conversation is loaded.
        mMessageViewModel.isLoadFinish.observe(this) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
            if (mAdapter.data.size > 0) {
                requireView().findViewById<StatePageView>(R.id.pageView).showSuccess()
            } else {
                requireView().findViewById<StatePageView>(R.id.pageView)
                    .showEmpty(
                        false,
                        R.mipmap.icon_message_empty,
                        "暂无消息"
                    )
            }
        }
        mMessageViewModel.refreshAdapterFlag.observe(this) {
            if (it == true) {
                mAdapter.notifyDataSetChanged()
                mMessageViewModel.refreshAdapterFlag.value = null
            }
        }
        // Builds a comma-separated list of visible numeric ids whose last status in
        // `onlineStatusMap` is more than 30 s (30,000 ms) old, and passes it to `getUserStatus`.
        // Example: visible ids 11 (checked 10 s ago) and 22 (never checked, so 0) give "22". If
        // every row is fresh, the string is empty.
        mMessageViewModel.refreshStatusFlag.observe(this) {
            if (it == true) {
                val firstVisibleItemPosition =
                    (requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                val lastVisibleItemPosition =
                    (requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager)
                        .findLastVisibleItemPosition()
                val map = HuanViewModelManager.huanQueViewModel.onlineStatusMap
                val stringBuffer = StringBuffer()
                val currentTimeMillis = System.currentTimeMillis()
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    // Visible positions include the header, so the header offset is subtracted and
                    // the header itself yields null and is skipped.
                    val user = mAdapter.getItemOrNull(i - mAdapter.headerLayoutCount)?.conversation
                    val userId = user?.targetId ?: ""
                    if(userId.toLongOrNull() == null){
                        continue
                    }
                    val statusTime = map[userId] ?: 0L
                    if (currentTimeMillis - statusTime > 1000 * 30) {
                        if (stringBuffer.isNotEmpty()) {
                            stringBuffer.append(",")
                        }
                        stringBuffer.append("$userId")
                    }
                }
                mMessageViewModel.getUserStatus(stringBuffer.toString())
            }
        }

        mNewUserRewardViewModel.newUserRewardInfoData.observe(this, NewUserRewardObserver)

        // A match record shows that user's picture and nickname; null restores the default picture
        // and placeholder text.
        HuanViewModelManager.getFateMatchViewModel().showUserRecord.observe(this){
            if(it != null){
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_fate_match).loadImageNoResize(it.headerPic)
                requireView().findViewById<TextView>(R.id.tv_user_nickname).text = it.nickname
            }else{
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_fate_match).loadImageLocal(R.mipmap.ic_fate_default_header)
                requireView().findViewById<TextView>(R.id.tv_user_nickname).text = "寻找有缘人..."
            }
        }

        // Null is treated as 0 and counts above 99 show "99+". Each emission also asks the view
        // model to recompute the unread total.
        HuanViewModelManager.getFateMatchViewModel().fateUnreadCount.observe(this){
            if ((it ?: 0) > 0) {
                requireView().findViewById<TextView>(R.id.tv_fate_unread_count)?.show()
                requireView().findViewById<TextView>(R.id.tv_fate_unread_count)?.text =
                    if (it <= 99) "$it" else "99+"
            } else {
                requireView().findViewById<TextView>(R.id.tv_fate_unread_count)?.hide()
            }
            mMessageViewModel.getUnreadCount()
        }
    }

    private fun showTaskView(data: NewUserRewardInfo?) {
    }

    /**
     * Auto-play only runs with more than one ad; a single ad stays still. `showFateAd` follows the
     * same rule for the fate banner.
     */
    private fun showAd(adList: List<AdInfoBean>) {
        requireView().findViewById<BGABanner>(R.id.mess_bga_banner).setData(adList, null);

        if(adList.size > 1){
            requireView().findViewById<BGABanner>(R.id.mess_bga_banner).startAutoPlay()
        }else{
            requireView().findViewById<BGABanner>(R.id.mess_bga_banner).stopAutoPlay()
        }
    }

    private fun showFateAd(adList: List<String>) {
        requireView().findViewById<BGABanner>(R.id.mess_bga_fate).setData(adList, null);
        if(adList.size > 1){
            requireView().findViewById<BGABanner>(R.id.mess_bga_fate).startAutoPlay()
        }else{
            requireView().findViewById<BGABanner>(R.id.mess_bga_fate).stopAutoPlay()
        }
    }

    /**
     * Wires the strike-up switch, the visitor header, pull-to-refresh, the notification card and
     * the fate-match entry.
     */
    override fun initEvents(rootView: View) {
        requireView().findViewById<ImageView>(R.id.iv_close_strike_up)?.onClickNew {
            requireView().findViewById<LinearLayout>(R.id.ll_strike_up_switch)?.hide()
        }
        requireView().findViewById<TextView>(R.id.tv_chat)?.onClickNew {
            requireView().findViewById<LinearLayout>(R.id.ll_strike_up_switch)?.hide()
            // The new status is the inverse of the current `isSelected` state, sent as the string
            // "True" or "False". The `chatUpStatus` observer then updates `isSelected`.
            val isChatUp = !requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)!!.isSelected
            mMessageViewModel.updateChatUpStatus(if (isChatUp) "True" else "False")
        }
        requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)?.onClickNew {
            requireView().findViewById<LinearLayout>(R.id.ll_strike_up_switch)?.hide()
            val isChatUp = !requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)!!.isSelected
            mMessageViewModel.updateChatUpStatus(if (isChatUp) "True" else "False")
        }
        // The visitor screen opens only when `ForceUtils.activityMatch` accepts the intent.
        // `mNeedRefresh` makes `onResume` reload visitor data on return.
        mVisitorView?.onClickNew {
            activity?.let { act ->
                val intent = Intent(act, VisitorActivity::class.java)

                if(ForceUtils.activityMatch(intent)){
                    mNeedRefresh = true
                    act.startActivity(intent)
                }
            }
        }
        // Reloads both the visitor/chat-room data and the conversation list; `loadState` then
        // stops the spinner.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .setOnRefreshListener {
                mMessageViewModel.chatRoom()
                mMessageViewModel.queryDataFlag.value = true
            }
        // The tag set in `onResume` decides the target. "notify" opens the notification settings
        // intent, if it has an action and matches an activity. "float" opens the
        // overlay-permission screen for this package. Both use `NOTIFICATION_REQUEST_CODE`.
        requireView().findViewById<CardView>(R.id.view_notification)?.onClickNew {
            requireView().findViewById<CardView>(R.id.view_notification)?.hide()
            if (requireView().findViewById<CardView>(R.id.view_notification)?.tag == "notify") {
                val intent = NotificationUtils.gotoNotificationSetting(requireActivity())
                if (!TextUtils.isEmpty(intent.action)) {

                    if(ForceUtils.activityMatch(intent)){
                        try {
                            startActivityForResult(
                                intent,
                                BusiConstant.NOTIFICATION_REQUEST_CODE
                            )
                        } catch (e: Exception) {
                            reportCrash("跳转通知页失败", e)

                        }
                    }
                }
            } else if (requireView().findViewById<CardView>(R.id.view_notification)?.tag == "float") {
                try {
                    RomUtils.isOppo()
                    val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    intent.setData(Uri.parse("package:" + requireContext().packageName));
                    startActivityForResult(
                        intent,
                        BusiConstant.NOTIFICATION_REQUEST_CODE
                    )
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
        }

        // Stores the current time as "pushtime", which the 24-hour checks in `onResume` use to
        // keep the card hidden for a day.
        requireView().findViewById<RelativeLayout>(R.id.rl_close)?.onClickNew {
            MMKV.defaultMMKV().encode("pushtime", System.currentTimeMillis())
            requireView().findViewById<CardView>(R.id.view_notification)?.hide()
        }

        requireView().findViewById<FrameLayout>(R.id.con_fate_match).onClickNew{
            val recordPage = FateMatchRecordFragment()
            recordPage.show(childFragmentManager, "FateMatchRecordFragment")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BusiConstant.NOTIFICATION_REQUEST_CODE) {
        }
    }

    /**
     * Restarts status polling and reloads visitor data after the visitor screen. The notification
     * card is then shown for the first missing permission, notifications before floating windows,
     * and only when more than 86,400,000 ms (24 h) have passed since "pushtime". A missing
     * "pushtime" reads as 0, so the card shows right away.
     */
    override fun onResume() {
        super.onResume()
        mMessageViewModel.timerToGetStatus()
        if(mNeedRefresh){
            mMessageViewModel.chatRoom()
            mNeedRefresh = false
        }
        if (!NotificationUtils.areNotificationsEnabled(requireContext()) && System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("pushtime", 0) > 1000 * 60 * 60 * 24) {
            requireView().findViewById<CardView>(R.id.view_notification)?.show()
            requireView().findViewById<CardView>(R.id.view_notification)?.tag = "notify"
            requireView().findViewById<TextView>(R.id.tv_open_notice_tips).text =
                "打开通知，软件退后台也能收到消息"
            return
        }
        if (!PermissionUtils.checkFloatPermission(requireContext()) && System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("pushtime", 0) > 1000 * 60 * 60 * 24) {
            requireView().findViewById<CardView>(R.id.view_notification)?.show()
            requireView().findViewById<CardView>(R.id.view_notification)?.tag = "float"
            requireView().findViewById<TextView>(R.id.tv_open_notice_tips).text =
                "打开站外消息提醒，消息提醒不错过"
            return
        }
        requireView().findViewById<CardView>(R.id.view_notification)?.hide()
    }

    private fun registerMessage() {
        // Processors already registered for this fragment are removed first, so running
        // `initViews` again does not stack handlers.
        MessageProcessor.removeProcessors(this)
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.ChatUpStatusClosedProcessor {
            // When the server closes auto strike-up, the switch prompt reappears and the status is
            // set to "False", which stops the matching animation through the observer.
            override fun process(data: ChatUpStatusClosedBean) {
                requireView().findViewById<LinearLayout>(R.id.ll_strike_up_switch)?.show()
                mMessageViewModel.updateChatUpStatus("False")
            }
        })
    }

    /**
     * All EventBus handlers below run on the main thread. Most of them only set view-model flags
     * or call view-model loaders, so the work happens in the observers above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSystemMsg(bean: SystemMessageRefreshBean) {
        mMessageViewModel.refreshSysMessage(bean.targetId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(event: LoginEvent) {
        // Logging out clears both the LiveData and the adapter. Logging in goes through
        // `queryDataFlag`.
        if (event.result == false) {
            mMessageViewModel.conversationListData.value = null
            mAdapter.setNewInstance(null)
        } else {
            mMessageViewModel.queryDataFlag.value = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        // Any state other than `RONG_CONNECTED` sets the flag to false, which makes the
        // `queryDataFlag` observer show the error page.
        mMessageViewModel.queryDataFlag.value =
            RongCloudManager.RONG_CONNECTED == event.state
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun blockChange(event: MessageBlockEvent) {
        // The cached block list and unread list are cleared before refetching; only the fetched
        // list redraws the adapter, because its observer ignores null.
        mPlayerMessageViewModel.blockListData.value = null
        mPlayerMessageViewModel.unreadList.clear()
        mPlayerMessageViewModel.getBlockedConversationList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun draftChange(event: DraftEvent) {
        mMessageViewModel.updateDraft(event.userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun settingTop(event: SettingTopEvent) {
        // `fromTop` is set and the request goes through the same `conversationTopFlag` path as the
        // action sheet, so the system-sender guard applies. `postValue` delivers it on a later
        // main-thread pass.
        mMessageViewModel.fromTop = true
        mConversationActionViewModel.targetId = "${event.tid}"
        mConversationActionViewModel.conversationTopFlag.postValue(event.istop)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshConversation(bean: ConversitionMessageRefreshBean) {
        // Reloads the list and recomputes the unread total.
        mMessageViewModel.queryDataFlag.value = true
        mMessageViewModel.getUnreadCount()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result : PayResultEvent) {
        // Only a successful payment reloads chat-room data.
        if(result.payResult == PayResult.PAY_SUCCESS){
            mMessageViewModel.chatRoom()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAupStrikeUpEvent(result : RefreshAupStrikeUpEvent) {
        mMessageViewModel.chatRoom()
    }

    private fun openWeb(touchUrl: String) {
    }

    /**
     * Stores the tapped id under "currentId". Named system senders open `SysMsgActivity` with
     * request code 10000. In player mode a numeric id is posted as an `OpenPrivateChatRoomEvent`.
     * Otherwise the pinned state is saved under the id plus "istop" and
     * `PrivateConversationActivity` opens. A non-numeric id in player mode throws, and it is
     * caught and reported.
     */
    private fun jumpItemFunction(lmc: LocalConversation?) {
            lmc?.conversation?.targetId?.let {
                MMKV.defaultMMKV().encode("currentId", it)
            }

            when (lmc!!.conversation.targetId ?: return) {
                "commentNoticeSender",
                "praiseNoticeSender",
                "systemNoticeSender",
                "friendNoticeSender" -> {
                    val intent = Intent(
                            activity, SysMsgActivity::class.java
                    )
                    intent.putExtra(IntentParamKey.SYS_MSG_ID.name, lmc.conversation.targetId)
                    startActivityForResult(
                            intent, 10000
                    )
                }
                else -> {
                    try {
                        if (mMessageViewModel.player) {
                            mPlayerMessageViewModel.privateConversationData.value =
                                OpenPrivateChatRoomEvent(
                                    lmc.conversation.targetId.toLong(),
                                    "",
                                    ""
                                )
                        } else {
                            MMKV.defaultMMKV()
                                .encode(lmc.conversation.targetId + "istop", lmc.conversation.isTop)
                            PrivateConversationActivity.newInstance(
                                activity ?: return,
                                lmc.conversation.targetId,
                                lmc.showUserInfo?.nickname ?: "",
                                null,
                                null,
                                lmc.showUserInfo?.headPic ?: ""
                            )
                        }
                    } catch (e: Exception) {
                        reportCrash("targetId异常" + lmc.conversation.targetId, e)
                        e.printStackTrace()
                    }
                }
            }
    }

    /**
     * The interval updates views, so it is disposed together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mDisposable?.let {
            it.dispose()
            mDisposable = null
        }
    }


    /**
     * Hidden stops status polling. Shown restarts it, reloads chat-room data and shows the
     * god-banner container again when banner data exists, undoing the close button.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            mMessageViewModel.stopGetStatus();
        } else {
            mMessageViewModel.timerToGetStatus();
            mMessageViewModel.chatRoom()
            if(mMessageViewModel.godBanner?.value != null){
                requireView().findViewById<ConstraintLayout>(R.id.con_woman_god)?.show()
            }
        }
    }

    /**
     * A non-null list replaces the header with the visitor view and sets the data; null skips the
     * adapter but still updates paging and page state. When `conversationLoadAllFlag` is set,
     * paging ends; otherwise the current page completes so more can load.
     */
    private val mConversationListDataChangeObserver by lazy {
        Observer<List<LocalConversation>> {
            it?.let {
                mVisitorView?.let { view ->
                    mAdapter.removeAllHeaderView()
                    mAdapter.addHeaderView(view)
                }
                mAdapter.setList(it)
            }
            if (mMessageViewModel.conversationLoadAllFlag) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
                if (mAdapter.data.size + mAdapter.headerLayoutCount > 0) {
                    requireView().findViewById<StatePageView>(R.id.pageView).showSuccess()
                } else {
                    requireView().findViewById<StatePageView>(R.id.pageView)
                        .showEmpty(
                            false,
                            R.mipmap.icon_message_empty,
                            "暂无消息"
                        )
                }
            } else {
                requireView().findViewById<StatePageView>(R.id.pageView).showSuccess()
                mAdapter.loadMoreModule.loadMoreComplete()
            }
            isLoading = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // `observeForever` is not tied to the lifecycle, so the observer has to be removed by hand
        // here.
        mMessageViewModel.conversationListData.removeObserver(mConversationListDataChangeObserver)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
