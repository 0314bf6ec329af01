package com.torsabex.charge.couchbase

private class ReplicatorLoaderHider {
    fun execute() {
        // Hides the loader without checking hideLoaderOnStop, unlike the stop reset.
        com.torsabex.charge.helpers.QMessage.hideLoader()
    }
}
