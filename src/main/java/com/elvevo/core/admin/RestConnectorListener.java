/*
 * Translates queued terminal events into REST calls and posts each outcome back onto the
 * terminal's event queue. handle is the single entry point: it reads the event's type and data
 * map, calls the matching RestConnector method, and wraps the result in a new map sent through
 * terminalBase.sendToQueue under a result event type. A sale is diverted to an offline path when
 * the terminal is in offline mode, or when the online attempt fails with a network error and the
 * terminal allows offline processing. That path checks the entry method, card expiry and a decline
 * flag before queuing a deferred authorization. Network failures of sales, unreferenced refunds
 * and some reversals are reported as comm-error events carrying the request, and other failures
 * fall to one outer catch that turns them into an error event.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreBalanceInquiryEbt;
import com.elvevo.core.CoreBinLookupRequest;
import com.elvevo.core.CoreBinLookupResponse;
import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreClosedBatchTransactionsFilter;
import com.elvevo.core.CoreClosedBatchesDataResponse;
import com.elvevo.core.CoreClosedBatchesSummaryFilter;
import com.elvevo.core.CoreDccInquiry;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CorePreAuthCapture;
import com.elvevo.core.CoreRefund;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSaleTrack;
import com.elvevo.core.CoreSecureToken;
import com.elvevo.core.CoreSecureTokenResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreTerminalUpdate;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreTransactionReports;
import com.elvevo.core.CoreTransactionSummary;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.rest.PlatformInterface;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.CoreException;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TransactionType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * Listener bound to one TerminalBase; every result leaves through that base's queue, and the
 * listener keeps no other state, so one instance can serve any number of events in turn.
 */
class RestConnectorListener extends EventListener{
    private static final String LOG_NAME = "RestConnectorListener: ";

    /**
     * Set once by the constructor; each outbound event and the device check in the refund branch
     * go through this reference.
     */
    private TerminalBase terminalBase;
    
    RestConnectorListener (TerminalBase terminalBase) {
      this.terminalBase = terminalBase;
    }
    
    /**
     * Queues a sale for later submission as OFFLINE_TRANSACTION, with the sale under
     * offlineRequest and the terminal under coreTerminal; the sale is changed in place before
     * queuing.
     */
    private void processOffline(CoreSale coreSale, CoreTerminal coreTerminal) {      
        if(coreSale.getSignature() != null) {
            coreSale.getSignature().signatureText();
          }
        
        // Only a missing timestamp is filled, so a time set by the caller is kept; the new value
        // uses the current clock and default zone in the form yyyy-MM-dd'T'HH:mm:ssZ, where Z is
        // an offset such as -0500.
        if (coreSale.getDateTime() == null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            coreSale.setDateTime(dateFormat.format(new Date()));
        }
          
        // Overwrites whatever type the sale carried, so the queued request is marked as a deferred
        // authorization rather than an online sale.
        coreSale.setTransactionType(TransactionType.DEFERRED_AUTH);
        
        HashMap<String, Object> data = new HashMap<>();
        data.put("offlineRequest", coreSale);
        data.put("coreTerminal", coreTerminal);
        
        terminalBase.sendToQueue(EventTypeEnum.OFFLINE_TRANSACTION, data);
      }
    
    /**
     * Reports a sale that could not reach the server as TRANSACTION_COMM_ERROR, carrying the sale,
     * terminal, error code and message; used by the online sale path when offline fallback is off
     * and by a failed sale reversal, which rebuilds the sale from the related response.
     */
    private void transactionCommError(
          CoreSale coreSale, CoreTerminal coreTerminal, CoreError coreError, String message) {
        
        if (coreSale.getSignature() != null) {
          coreSale.getSignature().signatureText();
        }
      
        // Same fill rule as the offline path; the reversal path sets the time beforehand, so there
        // the original transaction's time is kept.
        if (coreSale.getDateTime() == null) {
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
          coreSale.setDateTime(dateFormat.format(new Date()));
        }
        
        HashMap<String, Object> data = new HashMap<>();
        data.put("saleRequest", coreSale);
        data.put("coreTerminal", coreTerminal);
        data.put("error", coreError);
        data.put("message", message);
        
        terminalBase.sendToQueue(EventTypeEnum.TRANSACTION_COMM_ERROR, data);
      }
    
    /**
     * Refund counterpart of transactionCommError that also carries the isPluginRequest flag; the
     * reversal path only reaches it when that flag is explicitly false, while the refund path
     * derives it from the event data.
     */
    private void unrefRefundTransactionCommError(CoreUnreferencedRefund coreUnreferencedRefund,
      CoreTerminal coreTerminal, CoreError coreError, String message, boolean transactionTerminalRequest) {

        if (coreUnreferencedRefund.getSignature() != null) {
            coreUnreferencedRefund.getSignature().signatureText();
        }

        if (coreUnreferencedRefund.getDateTime() == null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            coreUnreferencedRefund.setDateTime(dateFormat.format(new Date()));
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("unRefRefundRequest", coreUnreferencedRefund);
        data.put("coreTerminal", coreTerminal);
        data.put("error", coreError);
        data.put("message", message);
        data.put("isPluginRequest", transactionTerminalRequest);

        terminalBase.sendToQueue(EventTypeEnum.UNREF_REFUND_TRANSACTION_COMM_ERROR, data);
    }
    
    /**
     * Decides which sales may be handled offline: a CoreSaleTrack always, a CoreSaleEmv only when
     * its EMV type is quick chip or its input method is tap, and any other sale falls through to
     * false.
     */
    private boolean allowProcessSaleOffline (CoreSale coreSale) {
        if (coreSale instanceof CoreSaleTrack) {
          return true;
        }
        
        // A null EMV type counts as not quick chip, so an EMV sale with a null type but input
        // method TAP still passes through the next check.
        if (coreSale instanceof CoreSaleEmv && 
            coreSale.getEmvType() != null && coreSale.getEmvType().equals(CoreEmvType.QUICK_CHIP)) {
          return true;
        }
        
        if (coreSale instanceof CoreSaleEmv &&
            coreSale.getTransactionInputMethod() != null && coreSale.getTransactionInputMethod().equals(CoreTransactionInputMethod.TAP)) {
          return true;
        }
        
        return false;
      }
    
    /**
     * Queues ERROR_SALE with TERMINAL_OFFLINE_INPUT_METHOD_NOT_SUPPORTED for a sale that
     * allowProcessSaleOffline rejected.
     */
    private void sendInputNotSupportedMessage(CoreSale coreSale) {
        String additionalMessage = "Input method not supported.";
        // Objects.equals tolerates nulls; because allowProcessSaleOffline already rejected this
        // sale, every EMV sale reaching here gets the quick-chip hint, for example "Terminal
        // offline. Input method not supported. QUICK-CHIP must be enabled.", while other sales get
        // the plain text.
        if (coreSale instanceof CoreSaleEmv
            && (!Objects.equals(coreSale.getEmvType(), CoreEmvType.QUICK_CHIP)
                && !Objects.equals(coreSale.getTransactionInputMethod(), CoreTransactionInputMethod.TAP))) {
          additionalMessage = "Input method not supported. QUICK-CHIP must be enabled.";
        }
        
        HashMap<String, Object> errorData = new HashMap<>();
        errorData.put("error", CoreError.TERMINAL_OFFLINE_INPUT_METHOD_NOT_SUPPORTED);
        errorData.put("message", "Terminal offline. " + additionalMessage);
        terminalBase.sendToQueue(EventTypeEnum.ERROR_SALE, errorData);
    }
        
    /**
     * Gatekeeper for the offline path, checked in a fixed order: entry method, then card expiry,
     * then the decline flag, and only a sale passing all three is queued by processOffline.
     */
    private void handleOfflineMode (CoreTerminal coreTerminal, CoreSale coreSale, HashMap<String, Object> data) {
      if (allowProcessSaleOffline(coreSale)) {
        
        // check if use sale date format passed in 
        boolean isCardExpired = false;
        // A caller-supplied expiry format under coreSaleExpiryDateFormat takes precedence; without
        // it CoreUtil applies its own default parsing of the expiry date.
        if (data.containsKey("coreSaleExpiryDateFormat")){
          String saleDateFormat = (String)data.get("coreSaleExpiryDateFormat");
          isCardExpired = CoreUtil.isCardExpired(coreSale.getExpiryDate(), saleDateFormat);
        }
        else {
          isCardExpired = CoreUtil.isCardExpired(coreSale.getExpiryDate());
        }
        
        // Defaults to false when the key is absent, so offline processing goes ahead unless the
        // event explicitly asks for declines.
        boolean commsDownDeclineTxn = false;
        if (data.containsKey("offlineModeDeclineTxn")){
          commsDownDeclineTxn = ((Boolean)data.get("offlineModeDeclineTxn"));
        }
        
        
        // test if card is expired
        if (isCardExpired){
          HashMap<String, Object> errorData = new HashMap<>();
          errorData.put("error", CoreError.CARD_EXPIRED);
          errorData.put("message", "Card is expired");
          terminalBase.sendToQueue(EventTypeEnum.ERROR_SALE, errorData);
        }
        // Test if system is configured to decline transactions whenever system is offline
        else if (commsDownDeclineTxn){
          HashMap<String, Object> errorData = new HashMap<>();
          errorData.put("error", CoreError.ERROR_DECLINED);
          errorData.put("message", "Transaction declined.");
          terminalBase.sendToQueue(EventTypeEnum.ERROR_SALE, errorData);
        }
        else {
          // process as offline
          processOffline(coreSale, coreTerminal);
        }
        
      }
      else {
        sendInputNotSupportedMessage(coreSale);
      }
    }

    /**
     * Dispatches on the event type through a chain of comparisons; a type that matches no branch
     * queues nothing, and any exception escaping a branch is converted by the outer catch into an
     * error event.
     */
    @Override
    void handle (Event event) {
      AdminLogger.getInstance().log(LOG_NAME + event.getEnumType().name(), LogLevel.LEVEL_INFO);
     
      // Read once for all branches and passed to every RestConnector call; the SALE branch also
      // reads its offline settings.
      CoreTerminal coreTerminal = (CoreTerminal)event.getEventData().get("coreTerminal");
 
      try {
        if (event.getEnumType().equals(EventTypeEnum.SALE)) { 
          CoreSale coreSale = (CoreSale) event.getEventData().get("coreSale");

          // Offline mode short-circuits before any network call, so no order ID is generated on
          // this path.
          if (coreTerminal.getOfflineMode()){
            handleOfflineMode(coreTerminal, coreSale, event.getEventData());
          }
          else {
            CoreSaleResponse coreSaleResponse  ;
            try {
              // An order ID is generated only when missing or empty, so a caller-supplied ID is
              // sent unchanged.
              if (CoreUtil.isNullOrEmpty((coreSale.getOrderId()))) {
                coreSale.setOrderId(CoreUtil.generateOrderId(coreTerminal));
              }
              coreSaleResponse = RestConnector.sendSale(coreSale, coreTerminal);
            }
            catch (Exception exSale) {
              // Only a CoreException whose error counts as a network error gets special handling
              // here; everything else is rethrown to the outer catch.
              if (exSale instanceof CoreException) {
                 CoreException coreException = (CoreException)exSale;
                 CoreError coreError = coreException.getError();
                 String message = coreException.getMessage();
                 boolean isNetworkError = CoreError.isNetworkError(coreError);
                 
                 AdminLogger.getInstance().log(LOG_NAME + "processOfflineWhenCommsDown - " + coreTerminal.getProcessOfflineWhenCommsDown(), LogLevel.LEVEL_INFO);
                 // With offline fallback enabled, a network failure takes the offline path, which
                 // may still reject the sale by input method, expiry or decline flag; each return
                 // here skips the response routing below.
                 if (coreTerminal.getProcessOfflineWhenCommsDown() && isNetworkError) {
                   handleOfflineMode (coreTerminal, coreSale, event.getEventData());
                   return;
                 }
                 else if (isNetworkError) {
                   transactionCommError (coreSale, coreTerminal, coreError,message);
                   return;
                 }
                 else {
                   throw exSale;
                 }
              }
              else {
                throw exSale;
              }
            }
             
            // A keyed sale without encrypted data ends directly as TRANSACTION_FINISHED with only
            // the response; any other sale is queued as SALE_RETRIEVED with the response and the
            // terminal.
            if (coreSale instanceof CoreSaleKeyed && ((CoreSaleKeyed) coreSale).getEncryptedData() == null) {
                terminalBase.sendToQueue(EventTypeEnum.TRANSACTION_FINISHED, "response", coreSaleResponse);
            }
            else {
              HashMap<String, Object> data = new HashMap<>();
              data.put("response", coreSaleResponse);
              data.put("coreTerminal", event.getEventData().get("coreTerminal"));
              
              terminalBase.sendToQueue(EventTypeEnum.SALE_RETRIEVED, data);
            }
          }

        } else if (event.getEnumType().equals(EventTypeEnum.REFUND)) {
          // The unreferenced refund stays null for a referenced refund, and that null later
          // selects both the error handling and the outbound event.
          CoreResponse coreResponse;
          CoreUnreferencedRefund coreUnreferencedRefund = null;
          try {
            Boolean unreferenced = (Boolean) event.getEventData().get("unreferenced");
            if (unreferenced) {
              coreUnreferencedRefund = (CoreUnreferencedRefund) event.getEventData().get("refund");
              coreResponse = RestConnector.requestUnreferencedRefund(coreUnreferencedRefund, coreTerminal);
            } else {
              coreResponse = RestConnector.requestReferencedRefund((CoreRefund) event.getEventData().get("refund"), coreTerminal);
            }
          } catch (Exception exRefund) {
            if (exRefund instanceof CoreException) {
              CoreException coreException = (CoreException)exRefund;
              CoreError coreError = coreException.getError();
              String message = coreException.getMessage();
              boolean isNetworkError = CoreError.isNetworkError(coreError);

              // Only an unreferenced refund failing with a network error becomes a comm-error
              // event; the plugin flag is true only when present and equal to true, so a missing
              // key gives false.
              if (coreUnreferencedRefund != null && isNetworkError) {
                boolean isTransactionTerminalRequest = (Boolean) event.getEventData().get("isPluginRequest") != null? (Boolean) event.getEventData().get("isPluginRequest").equals(true) : false;
                unrefRefundTransactionCommError(coreUnreferencedRefund, coreTerminal, coreError, message, isTransactionTerminalRequest);
              } else {
                throw exRefund;
              }
            } else {
              throw exRefund;
            }
            // Returning after the comm-error event keeps a retrieved event from also being queued.
            return;
          }

          // An unreferenced refund without a card number on a terminal that has a device ends as
          // REFUND_TRANSACTION_FINISHED; referenced refunds, refunds with a card number, and
          // NODEVICE terminals get REFUND_RETRIEVED.
          if (coreUnreferencedRefund != null && coreUnreferencedRefund.getCardNumber() == null &&
            !terminalBase.getDevice().equals(DeviceEnum.NODEVICE)) {
            terminalBase.sendToQueue(EventTypeEnum.REFUND_TRANSACTION_FINISHED, "response",
              coreResponse);
          } else {
            terminalBase.sendToQueue(EventTypeEnum.REFUND_RETRIEVED, "response", coreResponse);
          }

        } else if (event.getEnumType().equals(EventTypeEnum.DCC_INQUIRY)) {
          // No null check follows, so the retrieved event is queued whatever the call returns.
          CoreDccInquiryResponse coreDccInquiryResponse =
            RestConnector
                .dccRates((CoreDccInquiry) event.getEventData().get("coreDccRatesInquiry"), coreTerminal);
          
          HashMap<String, Object> data = new HashMap<>();
          data.put("response", coreDccInquiryResponse);
          data.put("coreTerminal", event.getEventData().get("coreTerminal"));
          
          terminalBase.sendToQueue(EventTypeEnum.DCC_INQUIRY_RETRIEVED, data);
        } else if (event.getEnumType().equals(EventTypeEnum.PRE_AUTH_CAPTURE)) {
          // A captured pre-authorization goes straight to TRANSACTION_FINISHED along with the
          // terminal, with no separate retrieved step.
          CoreSaleResponse coreSaleResponse =
            RestConnector.capturePreAuth((CorePreAuthCapture) event.getEventData().get("corePreAuthCapture"), coreTerminal);
          
          HashMap<String, Object> data = new HashMap<>();
          data.put("response", coreSaleResponse);
          data.put("coreTerminal", event.getEventData().get("coreTerminal"));
          
          terminalBase.sendToQueue(EventTypeEnum.TRANSACTION_FINISHED, data);
        } else if (event.getEnumType().equals(EventTypeEnum.LIST_TRANSACTIONS)) {
          // A null list queues nothing; the paging cursor is read from the filter after the
          // request and copied only when non-empty.
          CoreTransactionFilter filter = (CoreTransactionFilter) event.getEventData().get("filter");
          ArrayList <CoreTransactionSummary> transactions = RestConnector.requestTransactionList(filter, coreTerminal);

          if (transactions != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("transactions", transactions);
            if (!CoreUtil.isNullOrEmpty(filter.getNext())) {
                data.put("next", filter.getNext());
            }
            terminalBase.sendToQueue(EventTypeEnum.TRANSACTIONS_RETRIEVED, data);
          }
        } else if (event.getEnumType().equals(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS)) {
            // Same pattern as the transaction listing, with its own filter type and response
            // event.
            CoreClosedBatchTransactionsFilter filter = (CoreClosedBatchTransactionsFilter) event.getEventData().get("filter");
            ArrayList <CoreTransactionSummary> transactions = RestConnector.closedBatchTransactions(filter, coreTerminal);

            if (transactions != null) {
              HashMap<String, Object> data = new HashMap<>();
              data.put("transactions", transactions);
              if (!CoreUtil.isNullOrEmpty(filter.getNext())) {
                  data.put("next", filter.getNext());
              }
              terminalBase.sendToQueue(EventTypeEnum.CLOSED_BATCH_TRANSACTIONS_RESPONSE, data);
            }
        } else if (event.getEnumType().equals(EventTypeEnum.CLOSED_BATCHES_SUMMARY)) {
            // A null summary queues nothing.
            CoreClosedBatchesSummaryFilter filter = (CoreClosedBatchesSummaryFilter) event.getEventData().get("filter");
            CoreClosedBatchesDataResponse response = RestConnector.closedBatchesSummary(filter, coreTerminal);

            if (response != null) {
              HashMap<String, Object> data = new HashMap<>();
              data.put("batchesDataResponse", response);
              terminalBase.sendToQueue(EventTypeEnum.CLOSED_BATCHES_SUMMARY_RESPONSE, data);
            }
        } else if (event.getEnumType().equals(EventTypeEnum.RETRIEVE_TRANSACTION)) {
          // isRefund stays null when the key is absent, so RestConnector receives null rather than
          // false.
          String uniqueRef = (String) event.getEventData().get("uniqueRef");
          Boolean isRefund = null;
          if (event.getEventData().containsKey("isRefund")) {
            isRefund = (Boolean) event.getEventData().get("isRefund");
          }
          CoreResponse coreResponse = RestConnector.requestTransaction(coreTerminal, uniqueRef, isRefund);

          if (coreResponse != null)
            terminalBase.sendToQueue(EventTypeEnum.TRANSACTION_RETRIEVED, "transaction", coreResponse);

         } else if (event.getEnumType().equals(EventTypeEnum.RETRIEVE_SETTINGS)) {
          // The platform is optional and stays null when not supplied; cleanApiKey always runs
          // before requestSettings in this branch, an order the TERMINAL_UPDATE branch does not
          // repeat.
          PlatformInterface platform = null;
          if (event.getEventData().containsKey("platform")) {
            platform = (PlatformInterface) event.getEventData().get("platform");
          }
          RestConnector.cleanApiKey();
          CoreSettings coreSettings = RestConnector.requestSettings(coreTerminal, platform);

          if (coreSettings != null)
            terminalBase.sendToQueue(EventTypeEnum.SETTINGS_RETRIEVED, "terminalConfiguration", coreSettings);

         } else if (event.getEnumType().equals(EventTypeEnum.RETRIEVE_DEVICE_SETTINGS)) {
           // The same settings object taken from the event is queued back after
           // requestDeviceSettings, so any result has to be carried on that object; the call's
           // return value is not read.
           CoreSettings coreSettings = (CoreSettings) event.getEventData().get("coreSettings");
           RestConnector.requestDeviceSettings(coreSettings, coreTerminal, true);
           terminalBase.sendToQueue(EventTypeEnum.DEVICE_SETTINGS_RETRIEVED, "coreSettings", coreSettings);

         }  else if (event.getEnumType().equals(EventTypeEnum.UPDATE_TRANSACTION)) {
          // The whole event data map is passed along with the update, so extra keys reach
          // RestConnector; a null response queues nothing.
          CoreResponse coreResponse = RestConnector
              .updateTransaction((CoreUpdate) event.getEventData().get("coreUpdate"), coreTerminal, event.getEventData());

         if (coreResponse != null )
            terminalBase.sendToQueue(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, "updateResponse", coreResponse);

        } else if (event.getEnumType().equals(EventTypeEnum.TERMINAL_UPDATE)) {
          CoreTerminalUpdate coreTerminalUpdate = (CoreTerminalUpdate)event.getEventData().get("updateTerminal");

          // A successful update queues two SETTINGS_RETRIEVED events, first a true flag under
          // terminalUpdateResponse and then freshly requested settings marked
          // terminalHasBeenUpdated; false queues nothing.
          boolean isUpdated = RestConnector.updateTerminal(coreTerminalUpdate, coreTerminal);

          if (isUpdated) {
            terminalBase.sendToQueue(EventTypeEnum.SETTINGS_RETRIEVED, "terminalUpdateResponse", true);

            CoreSettings coreSettings = RestConnector.requestSettings(coreTerminal, null);

            if (coreSettings != null) {
              HashMap<String, Object> data = new HashMap<>();

              data.put("terminalConfiguration", coreSettings);
              data.put("terminalHasBeenUpdated", true);
  
              terminalBase.sendToQueue(EventTypeEnum.SETTINGS_RETRIEVED, data);
            }
          }
        } else if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_REVERSAL)) {
          // Declared before the try so the catch can use whatever was read before the failure.
          CoreReversal reversal = null;
          Boolean isPluginRequest = null;
          Boolean isRefund = null;
          CoreResponse coreResponse;

          try {
            reversal = (CoreReversal) event.getEventData().get("reversal");
            if (event.getEventData().containsKey("isRefund")) {
              isRefund = (Boolean) event.getEventData().get("isRefund");
            }

            if (event.getEventData().containsKey("isPluginRequest")) {
              isPluginRequest = (Boolean) event.getEventData().get("isPluginRequest");
            }

            coreResponse = RestConnector.requestReversal(reversal, isRefund, coreTerminal);
          } catch (Exception exReversal){
            if (exReversal instanceof CoreException) {
              CoreException coreException = (CoreException) exReversal;
              CoreError coreError = coreException.getError();
              String message = coreException.getMessage();
              // A comm-error event is raised only when the related response is known, the error is
              // a network error and isPluginRequest is explicitly FALSE; a missing flag stays null
              // and raises none.
              if (reversal != null && reversal.getRelatedCoreResponse() != null) {
                boolean isNetworkError = CoreError.isNetworkError(coreError);

                //send a commError after a failed reversal for transaction requested by the terminal and when the reversal fails with a networkError
                if (isNetworkError && Boolean.FALSE.equals(isPluginRequest)) {
                  // isRefund TRUE rebuilds an unreferenced refund, and null or false rebuilds a
                  // sale; both copy the authorized amount, order ID, card number as masked PAN,
                  // cardholder name and the original date from the related response.
                  if (Boolean.TRUE.equals(isRefund)) {
                    CoreUnreferencedRefund coreUnreferencedRefund = new CoreUnreferencedRefund(reversal.getRelatedCoreResponse().getAuthorizedAmount());
                    coreUnreferencedRefund.setOrderId(reversal.getRelatedCoreResponse().getOrderId());
                    coreUnreferencedRefund.setMaskedPAN(reversal.getRelatedCoreResponse().getCardNumber());
                    coreUnreferencedRefund.setCardHolderName(reversal.getRelatedCoreResponse().getCardHolderName());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    coreUnreferencedRefund.setDateTime(dateFormat.format(reversal.getRelatedCoreResponse().getDateTime()));
                    unrefRefundTransactionCommError(coreUnreferencedRefund, coreTerminal, coreError, message, isPluginRequest);
                  } else {
                    CoreSale coreSale = new CoreSale(reversal.getRelatedCoreResponse().getAuthorizedAmount());
                    coreSale.setOrderId(reversal.getRelatedCoreResponse().getOrderId());
                    coreSale.setMaskedPAN(reversal.getRelatedCoreResponse().getCardNumber());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    coreSale.setDateTime(dateFormat.format(reversal.getRelatedCoreResponse().getDateTime()));
                    coreSale.setCardHolderName(reversal.getRelatedCoreResponse().getCardHolderName());
                    transactionCommError(coreSale, coreTerminal, coreError, message);
                  }
                }
              }
            }
            // Rethrown in every case, so even after a comm-error event the outer catch still
            // queues the exception's own error event.
            throw exReversal;
          }

          // The isPluginRequest key is echoed only when the request carried it.
          HashMap<String, Object> transactionReversalRetrievedData = new HashMap<>();
          transactionReversalRetrievedData.put("reversal", coreResponse);
          if (isPluginRequest != null) {
            transactionReversalRetrievedData.put("isPluginRequest", isPluginRequest);
          }
          terminalBase.sendToQueue(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, transactionReversalRetrievedData);
          } else if (event.getEnumType().equals(EventTypeEnum.SECURE_TOKEN)) {
          // withHistory and isFromPlugin default to false when absent, while pageSize may remain
          // null and is passed as is.
          String action = (String) event.getEventData().get("action");
          Boolean withHistory = (Boolean) event.getEventData().get("withHistory");
          Integer pageSize = (Integer) event.getEventData().get("pageSize");
          Boolean isFromPlugin = (Boolean) event.getEventData().get("isFromPlugin");
          withHistory = withHistory == null ? false: withHistory;
          isFromPlugin = isFromPlugin == null ? false : isFromPlugin;

          CoreSecureToken coreSecureToken;

          // when action is GET, only the merchant reference is provided for the request
          if (action.equals("get")) {
            String merchantReference = (String) event.getEventData().get("merchantReference");
            coreSecureToken = new CoreSecureToken();
            coreSecureToken.setMerchantReference(merchantReference);
          } else {
            coreSecureToken = (CoreSecureToken) event.getEventData().get("coreSecureToken");
          }

          CoreSecureTokenResponse coreSecureTokenResponse = RestConnector.requestSecureToken(coreSecureToken, coreTerminal,
            action, withHistory, pageSize);

          // Plugin-originated requests are answered as SECURE_TOKEN_RETRIEVED and all others as
          // SECURE_TOKEN_RESPONSE.
          EventTypeEnum outboundEvent = isFromPlugin ? EventTypeEnum.SECURE_TOKEN_RETRIEVED: EventTypeEnum.SECURE_TOKEN_RESPONSE;

          terminalBase.sendToQueue(outboundEvent, "coreSecureTokenResponse", coreSecureTokenResponse);
        } else if (event.getEnumType().equals(EventTypeEnum.CLOSE_TRANSACTION_BATCH)) {
          // Needs only the terminal; the response is queued without a null check.
          CoreCloseBatchResponse closeBatchResponse = RestConnector
              .closeTransactionsBatch(coreTerminal);

          terminalBase.sendToQueue(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, "closeBatchResponse", closeBatchResponse);
        } else if (event.getEnumType().equals(EventTypeEnum.BALANCE_INQUIRY)) {
          CoreBalanceInquiryEbt coreBalanceInquiryEbt = (CoreBalanceInquiryEbt) event.getEventData().get("balanceInquiry");
          // The response is queued without a null check, unlike the report and listing branches.
          CoreResponse coreResponse = RestConnector.requestBalanceInquiry(coreBalanceInquiryEbt, coreTerminal);

          terminalBase.sendToQueue(EventTypeEnum.BALANCE_INQUIRY_RETRIEVED, "balanceInquiryResponse", coreResponse);
        } else if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_REPORT)) {
          CoreTransactionReports transactionSummaries;
          // Date and criteria are passed unchecked, and a null report queues nothing.
          Date settlementDate = (Date)event.getEventData().get("settlementDate");
          String criterionType = (String)event.getEventData().get("criterionType");
          String criterionValue = (String)event.getEventData().get("criterionValue");
          transactionSummaries = RestConnector.requestTransactionReport(coreTerminal, settlementDate, criterionType, criterionValue);

          if (transactionSummaries != null)
            terminalBase.sendToQueue(EventTypeEnum.TRANSACTION_REPORT_RETRIEVED, "transactions", transactionSummaries);
        } else if (event.getEnumType().equals(EventTypeEnum.BIN_LOOKUP_REQUEST)) {
          // The response is queued with the terminal, whatever the lookup returns.
          CoreBinLookupResponse response = RestConnector.binLookup((CoreBinLookupRequest)event.getEventData()
              .get("binLookupRequest"), coreTerminal);

          HashMap<String, Object> updatedEventData = new HashMap<>();
          updatedEventData.put("response", response);
          updatedEventData.put("coreTerminal", event.getEventData().get("coreTerminal"));
          terminalBase.sendToQueue(EventTypeEnum.BIN_LOOKUP_RESPONSE, updatedEventData);
        }

      } catch (Exception throwable) {
        // A CoreException is routed to the event type named by its getEventType through valueOf,
        // so that string must match an EventTypeEnum constant or valueOf throws
        // IllegalArgumentException out of handle.
        HashMap<String, Object> data = new HashMap<>();
        if (throwable instanceof CoreException) {
          CoreException coreException = (CoreException) throwable;
          data.put("error", coreException.getError());
          if (coreException.getMessage() != null) {
          data.put("message", coreException.getMessage());
          } else {
            data.put("message", throwable.getMessage());
          }
          AdminLogger.getInstance().log(LOG_NAME + " CoreException - " + data, LogLevel.LEVEL_ERROR);
          terminalBase.sendToQueue(EventTypeEnum.valueOf(coreException.getEventType()), data);
        }
        else {
          // Any other exception, whichever branch raised it, is reported as ERROR_SETTINGS with
          // ERROR_UNKNOWN, and its details appear only in the log.
          AdminLogger.getInstance().log(LOG_NAME + " Unknown error - " + throwable.toString(),
            LogLevel.LEVEL_ERROR);
          data.put("error", CoreError.ERROR_UNKNOWN);
          data.put("message", CoreError.ERROR_UNKNOWN.name());

          terminalBase.sendToQueue(EventTypeEnum.ERROR_SETTINGS, data);
        }
      }
    }
    
}
