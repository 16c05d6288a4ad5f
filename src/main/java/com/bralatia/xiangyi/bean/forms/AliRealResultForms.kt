package com.bralatia.xiangyi.bean.forms

/** Asks the result of the Alipay face check [certifyId]. */
class AliRealResultForm(val certifyId: String)

/** Asks the result of the Volcano Engine face check [bytedToken]. */
class AliRealResultHSForm(val bytedToken: String, val remark: String)
