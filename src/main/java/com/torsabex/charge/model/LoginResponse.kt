/*
 * Login result with a message, numeric status, SSO user data and app auth data.
 */
package com.torsabex.charge.model

import com.torsabex.charge.model.cbmodels.CBAppAuth
import com.torsabex.charge.model.cbmodels.CBSSOAuth

class LoginResponse {
    val msg: String? = null
    var status = 0
    val userData: CBSSOAuth? = null
    var appAuthData: CBAppAuth? = null

    /**
     * appAuthData is left out of this text.
     */
    override fun toString(): String {
        return "ClassPojo [msg = $msg, userData = $userData, status = $status]"
    }
}
