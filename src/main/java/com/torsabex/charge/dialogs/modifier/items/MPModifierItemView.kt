/*
 * Builds one row of a modifier list in code: a content area with a check icon, a name, a round
 * quantity badge and a price, plus a dark stepper strip of minus, quantity and plus icons.
 * Construction creates and nests the child views and then styles them. setDataForView fills text,
 * colours and visibility from a cell model, then calls setFrameOfActivityView, which measures each
 * child and places it with explicit layout params. Callers must give the row layout params with a
 * width, and must set isCellSelected, selectedPrePost and the quantity (through
 * setCurrentQuantity) before calling setDataForView, because that call reads each of them.
 */
package com.torsabex.charge.dialogs.modifier.items

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.addSimpleBorder
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBPrePostMod
import com.torsabex.charge.model.datamodels.MPModifierCollectionCellDM
import com.torsabex.charge.utils.MPTheme

class MPModifierItemView(val ctx: Context, val listener: CatalogueListener) :
    MPBaseView(ctx) {

    /**
     * Quantity shown in the badge and the stepper. Only setDataForView reads it, so a new value
     * from setCurrentQuantity appears after the next call to that method. The badge shows only
     * when this is above 0.0.
     */
    private var currentQuantity: Double = 0.0
    /**
     * Picks the checked or unchecked icon and its colour inside setDataForView. Changing it alone
     * does not redraw the icon.
     */
    var isCellSelected = false

    lateinit var tvName: MaterialTextView
    lateinit var tvPrice: MaterialTextView
    lateinit var ivCheck: MaterialTextView


    private lateinit var tvQtySelected: MaterialTextView
    private lateinit var ivMinus: MaterialTextView
    private lateinit var tvQty: MaterialTextView
    private lateinit var ivPlus: MaterialTextView
    lateinit var mMinusFrameView: FrameLayout
    lateinit var mQtyFrameView: FrameLayout
    lateinit var mPlusFrameView: FrameLayout
    lateinit var mFrameView: FrameLayout


    lateinit var contentView: MPBaseView
    var currentPrePost: CBPrePostMod? = null
    /**
     * When its isTopping is 1 and its multiFactor is exactly 0.5 or 0.25, setDataForView shows the
     * half or quarter topping price instead of the full price.
     */
    var selectedPrePost: CBPrePostMod? = null

    private var item: MPModifierCollectionCellDM? = null

    init {
        initializeAllView()
    }

    /**
     * Children must exist and be attached before designActivityView styles them, so styling runs
     * last. contentView holds the row texts, and mFrameView holds the three stepper frames, each
     * wrapping one text.
     */
    private fun initializeAllView() {

        tvName = MaterialTextView(ctx)
        ivCheck = MaterialTextView(ctx)
        tvPrice = MaterialTextView(ctx)
        tvQtySelected = MaterialTextView(ctx)
        ivMinus = MaterialTextView(ctx)
        ivPlus = MaterialTextView(ctx)
        tvQty = MaterialTextView(ctx)

        contentView = MPBaseView(ctx)
        contentView.apply {
            addView(tvName)
            addView(tvQtySelected)
            addView(ivCheck)
            addView(tvPrice)
        }

        mFrameView = FrameLayout(ctx)
        mMinusFrameView = FrameLayout(ctx)
        mPlusFrameView = FrameLayout(ctx)
        mQtyFrameView = FrameLayout(ctx)
        mQtyFrameView.addView(tvQty)
        mPlusFrameView.addView(ivPlus)
        mMinusFrameView.addView(ivMinus)
        mFrameView.apply {
            addView(mMinusFrameView)
            addView(mQtyFrameView)
            addView(mPlusFrameView)
        }


        addView(contentView)
        addView(mFrameView)
        designActivityView()

    }

    /**
     * Icons are glyphs from the icon font set as text, so their size and colour come from text
     * size and text colour. tvQty starts at "0" and the badge starts empty until setDataForView
     * fills them.
     */
    fun designActivityView() {
        tvName.apply {
            setCustomTextSize(R.dimen._12ssp)
            typeface = MPTheme.semiBoldFont
            setTextColor(MPTheme.getModifierMenuColor())
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }

        tvPrice.apply {
            setCustomTextSize(R.dimen._12ssp)
            typeface = MPTheme.semiBoldFont
            setTextColor(MPTheme.getModifierMenuColor())
        }

        ivCheck.apply {
            typeface = MPTheme.fontIcon
            setCustomTextSize(R.dimen._18ssp)
            text = ctx.getString(com.torsabex.charge.R.string.icon_uncheck)
            setTextColor(MPTheme.getBorderGrayColor2())
        }

        ivMinus.apply {
            typeface = MPTheme.fontIcon
            setCustomTextSize(R.dimen._18ssp)
            text = ctx.getString(com.torsabex.charge.R.string.icon_minus)
            setTextColor(MPTheme.getWhiteColor())
            setPadding(
                MPUtility.kDefaultMediumPadding(),
                0,
                MPUtility.kDefaultMediumPadding(),
                0
            )
        }

        ivPlus.apply {
            typeface = MPTheme.fontIcon
            setCustomTextSize(R.dimen._18ssp)
            text = ctx.getString(com.torsabex.charge.R.string.icon_add)
            setTextColor(MPTheme.getWhiteColor())
            setPadding(
                MPUtility.kDefaultMediumPadding(),
                0,
                MPUtility.kDefaultMediumPadding(),
                0
            )
        }

        tvQty.apply {
            setCustomTextSize(R.dimen._14ssp)
            text = "0"
            typeface = MPTheme.semiBoldFont
            setTextColor(MPTheme.getWhiteColor())
        }

        tvQtySelected.apply {
            setCustomTextSize(R.dimen._10ssp)
            text = ""
            gravity = Gravity.CENTER
            typeface = MPTheme.semiBoldFont
            setTextColor(MPTheme.getWhiteColor())
            setPadding(
                MPUtility.kDefaultExtraSmallMediumPadding(),
                MPUtility.kDefaultExtraSmallMediumPadding(),
                MPUtility.kDefaultExtraSmallMediumPadding(),
                MPUtility.kDefaultExtraSmallMediumPadding()
            )
        }
        tvQty.setPadding(
            MPUtility.kDefaultMediumPadding(),
            0,
            MPUtility.kDefaultMediumPadding(),
            0
        )
        mFrameView.setBackgroundColor(
            MPTheme.getDarkGrayColor()
        )
        addSimpleBorder(MPTheme.getBorderGrayColor(), 0, 0, 0, MPUtility.kDefaultBorderWidth())
    }

    /**
     * Horizontal offset where the next child in the row starts. It is reset at the start of every
     * layout pass, so nothing carries over between calls.
     */
    private var currentX: Int = 0

    /**
     * Reads layoutParams.width, so the row must already have layout params with a fixed width.
     * Each measure(0, 0) passes an UNSPECIFIED spec, so children report their natural size, and
     * this method then places them by hand.
     */
    fun setFrameOfActivityView() {
        val width = layoutParams.width
        contentView.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, width)
        currentX = MPUtility.kDefaultInternalMediumPadding()
        ivCheck.measure(0, 0)
        ivCheck.layoutParams = MPUtility.getConstraintLayoutParam(
            currentX,
            MPUtility.kDefaultInternalMediumPadding(),
            ivCheck.measuredWidth,
            ivCheck.measuredHeight
        )
        // Example: with inner padding 20, check width 50 and medium padding 10, the name starts at
        // 20 + 50 + 10 = 80.
        currentX += ivCheck.measuredWidth + MPUtility.kDefaultMediumPadding()

        tvPrice.measure(0, 0)
        // This value is the price's left offset, which puts the price's right edge one inner
        // padding from the row end. For example, width 1000, price 100 and padding 20 give 880.
        val priceWidth = width- tvPrice.measuredWidth - MPUtility.kDefaultInternalMediumPadding()
        tvPrice.layoutParams = MPUtility.getConstraintLayoutParam(
            priceWidth,
            MPUtility.kDefaultInternalMediumPadding(),
            tvPrice.measuredWidth,
            tvPrice.measuredHeight
        )

        tvName.measure(0, 0)

        // The badge side comes from the badge measurement taken in setDataForView, before the
        // measure call below. Using the larger of the two sides makes a square.
        var size = Math.max(
            tvQtySelected.measuredHeight,
            tvQtySelected.measuredWidth
        )
        var sizeWidth = size + (2 * MPUtility.kDefaultInternalSmallPadding())
        val remainingChildWidth = width - currentX
        // Space between the check icon and the price, leaving room for the quantity badge
        var outerWidth = remainingChildWidth - (width - priceWidth)
        // Worked: outerWidth equals priceWidth minus currentX, so 880 - 80 = 800. With badge side
        // 30 and small padding 5, sizeWidth is 40. A name 700 wide keeps its width, while a name
        // 900 wide is cut to 760 and ellipsized by its END truncation.
        val nameWidth = if (outerWidth > (tvName.measuredWidth + sizeWidth)) {
            tvName.measuredWidth
        } else {
            outerWidth - sizeWidth
        }

        // The badge sits one small padding after the name, so it follows a short name instead of
        // sitting against the price.
        if (tvQtySelected.isVisible) {
            tvQtySelected.measure(0, 0)
            tvQtySelected.layoutParams = MPUtility.getConstraintLayoutParam(
                currentX + nameWidth + MPUtility.kDefaultInternalSmallPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                size,
                size
            )
        }

        tvName.layoutParams = MPUtility.getConstraintLayoutParam(
            currentX,
            MPUtility.kDefaultInternalMediumPadding(),
            nameWidth,
            tvName.measuredHeight
        )

        // With the check icon visible, the row height is the taller of name and icon plus inner
        // padding above and below, e.g. 2 × 20 + max(40, 50) = 90. Otherwise it is only the name
        // height, with no padding.
        var height: Int
        if (ivCheck.isVisible) {
            height = MPUtility.kDefaultInternalMediumPadding() * 2
            height += if (tvName.measuredHeight > ivCheck.measuredHeight) {
                tvName.measuredHeight
            } else {
                ivCheck.measuredHeight
            }
        } else {
            height = tvName.measuredHeight
        }


        // Each stepper child gets its vertical offset from centerOrigin using the row height and
        // the child's own height, so all three use the same reference height.
        ivMinus.measure(0, 0)
        ivMinus.gravity = Gravity.CENTER
        ivMinus.layoutParams =
            MPUtility.getFrameLayoutParam(
                0,
                MPUtility.centerOrigin(height, ivMinus.measuredHeight),
                ivMinus.measuredWidth,
                ivMinus.measuredHeight
            )

        tvQty.measure(0, 0)
        tvQty.gravity = Gravity.CENTER
        tvQty.layoutParams =
            MPUtility.getFrameLayoutParam(
                0,
                MPUtility.centerOrigin(height, tvQty.measuredHeight),
                tvQty.measuredWidth,
                tvQty.measuredHeight
            )

        ivPlus.measure(0, 0)
        ivPlus.gravity = Gravity.CENTER
        ivPlus.layoutParams =
            MPUtility.getFrameLayoutParam(
                0, MPUtility.centerOrigin(height, ivPlus.measuredHeight),
                ivPlus.measuredWidth,
                ivPlus.measuredHeight
            )
        // Category rows clear tvQty in setDataForView, so for them this block is skipped and the
        // stepper frames keep their earlier params. mFrameView gets the row width in the slot
        // where other calls in this method pass the horizontal offset.
        if (tvQty.text.isNotEmpty()) {
            mFrameView.layoutParams =
                MPUtility.getConstraintLayoutParam(width, 0, 1500, height)
            mMinusFrameView.layoutParams =
                MPUtility.getFrameLayoutParam(
                    0, 0,
                    1500, height
                )

            mQtyFrameView.layoutParams =
                MPUtility.getFrameLayoutParam(
                    0,
                    0,
                    1500, height
                )
            mPlusFrameView.layoutParams =
                MPUtility.getFrameLayoutParam(
                    0,
                    0,
                    1500, height
                )
        }

    }

    /**
     * Sets content and visibility first and lays out last, because setFrameOfActivityView measures
     * the texts and reads the visibility set here.
     */
    fun setDataForView(item: MPModifierCollectionCellDM) {
        tvName.text = item.name
        this.item = item
        if (isCellSelected) {
            ivCheck.setTextColor(MPTheme.getPrimaryColor())
            ivCheck.text = ctx.getString(com.torsabex.charge.R.string.icon_check)
        } else {
            ivCheck.setTextColor(MPTheme.getBorderGrayColor2())
            ivCheck.text = ctx.getString(com.torsabex.charge.R.string.icon_uncheck)
        }

        // The Double comparisons are exact, so a multiFactor of 0.5 or 0.25 picks a topping price,
        // and a missing topping price shows 0.0. Any other factor, or no selectedPrePost, shows
        // item.price.
        tvPrice.text =
            if (selectedPrePost != null && selectedPrePost!!.isTopping == 1 && selectedPrePost?.multiFactor == 0.5) {
                getAmountWithCurrency(item.halfTPrice ?: 0.0)
            } else if (selectedPrePost != null && selectedPrePost!!.isTopping == 1 && selectedPrePost?.multiFactor == 0.25) {
                getAmountWithCurrency((item.quaterTPrice ?: 0.0))
            } else {
                getAmountWithCurrency(item.price)
            }

        // A category row has no check, badge or stepper. Its name uses the primary colour, its
        // price shows only when showParentModifierPrice is set, and the row gets a bottom padding.
        if (item.isModCategory) {

            ivCheck.hide()
            tvQtySelected.hide()
            tvQty.text = ""
            tvName.setTextColor(MPTheme.getPrimaryColor())

            if (item.showParentModifierPrice) {
                tvPrice.typeface = MPTheme.regularFont
                tvPrice.show()
            } else {
                tvPrice.hide()
            }
            tvPrice.apply {
                typeface = MPTheme.regularFont
                setCustomTextSize(R.dimen._14ssp)
            }
            mFrameView.hide()
            mMinusFrameView.hide()
            mQtyFrameView.hide()
            mPlusFrameView.hide()
            setPadding(
                0,
                0,
                0,
                MPUtility.kDefaultMediumPadding()
            )
        } else {
            ivCheck.show()
            tvName.setTextColor(MPTheme.getModifierMenuColor())
            // The stepper count and the badge both show currentQuantity, so they match after each
            // call.
            tvQty.text = MPUtility.getFormattedQtyString(currentQuantity)
            tvQtySelected.text = MPUtility.getFormattedQtyString(currentQuantity)
            if (currentQuantity > 0.0) {
                tvQtySelected.show()
            } else {
                tvQtySelected.hide()
            }
            // Measured here so the radius is half the badge's larger side, e.g. 31 gives 15 after
            // integer division. Together with the square size set during layout, this rounds the
            // badge. setFrameOfActivityView also reuses this measurement.
            tvQtySelected.measure(0, 0)
            tvQtySelected.addCornerRadius(
                MPTheme.getPrimaryColor(),
                (Math.max(
                    tvQtySelected.measuredHeight, tvQtySelected.measuredWidth
                ) / 2).toFloat()
            )
            tvPrice.apply {
                typeface = MPTheme.semiBoldFont
                setCustomTextSize(R.dimen._12ssp)
                show()
            }

            mFrameView.show()
            mMinusFrameView.show()
            mQtyFrameView.show()
            mPlusFrameView.show()

            setPadding(
                0, 0, 0, 0
            )
        }

        setFrameOfActivityView()
    }

    /**
     * Only stores the value. Call setDataForView afterwards for it to appear.
     */
    fun setCurrentQuantity(qnty: Double) {
        currentQuantity = qnty
    }

}
