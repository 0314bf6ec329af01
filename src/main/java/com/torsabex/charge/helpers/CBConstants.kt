/*
 * Gathers app-wide values in one object: storage keys for credentials, preferences and sync type,
 * payment, transaction and close type strings, report paths, and PAX response codes. It also holds
 * a few vars, including the date locale, limits, base URLs and tab amount, that any caller can
 * reassign at runtime. Because it is a Kotlin object, each of these is a single process-wide
 * value.
 */
package com.torsabex.charge.helpers

import java.util.Locale

/**
 * static file for all the application constants
 *
 */

object CBConstants {
    // Remember Me Credentials
    val KEYCHAIN_EMAIL_KEY = "MetisQSREmail"
    val KEYCHAIN_PASSWORD_KEY = "MetisQSRPassword"
    val KEYCHAIN_REMEMBER_ME = "MetisQSRRememberMe"

    // Default Credentials
    val USER_DEFAULT_CREDENTIAL = "userDefaultCredentials"
    /**
     * These strings equal KEYCHAIN_EMAIL_KEY and KEYCHAIN_PASSWORD_KEY, so a lookup through either
     * name uses the same key.
     */
    val DEFAULT_EMAIL_KEY = "MetisQSREmail"
    val DEFAULT_PASSWORD_KEY = "MetisQSRPassword"

    val KEYCHAIN_INSTALLATIONID = "deviceInstallationID"

    val DEFAULT_SSO_EMAIL_KEY = "metisSSOEmailKey"
    val DEFAULT_SSO_PASSWORD_KEY = "metisSSOPasswordKey"
    val DEFAULT_SSO_OBJECT_KEY = "metisSSOObjectKey"

    //preference
    const val ORDER_LIMIT = 10

    /**
     * Declared var rather than const, so code elsewhere can change these day limits after startup.
     */
    var orderSummaryDaysLimit = 90
    var clockInEmployeeDaysLimit = 5
    const val tipConfirmationLimit = 999.0

    var mpDateLocaleLanguage = "en"
    var mpDateLocaleCountry = "US"
    /**
     * The three locale values are separate vars, so reassigning the language or country strings
     * does not change this Locale.
     */
    var mpDateLocale = Locale.US
    val TIP_LIMIT = 100
    /**
     * Mutable shared amount that starts at 0.0.
     */
    var tabAmount: Double = 0.0


    const val DEFAULT_SERVER_TYPE = "default_server_type"
    const val REQUEST_CODE_ADD_EMPLOYEE = 101

    @JvmField var WebServiceBaseURL = ""
    // Callers read the base URL as webServiceBaseURL and as getWebServiceBaseURL().
    val webServiceBaseURL: String
        /**
         * Renaming the getter for the JVM avoids a clash with getWebServiceBaseURL() below, which
         * would otherwise have the same JVM signature.
         */
        @JvmName("webServiceBaseURLValue") get() = WebServiceBaseURL
    fun getWebServiceBaseURL(): String = WebServiceBaseURL
    var servicesURL = ""
    var DEFAULT_SERVICE_AREA = "Here"
    // Service Area Type Constants
    var DEFAULT_SERVICE_AREA_TYPE = 0

    // shared preference key
    const val REG_CODE = "regCode"
    const val PUSH_NOTIFICATION_TOKEN = "push_notification_token"
    const val PROD_DEBUG = "prod_debug"
    const val USERNAME = "loginemailid"
    const val PASSWORD = "loginpassword"
    const val DEFAULT_AUTH_TOKEN_RESP = "DEFAULT_AUTH_TOKEN_RESP"
    const val USER_DATA = "user_data"
    const val LOGIN_STATUS = "loginStatus"
    const val LAST_PURGE_AT = "LAST_PURGE"
    const val ONLINE = "web"
    const val ANDROID_CUST_ORDERING = "cOrderAndroid"
    const val IOS_CUST_ORDERING = "cOrderIOS"
    const val IOS_POS = "posIOS"
    const val CBSYNC_TYPE = "CBSYNC_TYPE"
    const val CBSYNC_TYPE_MANUAL = "CBSYNC_TYPE_MANUAL"
    const val CBSYNC_TYPE_AUTO = "CBSYNC_TYPE_AUTO"
    const val CBSYNC_TYPE_MANUAL_BATCH_CLOSE = "CBSYNC_TYPE_MANUAL_BATCH_CLOSE"

    const val LAST_ONLINE_AT = "LAST_ONLINE"
    const val LAST_OFFLINE_AT = "LAST_OFFLINE"
    var DEFAULT_SERVICE_ID = ""
    const val GUEST_DEFAULT_VALUE = 1

    //Paid Type
    const val PAID_TYPE_NO_SALE = "NO_SALE"

    const val QuanticSesstion = "QuanticSession"

    // HOUR_TO_MILLS_DIFFERENCE
    const val HOUR_TO_MILLLIS: Long = 3600 * 1000
    const val MIN_TO_MILLLIS: Long = 60 * 1000
    const val LEVEL_CHECK = "check"
    const val LEVEL_ORDER = "order"
    const val LENGTH_ITEM_CURRENCY = "Inches"

    //MPDiscountType

    const val DISCOUNT_AMT = "AMT"
    const val DISCOUNT_PCT = "PCT"

    const val MPTaxExemptTypeAUTO = "auto"
    const val MPTaxExemptTypeCUSTOMER = "customer"

    // Services URL
    const val cardConnectPageURl = "index.php/webservice/cardconnectapi"
    // Payment Types
    const val PAYMENT_TYPE_CARD = "creditCard"
    const val GATEWAY_TYPE_METISGIFT = "metisGift"
    const val GATEWAY_TYPE_CREDIT = "credit"

    const val TRANSACTION_TYPE_PAY = "pay"
    const val TRANSACTION_TYPE_AUTH = "auth"
    const val TRANSACTION_TYPE_TIP_ADD = "tipAdd"
    const val TRANSACTION_TYPE_RETURN = "return"

    // Orderdetail PAX Close
    const val CLOSE_TYPE_COMP = "comp"
    const val CLOSE_TYPE_PAID = "paid"

    //PAX GIFT
    const val TRANSACTION_TYPE_VOID_BALANCE = "voidBalance"
    const val TRANSACTION_TYPE_TIP_ADJUST = "tipAdjust"
    const val TRANSACTION_TYPE_REFUND = "refund"
    const val TRANSACTION_TYPE_TIP_REFUND = "tipRefund"


    const val CLOSE_TYPE_RETURN = "return"
    const val CLOSE_TYPE_VOIDED = "voided"
   /**
    * These close types reuse the same strings as TRANSACTION_TYPE_RETURN and
    * TRANSACTION_TYPE_REFUND.
    */
   const val CLOSE_TYPE_REFUND = "refund"

    // Order Detail retry Count
    const val orderDetailAPIRetryCount: Int = 3
    const val CLOSE_TYPE_DISCOUNT =  "discounted"
    /**
     * The cash drawer value is a bare name, while the employee report value is a relative path
     * ending in a slash.
     */
    const val REPORT_CASH_DRAWER_SUMMARY =
            "cashdrawersummary"
    const val REPORT_EMPLOYEE_DETAIL =
        "index.php/reports/printemployeesummary/"

    const val PAX_RESPONSE_CODE_ALREADY_VOIDED = "100021"
    /**
     * Both "already" constants hold "100021", so a response with that code matches both.
     */
    const val PAX_RESPONSE_CODE_ALREADY_COMPL = "100021"
    /**
     * PAX codes are six-digit strings, and comparing them as text keeps their leading zeros.
     */
    const val PAX_RESPONSE_CODE_APPROVED = "000000"
    const val PAX_RESPONSE_CODE_DECLINED = "000100"
    const val PAX_RESPONSE_CODE_CANCELLED = "100002"
    const val PAX_RESPONSE_CODE_TIMEOUT = "100001"
    const val PAX_RESPONSE_CODE_DUPLICATE = "100011"
    const val PAX_RESPONSE_CODE_COMM_ERROR = "100010"
    const val PAX_RESPONSE_BATCH_NOT_FOUND = "100023"
    /**
     * These error codes are Ints, unlike the string PAX response codes above.
     */
    const val WALK_PAX_ERROR_CODE_INSUFFICIENT = 108
    const val WALK_PAX_ERROR_CODE_INVALID_CASHBOX = 105

}
