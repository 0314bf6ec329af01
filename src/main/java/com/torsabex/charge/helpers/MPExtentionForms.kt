package com.torsabex.charge.helpers

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import org.json.JSONArray
import org.json.JSONObject

/*
 * The other call form of the helpers in MPExtentions.kt. Many callers pass an extension's
 * receiver as the first argument (fromAnyToInt(x) for x.fromAnyToInt()) and others call plain
 * functions on a receiver (R.string.x.localizedString()). These declarations serve those calls;
 * they sit in their own file because each has the same JVM signature as its twin.
 */

// region Receiver passed as the first argument

fun fromAnyToInt(value: Any?): Int? = value.fromAnyToInt()
fun fromAnyToDouble(value: Any?): Double? = value.fromAnyToDouble()
fun fromAnyToLong(value: Any?): Long? = value.fromAnyToLong()
fun roundTo2Decimal(value: Double): Double = value.roundTo2Decimal()
fun getAmountWithCurrency(value: Double): String = value.getAmountWithCurrency()
fun getAmountDoubleDigitDecimal(value: Double): String = value.getAmountDoubleDigitDecimal()
fun isNilOrZero(value: Int?): Boolean = value.isNilOrZero()
fun isNilOrZero(value: Double?): Boolean = value.isNilOrZero()
fun toJsonString(value: Any?): String? = value.toJsonString()
fun toLower(value: String): String = value.toLower()
fun toUpper(value: String): String = value.toUpper()
fun formatName(value: String): String = value.formatName()
fun isValidMobile(value: String): Boolean = value.isValidMobile()
fun isValidEmail(value: String): Boolean = value.isValidEmail()
fun getTextWithAsterik(value: String): AnnotatedString = value.getTextWithAsterik()
fun formatizePrice(value: String, price: MutableState<TextFieldValue>): String = value.formatizePrice(price)

fun show(view: View?) { view?.show() }
fun hide(view: View?) { view?.hide() }
fun addCornerRadius(view: View, bgColor: Int, radius: Float) = view.addCornerRadius(bgColor, radius)
fun addRippleEffect(view: View, rippleColor: Int, bgColor: Int) = view.addRippleEffect(rippleColor, bgColor)
fun addSimpleBorderWithRadius(view: View, borderColor: Int, bgColor: Int, strokeWidth: Int, radius: Float) =
    view.addSimpleBorderWithRadius(borderColor, bgColor, strokeWidth, radius)
fun addBorderWithBg(
    view: View,
    borderColor: Int,
    bgColor: Int,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0,
    radius: Float? = 0f
) = view.addBorderWithBg(borderColor, bgColor, left, top, right, bottom, radius)

fun sizeInDP(context: Context, dp: Float): Int = context.sizeInDP(dp)
fun getDensity(context: Context): Float = context.getDensity()
fun getScaledDensity(context: Context): Float = context.getScaledDensity()
fun getXhdpi(context: Context): Float = context.getXhdpi()
fun getPhoneWidth(activity: AppCompatActivity): Int = activity.getPhoneWidth()
fun getPhoneHeight(activity: AppCompatActivity): Int = activity.getPhoneHeight()

/** Screen width in pixels as measured at start-up (views that have no activity at hand). */
fun getPhoneWidth(): Int = phoneWidth
/** Screen height in pixels as measured at start-up. */
fun getPhoneHeight(): Int = phoneHeight

// endregion

// region Plain functions called on a receiver

fun Int.localizedString(): String = localizedString(this)
fun Int.toResourceString(): String = localizedString(this)
fun Int.customSizeDimens(): Float = customSizeDimens(this)
fun Int.customSizeDimensInt(): Int = customSizeDimensInt(this)
fun String.showLogs(message: String) = showLogs(this, message)
fun Context.hideKeyboard() = hideKeyboard(this)
fun String.getOnlyNumericDigits(): String = this.onlyNumericDigits
@get:JvmName("isNilOrZeroDoubleProperty")
val Double?.isNilOrZero: Boolean get() = this.isNilOrZero()
@get:JvmName("isNilOrZeroIntProperty")
val Int?.isNilOrZero: Boolean get() = this.isNilOrZero()

@Composable
fun Int.getSdp(): Dp = getSdp(this)

/** The sdp dimension of this number (12.sdp is the _12sdp dimen), plain dp where none exists. */
val Int.sdp: Dp
    @Composable @JvmName("sdpProperty") get() = getSdp(this)

// endregion

// region JSON

val JSONArray.count: Int get() = length()

/** The objects of this array (only those holding [key] when it is not empty); an empty array for null. */
fun JSONArray?.toJsonArrayOfMap(key: String): JSONArray {
    val result = JSONArray()
    if (this == null) return result
    for (i in 0 until length()) {
        val obj = optJSONObject(i) ?: continue
        if (key.isEmpty() || obj.has(key)) result.put(obj)
    }
    return result
}

/** This object as a map; nested objects and arrays become maps and lists. */
fun JSONObject.toMap(): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()
    keys().forEach { key -> map[key] = jsonValue(opt(key)) }
    return map
}

private fun jsonValue(value: Any?): Any? = when (value) {
    JSONObject.NULL -> null
    is JSONObject -> value.toMap()
    is JSONArray -> (0 until value.length()).map { jsonValue(value.opt(it)) }
    else -> value
}

// endregion

// Radius given in whole pixels (sizeInDP(...), measuredHeight / 2).
fun View.addCornerRadius(bgColor: Int, radius: Int) = addCornerRadius(bgColor, radius.toFloat())
fun View.addRippleEffectWithRadius(rippleColor: Int, bgColor: Int, radius: Int) =
    addRippleEffectWithRadius(rippleColor, bgColor, radius.toFloat())
fun View.addSimpleBorderWithRadius(borderColor: Int, bgColor: Int, strokeWidth: Int, radius: Int) =
    addSimpleBorderWithRadius(borderColor, bgColor, strokeWidth, radius.toFloat())

fun setCustomTextSize(view: TextView, @DimenRes fontSize: Int, multiplier: Float = 1.0f) = view.setCustomTextSize(fontSize, multiplier)
