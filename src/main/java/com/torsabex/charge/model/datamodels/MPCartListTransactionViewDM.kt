/*
 * Describes one transaction row of a cart list (id, kind, payment and card details, prefix text,
 * amount), and its companion turns a transaction type into the matching row kind.
 */
package com.torsabex.charge.model.datamodels

import com.torsabex.charge.helpers.CBEnums

class MPCartListTransactionViewDM {
    var id                  = ""
    /**
     * Starts as NONE, the same kind the mapper returns for unlisted transaction types.
     */
    var transactionType     = CBEnums.MPCartListTransactionViewType.NONE
    var paymentType         = ""
    var ccDigit             = ""
    var cardType            = ""
    var prefixText          = ""
    var amount              = 0.00

    companion object {
        /**
         * Maps each listed transaction type to the view type of the same name; any type not listed
         * falls to NONE, so a new transaction type maps to NONE until a branch is added.
         */
        fun getCartListTransactionTypeFromTransType(transType: CBEnums.MPTransactionType): CBEnums.MPCartListTransactionViewType {
            return when (transType) {
                CBEnums.MPTransactionType.PAY           -> CBEnums.MPCartListTransactionViewType.PAY
                CBEnums.MPTransactionType.DISCOUNT      -> CBEnums.MPCartListTransactionViewType.DISCOUNT
                CBEnums.MPTransactionType.COMP          -> CBEnums.MPCartListTransactionViewType.COMP
                CBEnums.MPTransactionType.TIPADD        -> CBEnums.MPCartListTransactionViewType.TIPADD
                CBEnums.MPTransactionType.TIPREFUND     -> CBEnums.MPCartListTransactionViewType.TIPREFUND
                CBEnums.MPTransactionType.REFUND        -> CBEnums.MPCartListTransactionViewType.REFUND
                // The names differ here: VOID_BALANCE maps to VOIDBALANCE.
                CBEnums.MPTransactionType.VOID_BALANCE  -> CBEnums.MPCartListTransactionViewType.VOIDBALANCE
                else                                    -> CBEnums.MPCartListTransactionViewType.NONE
            }
        }
    }

}
