/*
 * Plain ConstraintLayout subclass built from a context only; it adds no behavior of its own.
 */
package com.torsabex.charge.base

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

open class MPBaseView(ctx: Context) : ConstraintLayout(ctx)
