/*
 * Animation listener that passes its view to hide when the animation ends; start and repeat events
 * do nothing.
 */
package com.torsabex.charge.helpers

import android.view.View
import android.view.animation.Animation

class AnimateEndListener(private val itemView: View?): Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) { }

    override fun onAnimationStart(animation: Animation?) { }

    override fun onAnimationEnd(animation: Animation?) {
        hide(itemView)
    }
}
