/*
 * Holds five string settings and converts them to and from a string-keyed map; reading a map
 * overwrites this instance's fields, while building a map reads only the model passed in.
 */
package com.torsabex.charge.model.cbmodels

class CBWalkObject {

    var walkAPI: String = ""
    var userName: String = ""
    var password: String = ""
    var fundingAccount: String = ""
    var destinationAccount: String = ""

    fun getObjectFromDictonary(dict: Map<String, Any>): CBWalkObject {
        val cls = this
        // A key that is absent or not a String keeps the field's current value, so an empty map
        // returns the object unchanged.
        cls.walkAPI = dict["walkAPI"] as? String ?: cls.walkAPI
        cls.userName = dict["userName"] as? String ?: cls.userName
        cls.password = dict["password"] as? String ?: cls.password
        cls.fundingAccount = dict["fundingAccount"] as? String ?: cls.fundingAccount
        cls.destinationAccount = dict["destinationAccount"] as? String ?: cls.destinationAccount

        return cls
    }

    fun getHashMapFromObject(model: CBWalkObject): HashMap<String, Any?> {

        val map: HashMap<String, Any?> = hashMapOf(
            "walkAPI" to model.walkAPI,
            "userName" to model.userName,
            "password" to model.password,
            "fundingAccount" to model.fundingAccount,
            "destinationAccount" to model.destinationAccount)

        //Here you remove null objects from Map
        map.values.removeAll(sequenceOf(null))
        return map
    }
}
