// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.bean.events

import com.bralatia.xiangyi.constant.PayResult

class PayResultEvent(val payResult: PayResult)
