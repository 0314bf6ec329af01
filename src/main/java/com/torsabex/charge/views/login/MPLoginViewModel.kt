package com.torsabex.charge.views.login

/** @suppress */
data class MPLoginViewModel(
    var emailAddress: String? = "",
    var password: String? = "",
    var checked: Boolean = false,
    var emailError: Boolean = false,
    var passwordError: Boolean = false,
    var emailErrorMessage: String? = "",
    var passwordErrorMessage: String? = ""
)
