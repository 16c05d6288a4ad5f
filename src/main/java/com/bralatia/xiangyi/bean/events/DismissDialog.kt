package com.bralatia.xiangyi.bean.events

/** Posted before a pushed dialog pops up, so that open dialogs may close. */
class DismissDialog
