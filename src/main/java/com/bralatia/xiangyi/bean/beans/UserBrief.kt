package com.bralatia.xiangyi.bean.beans

/** A user as lists show one. */
class UserBrief(var userId: Long = 0L, var nickname: String = "", var headPic: String = "")
