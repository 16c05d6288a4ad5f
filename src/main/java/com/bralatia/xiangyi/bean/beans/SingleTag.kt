package com.bralatia.xiangyi.bean.beans

/** A profile tag; a title row made on the device has localTitle "True". Flags are "True"/"False". */
class SingleTag(var name: String = "", var select: String = "False", var localTitle: String = "False")

/** A titled group of tags, as the server answers them. */
class TagGroup(var title: String = "", var tags: List<SingleTag> = emptyList())
