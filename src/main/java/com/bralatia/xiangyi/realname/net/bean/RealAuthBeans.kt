/*
 * Gson fills these classes from the face-check endpoints' data: the started check's identifier, or
 * its keys and token, and finally a pass or fail verdict.
 */
package com.bralatia.xiangyi.realname.net.bean

/** An Alipay face check the server started. */
class RealAuthInfo(val certifyId: String)

/** A Volcano Engine face check the server started: the SDK's keys and the check's token. */
class RealAuthHSInfo(val sessionToken: String, val accessKeyId: String, val secretAccessKey: String, val bytedToken: String, val clientConfig: String)

class RealAuthResult(val result: Boolean)
