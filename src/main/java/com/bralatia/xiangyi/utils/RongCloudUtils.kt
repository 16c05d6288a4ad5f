/*
 * With no stored session the IM client is never queried, because && stops first; after that, only
 * the UNCONNECTED status gives true.
 */
package com.bralatia.xiangyi.utils

import io.rong.imlib.RongIMClient

object RongCloudUtils {
    /** Whether the IM connection has to be started by the page: signed in, and neither connected nor connecting. */
    fun rongCloudNeedConnectedManually() = SessionUtils.getCurrentSession() != null &&
        RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED
}
