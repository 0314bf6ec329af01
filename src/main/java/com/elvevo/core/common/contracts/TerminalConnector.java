package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreApplication;
import com.elvevo.core.CoreBalanceInquiryEbt;
import com.elvevo.core.CoreBinLookupRequest;
import com.elvevo.core.CoreBinLookupResponse;
import com.elvevo.core.CoreCaCertificate;
import com.elvevo.core.CoreDccInquiry;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CoreEmvTag;
import com.elvevo.core.CoreLoyaltyCardData;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureToken;
import com.elvevo.core.CoreSecureTokenResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.admin.Plugin;
import com.elvevo.core.common.SDKError;
import com.elvevo.core.common.enums.Button;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.PluginTransactionType;
import com.elvevo.core.common.enums.RequestManualEntryType;
import com.elvevo.core.common.enums.RequestPinType;
import com.elvevo.core.common.enums.TransactionCancellationStatus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Calls from a driver back into the core, handed over through PluginListener.init. The getters
 * expose settings, EMV tags, applications, certificates, terminal, currency and mode. The send...
 * and request... methods report events or ask for user input.
 */
public interface TerminalConnector {

    /**
     * Returns the current settings.
     * @return settings
     */
    CoreSettings getSettings();

    /**
     * Counterpart of setPluginCallBack.
     */
    Plugin getPluginCallBack();

    /* Sets the CoreSettings within the handler to the settings parameter passed in
     *
     * @param settings
     */
    void setSettings(CoreSettings settings);

    /* Gets the EMV Tags
     *
     * @return tags
     */
    ArrayList<CoreEmvTag> getEmvTags();

    /**
     * Gets the applications
     *
     * @return applications
     */
    ArrayList<CoreApplication> getApplications();

    /**
     * Gets the certificate authorities
     *
     * @return certificateAuthorities
     */
    ArrayList<CoreCaCertificate> getCertificates();

    /**
     * Sets the pluginCallback.
     *
     * @param plugin
     */
    void setPluginCallBack(Plugin plugin);

    /**
     * Get the current CoreTerminal object
     * @return coreTerminal
     */
    CoreTerminal getTerminal();

    /**
     * Gets the currency in use.
     * @return currency
     */
    Currency getCurrency();

    /**
     * Gets the device type that is associated with the device handler.
     * @return DeviceEnum
     */
    DeviceEnum getDevice();

    /**
     * Gets the device type that was previously connected.
     * @return previousDeviceEnum
     */
    DeviceEnum getPreviouslyConnectedDevice();

    /**
     * Gets the mode
     * @return mode
     */
    CoreMode getMode();

    /**
     * Sets a custom message to be displayed
     *
     * @param customMessage
     * @param isTripleEFXCommand
     */
    void setCustomDisplayMessage(String customMessage, boolean isTripleEFXCommand);

    /**
     * Requests that the user enters a PIN
     * @param mode
     */
    void onRequestPinEntry(RequestPinType mode);

    /**
     * Requests a manual entry
     * @param requestManualEntryType
     * @param message
     */
    void requestManualEntry(RequestManualEntryType requestManualEntryType, String message);

    /**
     * Sends an unreferenced refund initiated by the plugin
     * @param unreferencedRefund
     */
    void sendUnreferencedRefundByPlugin(CoreUnreferencedRefund unreferencedRefund);

    /**
     * Sends a CoreSale online
     * @param coreSale
     * @param mods
     */
    void sendSaleOnline(CoreSale coreSale, HashMap<String, Object> mods);

    /**
     * Sends a CoreSale online
     * @param coreSale
     */
    void sendSaleOnline(CoreSale coreSale);

    /**
     * Sends TransactionFinished back to the calling application
     * @param saleResponse
     */
    void sendTransactionFinished(CoreSaleResponse saleResponse);

    /**
     * Same arguments as CoreAPISaleListener.onCancelTransactionAttempt: a cancellation status plus
     * an SDKError.
     */
    void updateCancelTransactionAttemptStatus(TransactionCancellationStatus cancelStatus, SDKError coreError);

    void setButtonPressed(Button selectButton);

    /**
     * Typed as Object, so the compiler checks nothing about the error passed; caller and
     * implementer must agree on its type.
     */
    void sendDeviceError(Object error);

    /**
     * ipDevice is an untyped map; its keys and value types are a convention between caller and
     * implementer.
     */
    void startInitDevice(DeviceEnum device, HashMap<String, Object> ipDevice);

    void sendDeviceConnected(HashMap<String, Object> deviceInfo);

    void sendDeviceDisconnected(DeviceEnum device);

    void sendDeviceInfo(HashMap<String, String> deviceInfo);

    void sendBalanceInquiryOnline(CoreBalanceInquiryEbt coreBalanceInquiryEbt);

    void log(String msg, LogLevel level);

    void retrieveDeviceSettings();

    void retrieveDeviceSettings(String deviceName);

    void sendSecureTokenFinished(CoreSecureTokenResponse secureTokenResponse);

    void sendOnRequestAmount(CoreSale saleResponse);

    void sendSignatureRequired(CoreSale logo);

    /**
     * Both flags are boxed Boolean, so null can be passed; unboxing a null throws
     * NullPointerException.
     */
    void sendTransactionReversal(final CoreReversal reversal, final Boolean deleteComplete, final Boolean clearTBUseQty);

    void sendOnRequestSurchargeConfirm(CoreBinLookupResponse coreBinLookupResponse);

    void sendOnRequestCashBackAmount(CoreSale coreSale);

    void sendOnRequestDccSelection(CoreDccInquiryResponse coreDccInquiryResponse);

    /**
     * Returns void, so any BIN lookup result can only arrive through a later callback.
     */
    void doBinLookup(CoreBinLookupRequest coreBinLookupRequest);

    /**
     * Returns void, so any DCC rate result can only arrive through a later callback.
     */
    void getDccRates(CoreDccInquiry coreDccInquiry);

    void sendLoyaltyCardData(CoreLoyaltyCardData loyaltyCardData);

    void sendGiftCardData(HashMap<String, String> tagReflectionMap, CoreSale coreSale);

    void sendRefundTransactionFinished(CoreRefundResponse refundResponse);

    void sendSignatureRequiredForRefund(CoreUnreferencedRefund unreferencedRefund);

    /**
     * Typed as Object, like sendDeviceError; the message type is not checked at compile time.
     */
    void sendUserMessages(Object messages);

    /**
     * A query rather than an event: it answers from the transaction type and the surcharge flag
     * whether a BIN lookup is required.
     */
    boolean isBinLookupForSurchargeRequired(PluginTransactionType pluginTransactionType, boolean isSurchargeEnabled);

    void sendUpdateRequest(HashMap<String, Object> driverUpdateFilePathMap);

    void sendAutoConfigProgressUpdate(String progressMessage);

    void sendSelectSerialRequired(ArrayList<String> serialPortList);    // A List of available Ports

    void sendDeviceNotSupportedError(HashMap<String, Object> tmpDeviceConnect);

    void sendSelectBluetoothRequired(ArrayList<Object> bluetoothDevices);

    void sendSelectApplicationRequired(ArrayList<String> aids);

    void requestCVV();

    void requestExpiryDate();

    /**
     * Here saveSecureToken is an Integer, unlike the Boolean in the two-argument overload. The
     * boxed parameters may be null, and unboxing a null throws NullPointerException.
     */
    void onCompleteReadSecureToken(final CoreSecureToken coreSecureToken, final Boolean additionalSecureToken, final Integer saveSecureToken);

    void onCompleteReadSecureToken(final CoreSecureToken coreSecureToken, final Boolean saveSecureToken);

    void onCompleteReadSecureToken(final CoreSecureToken coreSecureToken);
}
