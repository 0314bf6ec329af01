package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureToken;
import com.elvevo.core.CoreSecureTokenResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.common.SDKError;
import com.elvevo.core.common.enums.CoreError;

/**
 * Calls from the core into a device driver. init hands the driver two connectors. The
 * TerminalConnector is used to report events and results back. The StateConnector holds the shared
 * device, terminal and plugin transaction state. cancelTransaction has two overloads; the second
 * carries an SDKError describing why the cancel was requested.
 */
public interface PluginListener {

    /**
     * Used to cancel transactions.
     */
    void cancelTransaction();

    /**
     * Version of cancelTransaction that takes an error object during cancellation.
     * @param SDKError - Error message within this object has details of what prompted the cancel method to be called.
     */
    void cancelTransaction(SDKError SDKError);

    /** Expected to return all device info information.
     */
    void deviceInfo();

    /**
     * Callback that is sent by the Core when device information has been retrieved.
     * @param deviceSettings
     */
    void deviceSettingsRetrieved(CoreSettings deviceSettings);
    /**
     * Perform the init operation for the device to be used
     */
    void init(TerminalConnector terminalConnector, StateConnector stateConnector);

    /**
     * Stops all listening operations for this device
     */
    void stop();

    /**
     * Starts the auto config flow
     */
    void startAutoConfig();

    /**
     * Called when secure tokens are retrieved.
     * @param secureTokenResponse
     */
    void onSecureTokenRetrieved(CoreSecureTokenResponse secureTokenResponse);

    /**
     * Called when a secure token is requested.
     * @param secureToken
     */
    void onRequestSecureToken(CoreSecureToken secureToken);

    /**
     * Called when the secure token history is requested.
     * @param historyCount
     */
    void onRequestSecureTokenHistory(int historyCount);
    /**
     * Passes the coreSale object to the driver to start the transaction.
     *
     * @param saleRequest - CoreSale object used to initiate the sale.
     */
    void onRequestCard(CoreSale saleRequest);

    /**
     * Callback that is used to communicate the outcome of the application selection back to the device
     * @param resultCode
     */
    void onSelectApplicationCompleted(int resultCode);

    /**
     * Called once a reversal has completed (Success or Failure).
     * @param reversalResponse
     */
    void onReversalCompleted(CoreResponse reversalResponse);

    /**
     * This is fired when a bluetooth device is selected
     * @param index
     */
    void onSelectedBluetoothCompleted(int index);

    /**
     * This is fired when a transaction went offline.
     */
    void transactionWentOffline();

    /**
     * This will send the CoreDccInquiryResponse object to the driver, so the underlying transaction can be processed.
     * @param accepted
     * @param dccInquiryResponse
     */
    void submitDccInquiry(boolean accepted, CoreDccInquiryResponse dccInquiryResponse);

    /**
     * This method sends a signature object to the driver.
     * @param signature
     */
    void onSignatureCompleted(CoreSignature signature);

    /**
     * Hands an unreferenced refund request to the driver, as onRequestCard does for a sale.
     */
    void onRequestUnreferencedRefund(CoreUnreferencedRefund refundRequest);

    /**
     * Gives the driver a sale response to act on.
     */
    void onSaleRetrieved(CoreSaleResponse response);

    /**
     * Gives the driver a DCC inquiry response; TerminalConnector.getDccRates takes the matching
     * CoreDccInquiry.
     */
    void onDccInquiryRetrieved(CoreDccInquiryResponse response);

    /**
     * Takes the CoreError enum rather than an SDKError, unlike cancelTransaction(SDKError).
     */
    void onErrorPerm(CoreError error);
}
