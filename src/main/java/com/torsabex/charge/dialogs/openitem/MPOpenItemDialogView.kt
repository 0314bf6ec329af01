/*
 * Builds a dialog body for naming an open item or an open modifier: a top bar, a name field
 * prefilled from the model, an amount label and an apply button. The constructor creates and
 * styles the children, choosing modifier or item wording by model.isOpenMod(). Apply rejects an
 * empty name with a toast; otherwise it writes the name into the model and passes that same model
 * to the listener. Positions are set separately by setFrameOfActivityView, after this view's
 * layoutParams are assigned.
 */
package com.torsabex.charge.dialogs.openitem

import android.content.Context
import android.view.inputmethod.EditorInfo
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R.dimen._13ssp
import com.intuit.ssp.R.dimen._15ssp
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPTextFieldView
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.datamodels.MPOpenItemDM
import com.torsabex.charge.utils.MPTheme

class MPOpenItemDialogView(
    private val model: MPOpenItemDM,
    private var ctx: Context,
    private val listener: CatalogueListener,
    private val topBarListener: MPCommonDialogTopBar.MPCommonTopBarDialogListener
) : MPBaseView(ctx) {

    /**
     * These are assigned only in initializeAllView, which init runs, so later methods can use
     * them.
     */
    private lateinit var vwTopBar: MPCommonDialogTopBar
    private lateinit var tvPrice: MaterialTextView
    private lateinit var txtItemName: MPTextFieldView
    private lateinit var btnApply: MaterialButton

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        vwTopBar = MPCommonDialogTopBar(ctx, topBarListener)
        addView(vwTopBar)

        btnApply = MaterialButton(ctx)
        tvPrice = MaterialTextView(ctx)
        txtItemName = MPTextFieldView(ctx)
        addView(tvPrice)
        addView(txtItemName)
        addView(btnApply)
        setBackgroundColor(MPTheme.whiteColor)
        // Styling must follow creation, because designActivityView reads every child field.
        designActivityView()
        isFocusable = true
        isFocusableInTouchMode = true
    }

    private fun designActivityView() {

        vwTopBar.setTitleForHeader(if(model.isOpenMod()) localizedString(R.string.add_open_modifier) else localizedString(R.string.open_item))

        tvPrice.typeface = MPTheme.semiBoldFont
        // The amount is formatted once from autoFilledAmount and is not refreshed if the model
        // changes later.
        tvPrice.text = localizedString(R.string.amount) + " " + getAmountWithCurrency(model.autoFilledAmount)
        tvPrice.setCustomTextSize(_15ssp)
        tvPrice.setTextColor(MPTheme.darkColor)

        txtItemName.setPlaceholderText(if(model.isOpenMod()) localizedString(R.string.enter_modifier_name) else localizedString(R.string.enter_item_name))
        txtItemName.text = model.productName
        txtItemName.editText.maxLines = 1
        txtItemName.editText.setSingleLine(true)
        txtItemName.editText.imeOptions = EditorInfo.IME_ACTION_DONE


        btnApply.setCustomTextSize(_13ssp)
        btnApply.setTextColor(MPTheme.whiteColor)
        btnApply.typeface = MPTheme.boldFont
        btnApply.text = resources.getString(R.string.add)
        btnApply.isAllCaps = false
        btnApply.insetBottom = 0
        btnApply.insetTop = 0
        btnApply.setBackgroundColor(MPTheme.loginBtnColor)
        btnApply.setPadding(
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding()
        )

        btnApply.setOnClickListener {
            // Only a null or zero-length text is rejected, so a name of spaces alone passes to the
            // listener.
            if (txtItemName.editText.text.isNullOrEmpty()) {
                if(model.isOpenMod()){
                    QMessage.showToast(localizedString(R.string.please_enter_the_modifier_name))
                }else{
                    QMessage.showToast(localizedString(R.string.enter_item_name))
                }
                return@setOnClickListener
            }
            // The model is changed in place, so the listener gets the same instance with the new
            // name.
            model.updatedProductName = txtItemName.text
            listener.onOpenItemUpdate(model)
        }
    }

    /**
     * Reads layoutParams.width, so this view's layoutParams must be set first. Children stack top
     * to bottom at explicit offsets. For example, with a 56 top bar, left-side padding 16, medium
     * padding 8 and a 48 field, the name field starts at 72 and the price at 128.
     */
    fun setFrameOfActivityView() {
        val w = layoutParams.width
        // measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural size, which is
        // then used as its height.
        vwTopBar.measure(0, 0)
        vwTopBar.layoutParams =
            MPUtility.getConstraintLayoutParam(0, 0, w, vwTopBar.getRequiredHeight())
        vwTopBar.setFrameOfView()

        var top = vwTopBar.getRequiredHeight() + MPUtility.kDefaultLeftSidePadding()
        txtItemName.measure(0, 0)
        txtItemName.invalidate()

        // The field is inset by the medium padding on both sides, so its width is w minus twice
        // that padding.
        txtItemName.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding(),
            top,
            w - (2 * MPUtility.kDefaultInternalMediumPadding()),
            txtItemName.measuredHeight
        )
        txtItemName.setFrameOfView()

        top += (txtItemName.measuredHeight + MPUtility.kDefaultInternalMediumPadding())
        tvPrice.measure(0, 0)
        tvPrice.invalidate()

        // The price keeps its measured width instead of spanning the dialog.
        tvPrice.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding(),
            top,
            tvPrice.measuredWidth,
            tvPrice.measuredHeight
        )
        top += (tvPrice.measuredHeight + MPUtility.kDefaultInternalMediumPadding())
        btnApply.measure(0, 0)
        btnApply.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding(),
            top,
            w - MPUtility.kDefaultInternalMediumPadding() * 2,
            btnApply.measuredHeight
        )
    }
}
