/*
 * Data class of employee fields, all nullable and defaulting to empty or false, giving value
 * equality and copy.
 */
package com.torsabex.charge.model.datamodels

data class MPEmployeeDM(var pin:String?="",var name:String?="",var employeeID:String?="", var roleName:String?="", var roleID:String?="", var isVisible:Boolean?=false)
