/*
 * Builds BaseDialog popups with a preset 0.9 scale ratio, 22 blur radius and black tint.
 */
package com.torsabex.charge.base

import android.content.Context
import android.graphics.Color
import com.torsabex.charge.commonui.BlurPopupWindow

open class BaseDialog(ctx: Context) : BlurPopupWindow(ctx) {

    /**
     * A null context throws at the force unwrap.
     */
    class Builder(context: Context?) : BlurPopupWindow.Builder<BaseDialog>(context!!) {
        init {
            setScaleRatio(0.9f)
                .setBlurRadius(22f)
                .setTintColor(Color.BLACK)
        }

        override fun createPopupWindow(): BaseDialog {
            return BaseDialog(mContext)
        }
    }

}
