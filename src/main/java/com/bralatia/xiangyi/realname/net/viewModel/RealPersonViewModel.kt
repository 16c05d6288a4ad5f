/*
 * Turns the real-person check's requests into LiveData. Each face service's start call fills its
 * own field. Both result calls feed realAuthZrInfoDataResult, so one observer of that field gets
 * the verdict whichever service ran.
 */
package com.bralatia.xiangyi.realname.net.viewModel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.bean.forms.AliRealResultForm
import com.bralatia.xiangyi.bean.forms.AliRealResultHSForm
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.realname.net.bean.RealAuthHSInfo
import com.bralatia.xiangyi.realname.net.bean.RealAuthInfo
import com.bralatia.xiangyi.realname.net.bean.RealAuthResult
import com.bralatia.xiangyi.viewmodel.BaseViewModel

/** The real-person check (face against the avatar). */
class RealPersonViewModel : BaseViewModel() {
    val realAuthZrInfoData = MutableLiveData<RealAuthInfo>()
    val realAuthZrHsInfoData = MutableLiveData<RealAuthHSInfo>()
    val realAuthZrInfoDataResult = MutableLiveData<RealAuthResult>()

    fun getZRAuto(metaInfos: String) = requestData(realAuthZrInfoData) { Api.zrAuto(metaInfos) }

    /**
     * Sends no parameters, only the session token header that every call carries.
     */
    fun getHSZRAuto() = requestData(realAuthZrHsInfoData) { Api.zrHSAuto() }

    fun getZRAutoResult(form: AliRealResultForm) = requestData(realAuthZrInfoDataResult) { Api.zrResult(form) }

    fun getZRAutoHSResult(form: AliRealResultHSForm) = requestData(realAuthZrInfoDataResult) { Api.zrHSResult(form) }
}
