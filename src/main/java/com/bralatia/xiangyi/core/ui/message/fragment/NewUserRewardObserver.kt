/*
 * A module-internal callback that takes a NewUserRewardInfo; its body does nothing with it.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import com.bralatia.xiangyi.bean.beans.NewUserRewardInfo

internal val NewUserRewardObserver: (NewUserRewardInfo) -> Unit = {

}
