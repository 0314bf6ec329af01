/*
 * Builds root container views in code for activities, dialogs, fragments, bottom sheets and side
 * menus, each one a new instance. Every factory gives its view a fresh generated id. Most also
 * attach layout params sized from phoneWidth and phoneHeight, paint the view opaque white and call
 * measure, so its measured size is known before it joins a hierarchy. The variants differ in
 * container type, in whether they measure exactly, at most or not at all, and in how the height is
 * chosen.
 */
package com.torsabex.charge.commonui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.phoneHeight
import com.torsabex.charge.helpers.phoneWidth

/**
 * Holds no instance state; every factory lives in the companion, so callers use
 * MPCommonUI.getX(context) and get a new view on each call.
 */
class MPCommonUI {

    companion object{
        //This is for whole activity full screen
        fun getActivityFrameLayoutCommonBackgroundView(activity: Context): FrameLayout {
            //construct background
            val res = FrameLayout(activity)
            // Passes zeros, then phoneWidth and phoneHeight, to MPUtility.getFrameLayoutParam,
            // matching the size that the measure call below enforces.
            var params = MPUtility.getFrameLayoutParam(0,0,phoneWidth,phoneHeight)
            res.layoutParams = params
            // generateViewId returns a value that does not collide with build-time R.id values, so
            // each new background has its own id that other views or rules can refer to.
            res.id = View.generateViewId()
            val height = phoneHeight
            res.setBackgroundColor(Color.parseColor("#FFFFFF"))
            // EXACTLY on both axes fixes measuredWidth to phoneWidth and measuredHeight to
            // phoneHeight at once, for example 1080 and 2340 on a 1080 by 2340 screen, so they can
            // be read before the first layout pass; a parent measures again later with its own
            // specs.
            res.measure(MeasureSpec.makeMeasureSpec(phoneWidth,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY))
            return res
        }

        /**
         * Has the same body as the activity variant above, so dialog and activity backgrounds come
         * out identical, yet editing one method leaves the other unchanged.
         */
        fun getDialogFrameLayoutCommonBackgroundView(activity: Context): FrameLayout {
            //construct background
            val res = FrameLayout(activity)
            var params = MPUtility.getFrameLayoutParam(0,0,phoneWidth,phoneHeight)
            res.layoutParams = params
            res.id = View.generateViewId()
            val height = phoneHeight
            res.setBackgroundColor(Color.parseColor("#FFFFFF"))
            res.measure(MeasureSpec.makeMeasureSpec(phoneWidth,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY))
            return res
        }

        fun getActivityConstraintLayoutCommonBackgroundView(activity: Activity): ConstraintLayout {
            //construct background
            val res = ConstraintLayout(activity)
            res.id = View.generateViewId()
            val height = phoneHeight
            // Plain ViewGroup.LayoutParams carry only width and height; when the view is added, a
            // parent that needs its own params type converts them through generateLayoutParams.
            val params = ViewGroup.LayoutParams(phoneWidth, height)

            res.layoutParams = params
            res.setBackgroundColor(Color.parseColor("#FFFFFF"))
            //measure at exact screen size
            res.measure(MeasureSpec.makeMeasureSpec(phoneWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY)
            )
            return res
        }

        /**
         * Skips measure, so the measured size stays 0 until a parent lays the view out, and
         * MATCH_PARENT takes the parent's size rather than a fixed phoneWidth by phoneHeight.
         */
        fun getActivityRelativeLayoutCommonBackgroundView(activity: Activity): RelativeLayout {
            //construct background
            val res = RelativeLayout(activity)
            res.id = View.generateViewId()
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT)

            res.layoutParams = params
            res.setBackgroundColor(Color.parseColor("#FFFFFF"))
            return res
        }

        /**
         * Same steps as getActivityConstraintLayoutCommonBackgroundView, giving a ConstraintLayout
         * measured at phoneWidth by phoneHeight.
         */
        fun getFragmentActivityConstraintLayoutBackgroundView(activity: Activity): ConstraintLayout {
            //construct background
            val res = ConstraintLayout(activity)
            res.id = View.generateViewId()
            val height = phoneHeight
            val params = ViewGroup.LayoutParams(phoneWidth, height)
            res.layoutParams = params
            res.setBackgroundColor(Color.parseColor("#FFFFFF"))
            //measure at exact screen size
            res.measure(MeasureSpec.makeMeasureSpec(phoneWidth,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY))
            return res
        }

        /**
         * Sets no layout params and no background colour, so the parent supplies default params on
         * addView.
         */
        fun getFragmentActivityConstraintLayoutBottomSheetBackgroundView(activity: Activity): ConstraintLayout {
            //construct background
            val res = ConstraintLayout(activity)
            res.id = View.generateViewId()
            // Both specs here are size 0 in UNSPECIFIED mode; the next measure call replaces this
            // result.
            res.measure(0,0)
            //exact screen width, unconstrained height
            res.measure(MeasureSpec.makeMeasureSpec(phoneWidth,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0,0))
            return res
        }

        /**
         * Gives a LinearLayout with the default horizontal orientation, measured exactly at
         * phoneWidth by phoneHeight.
         */
        fun getFragmentActivityLinearLayoutBackgroundView(activity: Activity): LinearLayout {
            //construct background
            val res = LinearLayout(activity)
            res.id = View.generateViewId()
            val height = phoneHeight
            val params = ViewGroup.LayoutParams(phoneWidth, height)
            res.layoutParams = params
            res.setBackgroundColor(Color.parseColor("#FFFFFF"))
            //measure at exact screen size
            res.measure(MeasureSpec.makeMeasureSpec(phoneWidth,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY))
            return res
        }

        /**
         * Same body as the LinearLayout variant above, but the container is a RelativeLayout.
         */
        fun getFragmentActivityRelativeLayoutCategoryBackgroundView(activity: Activity): RelativeLayout {
            //construct background
            val res = RelativeLayout(activity)
            res.id = View.generateViewId()
            val height = phoneHeight
            val params = ViewGroup.LayoutParams(phoneWidth, height)
            res.layoutParams = params
            res.setBackgroundColor(Color.parseColor("#FFFFFF"))
            //measure at exact screen size
            res.measure(MeasureSpec.makeMeasureSpec(phoneWidth,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY))
            return res
        }

        fun getFragmentActivityRelativeLayoutBackgroundView(activity: Activity): RelativeLayout {
            //construct background
            val res = RelativeLayout(activity)
            res.id = View.generateViewId()
            // Width follows the parent and height wraps the children; with no background colour
            // and no measure call, the measured size stays 0 until layout.
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT)

            res.layoutParams = params

            return res
        }

        /**
         * remH lets the caller choose the height; the default 0 selects the fallback below.
         */
        fun getActivityConstraintLayoutCommonFragmentBGView(activity: Activity, remH: Int = 0): ConstraintLayout {
            //construct background
            val res = ConstraintLayout(activity)
            res.id = View.generateViewId()
            var height = remH
            // Zero or negative remH falls back, for example phoneHeight 2340 minus top bar 168
            // minus status bar 72 gives 2100; a positive remH such as 1500 is used as it is.
            if(height <= 0) {
                //fall back to the screen height minus top bar and status bar
                height = phoneHeight - MPUtility.screenTopBarHeight - MPUtility.screenStatusBarHeight
            }
            // The same height feeds both the layout params and the EXACTLY measure, so the params
            // and the measured size agree.
            val params = ViewGroup.LayoutParams(phoneWidth, height)

            res.layoutParams = params
            res.setBackgroundColor(Color.parseColor("#FFFFFF"))
            //measure at exact size
            res.measure(
                MeasureSpec.makeMeasureSpec(phoneWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY))
            return res
        }

        fun getActivitySideMenuCommonBackgroundView(activity: Activity): androidx.drawerlayout.widget.DrawerLayout {
            //construct background
            val res = androidx.drawerlayout.widget.DrawerLayout(activity)
            res.id = View.generateViewId()
            val height = phoneHeight
            // DrawerLayout.LayoutParams are fixed at phoneWidth by phoneHeight rather than
            // MATCH_PARENT, and the measure call below uses EXACTLY specs of the same size.
            val params = androidx.drawerlayout.widget.DrawerLayout.LayoutParams(phoneWidth, height)

            res.layoutParams = params
            res.setBackgroundColor(Color.parseColor("#FFFFFF"))
            res.measure(MeasureSpec.makeMeasureSpec(phoneWidth,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY))
            return res
        }

        /**
         * Matches getActivitySideMenuCommonBackgroundView except that the AT_MOST specs let the
         * measured size fall anywhere up to phoneWidth by phoneHeight instead of forcing it to
         * that size.
         */
        fun getActivitySideMenuCommonBackgroundViewTemp(activity: Activity): androidx.drawerlayout.widget.DrawerLayout {
            //construct background
            val res = androidx.drawerlayout.widget.DrawerLayout(activity)
            res.id = View.generateViewId()
            val height = phoneHeight
            val params = androidx.drawerlayout.widget.DrawerLayout.LayoutParams(phoneWidth, height)

            res.layoutParams = params
            res.setBackgroundColor(Color.parseColor("#FFFFFF"))
            //measure with screen size as upper bound
            res.measure(MeasureSpec.makeMeasureSpec(phoneWidth,MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.AT_MOST))
            return res
        }
    }
}
