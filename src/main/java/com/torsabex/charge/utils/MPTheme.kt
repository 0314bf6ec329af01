/*
 * Supplies the app's colors, fonts and text styles as getters on a companion object, so each read
 * recomputes its value. Colors come from hex strings passed to MPExtentions.getColorFromHexString
 * and forced non-null. Several colors read the mutable primaryColorString or
 * cardCellButtonColorString, so reassigning those strings changes every dependent color on its
 * next read. Fonts load through the context held by MPGlobalCache, which must be set before any
 * font or text style is read. Many values are aliases that read another getter, while others
 * repeat the same literal and are parsed on their own.
 */
package com.torsabex.charge.utils

import android.graphics.Color
import android.graphics.Typeface
import android.content.res.ColorStateList

import androidx.core.content.res.ResourcesCompat

import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPExtentions
import com.torsabex.charge.helpers.MPGlobalCache

import java.util.Random

class MPTheme {

    companion object{

        /**
         * Mutable at runtime: primaryColor, pendingBackColor, inputBoxBordersColor, the selection
         * blues and every alias of them reparse this string on each read.
         */
        var primaryColorString: String = "0051C2"
        var highlightedColorString: String = "00E0B8"

        /**
         * Read only by cellButtonColor, which reparses it on each access.
         */
        var cardCellButtonColorString: String = "011A20"




        /**
         * The JvmName renames the property getter so that getFontIcon below can keep the same Java
         * name, and the other JvmName pairs here follow this pattern. The double !! throws if the
         * global context or the loaded font is null.
         */
        @get:JvmName("fontIconValue")
        val fontIcon: Typeface
            get() = ResourcesCompat.getFont(MPGlobalCache.getGlobalContext()!!,R.font.icomoon)!!
        fun getFontIcon() = fontIcon

        val cardBackColor: Int get() = blackColor2
        /**
         * Same literal as colorNavBG but parsed separately, so editing one leaves the other
         * unchanged.
         */
        val sideMenuColor: Int  get() = MPExtentions.getColorFromHexString("262338")!!
        /**
         * Unlike fontIcon, this font and the medium, semibold and bold fonts stay nullable, so
         * labelTextStyle and textStyle leave fontFamily null when loading yields null.
         */
        @get:JvmName("regularFontValue")
        val regularFont get() = ResourcesCompat.getFont(MPGlobalCache.getGlobalContext()!!, R.font.geist_regular)
        fun getRegularFont() = regularFont

        @get:JvmName("mediumFontValue")
        val mediumFont get() = ResourcesCompat.getFont(MPGlobalCache.getGlobalContext()!!, R.font.geist_medium)
        fun getMediumFont() = mediumFont

        val extraLightGrayColor: Int  get() = MPExtentions.getColorFromHexString("EEEEEE")!!
        val blueColor2: Int  get() = MPExtentions.getColorFromHexString("0071FF")!!

        @get:JvmName("semiBoldFontValue")
        val semiBoldFont get() = ResourcesCompat.getFont(MPGlobalCache.getGlobalContext()!!,
            R.font.geist_semibold)
        fun getSemiBoldFont() = semiBoldFont

        @get:JvmName("boldFontValue")
        val boldFont get() = ResourcesCompat.getFont(MPGlobalCache.getGlobalContext()!!, R.font.geist_bold)
        fun getBoldFont() = boldFont

        @get:JvmName("primaryColorValue")
        val primaryColor: Int  get() = MPExtentions.getColorFromHexString(primaryColorString)!!
        fun getPrimaryColor() = primaryColor
        val highlightColor: Int  get() = MPExtentions.getColorFromHexString(highlightedColorString)!!
        val lightPrimaryColor: Int  get() = MPExtentions.getColorFromHexString("#D2CEE3")!!
        val availableColor: Int  get() = MPExtentions.getColorFromHexString("#C3C5C2")!!
        val occupiedColor: Int  get() = MPExtentions.getColorFromHexString("#e74c3c")!!

        val terminalGreenColor: Int  get() = MPExtentions.getColorFromHexString("#27AE60")!!
        val checkoutColor: Int  get() = MPExtentions.getColorFromHexString("#2ecc71")!!


        /**
         * Null or empty input returns defaultColor, which is black unless one is passed. Any other
         * string must parse, because a null parse result throws through !!. For example,
         * getParsedColor(null) gives Color.BLACK and getParsedColor("", Color.RED) gives
         * Color.RED.
         */
        fun getParsedColor(fontColor: String?,defaultColor: Int = Color.BLACK): Int {
            return if(!fontColor.isNullOrEmpty()) MPExtentions.getColorFromHexString(fontColor)!! else defaultColor
        }


        /** Background of screens hosted in a scaffold. */
        val scaffoldColor: androidx.compose.ui.graphics.Color get() = androidx.compose.ui.graphics.Color(whiteColor)
        /**
         * These aliases read other getters, so they track any change in the color they point at.
         */
        val lineColor: Int get() = borderGrayColor2
        val secondaryTextColor: Int get() = darkGrayColor
        val placeHolderColor: Int get() = Color.GRAY
        val warningAlertBackgroundColor: Int get() = redColor
        /** Label above a text field: regular font, dark gray. */
        val labelTextStyle: androidx.compose.ui.text.TextStyle
            get() = androidx.compose.ui.text.TextStyle(color = androidx.compose.ui.graphics.Color(darkGrayColor), fontFamily = regularFont?.let { androidx.compose.ui.text.font.FontFamily(it) })
        /** Text typed into a field: medium font, near black. */
        val textStyle: androidx.compose.ui.text.TextStyle
            get() = androidx.compose.ui.text.TextStyle(color = androidx.compose.ui.graphics.Color(darkColor), fontFamily = mediumFont?.let { androidx.compose.ui.text.font.FontFamily(it) })

        @get:JvmName("cellButtonColorValue")
        val cellButtonColor: Int  get() = MPExtentions.getColorFromHexString(cardCellButtonColorString)!!
        fun getCellButtonColor() = cellButtonColor


        val greenBtnColor: Int  get() = MPExtentions.getColorFromHexString("#5FCBA1")!!
        val lightGreenBtnColor: Int  get() = MPExtentions.getColorFromHexString("#30C8EFE0")!!
        val redColorBrighter: Int  get() = MPExtentions.getColorFromHexString("6F5CA7")!!

        /**
         * Like loginBtnColor and selfOrderingAlternate2, this returns primaryColor and so follows
         * primaryColorString.
         */
        val commonButtonColor: Int get() = primaryColor


        val diningColor: Int   get() = getParsedColor("#2c3e50")
        val transparentColor: Int   get() = getParsedColor("#00FFFFFF")
        val goldColor: Int   get() = getParsedColor("#ffd73a")
        /**
         * Builds a new Random on each read and returns a fully opaque color with red, green and
         * blue each drawn from 0 to 255, so successive reads usually differ.
         */
        val randomDarkerColor: Int
            get() {
                val random = Random()
                return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256))
            }

        @get:JvmName("darkColorValue")
        val darkColor: Int   get() = getParsedColor("#111111")
        fun getDarkColor() = darkColor

        /**
         * Same literal as darkColor but parsed separately; cardBackColor and selfOrderingAlternate
         * read this one.
         */
        val blackColor2: Int   get() = getParsedColor("#111111")
        @get:JvmName("selfOrderingAlternateValue")
        val selfOrderingAlternate: Int   get() = blackColor2
        fun getSelfOrderingAlternate() = selfOrderingAlternate
        val selfOrderingAlternate2: Int   get() = primaryColor

        /**
         * These three reparse primaryColorString directly instead of reading primaryColor, and
         * they give the same value.
         */
        val primary2Color: Int   get() = MPExtentions.getColorFromHexString(primaryColorString)!!
        val inputBoxBordersColor: Int   get() = MPExtentions.getColorFromHexString(primaryColorString)!!
        val inputBoxBackgroundColor: Int   get() = whiteColor
        val primary3Color: Int   get() = MPExtentions.getColorFromHexString(primaryColorString)!!
        val chargeBtnColor: Int get() = MPExtentions.getColorFromHexString("00a36c")!!

        /**
         * Each status back color has a matching text color, and every text color is white; the
         * pending back color follows primaryColorString.
         */
        val paidBackColor: Int get() = MPExtentions.getColorFromHexString("19A070")!!
        val paidTextColor: Int get() = whiteColor
        val partiallyPaidBackColor: Int get() = MPExtentions.getColorFromHexString("2A6CDF")!!
        val partiallyPaidTextColor: Int get() = whiteColor
        val pendingBackColor: Int get() = MPExtentions.getColorFromHexString(primaryColorString)!!
        val pendingTextColor: Int get() = whiteColor
        val overdueBackColor: Int get() = MPExtentions.getColorFromHexString("D93737")!!
        val overdueTextColor: Int get() = whiteColor

        @get:JvmName("modifierMenuColorValue")
        val modifierMenuColor: Int   get() = getParsedColor("#343434")
        fun getModifierMenuColor() = modifierMenuColor

        val whiteBackgroundColor: Int   get() = Color.WHITE

        @get:JvmName("whiteColorValue")
        val whiteColor: Int   get() = Color.WHITE
        fun getWhiteColor() = whiteColor

        /**
         * Appends six zeros to the argument, so getPriceBgColor("80") parses "80000000". The
         * argument supplies the leading two hex digits and the rest stays zero.
         */
        fun getPriceBgColor(transparency: String): Int {
            return getParsedColor(transparency+"000000")
        }

        @get:JvmName("redColorValue")
        val redColor: Int get() = getParsedColor("FC3535")
        fun getRedColor() = redColor
        val pOSBlue: Int get() = MPExtentions.getColorFromHexString("202a46")!!
        val darkGrayColor2: Int get() = MPExtentions.getColorFromHexString("707070")!!
        @get:JvmName("darkGrayColorValue")
        val darkGrayColor: Int get() = MPExtentions.getColorFromHexString("505050")!!
        fun getDarkGrayColor() = darkGrayColor
        val darkGrayColor3: Int get() = MPExtentions.getColorFromHexString("303030")!!
        val cartGrayColor: Int get() = MPExtentions.getColorFromHexString("404040")!!
        val cartLightGrayColor: Int get() = MPExtentions.getColorFromHexString("aaa8a8")!!
        val cartLightGrayColor2: Int get() = MPExtentions.getColorFromHexString("606060")!!
        val selfOrderingGrayColor: Int get() = MPExtentions.getColorFromHexString("2D3E50")!!
        val lightSelfOrderingGrayColor: Int get() = MPExtentions.getColorFromHexString("50000000")!!
        @get:JvmName("borderGrayColorValue")
        val borderGrayColor: Int get() = MPExtentions.getColorFromHexString("e5e5e5")!!
        fun getBorderGrayColor() = borderGrayColor
        @get:JvmName("borderGrayColor2Value")
        val borderGrayColor2: Int get() = MPExtentions.getColorFromHexString("CCCCCC")!!
        fun getBorderGrayColor2() = borderGrayColor2
        @get:JvmName("offWhiteColorValue")
        val offWhiteColor: Int get() = MPExtentions.getColorFromHexString("F1F4F4")!!
        fun getOffWhiteColor() = offWhiteColor
        val offWhiteColor2: Int get() = MPExtentions.getColorFromHexString("E7E8E9")!!
        val payScreenBG: Int get() = MPExtentions.getColorFromHexString("F3F3F3")!!
        val blueColor: Int get() = MPExtentions.getColorFromHexString("404C5B")!!
        @get:JvmName("lightGrayColorValue")
        val lightGrayColor: Int get() = MPExtentions.getColorFromHexString("e5e5e5")!!
        fun getLightGrayColor() = lightGrayColor
        @get:JvmName("grayColorValue")
        val grayColor: Int get() = Color.GRAY
        fun getGrayColor() = grayColor
        val lightGrayColor2: Int get() = MPExtentions.getColorFromHexString("B0B0B0")!!
        val hintGrayColor: Int get() = MPExtentions.getColorFromHexString("C2C1C1")!!
        val lightBlueColor: Int get() = MPExtentions.getColorFromHexString("CDDEEA")!!
        /**
         * Returns a value and stores nothing: it puts "50" before primaryColorString, so the
         * default string gives "500051C2". lightBlueAlternateColor builds the same string.
         */
        fun setSelectionBlue(): Int {
            return MPExtentions.getColorFromHexString("50"+ primaryColorString)!!
        }

        val lightBlueAlternateColor: Int get() = MPExtentions.getColorFromHexString("50"+ primaryColorString)!!
        @get:JvmName("serviceAreaColorValue")
        val serviceAreaColor: Int get() = MPExtentions.getColorFromHexString("2c3e50")!!
        fun getServiceAreaColor() = serviceAreaColor
        @get:JvmName("colorLightBGValue")
        val colorLightBG: Int get() = MPExtentions.getColorFromHexString("f9f9f9")!!
        fun getColorLightBG() = colorLightBG
        val clockInBgColor: Int get() = MPExtentions.getColorFromHexString("FFF4F4")!!
        /**
         * Alias of colorLightBG, so both follow its literal.
         */
        val colorLightBGBlue: Int get() = colorLightBG
        val colorGray: Int get() = MPExtentions.getColorFromHexString("AAAAAA")!!
        val darkColorGray2: Int get() = MPExtentions.getColorFromHexString("909090")!!
        val colorGreen: Int get() = MPExtentions.getColorFromHexString("00802b")!!
        val colorMediumLightGreen: Int get() = MPExtentions.getColorFromHexString("30be34")!!
        @get:JvmName("colorGreenDeliveryValue")
        val colorGreenDelivery: Int get() = MPExtentions.getColorFromHexString("8BD868")!!
        fun getColorGreenDelivery() = colorGreenDelivery
        val colorLightPink: Int get() =  MPExtentions.getColorFromHexString("e99f9f")!!
        val colorOrange: Int get() =  MPExtentions.getColorFromHexString("FF5733")!!
        @get:JvmName("colorOrangeDeliveryValue")
        val colorOrangeDelivery: Int get() = MPExtentions.getColorFromHexString("E6FFA500")!!
        fun getColorOrangeDelivery() = colorOrangeDelivery
        val colorYellow: Int get() = MPExtentions.getColorFromHexString("ffeb3b")!!
        val colorYellow1: Int get() = MPExtentions.getColorFromHexString("f1c40f")!!
        val colorExtraLightGreen: Int
            
            get() = MPExtentions.getColorFromHexString("1F00802b")!!

        val lightRedColor: Int get() = MPExtentions.getColorFromHexString("FFDFDF")!!
        val lightExtraRedColor: Int get() = MPExtentions.getColorFromHexString("1FFF0000")!!

        val colorLightGreen: Int get() = MPExtentions.getColorFromHexString("5fb72a")!!
        val itemGreenColor: Int get() = MPExtentions.getColorFromHexString("449D41")!!
        val loginBtnColor: Int get() = primaryColor
        val cashGreenColor: Int get() = MPExtentions.getColorFromHexString("47c73c")!!
        val colorNavBG: Int get() = MPExtentions.getColorFromHexString("262338")!!

        /**
         * Pairs each state set with the color at the same index. A negative attribute means that
         * state must be absent, and ColorStateList takes the first set that matches. An enabled,
         * unselected view gets colorHex, and any selected view gets colorSelectHex, whether
         * enabled or not.
         */
        fun getColorState(colorHex: Int, colorSelectHex: Int): ColorStateList {
            val states = arrayOf(intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_selected), // enabled, not selected
                intArrayOf(android.R.attr.state_selected) // selected
            )

            val colors = intArrayOf(
                colorHex,
                colorSelectHex
            )

            return ColorStateList(states, colors)
        }

    }



}
