/*
 * Holds a course's id, name and sorting order.
 */
package com.torsabex.charge.model.datamodels

class MPCourseObject {
    var sortingOrder    = 0
    var id              = ""
    var name            = ""
}
