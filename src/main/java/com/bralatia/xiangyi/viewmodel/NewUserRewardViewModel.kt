package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.bean.beans.NewUserRewardInfo

/** The new user's reward task shown on the message page. */
class NewUserRewardViewModel : BaseViewModel() {
    val newUserRewardInfoData = MutableLiveData<NewUserRewardInfo>()
}
