/*
 * Converts cart modifier associations between string-keyed maps and a tree of objects whose nodes
 * hold children of the same type, recursing both ways. Identity uses only the part of parent
 * before its first colon.
 */
package com.torsabex.charge.model.cbmodels

data class CBCartModAssociation(
    var parent: String = "",
    var child: ArrayList<CBCartModAssociation>? = null,
    var parentPrePost: String? = null, //Parent PrePost string
    var extraFields: String? = null,
    var macroList: String? = null
){

    /**
     * Overwrites a field only when its key holds the expected type, so missing or mistyped keys
     * keep the current values; returns the receiver.
     */
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBCartModAssociation {

        if(dict["parent"] is String) {
            this.parent = dict["parent"] as String
        }


        if(dict["child"] is ArrayList<*>) {
            // A child list replaces any earlier children, and each entry is filled recursively
            // into a new instance.
            this.child = ArrayList()
            var dicts = dict["child"] as ArrayList<Map<String, Any?>>
            for(modDict in dicts){
                this.child!!.add(CBCartModAssociation().getObjectFromDictonary((modDict)))
            }
        }


        if(dict["parentPrePost"] is String) {
            this.parentPrePost = dict["parentPrePost"] as String
        }


        if(dict["extraFields"] is String) {
            this.extraFields = dict["extraFields"] as String
        }

        if(dict["macroList"] is String) {
            this.macroList = dict["macroList"] as String
        }

        return this
    }

    /**
     * Reads only from model, not the receiver, and writes children as a list of maps under the
     * child key.
     */
    fun getHashMapFromObject(model: CBCartModAssociation): HashMap<String, Any?> {

        var obj:HashMap<String, Any?> =  hashMapOf(
            "parent" to model.parent,
            "parentPrePost" to model.parentPrePost,
            "extraFields" to model.extraFields,
            "macroList" to model.macroList
        )

        if(model.child != null) {
            var array:ArrayList<Any?> = arrayListOf()
            for(cbCartModAssociation: CBCartModAssociation in model.child!!){
                array.add(CBCartModAssociation().getHashMapFromObject(cbCartModAssociation))
            }
            obj["child"] = array
        }

        // drop entries whose value is null
        obj.values.removeAll(sequenceOf(null))

        return obj
    }

    // two associations are equal when the part of parent before the first ':' matches
    override fun equals(other: Any?): Boolean {

        // Parents "a:1" and "a:2" compare equal, while a non-association yields null on the right
        // and gives false.
        return this.parent.split(":").firstOrNull() == (other as? CBCartModAssociation)?.parent?.split(":")?.firstOrNull()

    }

    // hash uses the same parent prefix as equals
    override fun hashCode(): Int {
        return this.parent.split(":").firstOrNull().hashCode()
    }
}
