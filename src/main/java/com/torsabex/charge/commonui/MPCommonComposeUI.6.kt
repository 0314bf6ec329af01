package com.torsabex.charge.commonui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonComposeUI2
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.datamodels.MPCartCourseDM

class MPCommonComposeUI {
    companion object{



        /**
         * Callers that omit the action get SALE; the total is passed on as the price of a single
         * quick item with quantity 1.
         */
        fun updateTenderedAmount(totalAmount:Double, currentAction: CBEnums.MPSaleScreenAction= CBEnums.MPSaleScreenAction.SALE) {
            MPAddOrderManager.updateCurrentQuickItemPrice(totalAmount,null,false ,currentAction = currentAction,quantity = 1)
        }


        @Composable
        fun CartViewDash(
            customer:MutableState<CBCustomer?>,
            cartListData: SnapshotStateList<MPCartCourseDM>,
            modalBottomSheetState: (Boolean) -> Unit,
            orderNote:MutableState<String>,
            onItemClick: OnItemClickListener,
            isCustomerProfile:MutableState<Boolean> ,
            isChargeButton:MutableState<Boolean>,
        ){
            // These arguments are positional and in a different order from this function's
            // parameters, so keep the sheet callback, note and customer first when either
            // signature changes.
            MPCommonComposeUI2.CartItems(modalBottomSheetState,orderNote,customer,cartListData,onItemClick,isCustomerProfile,isChargeButton)
        }



    }
}
