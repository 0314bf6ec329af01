/*
 * Mutable description of one receipt row: left, center, right and extra-right text, each with its
 * own bold flag, size and width fraction, plus an optional bitmap, nested tip rows and separator
 * or spacing flags.
 */
package com.torsabex.charge.model.datamodels

import android.graphics.Bitmap
import java.util.ArrayList

class MPReceiptDM {

    var leftText : String = ""
    var leftPreFix : String = ""
    var leftBold: Boolean = false
    var isTransactionList: Boolean = false
    var isModifiers : Boolean = false
    var rightText: String = ""
    var rightBold : Boolean = false
    var rightTxtAlignEnd: Boolean = false
    var image :Bitmap? = null
    var extRightText = ""
    var extRightBold : Boolean = false
    /**
     * Holds rows of this same type for tips; it is null until assigned, not an empty list.
     */
    var arrTips :  ArrayList<MPReceiptDM>? = null
    var centerText = ""
    var centerCustomSize : Int = 0
    var leftCustomSize : Int = 0
    var rightCustomSize : Int = 0
    var leftTextWidthPer : Float = 0F
    var rightTextWidthPer : Float = 0F
    var extRightTextWidthPer : Float = 0F
    var centerTextWidthPer : Float = 0F
    var extRightCustomSize : Int = 0
    var centerBold : Boolean = false
    var centerTxtAlignEnd : Boolean = false
    /**
     * Unlike the other numeric fields, which start at 0, this is null when no gravity has been
     * set.
     */
    var centerTxtGravity : Int? = null
    var showSeparatorDotted : Boolean = false
    var showSeparatorLine : Boolean = false
    var addSpace : Boolean = false

    /** Second name of leftBold used by the print code. */
    var isLeftBold: Boolean
        get() = leftBold
        /**
         * Without the JvmName, this setter would compile to setLeftBold, the same JVM signature as
         * the leftBold setter, and the class would not compile.
         */
        @JvmName("setIsLeftBold") set(value) { leftBold = value }
}
