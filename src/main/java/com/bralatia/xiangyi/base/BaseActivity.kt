/*
 * Gives every activity one setup order. onCreate sets the layout from getLayoutId and hands the
 * content root first to initViews and then to initEvents. It registers with the default EventBus
 * only when isRegisterEventBus answers true, and onDestroy unregisters under the same flag.
 */
package com.bralatia.xiangyi.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import java.util.logging.Logger

abstract class BaseActivity : AppCompatActivity() {

    protected val mContext: Activity get() = this

    val logger: Logger by lazy { Logger.getLogger(javaClass.simpleName) }

    abstract fun getLayoutId(): Int

    abstract fun initViews(rootView: View, savedInstanceState: Bundle?)

    open fun initEvents(rootView: View) {}

    open fun isRegisterEventBus() = false

    fun jump(clazz: Class<out Activity>) = startActivity(Intent(this, clazz))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // android.R.id.content is the frame that holds the layout just set, so subclasses can find
        // their views from this root.
        val rootView = findViewById<View>(android.R.id.content)
        initViews(rootView, savedInstanceState)
        initEvents(rootView)
        if (isRegisterEventBus()) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // isRegisterEventBus must answer here as it did in onCreate, or an unregistered object is
        // unregistered or a registration is left behind.
        if (isRegisterEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
