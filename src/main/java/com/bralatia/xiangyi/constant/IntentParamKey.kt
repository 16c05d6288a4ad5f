/*
 * Callers use name, so TYPE gives the key "TYPE", and renaming a constant changes the extra's key.
 */
package com.bralatia.xiangyi.constant

/** Keys of intent extras, used by name. */
enum class IntentParamKey {
    TYPE, TAB_TYPE, SYS_MSG_ID
}
