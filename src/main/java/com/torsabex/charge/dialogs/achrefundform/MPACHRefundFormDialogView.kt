/*
 * Builds a form dialog that collects an account holder name, a routing number and an account
 * number, then hands them to a three-string callback. The constructor creates and styles every
 * child view. The host must then give this view layoutParams with pixel sizes and call
 * setFrameOfActivityView to place the children at absolute positions. Submit runs validateFields,
 * which either shows a toast for the first empty field or invokes the callback. Cancel invokes the
 * same callback with three empty strings.
 */
package com.torsabex.charge.dialogs.achrefundform

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.widget.ScrollView
import com.google.android.material.textview.MaterialTextView
import com.intuit.sdp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonDialogTopBar.MPCommonTopBarDialogListener
import com.torsabex.charge.commonui.MPTextFieldView
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.utils.MPTheme

/**
 * The listener receives values in the order holder name, routing number, account number, and it is
 * the only way results leave this view.
 */
class MPACHRefundFormDialogView(
    private val ctx: Context, private val topBarListener: MPCommonTopBarDialogListener,
    private val listener: (String, String,String) -> Unit
) : MPBaseView(ctx) {

    private lateinit var scrollView: ScrollView
    private lateinit var contentView: MPBaseView
    private lateinit var vwTopBar: MPCommonDialogTopBar
    private lateinit var btnApply: MaterialTextView
    private lateinit var btnCancel: MaterialTextView
    private lateinit var txtAccNumber: MPTextFieldView
    private lateinit var txtRoutingNumber: MPTextFieldView
    private lateinit var txtAccHolderName: MPTextFieldView
    /**
     * Running top offset used to stack the text fields inside contentView; setFrameOfActivityView
     * resets it on each call.
     */
    private var currentY = 0

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        vwTopBar = MPCommonDialogTopBar(ctx, topBarListener)
        addView(vwTopBar)
        contentView = MPBaseView(ctx)
        scrollView = ScrollView(ctx)
        // Only the three text fields live inside contentView, so only they scroll. The top bar and
        // both buttons are added to the root and stay fixed.
        scrollView.addView(contentView)
        txtAccHolderName = MPTextFieldView(ctx)
        contentView.addView(txtAccHolderName)
        txtAccNumber = MPTextFieldView(ctx)
        contentView.addView(txtAccNumber)
        txtRoutingNumber = MPTextFieldView(ctx)
        contentView.addView(txtRoutingNumber)
        btnApply = MaterialTextView(ctx)
        addView(btnApply)
        btnCancel = MaterialTextView(ctx)
        addView(btnCancel)
        // Stretches contentView to at least the scroll view's height when the fields are shorter
        // than the viewport.
        scrollView.isFillViewport = true
        addView(scrollView)
        designActivityView()
    }

    private fun designActivityView() {
        setBackgroundColor(MPTheme.whiteColor)

        vwTopBar.setTitleForHeader("Account Detail")


        txtAccHolderName.setPlaceholderTextWithAsterisk("Account Holder Name")

        txtAccNumber.setPlaceholderTextWithAsterisk("Account Number")
        // Restricts the keyboard and input to digits; the name field keeps its default text input.
        txtAccNumber.setTextInputType(InputType.TYPE_CLASS_NUMBER)
        txtRoutingNumber.setPlaceholderTextWithAsterisk("Routing Number")
        txtRoutingNumber.setTextInputType(InputType.TYPE_CLASS_NUMBER)

        btnApply.setBackgroundColor(MPTheme.primaryColor)
        btnApply.setCustomTextSize(R.dimen._14sdp)
        btnApply.setTextColor(MPTheme.whiteColor)
        btnApply.typeface = MPTheme.semiBoldFont
        btnApply.setPadding(0, MPUtility.kDefaultMediumPadding(), 0, MPUtility.kDefaultMediumPadding())
        btnApply.text = localizedString(com.torsabex.charge.R.string.submit)
        btnApply.gravity = Gravity.CENTER
        btnApply.addBorderWithBg(
            MPTheme.primary2Color, MPTheme.primary2Color,
            radius = MPUtility.buttonCommonRadius
        )

        btnCancel.setCustomTextSize(R.dimen._14sdp)
        btnCancel.setTextColor(MPTheme.primaryColor)
        btnCancel.typeface = MPTheme.semiBoldFont
        btnCancel.setPadding(0, MPUtility.kDefaultMediumPadding(), 0, MPUtility.kDefaultMediumPadding())
        btnCancel.text = localizedString(com.torsabex.charge.R.string.cancel)
        btnCancel.gravity = Gravity.CENTER
        btnCancel.addBorderWithBg(
            MPTheme.primary2Color, MPTheme.whiteColor, MPUtility.kDefaultBorderWidth(),
            MPUtility.kDefaultBorderWidth(), MPUtility.kDefaultBorderWidth(),
            MPUtility.kDefaultBorderWidth(), MPUtility.buttonCommonRadius
        )
        // Empty values tell the caller the form was cancelled
        btnCancel.setOnClickListener {
            listener.invoke("","","")
        }
        btnApply.setOnClickListener {
            // Submit never calls the listener directly; validateFields decides whether it fires.
            validateFields()
        }

        contentView.setPadding(0, 0, 0, MPUtility.kDefaultInternalMediumPadding())
        // Lets the root view take focus itself in touch mode instead of handing it to a child
        // field.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Reads layoutParams.width and height directly, so both must already be concrete pixel values
     * before this is called.
     */
    fun setFrameOfActivityView() {
        val width = layoutParams.width
        val height = layoutParams.height

        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, width, vwTopBar.requiredHeight)
        vwTopBar.setFrameOfView()

        // Measuring with unspecified specs gives the button's natural height. That height is
        // reserved at the bottom, so with height 1000, a top bar of 120 and a button of 100, the
        // scroll view spans y 120 to 900.
        btnApply.measure(0, 0)
        scrollView.layoutParams = MPUtility.getConstraintLayoutParam(
            0, vwTopBar.requiredHeight,
            width, height - vwTopBar.requiredHeight - btnApply.measuredHeight
        )
        contentView.layoutParams = MPUtility.getFrameLayoutParam(
            0, 0, width,
            height - vwTopBar.requiredHeight - btnApply.measuredHeight
        )
        // Each field advances currentY by its measured height plus medium padding. With a side
        // padding of 16, a field height of 60 and a padding of 12, the second field starts at y
        // 88.
        currentY = MPUtility.kDefaultSidePadding()

        var w = width - (2 * MPUtility.kDefaultInternalMediumPadding())
        txtAccHolderName.measure(0, 0)
        txtAccHolderName.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding(),
            currentY, w)
        txtAccHolderName.setFrameOfView()
        currentY += (txtAccHolderName.measuredHeight + MPUtility.kDefaultInternalMediumPadding())

        w = width - (2 * MPUtility.kDefaultInternalMediumPadding())
        // The routing field is placed before the account number, matching the validation and
        // callback order, even though it was added to contentView after the account number.
        txtRoutingNumber.measure(0, 0)
        txtRoutingNumber.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding(),
            currentY, w, txtRoutingNumber.measuredHeight
        )
        txtRoutingNumber.setFrameOfView()
        currentY += (txtRoutingNumber.measuredHeight + MPUtility.kDefaultInternalMediumPadding())

        w = width - (2 * MPUtility.kDefaultInternalMediumPadding())
        txtAccNumber.measure(0, 0)
        txtAccNumber.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding(),
            currentY, w)
        txtAccNumber.setFrameOfView()
        currentY += (txtAccNumber.measuredHeight + MPUtility.kDefaultInternalMediumPadding())


        // Each button is 40% of the width minus two small paddings. With width 1000 and padding 8,
        // w is 384, so Apply sits at x 608, aligned right, and Cancel sits at x 8.
        w = (width * 0.4).toInt() - (2 * MPUtility.kDefaultInternalSmallPadding())
        btnApply.measure(0, 0)
        btnApply.layoutParams = MPUtility.getConstraintLayoutParam(
            width - MPUtility.kDefaultInternalSmallPadding() - w,
            height - btnApply.measuredHeight - MPUtility.kDefaultInternalSmallPadding(), w,
            btnApply.measuredHeight
        )

        // Cancel reuses Apply's width w and the same bottom offset, so the two buttons line up in
        // one row.
        btnCancel.measure(0, 0)
        btnCancel.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalSmallPadding(),
            height - btnCancel.measuredHeight - MPUtility.kDefaultInternalSmallPadding(), w,
            btnCancel.measuredHeight
        )
    }

    /**
     * Fields are checked in the order name, routing, account, and only the first empty one is
     * reported. The only check is for empty text, so text made of spaces passes.
     */
    private fun validateFields() {
        if (txtAccHolderName.text.isEmpty()) {
            QMessage.showToast("Please enter account holder name")
        } else if (txtRoutingNumber.text.isEmpty()) {
            QMessage.showToast("Please enter routing number")
        } else if (txtAccNumber.text.isEmpty()) {
            QMessage.showToast("Please enter account number")
        } else {
            // The argument order here defines the listener contract: name first, then routing
            // number, then account number.
            listener.invoke(txtAccHolderName.text,txtRoutingNumber.text,txtAccNumber.text)
        }
    }

}
