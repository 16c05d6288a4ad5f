package com.bralatia.xiangyi.bean

/** Pushed when the server turned the user's auto strike-up off. */
class ChatUpStatusClosedBean
