/*
 * Each getter rebuilds its URL from Api.baseUrl on every read, so a changed base URL is picked up.
 */
package com.bralatia.xiangyi.constant

import com.bralatia.xiangyi.net.Api

/** The agreement pages, served by the app's server. */
object Agreement {
    val userAgreement get() = Api.baseUrl() + "files/user_agreement.html"
    val privacyAgreement get() = Api.baseUrl() + "files/privacy_agreement.html"
}
