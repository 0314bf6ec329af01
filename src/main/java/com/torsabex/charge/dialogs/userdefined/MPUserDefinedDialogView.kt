/*
 * Shows a payment-type picker: the user-defined payment methods for the current location appear in
 * a two-column grid that a debounced search field can filter, and the choice is reported through
 * two callbacks. fetchData loads the records on an IO coroutine and hands them to the main thread,
 * where they fill aryPayOption. aryDisplayPayOption is either that same list or a filtered copy of
 * it, and the adapter reads only from aryDisplayPayOption. Tapping a cell stores
 * selectedUserDefined and marks that one item selected, and Save passes the selection to
 * disSaveCallback. setFrameOfActivityView reads this view's layoutParams, so it must run after
 * they are set.
 */
package com.torsabex.charge.dialogs.userdefined

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPIconTextField
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.managerpin.ManagerPinListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.addRippleEffect
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment
import com.torsabex.charge.model.datamodels.MPPayOptionDM
import com.torsabex.charge.utils.MPTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * disSelectCallback fires right after a tap, but only for a payment with non-empty extraFields;
 * disSaveCallback fires from Save once a selection exists.
 */
class MPUserDefinedDialogView(
    private val ctx: Context,
    private val disSelectCallback: (CBUserDefinedPayment) -> Unit,
    private val disSaveCallback: (CBUserDefinedPayment) -> Unit,
    private val topBarListener: MPCommonDialogTopBar.MPCommonTopBarDialogListener
) : MPBaseView(ctx) {

    private lateinit var vwTopBar: MPCommonDialogTopBar
    /**
     * Both the grid's layout manager and the cell-width formula in onCreateViewHolder use this
     * value, so changing it keeps column count and cell width in step.
     */
    private val userDefinedSpanCount = 2
    private val rvItems = RecyclerView(ctx)
    private lateinit var btnDone: AppCompatTextView
    /**
     * Starts as a separate empty list, but fetchData and an empty search reassign it to the same
     * reference as aryPayOption; a search assigns a new list holding the same item objects, so
     * isSelected flags survive filtering.
     */
    private var aryDisplayPayOption = ArrayList<MPPayOptionDM>()
    private val aryPayOption = ArrayList<MPPayOptionDM>()
    private val txtSearch = MPIconTextField(ctx)

    /**
     * Stays null until a cell is tapped; Save refuses with a toast while it is null.
     */
    var selectedUserDefined: CBUserDefinedPayment? = null

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        vwTopBar = MPCommonDialogTopBar(ctx, topBarListener)
        addView(vwTopBar)
        addView(txtSearch)
        addView(rvItems)
        btnDone = AppCompatTextView(ctx)
        addView(btnDone)

        designActivityView()

        isFocusable = true
        isFocusableInTouchMode = true
    }

    private fun designActivityView() {
        setBackgroundColor(MPTheme.whiteColor)

        vwTopBar.setTitleForHeader(ctx.getString(R.string.choose_payment_type))
        rvItems.apply {
            clipToPadding = false
            layoutManager = GridLayoutManager(ctx, userDefinedSpanCount)
            // Each cell carries a left margin of the small padding, and this right padding
            // supplies the gap after the last column; clipToPadding false lets cells draw into
            // that padding.
            setPadding(0, 0, MPUtility.kDefaultInternalSmallPadding(), 0)
            adapter = MPUserDefinedAdapter()

        }

        txtSearch.apply {
            setRightText(localizedString(R.string.icon_search))
            setPlaceholderText(localizedString(R.string.search))
            showRightSideIcon()
        }

        btnDone.apply {
            setCustomTextSize(this, com.intuit.ssp.R.dimen._12ssp)
            text = resources.getString(R.string.save)
            gravity = Gravity.CENTER

            isAllCaps = false
            typeface = MPTheme.boldFont
            setTextColor(MPTheme.whiteColor)
            setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
            addRippleEffect(this, MPTheme.whiteColor, MPTheme.primaryColor)
            setOnClickListener {
                onSaveClicked()
            }
        }

        initSearching()
    }

    /**
     * Lays out the children top to bottom: top bar, search field, grid, then the Save button
     * pinned to the bottom edge. For h 800, a 100 top bar plus 16 medium padding gives topSpace
     * 116; a 60 search field plus 8 small padding gives beginSpace 184; a 50 button sits at y 750,
     * leaving the grid 800 - 184 - 50 = 566.
     */
    fun setFrameOfActivityView() {
        val w = layoutParams.width
        val h = layoutParams.height

        // measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural size before
        // being placed.
        vwTopBar.measure(0, 0)
        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0,0,w,vwTopBar.requiredHeight)
        vwTopBar.setFrameOfView()
        val topSpace = vwTopBar.requiredHeight + MPUtility.kDefaultMediumPadding()

        txtSearch.measure(0, 0)
        txtSearch.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultExtraSmallPadding(),topSpace,w,txtSearch.measuredHeight)
        txtSearch.setFrameOfView()

        val beginSpace = topSpace + txtSearch.measuredHeight + MPUtility.kDefaultInternalSmallPadding()

        btnDone.measure(0, 0)
        btnDone.layoutParams = MPUtility.getConstraintLayoutParam(0,h - (btnDone.measuredHeight),w,btnDone.measuredHeight)

        rvItems.layoutParams = MPUtility.getConstraintLayoutParam(0,beginSpace,w,h - beginSpace - btnDone.measuredHeight)
    }

    /**
     * The toast path returns early, so disSaveCallback never receives null.
     */
    private fun onSaveClicked() {

        if (selectedUserDefined == null) {
            QMessage.showToast(localizedString(R.string.please_select_payment_option))
            return
        }

        selectedUserDefined?.let { disSaveCallback(it) }

    }

    /**
     * Appends the loaded items to aryPayOption and resets aryDisplayPayOption to it, which drops
     * any search filter that was active.
     */
    fun fetchData() {
        CoroutineScope(Dispatchers.IO).launch {
            val userDefinedPaymentMethod =
                CouchbaseDBHelper.getUserDefinedPaymentMethod(MPLocationManager.locationID)
            // favourite payment methods are left out of this list
            val loadedItems = ArrayList<MPPayOptionDM>()
            userDefinedPaymentMethod.filter { it.isFavourite != 1 }.forEach {
                // Each record is wrapped with its formatted name as text; the search filter
                // matches against this text.
                val item = MPPayOptionDM()
                item.text = it.name.formatName()
                item.type = CBEnums.MPPaymentScreenOption.USER_DEFINED_PAYMENT
                item.userDefined = it
                loadedItems.add(item)
            }
            // The lists change only on the main thread, where the adapter and the search
            // subscriber also read them.
            withContext(Dispatchers.Main){
                aryPayOption.addAll(loadedItems)
                aryDisplayPayOption = aryPayOption
                (rvItems.adapter as? MPUserDefinedAdapter)?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Asks for a manager PIN: confirming opens the PIN pad, an allowed result runs the same null
     * check and disSaveCallback as Save, and a refused result shows a permission toast.
     */
    private fun performManagerPinScenario() {
        MPDialogManager.showSmallConfirmationDialog(
            localizedString(R.string.ok),
            localizedString(R.string.manager_pin),
            localizedString(R.string.you_are_not_authorized_to_apply_these_payment_method),
            "",object : CommonListeners {
                override fun onPositive() {
                    MPDialogManager.showManagerPinPadDialog(
                        "applyUserDefinedPayment",1,object : ManagerPinListener{
                            override fun onAllowed(empRoleAssociation: CBEmpRoleAssociation) {
                                if (selectedUserDefined == null) {
                                    QMessage.showToast(localizedString(R.string.please_select_payment_option))
                                    return
                                }
                                selectedUserDefined?.let { disSaveCallback(it) }
                            }

                            override fun onNotAllowed(empRoleAssociation: CBEmpRoleAssociation) {
                                QMessage.showToast(localizedString(R.string.you_dont_have_permission_to_give_access_of_this_process))
                            }

                        })

                }
            })


    }

    inner class MPUserDefinedAdapter : RecyclerView.Adapter<MPUserDefinedAdapter.MyViewHolder>() {

        inner class MyViewHolder(val viewGrp: MPUserDefinedCVCell) : RecyclerView.ViewHolder(viewGrp) {
            var mainView:MPUserDefinedCVCell = viewGrp

            init {
                initializeAllViews(viewGrp.context)
                mainView.setOnClickListener {
                    // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) while the holder is
                    // unbound or being removed; the guard keeps it from indexing the list.
                    if (bindingAdapterPosition != -1) {
                        selectedUserDefined = aryDisplayPayOption[bindingAdapterPosition].userDefined
                        // Single selection: every visible item's flag is cleared except the tapped
                        // one, and notifyDataSetChanged below redraws all cells.
                        for (index in aryDisplayPayOption.indices) {
                            aryDisplayPayOption[index].isSelected = (index == bindingAdapterPosition)
                        }
                        // Payments with extra fields are handed to disSelectCallback at once;
                        // others are only recorded and wait for Save.
                        if (aryDisplayPayOption[bindingAdapterPosition].userDefined?.extraFields?.isNotEmpty() == true) {
                            if (selectedUserDefined == null) {
                                QMessage.showToast(localizedString(R.string.please_select_payment_option))
                                return@setOnClickListener
                            }
                            selectedUserDefined?.let { disSelectCallback(it) }
                        }
                        notifyDataSetChanged()
                    }
                }
            }

            fun setDataForView(item:MPPayOptionDM){
                mainView.setDataForView(item)
            }

            fun setFrameOfView(){
                mainView.setFrameOfActivityView()
            }

            private fun initializeAllViews(ctx: Context) {}
        }

        /**
         * Cell width splits the parent width into equal columns after span + 1 gaps: parent 1000
         * with padding 10 gives (1000 - 30) / 2 = 485, so two cells plus their 10 left margins
         * take 990 and the grid's right padding fills the last 10.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : MyViewHolder {
            val viewGrp = MPUserDefinedCVCell(parent.context)
            viewGrp.layoutParams = MPUtility.getConstraintLayoutParam(
                MPUtility.kDefaultInternalSmallPadding(),
                0,
                (parent.measuredWidth - (MPUtility.kDefaultInternalSmallPadding() * (userDefinedSpanCount + 1))) / userDefinedSpanCount
            )
            (viewGrp.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                MPUtility.kDefaultInternalSmallPadding()
            return MyViewHolder(viewGrp)
        }

        /**
         * Data is set before framing, so the cell lays out with the current item's content.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.setDataForView(aryDisplayPayOption[position])
            holder.setFrameOfView()

        }

        override fun getItemCount(): Int {
            return aryDisplayPayOption.size
        }
    }

    /**
     * skipInitialValue avoids a filter pass when subscribing, and the 400 ms debounce filters only
     * after typing pauses; results are observed on the main thread because they replace the list
     * and refresh the adapter.
     */
    private fun initSearching() {
        RxTextView.textChangeEvents(txtSearch.editText)
            .skipInitialValue()
            .debounce(400, TimeUnit.MILLISECONDS)
            .map { obj: TextViewTextChangeEvent ->
                obj.text().toString()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s: String ->
                if (s.isNotEmpty()) {// search by text
                    // Case-insensitive match on each item's text; the result is a new list, so
                    // aryPayOption itself is never narrowed.
                    aryDisplayPayOption =
                        ArrayList(aryPayOption.filter {
                            MPUtility.containsIgnoreCase(it.text, s)
                        })
                } else {
                    // An empty query restores the full list by reference instead of copying it.
                    aryDisplayPayOption = aryPayOption
                }
                (rvItems.adapter as? MPUserDefinedAdapter)?.notifyDataSetChanged()
            }
    }

}
