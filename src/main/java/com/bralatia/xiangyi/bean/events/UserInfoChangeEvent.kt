package com.bralatia.xiangyi.bean.events

/** Posted when today's sign-in succeeded; [pic] is the day's signed picture. */
class UserInfoChangeEvent(val pic: String)
