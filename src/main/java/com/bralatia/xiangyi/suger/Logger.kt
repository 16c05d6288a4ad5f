/*
 * Click reports go to logcat under the Report tag. Other messages go to a java.util.logging logger
 * named after the caller's simple class name.
 */
package com.bralatia.xiangyi.suger

import java.util.logging.Logger

/** Reports a user action to the app's statistics (written to the log here). */
fun reportClick(event: String) = android.util.Log.i("Report", event)

val Any.logger: Logger get() = Logger.getLogger(javaClass.simpleName)

@JvmName("loggerOf")
fun logger(obj: Any, message: String) = obj.logger.info(message)

fun Any.logger(message: String) = logger.info(message)
