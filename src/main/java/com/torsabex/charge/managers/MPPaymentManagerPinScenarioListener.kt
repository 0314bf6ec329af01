/*
 * When the user confirms, asks for a manager PIN and, on approval, runs the MPPaymentManager
 * action that matches the payment-screen option. Invoice, comp, void, discount, tax exempt, extra
 * charge, refund, resale, cash and credit each have their own branch. The option, the optional
 * completion and the cash-confirmation flag are fixed at construction, but the privilege key and
 * type sit in Ref holders. A refused PIN shows a permission toast, and onNegative is not
 * overridden here.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.dialogs.managerpin.ManagerPinListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import kotlin.jvm.internal.Ref

internal class MPPaymentManagerPinScenarioListener(
    private val privKey: Ref.ObjectRef<String>,
    private val privType: Ref.IntRef,
    private val type: CBEnums.MPPaymentScreenOption,
    private val completion: (() -> Unit)?,
    private val confirmCashPayment:Boolean
) : CommonListeners {
    /**
     * The refs are dereferenced only now, so a caller can assign the key and type after building
     * the listener and before the user confirms.
     */
    override fun onPositive() {
        MPDialogManager.showManagerPinPadDialog(
            privKey.element,
            privType.element,
            object : ManagerPinListener {
                override fun onAllowed(empRoleAssociation: CBEmpRoleAssociation) {
                    // Any option without a case falls to the empty else branch, so the PIN is
                    // accepted but nothing happens.
                    when (type) {

                        CBEnums.MPPaymentScreenOption.INVOICE -> {
                            MPPaymentManager.performInvoiceValidation()
                        }

                        CBEnums.MPPaymentScreenOption.COMP -> {
                            MPPaymentManager.showOptionsForComp(
                                empRoleAssociation
                            )
                        }

                        CBEnums.MPPaymentScreenOption.VOID -> {
                            MPPaymentManager.showOptionsForVoid(
                                empRoleAssociation
                            )
                        }

                        CBEnums.MPPaymentScreenOption.DISCOUNT -> {
                            MPPaymentManager.performDiscountScenario(
                                empRoleAssociation
                            )
                        }

                        CBEnums.MPPaymentScreenOption.TAX_EXEMPT -> {
                            MPPaymentManager.showConfirmationForTaxExempt()
                        }

                        CBEnums.MPPaymentScreenOption.EXTRA_CHARGE -> {
                            MPPaymentManager.showConfirmationForExtraCharge()
                        }

                        CBEnums.MPPaymentScreenOption.REFUND -> {
                            // Refund needs the completion, so a listener built with a null
                            // completion accepts the PIN and skips the refund popup.
                            completion?.let { MPPaymentManager.showConfirmationPopupForRefund(it) }
                        }

                        CBEnums.MPPaymentScreenOption.RESALE -> {
                            // Uses the global context when no top activity exists.
                            MPPaymentManager.showResaleAmountPopup(MPUtility.topActivity ?: MPGlobalCache.globalContext)
                        }

                        CBEnums.MPPaymentScreenOption.CASH_PAYMENT -> {
                            // The top-view and change amounts are read from MPPaymentManager at
                            // approval time, not when the listener was created.
                            MPPaymentManager.onCashPayment(MPUtility.topActivity ?: MPGlobalCache.globalContext,CBEnums.MPSaleScreenAction.SALE,MPPaymentManager.payScreenTopViewAmount,MPPaymentManager.changeAmount,confirmCashPayment)
                        }
                        CBEnums.MPPaymentScreenOption.CREDIT_PAYMENT -> {
                            // The entry type is set even when there is no top activity and the
                            // credit flow is therefore not started.
                            MPPaymentManager.creditCardEntryType = CBEnums.MPPaymentCreditEntryType.CREDIT
                            val activity = MPUtility.topActivity
                            if (activity != null) {
                                MPPaymentManager.startCreditFlow(
                                    activity as MPDashScreen,
                                    type = CBEnums.MPOrderPayType.CREDIT_CARD,
                                    actionType = CBEnums.MPSaleScreenAction.SALE,
                                    creditCardType = MPPaymentGatewayManager.getCurrentGatewayTypeByType(
                                        CBEnums.MPPaymentGatewayType.CREDIT
                                    )
                                )
                            }
                        }

                        else -> {

                        }
                    }
                }

                // Only a toast is shown here, and no payment option runs.
                override fun onNotAllowed(empRoleAssociation: CBEmpRoleAssociation) {
                    QMessage.showToast(localizedString(R.string.you_dont_have_permission_to_give_access_of_this_process))
                }
            })
    }
}
