package com.bralatia.xiangyi.database.table

/** The signed-in user's session, as the server's login answers it. */
class Session(
    var uid: Long = 0L,
    var token: String = "",
    /** A third-party login whose account has no mobile yet. */
    var goBindMobile: Boolean = false,
    var needInviteCode: String = "False",
    var inviteCode: String = "",
    var confirmSex: String = "",
    /** Whether the information form has been completed. */
    var regComplete: Boolean = false,
    var sex: String? = null
)
