/*
 * Both classes are Serializable, so a tree can be put into a Bundle or Intent as it is; trees may
 * be null.
 */
package com.bralatia.xiangyi.bean.beans

import java.io.Serializable

/** The love tree's steps; each step's intro picture is shown by TreeIntroduceFragment. */
class LoveTreeBean(var trees: List<Tree>? = null) : Serializable {
    class Tree(var infoPic: String? = null) : Serializable
}
