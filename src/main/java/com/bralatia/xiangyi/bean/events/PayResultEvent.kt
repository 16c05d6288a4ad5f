package com.bralatia.xiangyi.bean.events

import com.bralatia.xiangyi.constant.PayResult

/** Posted when a payment comes back from the billing service. */
class PayResultEvent(val payResult: PayResult)
