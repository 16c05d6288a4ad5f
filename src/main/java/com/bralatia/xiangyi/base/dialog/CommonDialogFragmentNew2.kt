/*
 * Builds a centered alert dialog from a CommonDialogInfo and reports OK taps and dismissal through
 * an optional Callback. The create overloads either make a new instance or refill an existing one.
 * The info travels in the fragment arguments under COMMON_INFO and is read back into the info
 * field when the view is created. onViewCreated then shows or hides the image, title, message and
 * OK button by which fields are filled, and applies the cancelable flag.
 */
package com.bralatia.xiangyi.base.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.bean.beans.CommonDialogInfo
import com.bralatia.xiangyi.common.R
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.loadImage
import com.bralatia.xiangyi.suger.loadImageLocal
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.suger.show

class CommonDialogFragmentNew2 : BaseDialogFragment() {

    /**
     * Each handler defaults to an empty lambda, so callers pass only the ones they need.
     */
    class Callback(val onCancel: () -> Unit = {}, val onOk: () -> Unit = {}, val onDismiss: () -> Unit = {})

    companion object {
        // Bundle key shared by newInstance, setInfo and onCreateView; the three must agree or info
        // reads back null.
        const val COMMON_INFO = "common_info"
        const val DARK = "Dark"
        fun newInstance(info: CommonDialogInfo, callback: Callback? = null): CommonDialogFragmentNew2 {
            val bundle = Bundle()
            bundle.putParcelable(COMMON_INFO, info)
            return CommonDialogFragmentNew2().also {
                it.arguments = bundle
                it.callback = callback
            }
        }

        /**
         * dialog为null的时候，会生成一个新的dialog返回来。
         * dialog不为null的时候，会刷新dialog以前的数据，在dialog.show(activity)就能显示。
         */
        fun create(
            dialog: CommonDialogFragmentNew2? = null,
            info: CommonDialogInfo,
            callback: Callback? = null
        ): CommonDialogFragmentNew2 {
            return if (dialog == null) {
                newInstance(info, callback)
            } else {
                dialog.setInfo(info)
                dialog.apply {
                    // The callback is replaced even when null, so reusing a dialog without passing
                    // a callback clears the previous one.
                    this.callback = callback
                }
            }
        }

        fun create(
            dialog: CommonDialogFragmentNew2? = null,
            title: String? = null,
            content: CharSequence? = null,
            image: String? = null,
            imageRes: Int? = null,
            okText: String? = null,
            cancelText: String? = null,
            cancelable: Boolean = true,
            callback: Callback? = null,
            @CommonDialogInfo.Mode mode: String = ""
        ): CommonDialogFragmentNew2 {
            return create(
                dialog,
                CommonDialogInfo(title, content, image, imageRes, okText, cancelText, cancelable, mode),
                callback
            )
        }
    }

    /**
     * Kept only as a field, not in the arguments, so a fragment the system recreates from saved
     * state starts with a null callback and the OK button then runs no handler.
     */
    var callback: Callback? = null

    private var info: CommonDialogInfo? = null

    /**
     * Does nothing when the activity is not a FragmentActivity, because only that type supplies a
     * fragment manager.
     */
    fun show(activity: Activity) {
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, null)
        }
    }

    override fun getLayoutId() = R.layout.common_alert_dialog_dark_new2

    override fun initViews() {
    }

    fun setInfo(info: CommonDialogInfo) {
        // Writes into the existing arguments only; with null arguments the info is dropped. The
        // value is picked up at the next onCreateView, not by a view already on screen.
        arguments?.putParcelable(COMMON_INFO, info)
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 35)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Re-read on each view creation, so a reused instance shows whatever setInfo stored last.
        info = arguments?.getParcelable(COMMON_INFO)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without info the views keep their layout defaults and setCancelable is never called.
        val info = info ?: return
        //设置图片
        if (info.image.isNullOrEmpty() && info.imageRes == null) {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_head).hide()
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_head).show()
            // A resource id wins over a URL: with both imageRes and image set, only the local
            // resource is loaded.
            if (info.imageRes != null) {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_head).loadImageLocal(info.imageRes!!)
            } else if (!info.image.isNullOrEmpty()) {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_head)
                    .loadImage(info.image!!, 300f, 200f)
            }
        }

        //设置标题
        if (!info.title.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.titleText).show()
            requireView().findViewById<TextView>(R.id.titleText).text = info.title
        } else {
            requireView().findViewById<TextView>(R.id.titleText).hide()
        }
        //设置内容
        if (!info.content.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.msgText).show()
            requireView().findViewById<TextView>(R.id.msgText).text = info.content
            // LinkMovementMethod lets clickable spans in content respond to taps; a highlight
            // color of 0 stops the tapped link from flashing a background.
            requireView().findViewById<TextView>(R.id.msgText).highlightColor = 0
            requireView().findViewById<TextView>(R.id.msgText).movementMethod = LinkMovementMethod.getInstance()
        } else {
            requireView().findViewById<TextView>(R.id.msgText).hide()
        }
        //设置确定文字
        if (info.okText.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.okText).hide()
        } else {
            requireView().findViewById<TextView>(R.id.okText).show()
            requireView().findViewById<TextView>(R.id.okText).text = info.okText
            requireView().findViewById<TextView>(R.id.okText).onClickNew {
                // onOk runs before dismiss, so its effects happen before the callback's onDismiss
                // fires.
                callback?.onOk?.invoke()
                dismiss()
            }
        }
        // Applied after the views are filled; it decides whether the back key and outside taps
        // close the dialog.
        setCancelable(info.cancelable)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires however the dialog goes: the OK button, the back key or a tap outside it. onCancel
        // is never invoked in this class.
        callback?.onDismiss?.invoke()
    }

    override fun onDestroy() {
        // Only delegates; neither callback nor info is cleared here.
        super.onDestroy()
    }
}
