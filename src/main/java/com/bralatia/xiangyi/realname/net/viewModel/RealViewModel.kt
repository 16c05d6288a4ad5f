/*
 * Runs the real-name check in the same shape as the real-person one, keeping each service's start
 * answer in its own LiveData. Both verdict calls feed realAuthZrInfoResultData, so one observer
 * covers either service.
 */
package com.bralatia.xiangyi.realname.net.viewModel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.bean.forms.AliRealResultForm
import com.bralatia.xiangyi.bean.forms.AliRealResultHSForm
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.realname.net.bean.RealAuthHSInfo
import com.bralatia.xiangyi.realname.net.bean.RealAuthInfo
import com.bralatia.xiangyi.realname.net.bean.RealAuthResult
import com.bralatia.xiangyi.realname.net.form.AliRealHSNameForm
import com.bralatia.xiangyi.realname.net.form.AliRealNameForm
import com.bralatia.xiangyi.viewmodel.BaseViewModel

/** The real-name check (name, ID number and face). */
class RealViewModel : BaseViewModel() {
    val realAuthZrInfoData = MutableLiveData<RealAuthInfo>()
    val realAuthZrInfoHSData = MutableLiveData<RealAuthHSInfo>()
    val realAuthZrInfoResultData = MutableLiveData<RealAuthResult>()

    /**
     * The name and ID number go with metaInfos. The certifyId in the answer is what smResult later
     * sends back.
     */
    fun getSmAuto(form: AliRealNameForm) = requestData(realAuthZrInfoData) { Api.smAuto(form) }

    /**
     * The answer carries the SDK keys and a bytedToken, and smHSResult returns that token together
     * with a remark.
     */
    fun getSmHSAuto(form: AliRealHSNameForm) = requestData(realAuthZrInfoHSData) { Api.smHSAuto(form) }

    fun getSmResult(form: AliRealResultForm) = requestData(realAuthZrInfoResultData) { Api.smResult(form) }

    fun getSmHSResult(form: AliRealResultHSForm) = requestData(realAuthZrInfoResultData) { Api.smHSResult(form) }
}
