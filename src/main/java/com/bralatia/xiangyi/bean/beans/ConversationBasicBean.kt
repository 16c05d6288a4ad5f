package com.bralatia.xiangyi.bean.beans

/** The intimacy of a conversation's two users: its value, the love tree's step it reached, and the tree. */
class ConversationBasicBean(val intimateNum: Int = 0, val intimateLevel: Int = 0, val loveTree: LoveTreeBean = LoveTreeBean())
