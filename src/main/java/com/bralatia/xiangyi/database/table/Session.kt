package com.bralatia.xiangyi.database.table

/** The signed-in user's session, as the server's login answers it. */
class Session(var uid: Long = 0L, var token: String = "", var sex: String = "")
