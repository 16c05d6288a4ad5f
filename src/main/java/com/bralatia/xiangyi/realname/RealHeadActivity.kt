/*
 * Runs a face-based identity check on one screen, using one of two vendor SDKs chosen by
 * SessionUtils.rzStyle: ZIMFacade when it equals "AliYun", BytedFaceLiveManager otherwise. The
 * commit button first needs the agreement box ticked or confirmed in RealSafeDialog, then asks the
 * view model to start a session (getZRAuto or getHSZRAuto). The view model's LiveData emissions
 * drive the rest: the session data starts the SDK, and the SDK callback sends the check result
 * back to the view model. On the ZIMFacade path, realAuthZrInfoDataResult then shows a toast and
 * closes the screen on success. The same rzStyle test also picks the consent text and where its
 * link span starts.
 */
package com.bralatia.xiangyi.realname

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager
import com.bytedance.labcv.bytedcertsdk.model.CertConfig
import com.bralatia.xiangyi.base.BaseVMActivity
import com.bralatia.xiangyi.base.dialog.LoadingDialog
import com.bralatia.xiangyi.base.dialog.RealSafeDialog
import com.bralatia.xiangyi.bean.forms.AliRealResultForm
import com.bralatia.xiangyi.bean.forms.AliRealResultHSForm
import com.bralatia.xiangyi.interfaces.routerservice.IRealNameService
import com.bralatia.xiangyi.realname.net.viewModel.RealPersonViewModel
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.ui.dialog.UpdateHeaderTipsDialog
import com.bralatia.xiangyi.ui.web.WebActivity
import com.bralatia.xiangyi.utils.GlobalUtils
import com.bralatia.xiangyi.utils.PhotoPickerUtils
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.StatusBarUtil
import com.bralatia.xiangyi.utils.ToastUtils
import com.bralatia.xiangyi.viewmodel.EditInfoViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.tuowan.yeliao.realname.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The ARouter path lets other modules open this screen without a compile-time reference to the
 * class.
 */
@Route(path = "/realname/activity/RealHeadActivity")
class RealHeadActivity : BaseVMActivity<RealPersonViewModel>() {
    private var mRealNameService: IRealNameService? = null
    private val mLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    private val mEditInfoViewModel: EditInfoViewModel by viewModels()
    /**
     * Created in initViews and shown for a fixed two seconds after each start request, however
     * long the request takes.
     */
    var loading: LoadingPopupView? = null
    private val mUpdateHeaderTipsDialog: UpdateHeaderTipsDialog by lazy {
        UpdateHeaderTipsDialog {
            PhotoPickerUtils.pickerAvatarMode(this)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_realhead
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        loading =
            XPopup.Builder(this).hasShadowBg(false).asLoading("正在加载中...")
        // Final step of the ZIMFacade path: a true result shows a success toast and closes the
        // screen, a false one leaves it open so the user can try again.
        mViewModel.realAuthZrInfoDataResult.observe(this) {
            if (it.result) {
                ToastUtils.show("真人认证成功")
                finish()
            } else {
                ToastUtils.show("真人认证失败")
            }
        }
        mViewModel.realAuthZrInfoData.observe(this)
        {
            // An empty certifyId starts no verification and shows nothing, so the user just stays
            // on this screen.
            if (it.certifyId.isNotEmpty()) {
                val zimInstance = ZIMFacadeBuilder.create(applicationContext)
                // The callback ignores the response and always asks the server for the result of
                // this certifyId, then returns true to the SDK.
                zimInstance.verify(it.certifyId, false, null) { response ->
                    getRealNameResult(it.certifyId)
                    true
                }
            }
        }
        // Non-AliYun path: the session credentials must be registered with the SDK before the face
        // check can start.
        mViewModel.realAuthZrHsInfoData.observe(this) {
            BytedFaceLiveManager.getInstance()
                .setSignAccessKeySecretAccessKey(
                    this,
                    it.sessionToken,
                    it.accessKeyId,
                    it.secretAccessKey,
                    object : SDKCallBack.StringResultCallback {
                        override fun onResultFinish(result: String) {
                            // Starts only after the key-setup callback; its result string is not
                            // checked. When the check finishes, the bytedToken is posted back
                            // through getZRAutoHSResult with an empty second field, whatever code
                            // or message the SDK returns.
                            BytedFaceLiveManager.getInstance()
                                .startFaceCert(
                                    this@RealHeadActivity,
                                    CertConfig(true, false, true),
                                    it.bytedToken,
                                    it.clientConfig
                                ) { code, message, data ->
                                    mViewModel.getZRAutoHSResult(
                                        AliRealResultHSForm(
                                            it.bytedToken,
                                            ""
                                        )
                                    )
                                }
                        }
                    })
        }
        findViewById<ImageView>(R.id.ivback).onClickNew {
            finish()
        }
        findViewById<TextView>(R.id.btnCommit).onClickNew {
            // The selected state of the agreement icon acts as the consent flag; it is toggled by
            // the click handler further down.
            if (findViewById<ImageView>(R.id.iv_agreement).isSelected) {
                // launch returns at once, so the two-second loading popup runs at the same time as
                // the start request below instead of before it.
                lifecycleScope.launch {
                    loading?.show()
                    delay(2000)
                    loading?.dismiss()
                }

                // ZIMFacade.install runs before getMetaInfos, and the meta infos are sent with the
                // start request.
                if (SessionUtils.rzStyle == "AliYun") {
                    ZIMFacade.install(applicationContext)
                    val metaInfos = ZIMFacade.getMetaInfos(this)
                    mViewModel.getZRAuto(metaInfos)
                } else {
                    mViewModel.getHSZRAuto()
                }
            } else {
                // Without a ticked box, the user must confirm in this dialog; its right button
                // runs the same start flow.
                val realSafeDialog = RealSafeDialog.newInstance("我已阅读并同意《真人实名认证协议》")
                // Confirming here does not select iv_agreement, so the dialog shows again on the
                // next tap.
                realSafeDialog.setClick(object : RealSafeDialog.onRightClick {
                    override fun onClick() {
                        lifecycleScope.launch {
                            loading?.show()
                            delay(2000)
                            loading?.dismiss()
                        }
                        if (SessionUtils.rzStyle == "AliYun") {
                            ZIMFacade.install(applicationContext)
                            val metaInfos = ZIMFacade.getMetaInfos(this@RealHeadActivity)
                            mViewModel.getZRAuto(metaInfos)
                        } else {
                            mViewModel.getHSZRAuto()
                        }
                    }
                })
                realSafeDialog.show(supportFragmentManager, "mRealSafeDialog")
            }
        }
        findViewById<ImageView>(R.id.iv_agreement).onClickNew {
            findViewById<ImageView>(R.id.iv_agreement).isSelected =
                !findViewById<ImageView>(R.id.iv_agreement).isSelected
        }
        // The two texts differ only in the vendor name, which shifts where the agreement title
        // starts.
        val ssb = if (SessionUtils.rzStyle == "AliYun") SpannableStringBuilder("我已阅读并同意阿里云采集我的面部信息并与头像对比， 详见《真人实名认证协议》") else SpannableStringBuilder(
            "我已阅读并同意火山引擎采集我的面部信息并与头像对比， 详见《真人实名认证协议》"
        )
        // Tapping the agreement title opens the rules page in WebActivity; updateDrawState adds
        // the underline on top of the default link style.
        val span: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.startWeb(
                    this@RealHeadActivity,
                    "https://cdn.example/web/rule/real.html"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        // Index 28 is the 《 that opens the agreement title in the AliYun text: 7 characters before
        // the vendor name, 3 for 阿里云, then 18 more. The other vendor name has 4 characters, so its
        // title starts at 29. Both spans run to the end of the text.
        if (SessionUtils.rzStyle == "AliYun") {
            ssb.setSpan(span, 28, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(
                ForegroundColorSpan(GlobalUtils.formatColor("#44B7FF")),
                28,
                ssb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            ssb.setSpan(span, 29, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(
                ForegroundColorSpan(GlobalUtils.formatColor("#44B7FF")),
                29,
                ssb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        findViewById<TextView>(R.id.tv_agree).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_agree).text = ssb
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only releases when mRealNameService is non-null.
        mRealNameService?.release()
    }

    /**
     * Wraps the certifyId in AliRealResultForm; the answer arrives through
     * realAuthZrInfoDataResult.
     */
    private fun getRealNameResult(certifyId: String) {
        mViewModel.getZRAutoResult(AliRealResultForm(certifyId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
