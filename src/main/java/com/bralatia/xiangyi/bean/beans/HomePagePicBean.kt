/*
 * A page of the home page banner; its selected flag sits outside the constructor and starts false
 * on every page.
 */
package com.bralatia.xiangyi.bean.beans

/** One page of the home page banner: a picture, or a video's cover. */
class HomePagePicBean(
    var coverPic: String = "",
    var blur: Boolean = false,
    var isVideo: Boolean = false,
    var videoUrl: String? = null
) {
    var selected = false
}
