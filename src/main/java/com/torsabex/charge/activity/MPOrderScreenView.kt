/*
 * Wraps one FragmentContainerView, given a generated ID, inside the base view. Callers set this
 * view's layoutParams, then call setFrameOfActivityView so the container takes the same width and
 * height at the origin. getFragmentContainerID supplies the ID for fragment transactions.
 */
package com.torsabex.charge.activity

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentContainerView

import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.MPUtility

class MPOrderScreenView(val ctx: Context) : MPBaseView(ctx) {
    private lateinit var fragmentContainer: FragmentContainerView

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        fragmentContainer = FragmentContainerView(ctx)
        fragmentContainer.id = View.generateViewId()
        addView(fragmentContainer)
    }

    fun setFrameOfActivityView() {
        val width = layoutParams.width
        val height = layoutParams.height

        fragmentContainer.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width, height)
    }

    fun getFragmentContainerID(): Int {
        return fragmentContainer.id
    }
}
