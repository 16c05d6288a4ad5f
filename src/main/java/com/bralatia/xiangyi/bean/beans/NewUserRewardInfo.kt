package com.bralatia.xiangyi.bean.beans

/** A new user's reward task, as the message page would show it. */
class NewUserRewardInfo
