package com.bralatia.xiangyi.constant

/** What a banner shows. */
enum class BannerResType { pic }
