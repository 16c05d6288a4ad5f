/*
 * Prepares one-tap login, and provides a helper that finishes every open activity except one.
 */
package com.bralatia.xiangyi.manager

import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

/** One-tap sign-in: starts JVerification and pre-logs in to learn the SIM's operator. */
object FastLoginManager {
    var operator: String? = null

    /**
     * Pre-login runs only when init reports 8000. operator is stored only when the result is 7000;
     * otherwise it keeps its previous value.
     */
    fun preLogin() = JVerificationInterface.init(Utils.getApp()) { code, _ ->
        if (code == 8000) JVerificationInterface.preLogin(Utils.getApp(), 5000) { result, _, op -> if (result == 7000) operator = op }
    }

    fun reset() {
        operator = null
    }
}

enum class ActivitiesManager {
    INSTANCE;

    /**
     * Compares full class names, so callers pass names such as SomeActivity::class.java.name.
     */
    fun finishActivityExcept(className: String) =
        ActivityUtils.getActivityList().filter { it.javaClass.name != className }.forEach { it.finish() }
}
