/*
 * A click listener whose new-item action runs the default handling, then opens the new-invoice
 * screen.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener

internal class InvoiceViewItemClickListener : OnItemClickListener {

   override fun onNewClicked() {
      super.onNewClicked()
      MPUtility.goToNewInvoiceScreen()
   }

}
