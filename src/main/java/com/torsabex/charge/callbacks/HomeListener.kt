/*
 * Home screen callbacks: onDrawerClicked is abstract and must be implemented, while every other
 * method defaults to doing nothing.
 */
package com.torsabex.charge.callbacks

import android.view.View

import com.google.android.material.textview.MaterialTextView

interface HomeListener {
    fun onDrawerClicked()

    fun onCartClicked(){}

    fun onAddCustomerOnOrder(){}

    fun onCameraIconClicked(){}

    fun onPrintLastCheck(view: View){}

    fun onSaleSwitch(addToBackStack: Boolean = false){}

    fun onCashDrawerClicker(btn : MaterialTextView){}
}
