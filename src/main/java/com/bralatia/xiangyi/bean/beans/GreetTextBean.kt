package com.bralatia.xiangyi.bean.beans

/** A quick reply of the user's ([id] from the server), or a hot topic (id 0). */
class GreetTextBean(val id: Int = 0, val content: String = "")
