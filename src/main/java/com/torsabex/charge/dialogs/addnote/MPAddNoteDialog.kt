/*
 * Shows a full-screen dialog for entering a note, with the text field prefilled from preText,
 * which is empty by default. onCreate builds a common background frame, adds the note view into it
 * and sizes the view to the frame's measured size. When the view returns a note, the dialog
 * dismisses and then hands the string to listener. Closing from the top bar only dismisses.
 * getReasons fills the view with saved notes for the current location; it must run after onCreate,
 * because contentView is lateinit.
 */
package com.torsabex.charge.dialogs.addnote

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBItemNotes
import com.torsabex.charge.model.datamodels.MPNoteDM

@SuppressLint("ViewConstructor")
class MPAddNoteDialog(val ctx: Activity, private val preText: String = "", private val listener: (String) -> Unit) : MPBaseFullDialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener {
    private lateinit var contentView: MPAddNoteDialogView
    private lateinit var mainLayout: FrameLayout
    /**
     * Stays null until getReasons runs; a null result from the lookup leaves the built list empty.
     */
    private var reasonList: ArrayList<CBItemNotes>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)

        // The trailing lambda receives the entered text as it; dismissing first means listener
        // runs after the dialog has closed.
        contentView = MPAddNoteDialogView(ctx, preText, this) {
            dismiss()
            listener(it)
        }

        setContentView(mainLayout)
        mainLayout.addView(contentView)

        this.setFrameOfView()
    }

    private fun setFrameOfView() {
        val left: Int = 0
        val top: Int = 0
        val width: Int = mainLayout.measuredWidth
        val height: Int = mainLayout.measuredHeight

        contentView.layoutParams = MPUtility.getFrameLayoutParam(
                left, top, width, height)
        contentView.setFrameOfActivityView()
    }

    /**
     * Copies only each record's note text into a new MPNoteDM and keeps the lookup order, so three
     * stored notes give three entries for createButtons.
     */
    private fun getReasons() {
        reasonList = CouchbaseDBHelper.getAllItemNoteList(MPLocationManager.getLocationID())

        val list = ArrayList<MPNoteDM>()

        reasonList?.forEach {
            val newNote = MPNoteDM()
            newNote.name = it.note
            list.add(newNote)
        }

        contentView.createButtons(list)
    }

    override fun onCloseDialog() {
        dismiss()
    }
}
