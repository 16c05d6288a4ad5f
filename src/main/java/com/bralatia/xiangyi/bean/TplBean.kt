package com.bralatia.xiangyi.bean

/** A text the server has the app put into the conversation with [friendId], as if that user sent it (IM push AttentionTpl). */
class TplBean(var friendId: Long = 0L, var textTpl: String = "")
