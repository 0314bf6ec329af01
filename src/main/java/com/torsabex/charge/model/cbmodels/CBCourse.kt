package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.model.datamodels.MPCourseObject

/**
 * A course of an order (id, name, sortingOrder) as the print queue carries it; the same thing as MPCourseObject.
 */
typealias CBCourse = MPCourseObject
