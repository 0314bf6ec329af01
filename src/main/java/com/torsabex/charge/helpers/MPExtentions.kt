/*
 * Collects app-wide helpers: string and number formatting, colour blending, View backgrounds built
 * from GradientDrawable, ColorDrawable and RippleDrawable layers, click debouncing, bitmap joining
 * and trimming, Couchbase document cleanup, and Compose sizing by sdp resource name. Screen
 * metrics live in top-level mutable vars shared by every caller. getPhoneWidth and getPhoneHeight
 * fill phoneWidth and phoneHeight, and getScreenCutouts may later lower phoneHeight on the main
 * thread. getDensity, getXhdpi and getYhdpi store the values that the conversion helpers read.
 * Those helpers give 0, infinity or NaN until the matching getter has run, so the getters must be
 * called first.
 */
package com.torsabex.charge.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.telephony.PhoneNumberUtils
import android.text.Html
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import com.couchbase.lite.MutableDocument
import com.google.gson.Gson
import com.torsabex.charge.callbacks.DoubleClickListener
import com.torsabex.charge.callbacks.OnSingleClickListener
import com.torsabex.charge.utils.MPTheme
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import org.apache.commons.lang3.StringEscapeUtils
import org.apache.commons.lang3.text.WordUtils

/**
 * Accepts hex with or without a leading '#', so "FF0000" becomes "#FF0000". Any text
 * Color.parseColor rejects, such as a wrong length or a non-hex digit, yields
 * MPTheme.getPrimaryColor() instead of throwing.
 */
class MPExtentions {
    companion object {
        fun getColorFromHexString(hexString: String): Int {
            return try {
                return Color.parseColor(if (hexString.contains("#", true)) hexString else "#$hexString")
            } catch (e: Exception) {
                MPTheme.getPrimaryColor()
            }
        }
    }
}


/**
 * Copies by writing the receiver to JSON with a new Gson and parsing it back into its runtime
 * class, so the copy holds only the fields Gson writes and reads.
 */
fun Any?.deepCopy() = Gson().fromJson(Gson().toJson(this),this?.javaClass)

/**
 * Uses the device default locale, so results can change with the locale, as with the dotted and
 * dotless i in Turkish. toLower behaves the same way.
 */
fun String.toUpper(): String {
    return this.uppercase(Locale.getDefault())
}

fun String.toLower(): String {
    return this.lowercase(Locale.getDefault())
}

/**
 * Only the first character is title-cased and the rest is left alone, so "hello world" becomes
 * "Hello world".
 */
fun String.toCapsWords(): String {
    return this.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}

/**
 * capitalizeFully lower-cases everything, then capitalizes each whitespace-separated word, so
 * "hELLO wORLD" becomes "Hello World".
 */
fun String.toCapsSentences(): String {
    return WordUtils.capitalizeFully(this)
}

/**
 * blendARGB mixes each channel 80/20 toward black. White 0xFFFFFFFF becomes 0xFFCCCCCC, since 255
 * * 0.8 = 204, and alpha stays 255 because both inputs are opaque.
 */
fun Int.getDarken(): Int {
    val factor = 0.2f
    return ColorUtils.blendARGB(this, Color.BLACK, factor)

}

/**
 * darkenBy is the blend ratio, from 0 (colour unchanged) to 1 (pure black). lighterColor does the
 * same toward white.
 */
fun Int.darkenColor(darkenBy: Float): Int {

    return ColorUtils.blendARGB(this, Color.BLACK, darkenBy)

}

fun Int.lighterColor(lighterBy: Float): Int {

    return ColorUtils.blendARGB(this, Color.WHITE, lighterBy)

}

/**
 * Process-wide scale read by setCustomSize. It is 1.1 when MPUtility.isRunningOnA80() holds as
 * this file's globals load, and 1.0 otherwise.
 */
var fontMultiplier: Float = if (MPUtility.isRunningOnA80()) 1.1f else 1.0f

fun TextView.setCustomSize(fontSize: Float) {
    // larger text on tablets
    if (MPUtility.isTablet(MPGlobalCache.globalContext)) {
        // Sizes are in dp, not sp, so the system font scale does not apply. On a tablet with
        // multiplier 1.0, a size of 10 becomes 17 dp.
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (fontSize * fontMultiplier * 1.7).toFloat())
    } else {
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize * fontMultiplier)
    }
}

/**
 * Resolves the resource to whole pixels through the application context, not the view's, then
 * scales it. Setting the size in px stops any further density scaling, so 14 px with multiplier
 * 1.5 gives 21 px.
 */
fun TextView.setCustomTextSize(@DimenRes fontSize: Int, multiplier: Float = 1.0f) {
    this.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        MPGlobalCache.globalContext.resources.getDimensionPixelSize(fontSize) * multiplier
    )
}

/**
 * fontSize here is already a pixel count, not a resource id.
 */
fun TextView.setCustomTextSizeForReceipt(fontSize: Int, multiplier: Float = 1.0f) {
    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * multiplier)
}

/**
 * Sets nothing on any view: it only returns the dimension's pixel size as a Float.
 */
fun setCustomTextSize(@DimenRes fontSize: Int): Float {
    return MPGlobalCache.globalContext.resources.getDimensionPixelSize(fontSize).toFloat()
}

/**
 * Returns null for a null receiver and Unit otherwise. The listener replaces any insets listener
 * the view already had.
 */
fun View?.fitSystemWindowsAndAdjustResize(): Unit? {
    return this?.let{ root ->
        // set a listener to receive callbacks about inset events
        ViewCompat.setOnApplyWindowInsetsListener(root)  { v, insets ->
            root.fitsSystemWindows = true
            // only the keyboard height is kept, as the bottom system bar inset
            val bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // The rebuilt insets carry only a bottom system-bar inset equal to the keyboard
            // height, for example 800 px while it is open and 0 when closed; every other side is
            // 0. They go through the view's own inset handling and are also returned as the
            // listener's result.
            val params = WindowInsetsCompat.Builder()
                .setInsets(
                    WindowInsetsCompat.Type.systemBars(),
                    Insets.of(0, 0, 0, bottom)
                )
                .build()
            ViewCompat.onApplyWindowInsets(v,params)
            params
        }
    }
}

/**
 * Replaces any click listener already on the view. The timing of double clicks is left to
 * DoubleClickListener.
 */
fun View.setOnDoubleClickListener(callback: () -> Unit) {
    this.setOnClickListener(DoubleClickListener {
        callback.invoke()
    })
}

/**
 * When OnSingleClickListener passes a null view, the receiver is passed on instead.
 */
fun View.setClickWithDebounce(onSafeClick: (View) -> Unit) {
    val safeClickListener = OnSingleClickListener {
        onSafeClick(it ?: this)
    }
    setOnClickListener(safeClickListener)
}

/**
 * One timestamp shared by every view that uses setClickWithDebounceLessInterval, so an accepted
 * click on one view blocks clicks on all of them for 400 ms. It starts when this file's globals
 * load, so clicks in the first 400 ms after that are dropped too.
 */
var lastClickTime: Long = SystemClock.elapsedRealtime()

fun View.setClickWithDebounceLessInterval(action: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            // elapsedRealtime keeps counting through wall-clock changes. After an accepted click
            // at 1000 ms, one at 1300 ms is dropped and one at 1400 ms or later runs.
            if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
                return
            }
            lastClickTime = SystemClock.elapsedRealtime()
            action()
        }
    })
}

/**
 * The match ignores case, so "MasterCard" and "MASTERCARD" both become "MC". Anything else comes
 * back unchanged.
 */
fun String.checkMasterCardText(): String {
    return if (this.toLower() == "mastercard") "MC"
    else this
}

/**
 * Builds the receiver text followed by a red "*" that also carries a string annotation tagged "*".
 * So "Name" gives "Name*" with only the star coloured and annotated.
 */
fun String.getTextWithAsterik(): AnnotatedString {
    return buildAnnotatedString {
        append(this@getTextWithAsterik)

        withStyle(
            style = SpanStyle(
                color = androidx.compose.ui.graphics.Color.Red,
            )
        ) {
            pushStringAnnotation(tag = "*", annotation = "*")
            append("*")
        }
    }
}

/**
 * Stacks b under the receiver in a new ARGB_8888 bitmap. The width comes from the receiver alone,
 * so a wider b is cut off and a narrower one leaves transparent space; 100x50 over 80x30 gives
 * 100x80 with b drawn at y = 50. If one side is null the other is returned as it is, and if both
 * are null the result is null.
 */
fun Bitmap?.combine(b: Bitmap?): Bitmap? {
    return if (b != null && this != null) {
        val newBitmap =
            Bitmap.createBitmap(this.width, this.height + b.height, Bitmap.Config.ARGB_8888);
        val newCanvas = Canvas(newBitmap)

        newCanvas.drawBitmap(this, 0f, 0f, null)
        newCanvas.drawBitmap(b, 0f, this.height.toFloat(), null)
        newBitmap
    } else if (this == null) b
    else this
}

/**
 * Crops away outer rows and columns in which every pixel equals bgColor exactly. Each edge scan
 * reads pixels one at a time with getPixel, so a large bitmap can cost up to a full pass per edge.
 */
fun Bitmap.trimBitmap(bgColor: Int): Bitmap {

    val imgWidth = this.width
    val imgHeight = this.height

    fun columnHasContent(x: Int): Boolean {
        return (0 until imgHeight).any { this.getPixel(x, it) != bgColor }
    }

    fun rowHasContent(y: Int): Boolean {
        return (0 until imgWidth).any { this.getPixel(it, y) != bgColor }
    }

    // If every pixel is bgColor, no column or row matches and the fallbacks keep the whole image.
    // Otherwise, for a 10x10 image with content only in columns 2..5 and rows 3..4, the crop
    // starts at (2, 3) and is 4 wide and 2 high.
    val startWidth = (0 until imgWidth).firstOrNull { columnHasContent(it) } ?: 0
    val startHeight = (0 until imgHeight).firstOrNull { rowHasContent(it) } ?: 0
    val endWidth = (imgWidth - 1 downTo 0).firstOrNull { columnHasContent(it) } ?: (imgWidth - 1)
    val endHeight =
        (imgHeight - 1 downTo 0).firstOrNull { rowHasContent(it) } ?: (imgHeight - 1)

    return Bitmap.createBitmap(
        this,
        startWidth,
        startHeight,
        endWidth - startWidth + 1,
        endHeight - startHeight + 1
    )
}

/**
 * Null or empty input gives "". Text with any non-digit, such as "+1 555", comes back unchanged.
 * Digit-only text is formatted for the country of CBConstants.mpDateLocale, and the raw digits are
 * kept when formatNumber returns null.
 */
fun String?.formatPhoneNumber(): String {
    return if (this.isNullOrEmpty()) {
        ""
    } else if (!TextUtils.isDigitsOnly(this)) {
        this;
    } else {
        PhoneNumberUtils.formatNumber(this, CBConstants.mpDateLocale.country) ?: this;
    }
}

/**
 * TextUtils.htmlEncode escapes &, <, >, " and ' into entities, so "a<b" becomes "a&lt;b".
 */
fun String.htmlEncoded(): String {
    return TextUtils.htmlEncode(this)
}

/**
 * Decodes in two passes: Html.fromHtml drops tags and decodes entities, then unescapeHtml4 decodes
 * whatever is left. So double-encoded "&amp;lt;" ends as "<".
 */
fun String.htmlDecoded(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        StringEscapeUtils.unescapeHtml4(
            Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT).toString()
        )
    } else {
        StringEscapeUtils.unescapeHtml4(Html.fromHtml(this).toString())
    }
}

/**
 * Drops the first from characters: for "abcdef", 2 gives "cdef", 6 gives "" and 9 gives the whole
 * string. A negative from passes the length check and makes substring throw.
 */
fun String.getSuffixAfterCount(from: Int): String {
    return if (this.length >= from) this.substring(from) else this
}

/**
 * Writes map into mutableDoc and returns mutableDoc. A null value removes its key. A list holding
 * at least one HashMap is rebuilt with getNonNullHashMap applied to each item. Any other value,
 * including an empty list, is set unchanged.
 */
fun MutableDocument.removeNullValues(
    map: HashMap<String, Any?>,
    mutableDoc: MutableDocument
): MutableDocument {
    for (p in map) {
        if (p.value == null) {
            mutableDoc.remove(p.key)
        } else if ((p.value as? ArrayList<*>)?.filterIsInstance<HashMap<*,*>>()
                .isNullOrEmpty().not()
        ) {
            // Only null values at the top level of each item map are dropped; nulls nested deeper
            // are kept. The rebuilt list is stored only if it is non-empty.
            val tempHashArray = ArrayList<HashMap<String, Any?>>()
            (p.value as? ArrayList<*>)?.forEach { item ->
                tempHashArray.add(
                    getNonNullHashMap(
                        item as HashMap<String?, Any?>
                    )
                )
            }
            if (tempHashArray.isNotEmpty()) {
                mutableDoc.setValue(p.key, tempHashArray)
            }
        } else {
            mutableDoc.setValue(p.key, p.value)
        }
    }
    return mutableDoc
}

/**
 * Keeps only entries whose value is non-null. A null key with a non-null value makes key!! throw,
 * while a null key with a null value is simply skipped.
 */
fun getNonNullHashMap(map: HashMap<String?, Any?>): HashMap<String, Any?> {
    val tempMap = hashMapOf<String, Any?>()
    map.forEach { (key, value) ->
        if (value != null) {
            tempMap[key!!] = value
        }
    }
    return tempMap
}

/**
 * Screen size in pixels, 0 until getPhoneWidth and getPhoneHeight fill it. phoneHeight can later
 * shrink when getScreenCutouts succeeds.
 */
var phoneWidth = 0
var phoneHeight = 0
// Density factor used to convert between dp and pixels
var density = 0f

// Scaled density, used with sp
var scaledDensity = 0f

// xdpi is the exact pixels per inch on X
var xdpi = 0f
/**
 * Width in inches, phoneWidth / xdpi, set by getXhdpi from whatever phoneWidth holds at that
 * moment. ydpiFactor does the same for the height.
 */
var xdpiFactor = 0f

// ydpi is the exact pixels per inch on Y
var ydpi = 0f
var ydpiFactor = 0f

// Converts a dp value to pixels
fun Context.pixelToDP(dip: Float): Float {
    // applyDimension multiplies by the display density, so 10 dp at density 2.75 gives 27.5 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.displayMetrics)
}

/**
 * Divides by the cached density, so it turns pixels into dp; 100 at density 2.0 gives 50. While
 * density is still 0, the result is infinity, or NaN for an input of 0.
 */
fun fromDptoPixel(px: Float): Float {
    return px / density
}

/**
 * Multiplies by the cached density, so it turns dp into pixels; 100 at density 2.0 gives 200. The
 * result is 0 until getDensity has run.
 */
fun fromPixelToDp(px: Float): Float {
    return px * density
}

/**
 * No conversion happens: the value comes back unchanged.
 */
fun fromPixelToSp(px: Float): Float {
    return px
}

/**
 * Returns the density and also stores it in the global density that fromDptoPixel and
 * fromPixelToDp use. getScaledDensity caches scaledDensity the same way.
 */
fun Context.getDensity(): Float {
    density = resources.displayMetrics.density
    return density
}

fun Context.getScaledDensity(): Float {
    scaledDensity = resources.displayMetrics.scaledDensity
    return scaledDensity
}

/**
 * Stores xdpi and then recomputes xdpiFactor, so phoneWidth must be set first or the factor comes
 * out 0. getYhdpi does the same with phoneHeight.
 */
fun Context.getXhdpi(): Float {
    xdpi = resources.displayMetrics.xdpi
    setXhdpiFactor()
    return xdpi
}

fun Context.getYhdpi(): Float {
    ydpi = resources.displayMetrics.ydpi
    setYhdpiFactor()
    return ydpi
}

fun setXhdpiFactor() {
    // For example, 1080 px at 400 dpi gives 2.7. With xdpi still 0, the Float division gives
    // infinity, or NaN when phoneWidth is also 0.
    xdpiFactor = phoneWidth / xdpi
}

fun setYhdpiFactor() {
    ydpiFactor = phoneHeight / ydpi
}

/**
 * Other types, such as Short or BigDecimal, give null, as does a string that does not parse as a
 * number.
 */
fun Any?.fromAnyToDouble(): Double? {
    return when (this) {
        is Int -> this.toDouble()
        is Long -> this.toDouble()
        is Float -> this.toDouble()
        is Double -> this
        is String -> this.toDoubleOrNull()
        else -> null
    }
}

/**
 * Float and Double truncate toward zero, so 3.9 gives 3 and -3.9 gives -3. A string must be a
 * whole number with no spaces, so "3.9" and " 3" both give null.
 */
fun Any?.fromAnyToLong(): Long? {
    return when (this) {
        is Int -> this.toLong()
        is Long -> this
        is Float -> this.toLong()
        is Double -> this.toLong()
        is String -> this.toLongOrNull()
        else -> null
    }
}

/**
 * A Long keeps only its low 32 bits, so 4294967297 gives 1. Float and Double truncate and clamp to
 * the Int range, and NaN gives 0.
 */
fun Any?.fromAnyToInt(): Int? {
    return when (this) {
        is Int -> this
        is Long -> this.toInt()
        is Float -> this.toInt()
        is Double -> this.toInt()
        is String -> this.toIntOrNull()
        else -> null
    }
}

/**
 * DecimalFormat("0.#") shows at most one decimal, with half-even rounding and the default locale's
 * separator: 2.0 gives "2", 2.5 gives "2.5", 2.56 gives "2.6" and 2.25 gives "2.2". The fallback
 * prints whole values with %d and all others with %s.
 */
fun Double.avoidDecimalZero(): String {
    return try {
        DecimalFormat("0.#").format(this)
    } catch (ex: Exception) {
        if (this == this.toLong().toDouble()) {
            String.format("%d", this.toLong())
        } else {
            String.format("%s", this)
        }
    }
}

fun Double.roundTo2Decimal(): Double {
    return try {
        // Rounds the decimal text rather than the binary value, so 1.005, whose double is slightly
        // below it, still gives 1.01. NaN and infinity make BigDecimal throw, and the value then
        // comes back unchanged.
        BigDecimal(this.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
    } catch (ex: Exception) {
        this
    }
}

fun Float.roundTo2Decimal(): Float {
    // Uses the same decimal-text rounding as the Double version, but here NaN or infinity make
    // BigDecimal throw to the caller.
    return BigDecimal(this.toString()).setScale(2, RoundingMode.HALF_UP).toFloat()
}

/**
 * Uses the shared MPGlobals.mpJsonParser. Any exception during serialization gives null instead.
 */
fun Any?.toJsonString(): String? {
    return try {
        MPGlobals.mpJsonParser.toJson(this)
    } catch (ex: Exception) {
        null
    }
}

var marginMultiplier: Float = if (MPUtility.isRunningOnA80()) 1.0f else 1.0f

/**
 * Attempt counter for getScreenCutouts, and it is never reset. It starts at 1 and each call raises
 * it, so only three passes run in the life of the process, retries included.
 */
private var maxRetriesCutouts = 1

/**
 * On API 28 and up, reads the height of the top cutout rectangle from the top activity's display
 * and subtracts it from phoneHeight, so 2340 with a 90 px cutout gives 2250. A null height, such
 * as when the decor view has no display yet, or any error thrown causes a retry after 2 s on the
 * main thread, until the counter runs out. With no top activity, the pass ends without a retry.
 */
fun getScreenCutouts() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
    if (maxRetriesCutouts > 3) return;
    maxRetriesCutouts = maxRetriesCutouts.plus(1);
    val act = MPUtility.getTopActivity()
    if (act != null) {
        try {
            var cutoutHeight: Int? =
                act.window.decorView.display?.cutout?.boundingRectTop?.height()
            if (cutoutHeight == null) {
                Handler(Looper.getMainLooper()).postDelayed({
                    getScreenCutouts()
                }, 2000)

            } else {
                phoneHeight -= cutoutHeight
            }
        } catch (e: NoSuchMethodError) {
            // NoSuchMethodError is an Error, not an Exception, so the general catch below would
            // not catch it. It is retried the same way.
            Handler(Looper.getMainLooper()).postDelayed({
                getScreenCutouts()
            }, 2000)

        } catch (e: Exception) {
            Handler(Looper.getMainLooper()).postDelayed({
                getScreenCutouts()
            }, 2000)
        }
    }
}

/**
 * From API 30 this only calls setDecorFitsSystemWindows(false), which lets content draw behind the
 * system bars. Below API 30 it sets the sticky immersive flags that hide the navigation bar,
 * replacing any other systemUiVisibility flags.
 */
fun AppCompatActivity.hideBottomNavigationBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.setDecorFitsSystemWindows(false)
    } else {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) // hide navigation bar
    }
}

/**
 * Converts dp to px after scaling by marginMultiplier, then truncates, so 2 dp at density 2.75
 * gives 5.5 and then 5 px.
 */
fun Context.sizeInDP(dp: Float) = run {
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp * marginMultiplier, resources.displayMetrics
    )
    return@run px.toInt()
}

/**
 * Locale.US keeps '.' as the separator, so 3.5 gives "3.50". The zero check also catches -0.0,
 * which would otherwise print as "-0.00".
 */
fun Double.getAmountDoubleDigitDecimal(): String {
    if (this == 0.0) {
        return "0.00"
    }
    return String.format(Locale.US, "%.2f", this)
}

fun Double.getAmountWithCurrency(): String {
    // The currency symbol, grouping and decimals come from CBConstants.mpDateLocale; with
    // Locale.US, 1234.5 gives "$1,234.50".
    val numberFormat: NumberFormat? = NumberFormat.getCurrencyInstance(CBConstants.mpDateLocale)
    return numberFormat!!.format(this)
}

fun String.formatName(): String {
    // After the regex and the "&amp;" step, Html.fromHtml strips tags and decodes entities, and
    // unescapeHtml4 decodes any that are left. From API 24 the legacy flag is passed; below that,
    // the one-argument fromHtml runs on the same text.
    return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // The regex removes a single disallowed character followed by ';', so "a!;b" becomes "ab".
        // "&amp;" is turned into "&" before HTML parsing.
        StringEscapeUtils.unescapeHtml4(
            Html.fromHtml(
                this.replace(
                    Regex("[^A-Za-z0-9 ,\\/\\-'\\.&#];"),
                    ""
                ).replace("&amp;", "&"), Html.FROM_HTML_MODE_LEGACY
            ).toString()
        )
    } else {
        StringEscapeUtils.unescapeHtml4(
            Html.fromHtml(
                this.replace(
                    Regex("[^A-Za-z0-9 ,\\/\\-'\\.&#];"),
                    ""
                ).replace("&amp;", "&")
            ).toString()
        )
    })

}
/**
 * Formats value: a whole number drops its ".0", so 5.0 gives "5", and anything else uses Double's
 * text, so 5.25 gives "5.25".
 */
fun Double.concatenate(value: Double): String {
    return if (value == value.toLong().toDouble()) {
        java.lang.String.format("%d", value.toLong())
    } else {
        java.lang.String.format("%s", value)
    }
}

/**
 * The collections are equal only if they have the same size and their elements are pairwise equal
 * with == in the same order, so [1, 2] and [2, 1] differ. The same instance returns true at once,
 * and the lazy sequence stops at the first mismatch.
 */
infix fun <T> Collection<T>.deepEqualTo(other: Collection<T>): Boolean {
    val thisSize = this.size
    val otherSize = other.size
    return when {
        this === other -> true
        (thisSize != otherSize) -> false
        else -> this.asSequence().zip(other.asSequence()).map { (val1, val2) -> val1 == val2 }
            .contains(false).not()
    }
}

/**
 * Checks only that sizes match and that each element of the receiver occurs somewhere in other;
 * counts are not compared, so [1, 1, 2] and [1, 2, 2] count as equal. Each contains call scans
 * other, so two lists cost size squared.
 */
infix fun <T> Collection<T>.deepEqualToIgnoreOrder(other: Collection<T>): Boolean {
    val thisSize = this.size
    val otherSize = other.size
    return when {
        this === other -> true
        (thisSize != otherSize) -> false
        else -> this.asSequence().map { val1 ->
            other.contains(val1)
        }.contains(false).not()
    }
}

/**
 * Compares lexicographically: the first unequal pair decides, with its raw compareTo result. If
 * one side runs out first, the shorter is smaller, so [1, 2] against [1, 2, 3] gives -1 and [1, 3]
 * against [1, 2, 9] gives a positive value.
 */
infix fun <T : Comparable<T>> Iterable<T>.compareTo(other: Iterable<T>): Int {
    val iter2 = other.iterator()
    for (val1 in this) {
        if (!iter2.hasNext()) return +1
        val res: Int = val1.compareTo(iter2.next())
        if (res != 0) return res
    }
    if (iter2.hasNext()) return -1
    return 0
}

/**
 * LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content under the status bar, and the assignment
 * replaces any systemUiVisibility flags set before. FLAG_TRANSLUCENT_STATUS is cleared because the
 * window draws statusBarColor only while that flag is off.
 */
fun AppCompatActivity.statusBarTransparent() {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setWindowFlag(
                this,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                false
            )
            window.statusBarColor = Color.TRANSPARENT
        }
    }
}

/**
 * Sets bits with OR or clears them with AND NOT and leaves other flags alone, so flags 0b1010 with
 * bits 0b0010 turned off become 0b1000. Writing the attributes back is what makes the window apply
 * the change.
 */
fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
    val win = activity.window
    val winParams = win.attributes
    if (on) {
        winParams.flags = winParams.flags or bits
    } else {
        winParams.flags = winParams.flags and bits.inv()
    }
    win.attributes = winParams
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

@SuppressLint("ClickableViewAccessibility")
fun View.doBack() {
    // Only an Activity context does anything: a wrapped context is not unwrapped, so the click is
    // then ignored. The keyboard is hidden first, using the activity's current focus.
    setOnClickListener {
        if (context is Activity) {
            val activity = this.context as Activity
            hideKeyboard(context)
            activity.onBackPressed()
        }
    }
}

fun hideKeyboard(context: Context?) {
    if (context is Activity) {
        val activity = context
        // With no focused view, a null window token is passed.
        val view = activity.currentFocus
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

/**
 * Runs yourAction once, on the next global layout pass after this call.
 */
fun View.waitForLayout(yourAction: () -> Unit) {
    val vto = viewTreeObserver
    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed before the action, so a layout triggered by the action does
            // not run it again. A dead observer is detached from the current one and the action
            // still runs.
            if (vto.isAlive) {
                vto.removeOnGlobalLayoutListener(this)
                yourAction()
            } else {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                yourAction()
            }
        }
    })
}

/**
 * Applies the theme's selectableItemBackground and, when it resolves to a RippleDrawable, tints
 * the ripple with MPTheme.primaryColor. mutate() gives this view its own drawable state, so the
 * tint does not reach other views that use the same resource. Returns the view for chaining.
 */
fun View.ripple(): View {

    val typedValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
    setBackgroundResource(typedValue.resourceId)
    (background?.mutate() as? RippleDrawable)?.setColor(ColorStateList.valueOf(MPTheme.primaryColor))
    setFocusable(true);
    return this
}

/**
 * Layer 0 fills the whole view with color, and layer 1, a white ripple, is inset by the given
 * pixel amounts, so only those strips show as border. For example, bottom = 2 draws a 2 px line
 * along the bottom edge only. The white drawable is both content and mask, so the ripple stays
 * inside the inset area.
 */
fun View.addSimpleBorder(
    color: Int,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0,
    rippleColor: Int = MPTheme.primaryColor
) {
    val border = ColorDrawable(color)
    val bg = ColorDrawable(Color.WHITE)
    val rippleDrawable = RippleDrawable(ColorStateList.valueOf(rippleColor), bg, bg)
    val layers =
        LayerDrawable(arrayOf(border, rippleDrawable)) // Hairline-frame

    layers.setLayerInset(1, left, top, right, bottom);
    background = layers
}

/**
 * A null radius counts as 0. The fill layer sits under the dashed stroke layer, and both use the
 * same corner radius.
 */
fun View.addDottedBorderWithBg(borderColor: Int, bgColor: Int, radius: Float? = 0f) {
    val shape = GradientDrawable()
    shape.cornerRadius = radius ?: 0f
    // The same 2 dp stroke, 7 px on and 11 px off, as the dash strokes below.
    shape.setStroke(context.sizeInDP(2f), borderColor, 7f, 11f)
    val shapeBg = GradientDrawable()
    shapeBg.color = ColorStateList.valueOf(bgColor)
    shapeBg.cornerRadius = shape.cornerRadius
    background = LayerDrawable(arrayOf(shapeBg, shape))

}

/**
 * Uses the same inset layering as addSimpleBorder, with a plain white inner layer and no ripple.
 */
fun View.addSimpleBorderWithoutRippleEffect(
    color: Int,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {
    val border = ColorDrawable(color)
    val bg = ColorDrawable(Color.WHITE)
    val layers =
        LayerDrawable(arrayOf(border, bg)) // Hairline-frame

    layers.setLayerInset(1, left, top, right, bottom);
    background = layers
}

/**
 * One GradientDrawable draws both the fill and a border strokeWidth pixels wide.
 */
fun View.addSimpleBorderWithRadius(
    borderColor: Int,
    bgColor: Int,
    strokeWidth: Int,
    radius: Float
) {

    val shape = GradientDrawable()
    shape.color = ColorStateList.valueOf(bgColor)
    shape.cornerRadius = radius
    shape.setStroke(strokeWidth, borderColor)
    background = shape

}

/**
 * Same as addSimpleBorder, with the ripple colour fixed to MPTheme.primaryColor.
 */
fun View.addBorder(
    color: Int,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) {
    val border = ColorDrawable(color)
    val bg = ColorDrawable(Color.WHITE)
    val rippleDrawable = RippleDrawable(ColorStateList.valueOf(MPTheme.primaryColor), bg, bg)
    val layers =
        LayerDrawable(arrayOf(border, rippleDrawable)) // Hairline-frame

    layers.setLayerInset(1, left, top, right, bottom);
    background = layers
}

/**
 * The outer layer is a filled rounded rectangle of borderColor, and the ripple layer above it is
 * inset by the given pixels, so the border shows only where an inset is non-zero. Both layers use
 * the same corner radius, with null counting as 0. From API 23 the ripple's radius is set to the
 * corner radius, truncated to whole pixels.
 */
fun View.addBorderWithBg(
    borderColor: Int,
    bgColor: Int,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0,
    radius: Float? = 0f
) {
    val shape = GradientDrawable()
    shape.cornerRadius = radius ?: 0f
    shape.color = ColorStateList.valueOf(borderColor)
    val shapeBg = GradientDrawable()
    shapeBg.color = ColorStateList.valueOf(bgColor)
    shapeBg.cornerRadius = radius ?: 0f
    val rippleDrawable =
        RippleDrawable(ColorStateList.valueOf(MPTheme.primaryColor), shapeBg, shapeBg)
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        rippleDrawable.setRadius((radius ?: 0f).toInt())
    }
    val layers =
        LayerDrawable(arrayOf(shape, rippleDrawable))

    layers.setLayerInset(1, left, top, right, bottom);
    background = layers

}

fun View.addBorderTopRadiusWithBg(
    borderColor: Int,
    bgColor: Int,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0,
    radius: Float? = 0f
) {
    val shape = GradientDrawable()
    // cornerRadii holds x and y pairs for top-left, top-right, bottom-right and bottom-left, so
    // only the two top corners are rounded here.
    shape.cornerRadii =
        floatArrayOf(radius ?: 0f, radius ?: 0f, radius ?: 0f, radius ?: 0f, 0f, 0f, 0f, 0f)

    shape.color = ColorStateList.valueOf(borderColor)
    val shapeBg = GradientDrawable()
    shapeBg.color = ColorStateList.valueOf(bgColor)
    shapeBg.cornerRadii =
        floatArrayOf(radius ?: 0f, radius ?: 0f, radius ?: 0f, radius ?: 0f, 0f, 0f, 0f, 0f)
    val rippleDrawable =
        RippleDrawable(ColorStateList.valueOf(MPTheme.primaryColor), shapeBg, shapeBg)
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        rippleDrawable.setRadius((radius ?: 0f).toInt())
    }
    val layers =
        LayerDrawable(arrayOf(shape, rippleDrawable))

    layers.setLayerInset(1, left, top, right, bottom);
    background = layers
}

fun View.addBorderBottomRadiusWithBg(
    borderColor: Int,
    bgColor: Int,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0,
    radius: Float? = 0f
) {
    val shape = GradientDrawable()
    // The radius fills the last four entries, so only the bottom-right and bottom-left corners are
    // rounded.
    shape.cornerRadii =
        floatArrayOf(0f, 0f, 0f, 0f, radius ?: 0f, radius ?: 0f, radius ?: 0f, radius ?: 0f)

    shape.color = ColorStateList.valueOf(borderColor)
    val shapeBg = GradientDrawable()
    shapeBg.color = ColorStateList.valueOf(bgColor)
    shapeBg.cornerRadii =
        floatArrayOf(0f, 0f, 0f, 0f, radius ?: 0f, radius ?: 0f, radius ?: 0f, radius ?: 0f)
    val rippleDrawable =
        RippleDrawable(ColorStateList.valueOf(MPTheme.primaryColor), shapeBg, shapeBg)
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        rippleDrawable.setRadius((radius ?: 0f).toInt())
    }
    val layers =
        LayerDrawable(arrayOf(shape, rippleDrawable))

    layers.setLayerInset(1, left, top, right, bottom);
    background = layers
}

/**
 * Same as addBorderWithBg, but the caller chooses the ripple colour.
 */
fun View.addBorderWithBgNRippleColor(
    borderColor: Int,
    bgColor: Int,
    rippleColor: Int,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0,
    radius: Float? = 0f
) {
    val shape = GradientDrawable()
    shape.cornerRadius = radius ?: 0f
    shape.color = ColorStateList.valueOf(borderColor)
    val shapeBg = GradientDrawable()
    shapeBg.color = ColorStateList.valueOf(bgColor)
    shapeBg.cornerRadius = radius ?: 0f
    val rippleDrawable = RippleDrawable(ColorStateList.valueOf(rippleColor), shapeBg, shapeBg)
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        rippleDrawable.setRadius((radius ?: 0f).toInt())
    }
    val layers =
        LayerDrawable(arrayOf(shape, rippleDrawable))

    layers.setLayerInset(1, left, top, right, bottom);
    background = layers

}

// Width of the device
fun AppCompatActivity.getPhoneWidth(): Int {
    val metrics = DisplayMetrics()
    this.windowManager.defaultDisplay.getMetrics(metrics)
    // The cached width is set on the first call and afterwards only lowered by a smaller positive
    // reading. A reading of 1080 followed by 720 gives 720, and a later 1080 keeps 720.
    if (phoneWidth == 0 || (phoneWidth > 0 && (metrics.widthPixels > 0) && (metrics.widthPixels < phoneWidth))) {
        phoneWidth = metrics.widthPixels
    }
    return phoneWidth
}

// Height of the device
fun AppCompatActivity.getPhoneHeight(): Int {
    // Computed only while phoneHeight is 0. From API 30 it uses the display's real metrics, which
    // include the system bars, minus MPUtility.bottomButtonsHeight when there is a navigation bar;
    // below API 30 it uses the window metrics. A null display leaves the metrics at 0.
    // getScreenCutouts may then lower the value later.
    if (phoneHeight == 0) {
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) display?.getRealMetrics(metrics) else this.windowManager.defaultDisplay.getMetrics(
            metrics
        )

        phoneHeight = metrics.heightPixels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && MPUtility.hasNavigationBar(this)) {
            phoneHeight -= MPUtility.bottomButtonsHeight
        }
        getScreenCutouts()
    }
    return phoneHeight
}

fun View.setCircleViewWithRipple(rippleColor: Int, bgColor: Int) {
    val shape = GradientDrawable()
    // Uses the current measured size without measuring first, so before a measure pass the radius
    // is 0 and the corners are square. For 100x60, the radius is 50.
    shape.cornerRadius = (Math.max(this.measuredWidth, this.measuredHeight) / 2).toFloat()
    shape.color = ColorStateList.valueOf(bgColor)
    val rippleDrawable = RippleDrawable(
        ColorStateList.valueOf(
            rippleColor
        ), shape, shape
    )
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        rippleDrawable.setRadius(Math.max(this.measuredWidth, this.measuredHeight) / 2)
    }
    this.background = rippleDrawable
}

fun View.setCircleView(bgColor: Int, rippleColor: Int = MPTheme.primaryColor) {
    // Measures itself with spec 0, which is an UNSPECIFIED spec of size 0. The size used is
    // therefore what the view wants with no limits, which can differ from its laid-out size.
    this.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    val shape = GradientDrawable()
    shape.color = ColorStateList.valueOf(bgColor)
    shape.cornerRadius = Math.max(this.measuredWidth, this.measuredHeight).toFloat() / 2
    val rippleDrawable = RippleDrawable(
        ColorStateList.valueOf(
            rippleColor
        ), shape, shape
    )
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        rippleDrawable.setRadius(
            Math.max(
                this.measuredWidth,
                this.measuredHeight
            ) / 2
        )
    }
    this.background = rippleDrawable
}

fun View.addCornerRadius(
    bgColor: Int,
    radius: Float
) {
    val shape = GradientDrawable()
    shape.color = ColorStateList.valueOf(bgColor)
    shape.cornerRadius = radius
    this.background = shape
}

/**
 * Takes a ColorStateList, so the fill can change with view states such as selected or pressed.
 */
fun View.addCornerRadiusSelected(
    bgColor: ColorStateList,
    radius: Float
) {
    val shape = GradientDrawable()
    shape.color = bgColor
    shape.cornerRadius = radius
    this.background = shape
}

/**
 * The same ColorDrawable is both content and mask, so the ripple covers the whole view.
 */
fun View.addRippleEffect(rippleColor: Int, bgColor: Int) {
    val bg = ColorDrawable(bgColor)
    val rippleDrawable = RippleDrawable(
        ColorStateList.valueOf(
            rippleColor
        ), bg, bg
    )
    this.background = rippleDrawable
}

/**
 * A rounded fill of bgColor is both content and mask, so the ripple stays inside the rounded
 * shape. From API 23 its radius is set to the corner radius.
 */
fun View.addRippleEffectWithRadius(rippleColor: Int, bgColor: Int, radius: Float) {
    val bg = GradientDrawable()
    bg.cornerRadius = radius
    bg.color = ColorStateList.valueOf(bgColor)


    val rippleDrawable = RippleDrawable(
        ColorStateList.valueOf(
            rippleColor
        ), bg, bg
    )
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        rippleDrawable.setRadius(radius.toInt())
    }
    this.background = rippleDrawable
}

/**
 * Draws only a 2 dp black outline, converted to whole pixels by sizeInDP, with no fill. Unless
 * withoutDash is set, it alternates 7 px dashes and 11 px gaps. The stroke is centred on the
 * rectangle's edge, so half its width lies outside the rectangle.
 */
fun View.createDashStroke(withoutDash: Boolean = false) {
    var dottedDrawable = ShapeDrawable(RectShape())
    dottedDrawable.paint.color = Color.BLACK
    dottedDrawable.paint.style = Paint.Style.STROKE
    dottedDrawable.paint.strokeWidth = this.context.sizeInDP(2f).toFloat()
    if(!withoutDash)
    {
        dottedDrawable.paint.pathEffect =
            android.graphics.DashPathEffect(floatArrayOf(7f, 11f), 0f)
    }
    background = dottedDrawable
}

fun View.createDashStrokeWithStrokeColor(strokeColor: Int = MPTheme.darkColor) {
    var dottedDrawable = ShapeDrawable(RectShape())
    dottedDrawable.paint.color = strokeColor
    dottedDrawable.paint.style = Paint.Style.STROKE
    dottedDrawable.paint.strokeWidth = this.context.sizeInDP(2f).toFloat()
    dottedDrawable.paint.pathEffect = android.graphics.DashPathEffect(floatArrayOf(7f, 11f), 0f)
    background = dottedDrawable
}

/**
 * Draws the same dashed outline over a full ColorDrawable of bgColor.
 */
fun View.createDashStrokeWithStrokeColor(
    strokeColor: Int = MPTheme.darkColor,
    bgColor: Int = MPTheme.darkColor
) {
    var dottedDrawable = ShapeDrawable(RectShape())
    dottedDrawable.paint.color = strokeColor
    dottedDrawable.paint.style = Paint.Style.STROKE
    dottedDrawable.paint.strokeWidth = this.context.sizeInDP(2f).toFloat()
    dottedDrawable.paint.pathEffect = android.graphics.DashPathEffect(floatArrayOf(7f, 11f), 0f)
    background = LayerDrawable(arrayOf(ColorDrawable(bgColor), dottedDrawable))
}

/**
 * Builds an octagon from the measured size. The left and right edges reach height/5 above and
 * below the centre, and the top and bottom edges reach width/5 either side. For 100x100 the
 * vertices are (100,70), (70,100), (30,100), (0,70), (0,30), (30,0), (70,0) and (100,30).
 * PathShape then scales the path to the drawable's bounds.
 */
fun View.setOctagonView(
    bgColor: Int
) {
    val path = Path()
    val centerX = (this.measuredWidth / 2).toFloat()
    val centerY = (this.measuredHeight / 2).toFloat()
    val d = measuredWidth / 2
    val h = measuredWidth / 5
    val v = measuredHeight / 2
    val w = measuredHeight / 5
    path.moveTo(centerX, centerY)
    path.lineTo(centerX + d, centerY + w)
    path.lineTo(centerX + h, centerY + v)
    path.lineTo(centerX - h, centerY + v)
    path.lineTo(centerX - d, centerY + w)
    path.lineTo(centerX - d, centerY - w)
    path.lineTo(centerX - h, centerY - v)
    path.lineTo(centerX + h, centerY - v)
    path.lineTo(centerX + d, centerY - w)
    path.lineTo(centerX + d, centerY + w)
    val rect = PathShape(
        path,
        this.measuredWidth.toFloat(),
        this.measuredHeight.toFloat()
    )
    val shapeDrawable = ShapeDrawable(rect)
    shapeDrawable.paint.color = bgColor
    shapeDrawable.paint.style = Paint.Style.FILL
    background = shapeDrawable
}

/**
 * Trims every character up to and including space, upper-cases with Locale.ROOT so no locale
 * changes the letters, and matches the constant name exactly, so " pending " gives PENDING. Null
 * inputs or an unknown name give null.
 */
fun <T : Enum<T>> getEnumFromString(c: Class<T>?, string: String?): T? {
    if (c != null && string != null) {
        try {
            return java.lang.Enum.valueOf(c, string.trim { it <= ' ' }.uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            return null
        }
    }
    return null
}

/**
 * Spins the whole view about its centre at constant speed, one turn every 2 s, forever. isInverse
 * makes it turn counter-clockwise.
 */
fun View.rotateDrawable(isInverse: Boolean) {
    val rotate = RotateAnimation(
        0f,
        if (isInverse) -360f else 360f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f
    )
    rotate.interpolator = LinearInterpolator();
    rotate.repeatCount = Animation.INFINITE

    rotate.duration = 2000
    this.setAnimation(rotate);
    this.startAnimation(rotate);
}


fun View.createPriceBg(radius: Float)
{
    val shape = GradientDrawable()
    // Fills with the theme's price colour and rounds only the two bottom corners.
    shape.color = ColorStateList.valueOf(MPTheme.getPriceBgColor("AD"))
    shape.cornerRadii =
        floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)

    background = shape
}

fun View.createPriceRectBg(radius: Float)
{
    val shape = GradientDrawable()
    shape.color = ColorStateList.valueOf(MPTheme.getPriceBgColor("99"))
    shape.cornerRadius = radius

    background = shape
}

/**
 * composed gives each use of the modifier its own remembered lastClickTime. It starts at 0, so the
 * first click always passes. With the default 400 ms, clicks at t and t + 450 run and one at t +
 * 300 is dropped. A new onClick lambda rebuilds debouncedClick but keeps lastClickTime.
 */
fun Modifier.debounceClickable(
    debounceInterval: Long = 400L,
    onClick: () -> Unit
): Modifier = composed {
    var lastClickTime by remember { mutableStateOf(0L) }

    val debouncedClick = remember(debounceInterval, onClick) {
        {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= debounceInterval) {
                lastClickTime = currentTime
                onClick()
            }
        }
    }

    clickable(onClick = debouncedClick)
}

/**
 * Keeps digits and every '.', dropping everything else, so "$1,234.50" gives "1234.50". Several
 * dots all survive, and isDigit also accepts non-ASCII digits.
 */
val String.onlyNumericDigits: String
    get() = this.filter {
        it.isDigit() || it == '.'
    }

/**
 * These helpers read pixel sizes, rounded to whole pixels, through the application context rather
 * than any activity.
 */
fun customSizeDimensInt(@DimenRes dimen: Int): Int {
    return MPGlobalCache.globalContext.resources.getDimensionPixelSize(dimen)
}

fun customSizeDimens(@DimenRes dimen: Int): Float {
    return MPGlobalCache.globalContext.resources.getDimensionPixelSize(dimen).toFloat()
}

fun localizedString(id : Int):String{
    // Prefers the top activity's resources, which can carry that activity's own configuration. It
    // falls back to the application context when there is no top activity.
    return MPUtility.getTopActivity()?.getString(id) ?: MPGlobalCache.globalContext.getString(id)
}

fun View.createPinButtonBg()
{
    val shape = GradientDrawable()
    shape.color = ColorStateList.valueOf(MPTheme.serviceAreaColor)
    // The stroke is 2 raw pixels wide. A radius of half the measured height rounds only the
    // top-right and bottom-right corners, giving a rounded right end; before measurement the
    // height is 0 and the corners stay square.
    shape.setStroke(2, ColorStateList.valueOf(MPTheme.darkColor));
    shape.cornerRadii =
        floatArrayOf(0f, 0f, (this.measuredHeight / 2).toFloat(), (this.measuredHeight / 2).toFloat(), (this.measuredHeight / 2).toFloat(), (this.measuredHeight / 2).toFloat(), 0f,0f)


    background = shape
}

/**
 * Reformats a price typed into a field so digits shift through two fixed decimals. The integer
 * part counts as 0 when empty, as for "" or ".5"; otherwise it must parse as a Long.
 */
fun String.formatizePrice(price : MutableState<TextFieldValue> ):String
{
    var priceToReturn : String
    var priceAfterDigits  = this.split(".")

    // A single character is treated as the last cent digit: "7" is split as "0.07".
    if(this.length == 1)
    {
        priceAfterDigits =  ("0.0$this").split(".")
    }

    // Parsing drops leading zeros, so "05" gives "5".
    var integerPrice = priceAfterDigits[0].ifEmpty { "0" }.toLong().toString()

    // If the previous text is longer, a character was deleted, so the digits shift right by one
    // place. Deleting from "51.23" to "51.2" gives 512, which splits into "5" and "12" as "5.12".
    if(price.value.text.length > this.length)
    {
        var numAfterDigits  = "00"

        if(priceAfterDigits.size > 1 && priceAfterDigits[1].length >= 1)
        {
            numAfterDigits = priceAfterDigits[1]
        }

        var finalPrice =  integerPrice  + numAfterDigits

        // Pads a two-digit total so a whole part remains: deleting from "0.05" to "0.0" gives
        // "00", then "000", then "0.00".
        if(finalPrice.length == 2)
        {
            finalPrice = "0$finalPrice"
        }

        var strFirst = ""
        if(finalPrice.length-2 >0) {
            strFirst  = finalPrice.substring(0, finalPrice.length - 2);
        }
        val strSecond = finalPrice.substring(finalPrice.length -2, finalPrice.length)

        priceToReturn =  "$strFirst.$strSecond"
    }
    else
    {
        // Otherwise a digit was added and the digits shift left, with the decimal part's extra
        // leading digits joining the whole part. "5.12" typed to "5.123" gives "51.23", and "0.00"
        // typed to "0.005" gives "00.05".
        var numAfterDigits  = "00"

        // A single decimal digit is padded, so "3.5" becomes "3.50".
        if(priceAfterDigits.size > 1 && priceAfterDigits[1].length <= 1)
        {
            numAfterDigits = priceAfterDigits[1] + "0"
        }
        else if(priceAfterDigits.size > 1 && priceAfterDigits[1].length > 1 )
        {
            numAfterDigits = priceAfterDigits[1]
        }

        var strFirst = ""
        if(numAfterDigits.length-2 >0) {
            strFirst  = numAfterDigits.substring(0, numAfterDigits.length - 2);
        }
        val strSecond = numAfterDigits.substring(numAfterDigits.length -2, numAfterDigits.length)

        priceToReturn =  integerPrice + strFirst + "." + strSecond
    }

    return priceToReturn
}

/**
 * One word gives its first two letters, so "alice" gives "AL". Several words give the first
 * letters of the first and last words, so "mary ann lee" gives "ML". Empty or blank text gives "".
 */
fun String.toNameInitials(): String {
    if (this.isNotEmpty()) {
        val tokens = this.trim().split(" ")
        if (tokens.size == 1) {
            val name = tokens[0].trim()
            if (name.length > 1) return name.substring(0, 2).toUpper() else return name.toUpper()
        } else {
            val initFirst = tokens[0].trim()
            val initLast = tokens[tokens.size - 1].trim()
            val firstInitial = if (initFirst.length > 1) initFirst.substring(0,1) else initFirst
            val lastInitial = if (initLast.length > 1) initLast.substring(0,1) else initLast
            val finalInitials = firstInitial + lastInitial
            return finalInitials.toUpper()
        }
    } else return ""
}

/**
 * Only isClickable changes, on this view and every descendant; isEnabled is left alone. A later
 * setOnClickListener makes a view clickable again.
 */
fun View.setAllEnabled(enabled: Boolean) {
    this.isClickable = enabled

    if (this is ViewGroup) {
        children.forEach { child ->
            child.setAllEnabled(enabled)
        }
    }
}

/**
 * Each link text is searched for starting one past the previous match, so links must be passed in
 * the order they appear; a missing link resets the search to the start. In "Read Privacy and
 * Terms" with Terms passed before Privacy, Terms is found at 17 and Privacy is not found after it,
 * so Privacy gets no span.
 */
fun TextView.makeLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(this.text)
    var startIndexOfLink = -1
    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                // no default link styling is applied
            }

            override fun onClick(view: View) {
                // Collapses the selection that LinkMovementMethod leaves on the clicked span. The
                // cast works because setText below stores the text as SPANNABLE.
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                link.second.onClick(view)
            }
        }
        startIndexOfLink = this.text.toString().indexOf(link.first, startIndexOfLink + 1)
        if (startIndexOfLink != -1) {
            spannableString.setSpan(
                clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    this.movementMethod = LinkMovementMethod.getInstance() // without LinkMovementMethod, link can not click
    this.setText(spannableString, TextView.BufferType.SPANNABLE)
}


fun TextView.changePartialColor(str: String,color:Int) {

    val spannableString = SpannableString(this.text)
    // Colours only the first match, which is case-sensitive. With no match, the text keeps its old
    // look.
    var startIndexOfLink = this.text.toString().indexOf(str)

    if (startIndexOfLink != -1) {
        spannableString.setSpan(ForegroundColorSpan(color),
            startIndexOfLink,startIndexOfLink + str.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    this.movementMethod = LinkMovementMethod.getInstance() // without LinkMovementMethod, link can not click
    this.setText(spannableString, TextView.BufferType.SPANNABLE)

}

/**
 * The length must be 3 to 265 characters, and the whole string must match Android's EMAIL_ADDRESS
 * pattern.
 */
fun String.isValidEmail(): Boolean =
    this.length in 3..265 && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Only the length is checked against Constants.mobileNumberValidCount, not which characters are
 * used.
 */
fun String.isValidMobile(): Boolean =
    this.length == Constants.mobileNumberValidCount

/**
 * Only a length of 8 to 50 is checked.
 */
fun String.isValidPassword(): Boolean =
    this.length in 8..50

fun Int?.isNilOrZero() : Boolean = this == null || this == 0
/**
 * A value that is zero after two-decimal rounding counts, so 0.004 gives true, while 0.005 rounds
 * to 0.01 and gives false. NaN gives false.
 */
fun Double?.isNilOrZero() : Boolean = this == null || this.roundTo2Decimal() == 0.0
/**
 * Null counts as 0, so it gives false.
 */
fun Double?.isGreaterThanZero() : Boolean = (this ?: 0.0) > 0.0

fun showLogs(key : String,sb : String)
{
    // intentionally a no-op
}


@Composable
fun fromIntToDp(value: Int): Dp {
    // Divides the pixels by the composition's density, so 300 px at density 3.0 gives 100.dp.
    val density = LocalDensity.current
    return with(density) { value.toDp() }
}


@Composable
fun Modifier.badgeLayout(): Modifier =
    this.layout { measurable, constraints ->
        // Measure the content
        val placeable = measurable.measure(constraints)

        // Fixed width for the badge
        val fixedWidthPx = 40

        val height = placeable.height

        // The 40 is in pixels, not dp. A child wider than that gets a negative offset and
        // overflows equally on both sides, so a 60 px child gets x = -10.
        layout(fixedWidthPx, height) {
            // Center the content horizontally
            val xOffset = (fixedWidthPx - placeable.width) / 2
            placeable.place(x = xOffset, y = 0)
        }
    }

// Resolves an sdp dimension resource, falling back to plain dp when none is found
@Composable
private fun sdpGet(value: Int): Dp {
    // Maps 12 to "_12sdp" and -5 to "_minus5sdp". 0 and values outside 1..600 and -60..-1 skip the
    // lookup and become plain dp, so 700 gives 700.dp.
    val resourceName = when (value) {
        in 1..600 -> "_${value}sdp"
        in -60..-1 -> "_minus${-value}sdp"
        else -> return Dp(value.toFloat())
    }
    val fieldId = getFieldId(resourceName)
    return if (fieldId != 0) dimensionResource(fieldId) else Dp(value.toFloat())
}

@SuppressLint("DiscouragedApi")
@Composable
private fun getFieldId(resourceName: String): Int {
    val context = LocalContext.current
    // getIdentifier looks the name up at runtime in the app's package on every call. It returns 0
    // when no such dimen exists.
    return context.resources.getIdentifier(resourceName, "dimen", context.packageName)
}

// Define a Composable function that returns Dp
@Composable
fun getSdp(value: Int): Dp {
    return sdpGet(value)
}

@Composable
fun textSdp(value: Int, density: Density): TextUnit {
    // toSp divides by the font scale, so the text keeps its sdp size whatever the user's font
    // setting; 13.dp at font scale 1.3 gives 10.sp.
    return with(density) { getSdp(value).toSp() }
}

@Composable
fun getTextSdp(value: Int): TextUnit {

    return textSdp(value, LocalDensity.current)

}
