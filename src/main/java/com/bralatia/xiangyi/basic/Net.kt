/*
 * Holds the shapes in which network calls report: NetState for load indicators, QueryType for the
 * kind of list request, and RequestResult. A RequestResult counts as a success exactly when it
 * carries no BusiError.
 */
package com.bralatia.xiangyi.basic

enum class NetStateType { LOADING, SUCCESS, ERROR }

enum class QueryType { INIT, REFRESH, LOAD_MORE }

class NetState(val type: NetStateType, val message: String = "")

/** A business error from the server: its code and message. */
class BusiError(val busiCode: Int, val busiMessage: String)

/** What a server call gives back: the data [t] on success, else [error]. */
class RequestResult<T>(val t: T?, val error: BusiError? = null) {
    val isSuccess get() = error == null
    val state get() = if (isSuccess) NetStateType.SUCCESS else NetStateType.ERROR
    /**
     * Throws when t is null, and t may be null even when there is no error.
     */
    fun requireT(): T = t!!
}
