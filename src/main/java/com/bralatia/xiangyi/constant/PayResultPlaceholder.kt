// PLACEHOLDER: replaced at merge
package com.bralatia.xiangyi.constant

enum class PayResult { PAY_SUCCESS, PAY_FAIL }
