package com.bralatia.xiangyi.realname.net.form

/** Starts a real-name check with Alipay's face service; [metaInfos] from ZIMFacade.getMetaInfos. */
class AliRealNameForm(val metaInfos: String, val realName: String, val idCard: String)

/** Starts a real-name check with Volcano Engine's face service. */
class AliRealHSNameForm(val realName: String, val idCard: String)
