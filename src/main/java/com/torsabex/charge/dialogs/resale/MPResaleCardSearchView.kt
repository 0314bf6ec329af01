/*
 * Builds a resale card-search panel: a title, a card-number field, optional name, reference and
 * auth-code fields, a hidden old-data switch with its cutoff date, and an icon search button, all
 * placed by hand with absolute constraint layout params. Text changes are streamed through
 * RxTextView into one shared MPResaleCardSearchViewDM, and the switch writes its flag into the
 * same object. Tapping search hides the keyboard and hands the view and that object to the
 * delegate. Clearing the card number asks the delegate to reset results. The owner must set
 * layoutParams.width before calling setFrameForViews, because every horizontal position is derived
 * from it.
 */
package com.torsabex.charge.dialogs.resale

import android.content.Context
import android.text.InputType
import android.view.View
import androidx.core.view.isVisible
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPTextFieldView
import com.torsabex.charge.commonui.SwitchButton
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.utils.PurgeManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit

class MPResaleCardSearchView(ctx: Context, private val delegate: MPResaleCardSearchViewDelegate) : MPBaseView(ctx) {

    // MARK: Initialisation
    private val lblSearchCard           = MaterialTextView(ctx)
    private val txtCardNum              = MPTextFieldView(ctx)
    private val txtCustName             = MPTextFieldView(ctx)
    private val txtRefNum               = MPTextFieldView(ctx)
    private val txtAuthCode             = MPTextFieldView(ctx)
    private val btnSearch               = MaterialTextView(ctx)
    private val lblOldDataSearch        = MaterialTextView(ctx)
    private val switchOldData           = SwitchButton(ctx)

    /**
     * Single model instance that is mutated in place by the text watchers and the switch listener;
     * each search click passes this same object to the delegate, not a snapshot of it.
     */
    private var currentObject           = MPResaleCardSearchViewDM()

    init {
        designUI()
    }

    private fun designUI() {
        lblSearchCard.text          = localizedString(R.string.search_a_card)
        lblSearchCard.setTextColor(MPTheme.darkColor)
        lblSearchCard.setCustomTextSize(com.intuit.ssp.R.dimen._11ssp)
        lblSearchCard.maxLines      = 1
        lblSearchCard.isSingleLine  = true
        lblSearchCard.typeface      = MPTheme.regularFont
        addView(this.lblSearchCard)

        // Search Till
        val c = Calendar.getInstance()
        // Retention is converted from days to seconds and subtracted from now, e.g. 30 days gives
        // 30 * 24 * 3600 = 2,592,000 seconds back; the resulting date is the cutoff shown in the
        // old-data label.
        c.add(Calendar.SECOND, -(PurgeManager.getDataRetentionDays() * 24 * 3600))
        val toDateStr = MPUtility.getDateTimeByFormat(c.timeInMillis,"MM/dd/yyyy",null)

        // The label and switch start hidden; setFrameForViews lays them out only when the switch
        // is visible, so showing them later needs another layout pass.
        lblOldDataSearch.text = localizedString(R.string.search_before) + " " + toDateStr
        lblOldDataSearch.setTextColor(MPTheme.darkColor)
        lblOldDataSearch.typeface = MPTheme.mediumFont
        lblOldDataSearch.setCustomTextSize(com.intuit.ssp.R.dimen._10ssp)
        addView(lblOldDataSearch)
        lblOldDataSearch.hide()

        switchOldData.setShowIndicator(false)
        switchOldData.setUnCheckColor(MPTheme.offWhiteColor)
        // isFromLocal becomes the inverse of isChecked as read inside the click listener, so a
        // checked switch means a non-local search; the model's default of true matches the
        // unchecked state.
        switchOldData.setSwitchOnClickListener {
            this.currentObject.isFromLocal = !switchOldData.isChecked
        }
        addView(switchOldData)
        switchOldData.hide()

        txtCardNum.setPlaceholderText(localizedString(R.string.card_last_4_digits))
        txtCardNum.editText.inputType = InputType.TYPE_CLASS_NUMBER
        txtCardNum.setBackgroundofEditText()
        txtCardNum.setTextSize(com.intuit.ssp.R.dimen._11ssp)
        this.addView(txtCardNum)

        txtCustName.setPlaceholderText(localizedString(R.string.card_holder_name))
        txtCustName.editText.inputType = InputType.TYPE_CLASS_TEXT
        txtCustName.setBackgroundofEditText()
        txtCustName.setTextSize(com.intuit.ssp.R.dimen._11ssp)
        this.addView(txtCustName)
        txtCustName.hide()

        txtRefNum.setPlaceholderText(localizedString(R.string.ref_hash))
        txtRefNum.editText.inputType = InputType.TYPE_CLASS_NUMBER
        txtRefNum.setBackgroundofEditText()
        txtRefNum.setTextSize(com.intuit.ssp.R.dimen._11ssp)
        this.addView(txtRefNum)
        txtRefNum.hide()

        txtAuthCode.setPlaceholderText(localizedString(R.string.auth_code))
        txtAuthCode.setBackgroundofEditText()
        txtAuthCode.setTextSize(com.intuit.ssp.R.dimen._11ssp)
        this.addView(txtAuthCode)
        txtAuthCode.hide()

        btnSearch.text = localizedString(R.string.icon_search_big)
        btnSearch.setTextColor(MPTheme.whiteColor)
        btnSearch.typeface = MPTheme.fontIcon
        btnSearch.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)

        btnSearch.gravity = android.view.Gravity.CENTER
        btnSearch.setBackgroundColor(MPTheme.primaryColor)
        btnSearch.setPadding(
            MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.kDefaultInternalSmallPadding()
        )
        // The keyboard is dismissed before the delegate runs so that any results shown are not
        // covered by it.
        btnSearch.setOnClickListener {
            btnSearch.context.hideKeyboard()
            delegate.clickDelegateToSearchTransaction(this, currentObject)
        }
        this.addView(btnSearch)
        // Watchers are attached only after all four fields exist, since each subscription needs
        // its field's editText.
        initTextFieldWatcher()

        setBackgroundColor(MPTheme.offWhiteColor)
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * measure(0, 0) asks each child for its unconstrained size, and the measured sizes are then
     * fixed into constraint params; layoutParams.width must already hold a real pixel width, not a
     * match or wrap constant.
     */
    fun setFrameForViews() {
        val parentWidth = layoutParams.width
        var xPos = MPUtility.kDefaultInternalSmallPadding()
        var yPos = MPUtility.kDefaultInternalSmallPadding()
        lblSearchCard.measure(0, 0)
        lblSearchCard.layoutParams = MPUtility.getConstraintLayoutParam(
            xPos,
            yPos,
            lblSearchCard.measuredWidth,
            lblSearchCard.measuredHeight
        )

        if (switchOldData.visibility == View.VISIBLE) {
            // Old Data
            switchOldData.measure(0, 0)
            // The switch is right-aligned at y 0 and the label is placed to its left; e.g. width
            // 400, padding 8, switch 50 puts the switch at x 342, and a 100-wide label goes to 342
            // - 108 = 234.
            xPos = parentWidth - switchOldData.measuredWidth - MPUtility.kDefaultInternalSmallPadding()
            switchOldData.layoutParams = MPUtility.getConstraintLayoutParam(
                xPos,
                0,
                switchOldData.measuredWidth,
                switchOldData.measuredHeight
            )

            lblOldDataSearch.measure(0, 0)
            xPos -= (lblOldDataSearch.measuredWidth + MPUtility.kDefaultInternalSmallPadding())
            lblOldDataSearch.layoutParams = MPUtility.getConstraintLayoutParam(
                xPos,
                yPos,
                lblOldDataSearch.measuredWidth,
                lblOldDataSearch.measuredHeight
            )
        }

        val extraSmallPadding = MPUtility.kDefaultInternalSmallPadding()
        yPos = MPUtility.kDefaultInternalSmallPadding()
        btnSearch.measure(0, 0)

        var widthRect: Int
        yPos += (lblSearchCard.measuredHeight + extraSmallPadding)
        btnSearch.measure(0, 0)
        // The field width leaves room for three paddings and the button; e.g. width 400, padding
        // 8, button 40 gives 400 - 16 - 40 - 8 = 336.
        widthRect =
            parentWidth - (extraSmallPadding*2) - btnSearch.measuredWidth - extraSmallPadding

        xPos = extraSmallPadding
        txtCardNum.measure(0, 0)
        txtCardNum.layoutParams = MPUtility.getConstraintLayoutParam(
            xPos,
            yPos,
            widthRect,
            txtCardNum.measuredHeight
        )
        txtCardNum.setFrameOfView()

        // xPos moves right by one field width plus a gap, giving the second column's start for the
        // name and auth-code fields.
        xPos += (MPUtility.kDefaultExtraSmallPadding() + widthRect)
        if (txtCustName.isVisible) {
            txtCustName.layoutParams = MPUtility.getConstraintLayoutParam(
                xPos,
                yPos,
                widthRect,
                txtCustName.measuredHeight
            )
            txtCustName.setFrameOfView()

            // TxtRef No
            xPos = MPUtility.kDefaultExtraSmallPadding()
            // The reference and auth-code fields go on a second row, below the name field and
            // separated by the extra-small-medium gap.
            yPos += (txtCustName.measuredHeight + MPUtility.kDefaultExtraSmallMediumPadding())

            txtRefNum.layoutParams = MPUtility.getConstraintLayoutParam(
                xPos,
                yPos,
                widthRect,
                txtRefNum.measuredHeight
            )
            txtRefNum.setFrameOfView()

            // txtAuth Code
            xPos += (MPUtility.kDefaultExtraSmallPadding() + widthRect)
            txtAuthCode.measure(0, 0)
            txtAuthCode.layoutParams = MPUtility.getConstraintLayoutParam(
                xPos,
                yPos,
                widthRect,
                txtAuthCode.measuredHeight
            )
            txtAuthCode.setFrameOfView()

            yPos += (txtAuthCode.measuredHeight + MPUtility.kDefaultExtraSmallMediumPadding())
        }

        // The button is pinned to the right padding and vertically centred on the card-number
        // field, so it stays beside the first row whether or not the extra fields are visible.
        btnSearch.measure(0, 0)
        val btnCenterX = parentWidth - btnSearch.measuredWidth - extraSmallPadding
        btnSearch.layoutParams = MPUtility.getConstraintLayoutParam(
            btnCenterX,
            MPUtility.centerOriginByViewV(txtCardNum, btnSearch),
            btnSearch.measuredWidth,
            btnSearch.measuredHeight
        )
    }

    // MARK: - Private Section

    private fun initTextFieldWatcher() {
        // Each watcher skips the value present at subscription time, waits 10 ms of quiet, and
        // delivers on the main thread, so model writes and delegate calls happen on the UI thread.
        RxTextView.textChangeEvents(txtCardNum.editText)
            .skipInitialValue()
            .debounce(10, TimeUnit.MILLISECONDS)
            .map { it.text().toString() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { newText ->
                currentObject.cardNumber = newText ?: ""
                // Reset results when the card number is cleared
                if (newText.isNullOrEmpty()) {
                    // Only clearing the card number resets results; emptying the other fields just
                    // updates the model.
                    delegate.resetSearch()
                }
            }

        RxTextView.textChangeEvents(txtCustName.editText)
            .skipInitialValue()
            .debounce(10, TimeUnit.MILLISECONDS)
            .map { it.text().toString() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { newText ->
                currentObject.custName = newText ?: ""
            }

        RxTextView.textChangeEvents(txtRefNum.editText)
            .skipInitialValue()
            .debounce(10, TimeUnit.MILLISECONDS)
            .map { it.text().toString() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { newText ->
                currentObject.refNumber = newText ?: ""
            }

        RxTextView.textChangeEvents(txtAuthCode.editText)
            .skipInitialValue()
            .debounce(10, TimeUnit.MILLISECONDS)
            .map { it.text().toString() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { newText ->
                currentObject.authCode = newText ?: ""
            }
    }

    // MARK: - Get Required Height Section

    /** getRequiredHeight() read as a property. */
    @get:JvmName("requiredHeightValue")
    val requiredHeight: Int get() = getRequiredHeight()

    /**
     * The result counts only the title and card-number heights plus paddings; e.g. padding 8,
     * title 20, field 48, medium padding 16 gives 8 + 68 + 24 + 16 = 116. The other measure calls
     * do not change the value, so the second row is not included when it is shown.
     */
    fun getRequiredHeight(): Int {
        val defaultPadding = MPUtility.kDefaultInternalSmallPadding()
        var requiredHeight = defaultPadding
        lblSearchCard.measure(0, 0)
        txtCustName.measure(0, 0)
        txtRefNum.measure(0, 0)
        txtCardNum.measure(0, 0)

        switchOldData.measure(0, 0)
        btnSearch.measure(0, 0)
        requiredHeight += (lblSearchCard.measuredHeight + txtCardNum.measuredHeight)
        requiredHeight += (defaultPadding * 3) + MPUtility.kDefaultMediumPadding()
        return requiredHeight
    }

    /**
     * Search criteria shared between this view and its delegate; the text fields start empty and
     * are filled by the watchers, while gatewayName and customerID are not written anywhere in
     * this view.
     */
    class MPResaleCardSearchViewDM {
        var cardNumber      : String    = ""
        var custName        : String    = ""
        var refNumber       : String    = ""
        var authCode        : String    = ""
        /**
         * True means a local search; it stays true until the old-data switch is used.
         */
        var isFromLocal     : Boolean   = true
        var gatewayName     : ArrayList<String> = ArrayList()
        var customerID      : String    = ""
    }

    /**
     * Implemented by the panel's owner: clickDelegateToSearchTransaction receives this view and
     * the live model on each tap, and resetSearch is called whenever the card-number field becomes
     * empty.
     */
    interface MPResaleCardSearchViewDelegate {
        fun clickDelegateToSearchTransaction(vw: MPResaleCardSearchView, model: MPResaleCardSearchViewDM)
        fun resetSearch()
    }
}
