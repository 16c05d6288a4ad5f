package com.bralatia.xiangyi.suger

import java.util.logging.Logger

val Any.logger: Logger get() = Logger.getLogger(javaClass.simpleName)

@JvmName("loggerOf")
fun logger(obj: Any, message: String) = obj.logger.info(message)

fun Any.logger(message: String) = logger.info(message)
