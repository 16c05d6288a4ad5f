/*
 * Collects a name and ID number, then runs a face-based real-name check through one of two SDK
 * flows chosen by SessionUtils.rzStyle. The commit button posts a form to RealViewModel, and the
 * view model's LiveData replies drive each next step. Returned credentials start a
 * BytedFaceLiveManager session whose bytedToken is sent back to the server. A returned certifyId
 * starts ZIMFacade.verify, followed by a server result query. A result observer sets
 * SessionUtils.realName and closes the screen on success, and the agreement tick box decides
 * whether commit goes through a confirmation dialog first.
 */
package com.bralatia.xiangyi.realname

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route

import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager
import com.bytedance.labcv.bytedcertsdk.model.CertConfig
import com.bralatia.xiangyi.base.BaseVMActivity
import com.bralatia.xiangyi.base.dialog.RealSafeDialog
import com.bralatia.xiangyi.bean.forms.AliRealResultForm
import com.bralatia.xiangyi.bean.forms.AliRealResultHSForm
import com.bralatia.xiangyi.interfaces.routerservice.IRealNameService
import com.bralatia.xiangyi.realname.net.form.AliRealHSNameForm
import com.bralatia.xiangyi.realname.net.form.AliRealNameForm
import com.bralatia.xiangyi.realname.net.viewModel.RealViewModel
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.ui.web.WebActivity
import com.bralatia.xiangyi.utils.GlobalUtils
import com.bralatia.xiangyi.utils.ScreenUtils
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.StatusBarUtil
import com.bralatia.xiangyi.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

import com.tuowan.yeliao.realname.R

import kotlinx.android.synthetic.main.activity_main_realname.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.sdk23.listeners.textChangedListener
import org.jetbrains.anko.textColor

@Route(path = "/realname/activity/RealNameActivity")
class RealNameActivity : BaseVMActivity<RealViewModel>() {
    /**
     * Loading popup built in initViews. Only the commit path with the box already ticked shows it.
     */
    var loading: LoadingPopupView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_main_realname
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this@RealNameActivity)
        // No shadow backdrop, so the form stays visible behind the spinner.
        loading = XPopup.Builder(this).hasShadowBg(false)
                .asLoading("正在加载中...")
        //阿里实名认证回调
        mViewModel.realAuthZrInfoResultData.observe(this, Observer { result ->
            if (result.result) {
                // Marks the session as verified before the screen closes. On failure the screen
                // stays open so the user can retry.
                SessionUtils.realName = true
                ToastUtils.show("实名认证成功")
                finish()
            } else {
                ToastUtils.show("实名认证失败")
            }
        })


        //火山实名认证回调
        mViewModel.realAuthZrInfoHSData.observe(this, Observer { hsInfo ->
            BytedFaceLiveManager.getInstance().setSignAccessKeySecretAccessKey(this@RealNameActivity, hsInfo.sessionToken, hsInfo.accessKeyId, hsInfo.secretAccessKey, object : SDKCallBack.StringResultCallback {
                // The face session is started only after the SDK has taken the server-issued
                // session token and key pair, so startFaceCert never runs without them.
                override fun onResultFinish(result: String?) {
                    val certConfig = CertConfig(true, true, true)
                    // The completion lambda ignores resultCode and errorInfo, so the bytedToken is
                    // uploaded for every outcome, including a cancelled or failed capture, and the
                    // verdict comes from the getSmHSResult reply.
                    BytedFaceLiveManager.getInstance().startFaceCert(this@RealNameActivity, certConfig, hsInfo.bytedToken, hsInfo.clientConfig, { resultCode, errorInfo, _ ->
                        mViewModel.getSmHSResult(AliRealResultHSForm(hsInfo.bytedToken, "")) // 火山认证结果上传服务端


                    })
                }
            })

        })


        //阿里实名认证获取certifyId
        mViewModel.realAuthZrInfoData.observe(this, Observer { info ->
            val zimFacade = ZIMFacadeBuilder.create(applicationContext) // 调用ZIMFacadeBuilder的create函数生成zimFacade实例，该实例代表认证能力
            // The same certifyId returned by getSmAuto is used both for the face check here and
            // for the later server result query.
            zimFacade.verify(info.certifyId, true, null) { response ->
                Log.e("tag", "code: " + response.code + "  reason: " + response.reason)
                // Only code 1000 counts as a passed face check. The server is then asked for the
                // result with the same certifyId, and realName is set only when it passes.
                if (null != response && 1000 == response.code) {
                    getRealNameResult(info.certifyId)
                } else {
                    // Any code other than 1000 only shows the SDK's sub-message, and no server
                    // query is made.
                    ToastUtils.show(response.retMessageSub)
                }
                true
            }
        })


    }

    override fun initEvents(rootView: View) {
        // The box starts unticked, so the first tap on commit always goes through the agreement dialog.
        iv_agreement.isSelected = false
        ivback.onClickNew {
            finish()
        }

        // Tapping the background hides the keyboard and drops field focus.
        clRealRootView.onClickNew {
            closeKeyBoard()
        }
        edtRealname.onClickNew {
            openKeyBoard(edtRealname)
        }
        edtIDCard.onClickNew {
            openKeyBoard(edtIDCard)
        }
        // Both fields re-check the button state after every edit, so deleting one character can
        // disable it again.
        edtRealname.textChangedListener {
            afterTextChanged {
                isHighLight()
            }
        }
        edtIDCard.textChangedListener {
            afterTextChanged {
                isHighLight()
            }
        }

        // The label and the icon both toggle the same selected flag, which is the only agreement
        // state the commit handler reads.
        tv_agree.onClickNew {
            iv_agreement.isSelected = !iv_agreement.isSelected
        }

        iv_agreement.onClickNew {
            iv_agreement.isSelected = !iv_agreement.isSelected
        }

        btnCommit.onClickNew {
            val state = iv_agreement.isSelected
            // With the box unticked, the dialog's right button ticks it and starts the same
            // provider flow as below, but without the loading popup. The return stops this click,
            // so nothing is sent unless the dialog is confirmed.
            if (!state) {// true 已选中的状态、false 未选中的状态
                var dialog: RealSafeDialog = RealSafeDialog.newInstance("我已阅读并同意《真人实名认证协议》")
                dialog.setClick(object : RealSafeDialog.onRightClick {
                    override fun onClick() {

                        iv_agreement.isSelected = true
                        if (SessionUtils.rzStyle == "HuoShanYun" || SessionUtils.rzStyle.isEmpty()) { //默认为空展示火山
                            val realName = edtRealname.text.toString()
                            val idCard = edtIDCard.text.toString()
                            mViewModel.getSmHSAuto(AliRealHSNameForm(realName, idCard))

                        } else {
                            // install runs before getMetaInfos each time, so the device meta info
                            // can be read and put into the form sent to the server.
                            ZIMFacade.install(applicationContext)
                            val metaInfos = ZIMFacade.getMetaInfos(this@RealNameActivity)
                            val realName = edtRealname.text.toString()
                            val idCard = edtIDCard.text.toString()
                            val form = AliRealNameForm(metaInfos, realName, idCard)
                            mViewModel.getSmAuto(form)
                        }


                    }

                });
                dialog.show(supportFragmentManager, "mRealSafeDialog");
                return@onClickNew
            }
            // The popup is shown for a fixed two seconds, independent of the request below. The
            // launch returns at delay, so the request is sent at once, and the coroutine is
            // cancelled with the activity's lifecycle.
            lifecycleScope.launch {
                loading?.show()
                delay(2000)//停顿两秒
                loading?.dismiss()
            }
            // "HuoShanYun" or an empty rzStyle picks the BytedFaceLiveManager flow. Any other
            // value picks ZIMFacade.
            if (SessionUtils.rzStyle == "HuoShanYun" || SessionUtils.rzStyle.isEmpty()) { //默认为空展示火山
                val realName = edtRealname.text.toString()  //实名
                val idCard = edtIDCard.text.toString() //身份证
                mViewModel.getSmHSAuto(AliRealHSNameForm(realName, idCard))
            } else {
                ZIMFacade.install(applicationContext);
                val metaInfos = ZIMFacade.getMetaInfos(this)
                val realName = edtRealname.text.toString()
                val idCard = edtIDCard.text.toString()
                val form = AliRealNameForm(metaInfos, realName, idCard)
                mViewModel.getSmAuto(form)
            }
        }
        // The two texts differ only in the provider name, which shifts where the bracketed
        // agreement title begins.
        val builder:SpannableStringBuilder
        //用于更改部分字体颜色
        if (SessionUtils.rzStyle == "HuoShanYun" || SessionUtils.rzStyle.isEmpty()) { //默认为空展示火山;
            builder = SpannableStringBuilder("我已阅读并同意，真人实名认证需要输入我的姓名和身份证，并通过供应商火山引擎采集我的面部信息，详见《真人实名认证协议》");
        }else{
            builder = SpannableStringBuilder("我已阅读并同意，真人实名认证需要输入我的姓名和身份证，并通过供应商阿里云采集我的面部信息，详见《真人实名认证协议》");
        }

        //为需要展示的部分设置span
        val span = object : ClickableSpan() {
            override fun onClick(textView: View) {
                WebActivity.startWeb(this@RealNameActivity, "https://cdn.sample-app.example/web/rule/real.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true //显示下划线
            }
        }
        // The start is the index of the opening bracket 《. The first text's provider name is four
        // characters, giving 48. The other's is three, giving 47. Both spans run to the end of the
        // text, so the link covers the bracketed title only.
        builder.setSpan(
                span,
                if (SessionUtils.rzStyle == "HuoShanYun" || SessionUtils.rzStyle.isEmpty()) 48 else 47, //默认为空展示火山
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //设置span的文字颜色
        val colorSpan = ForegroundColorSpan(GlobalUtils.formatColor("#44B7FF"))
        builder.setSpan(
                colorSpan,
                if (SessionUtils.rzStyle == "HuoShanYun" || SessionUtils.rzStyle.isEmpty()) 48 else 47, //默认为空展示火山
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the ClickableSpan gets no touch events and the link does
        // nothing.
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance()) // 设置TextView可点击
        tv_agree.setText(builder)
    }

    /**
     * 阿里回调
     */
    private fun getRealNameResult(certifyId: String) {
        mViewModel.getSmResult(AliRealResultForm(certifyId))
    }

    /**
     * 提交按钮亮暗控制
     */
    fun isHighLight() {
        // Enables commit only when the name is non-empty and the ID field has at least 18
        // characters. For example, 17 characters keeps it disabled and grey.
        if (edtRealname.getEditableText().length > 0 && edtIDCard.getEditableText().length >= 18) {
            btnCommit?.apply {
                isEnabled = true
            }
            btnCommit?.apply {
                textColor = GlobalUtils.getColor(R.color.white)
            }
        } else {
            btnCommit?.apply {
                isEnabled = false
            }
            btnCommit?.apply {
                textColor = GlobalUtils.getColor(R.color.black_999)
            }
        }
    }

    /**
     * hideViewFocus turns focusability off, so it must be turned back on here, or requestFocus
     * would fail and the keyboard would have no target.
     */
    private fun openKeyBoard(view: EditText) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        ScreenUtils.showSoftInput(this@RealNameActivity, view)
    }

    private fun closeKeyBoard() {
        if (ScreenUtils.isSoftInputShow(this@RealNameActivity)) {
            ScreenUtils.hideSoftInput(this@RealNameActivity)
            hideViewFocus(edtRealname, edtIDCard)

        }
    }

    /**
     * Turning focusability off drops the field's focus, which is why openKeyBoard must restore it
     * before the field can be edited again.
     */
    private fun hideViewFocus(vararg views: EditText) {
        for (view in views) {
            view.setFocusable(false)
            view.isFocusableInTouchMode = false
            view.requestFocus()
        }
    }



    private var mRealNameService: IRealNameService? = null

    override fun onDestroy() {
        super.onDestroy()
        mRealNameService?.release()
    }

}
