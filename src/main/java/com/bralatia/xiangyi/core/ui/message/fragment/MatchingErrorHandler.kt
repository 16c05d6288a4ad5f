/*
 * A module-internal (Throwable) -> Unit value whose body does nothing with its argument.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

internal val MatchingErrorHandler: (Throwable) -> Unit = {

}
