/*
 * Pairs an MPBaseView with a title; as a data class it compares by both.
 */
package com.torsabex.charge.model

import com.torsabex.charge.base.MPBaseView

data class MPViewPagerModel(val vw : MPBaseView,val title : String)
