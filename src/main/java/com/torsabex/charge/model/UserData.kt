/*
 * Mutable record of a user's account, environment, endpoint and credential settings, with retry
 * counters; socketCred has a private setter, so code outside the class can only read it.
 */
package com.torsabex.charge.model

class UserData{
    var ssoAuthID : String?=null
    var expDate : Double = 0.0
    var appType : String ?= null
    var status : Int =0
    var lock : String?=null
    var retryCount : Int ?= null
    var retryLimit : Int ?= null
    var codeGeneratedAt : Double?=null
    var emailID : String=""
    var username : String ?= null
    var env : String=""
    var portalURL : String=""
    var password : String=""
    var bucketName : String=""
    var syncURL : String=""
    var registrationCode : String=""
    var secretIDList : ArrayList<String>?=null
    var enableVerification : Int = 0
    var socketCred : EnvInfo ?=null
        private set
}
