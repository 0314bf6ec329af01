/*
 * Shows a user-defined payment's extra fields as a scrolling list under a top bar, collects typed
 * values, and hands the payment back through the callback once Save passes the required-field
 * check. The constructor builds and styles the subviews. The host must set exact layoutParams and
 * then call setFrameOfActivityView, and must call refreshData before the list shows any rows. Each
 * cell reports edits through the delegate method, which writes them into the same list the adapter
 * reads, and Save assigns that list back to the payment.
 */
package com.torsabex.charge.dialogs.userdefined.extrafields

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.cbmodels.CBUserDefinedExtraFields
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment
import com.torsabex.charge.utils.MPTheme

class MPUserDefinedExtraFieldDialogView(private val ctx: Context, private var selectedUserDefined: CBUserDefinedPayment, private val disSelectCallback: (CBUserDefinedPayment) -> (Unit), private val topBarListener: MPCommonDialogTopBar.MPCommonTopBarDialogListener) :

    MPBaseView(ctx),

    // region Class Extension Declaration

    MPUserDefinedExtraFieldCell.MPUserDefinedExtraFieldCellDelegate

    // endregion

// region Variable Declaration

{
    private lateinit var vwTopBar: MPCommonDialogTopBar

    private val rvItems: RecyclerView = RecyclerView(ctx)

    // Backing list shared by the adapter, the delegate and validation; it stays empty until
    // refreshData assigns the payment's fields.
    private var aryDisplayPayOption : ArrayList<CBUserDefinedExtraFields> = ArrayList()

    private lateinit var btnDone:AppCompatTextView

    //endregion

// region Constructor

    init{
        initializeAllView()
    }

// endregion

// region Initializer

    private fun initializeAllView() {
        vwTopBar = MPCommonDialogTopBar(ctx,topBarListener)
        addView(vwTopBar)
        addView(rvItems)

        btnDone = AppCompatTextView(ctx)
        addView(btnDone)

        designActivityView()
        setFocusable(true)
        setFocusableInTouchMode(true)
    }

// endregion

// region Design methods

    private fun designActivityView() {
        setBackgroundColor(MPTheme.whiteColor)

        // Falls back to a generic title when the payment has no name.
        vwTopBar.setTitleForHeader(selectedUserDefined.name ?: ctx.getString(R.string.choose_payment_type))
        rvItems.setClipToPadding(false)
        rvItems.layoutManager = LinearLayoutManager(ctx)
        // With clipToPadding off, rows scroll through the right padding instead of being cut at
        // it.
        rvItems.setPadding(0, 0, MPUtility.kDefaultInternalSmallPadding(), 0)
        rvItems.adapter = MPUserDefinedExtraFieldAdapter()

        btnDone.setCustomTextSize(com.intuit.ssp.R.dimen._14ssp)
        btnDone.text = resources.getString(R.string.save)
        btnDone.gravity = Gravity.CENTER
        btnDone.isAllCaps = false
        btnDone.typeface = MPTheme.boldFont

        btnDone.setTextColor(MPTheme.whiteColor)
        btnDone.setPadding(0,MPUtility.kDefaultInternalMediumPadding(), 0,MPUtility.kDefaultInternalMediumPadding())
        btnDone.addBorderWithBg(
            MPTheme.primaryColor,
            MPTheme.primaryColor,
            0,
            0,
            0,
            0,
            MPUtility.buttonCommonRadius
        )
        btnDone.setOnClickListener {
            onSaveClicked()
        }
    }
// endregion

// region Public methods

    fun setFrameOfActivityView() {
        // Uses the pixel sizes already in layoutParams, so they must be set to exact values before
        // this is called.
        val superViewWidth = layoutParams.width
        val superViewHeight = layoutParams.height

        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0,0,superViewWidth,vwTopBar.requiredHeight)
        vwTopBar.setFrameOfView()
        val rvTopMargin = vwTopBar.requiredHeight + MPUtility.kDefaultMediumPadding()
        // Measuring with zero specs (UNSPECIFIED) gives the button's natural height, which the
        // next lines use to pin it to the bottom.
        btnDone.measure(0,0)

        // Insets the button by the small padding on the left, right and bottom; e.g. height 1000,
        // button 120 and padding 16 give y = 1000 - 120 - 16 = 864.
        btnDone.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalSmallPadding(),superViewHeight-btnDone.measuredHeight-MPUtility.kDefaultInternalSmallPadding(),superViewWidth-(MPUtility.kDefaultInternalSmallPadding()*2),btnDone.measuredHeight)

        // The list fills the gap between the top bar and the button; e.g. bar 100 plus padding 20
        // gives a top of 120, and the height is 1000 - 120 - 120 - 32 = 728.
        rvItems.layoutParams = MPUtility.getConstraintLayoutParam(0,rvTopMargin,superViewWidth,superViewHeight-rvTopMargin-btnDone.measuredHeight-(MPUtility.kDefaultInternalSmallPadding()*2))
    }

// endregion

// region Selector methods

    private fun onSaveClicked(){
        // When the payment has no extra fields, Save does nothing and the callback is not called.
        if(!selectedUserDefined.extraFields.isNullOrEmpty()){
            validateRequiredFields()
        }
    }

    private fun validateRequiredFields(){
        var isEmpty = false
        var feildString = ""
        for(s in aryDisplayPayOption){

            // Only required fields update the flag. Because the loop breaks as soon as the flag
            // turns true, this finds the first required field with an empty value.
            if( s.isRequired == 1){
                isEmpty = s.value.isEmpty()
            }
            if(isEmpty){
                feildString = s.displayLabel
                break
            }
        }




        if(isEmpty){
            // The toast names the first failing field's label, and the payment is left unchanged.
            QMessage.showToast(feildString + " "+ localizedString(R.string.is_required))
            return
        }
        // Stores the edited list on the payment before passing the payment to the callback.
        selectedUserDefined.extraFields = aryDisplayPayOption
        disSelectCallback(selectedUserDefined)
    }


// endregion

// region Public methods
fun refreshData(){
    aryDisplayPayOption = selectedUserDefined.extraFields ?: ArrayList()
    (rvItems.adapter as? MPUserDefinedExtraFieldAdapter)?.notifyDataSetChanged()
}
//endregion
// region Class Extension Implementation

    //region MPUserDefinedExtraFieldCell.MPUserDefinedExtraFieldCellDelegate Implementation

    override fun clickDelegateToEnterTextInField(text: String, cell: CBUserDefinedExtraFields) {
        // Rows are matched by displayLabel, so with duplicate labels only the first one gets the
        // text. Text for a label that isn't found is dropped.
        val index =  aryDisplayPayOption.indexOfFirst { it.displayLabel == cell.displayLabel }
        if(index != -1){
            aryDisplayPayOption[index].value = text
        }

    }

// endregion

// region Helper methods

    inner class MPUserDefinedExtraFieldAdapter : RecyclerView.Adapter<MPUserDefinedExtraFieldAdapter.MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            // Each cell reports its text changes back to this dialog view through the delegate.
            val mainView = MPUserDefinedExtraFieldCell(parent.context, this@MPUserDefinedExtraFieldDialogView)
            // The width comes from the parent's measured width, and the bottom margin adds spacing
            // between rows.
            mainView.layoutParams =
                MPUtility.getConstraintLayoutParam(
                    MPUtility.kDefaultInternalSmallPadding(),
                    0,
                    parent.measuredWidth,
                    0
                )
            (mainView.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                MPUtility.kDefaultInternalSmallPadding()

            return MyViewHolder(mainView)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val currentItem = aryDisplayPayOption[position]
            holder.setDataForView(currentItem)
            // The frame is set again on every bind, after the new data is in place.
            holder.setFrameOfView()
        }

        override fun getItemCount(): Int {
            return aryDisplayPayOption.size
        }

        inner class MyViewHolder(val viewGrp: MPUserDefinedExtraFieldCell) : RecyclerView.ViewHolder(viewGrp) {

// region Variable Declaration

            var mainView: MPUserDefinedExtraFieldCell = viewGrp

// endregion

// region Public methods

            fun setDataForView(item: CBUserDefinedExtraFields) {
                mainView.setDataForView(item)
            }

            fun setFrameOfView() {
                mainView.setFrameOfActivityView()
            }

// endregion
        }
    }
// endregion

// endregion
}
