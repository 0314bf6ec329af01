package com.torsabex.charge.helpers.payment

import android.content.Context
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPTransactionObject

/**
 * Handle Magensa Credit Tip Card Response.
 *
 * @param tipError - for Magensa Credit Tip error.
 * @param tipCaptureResultObj - for Magensa Credit Tip result.
 * @param model - for Magensa Credit request model.
 * @param listener - for tip prompt callback.
 */
fun handleMagensaTipResponse(
    tipError: MPError?,
    tipCaptureResultObj: Any?,
    cls: MPMagTekHelper,
    context: Context,
    model: MPTransactionObject,
    listener: TipPromptListener?,
) {
    if (tipError == null) {
        // Only a HashMap result creates the tip document. Any other result with no error just
        // hides the loader, shows no message and leaves the listener uncalled.
        if (tipCaptureResultObj is HashMap<*, *>) {
            @Suppress("UNCHECKED_CAST")
            val tipSuccessRespObject = tipCaptureResultObj as HashMap<String, Any>
            cls.createMagensaTipTransactionDocument(context, tipSuccessRespObject, model, listener)
        } else {
            QMessage.hideLoader()
        }
    } else {
        // On error the listener is not called. Only the capitalized message is shown.
        QMessage.hideLoader()
        MPDialogManager.showSmallMessageDialog(message = tipError.displayMessage.toCapsWords())
    }
}
