package com.bralatia.xiangyi.bean.events

/** The picture the image viewer was left at; -1 for none. */
class ImagePositionEvent(val position: Int)
