/*
 * Bundles all the callback interfaces into one type, so an application implements a single
 * listener to get device, sale, refund, reversal, secure token, settings, reporting, update,
 * message, log and error callbacks.
 */
package com.elvevo.core.common.contracts;

public interface CoreAPIListener extends CoreAPIDeviceListener,
                                         CoreAPIReportingListener,
                                         CoreAPISaleListener,
                                         CoreAPISecureTokenListener,
                                         CoreAPISettingsListener,
                                         CoreAPIRefundListener,
                                         CoreAPIReversalListener,
                                         CoreAPIUpdateListener,
                                         CoreAPIErrorListener,
                                         CoreAPIMessageListener,
                                         CoreAPILogsListener {

}
