/*
 * Holds shared REST settings and the checks run before a terminal is used. The connection timeout
 * is static, measured in milliseconds, starts at 30000 and can only be raised or lowered to values
 * of at least one second. validateTerminal rejects an unusable terminal with a CoreException in
 * the settings category. It tests the fields in a fixed order, so the first failing check decides
 * which error is reported.
 */
package com.elvevo.core.admin.rest;

import com.google.gson.Gson;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.common.CoreException;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.LogLevel;

class RestConnectorBase {

  private static Gson gson = new Gson();

  /**
   * Replaced only by a value that passes setConnectionTimeOut.
   */
  protected static int connectionTimeout = 30000;
  protected static int SECURE_TOKEN_HISTORY_DEFAULT_PAGE_SIZE = 20;

  //CoreErrorType Exception Category
  protected static String ERROR_SALE = "ERROR_SALE";
  protected static String ERROR_REFUND = "ERROR_REFUND";
  protected static String ERROR_REVERSAL = "ERROR_REVERSAL";
  protected static String ERROR_REPORTING = "ERROR_REPORTING";
  protected static String ERROR_SETTINGS = "ERROR_SETTINGS";
  protected static String ERROR_DEVICE_SETTINGS = "ERROR_DEVICE_SETTINGS";
  protected static String ERROR_UPDATE = "ERROR_UPDATE";
  protected static String ERROR_SECURE_TOKEN = "ERROR_SECURE_TOKEN";

  /**
   * getter for the connection timeout
   */
  public static int getConnectionTimeout() {
    return connectionTimeout;
  }

  /**
   * Set the timeout allowed for REST communication.
   * It will be stored and used for any subsequent REST request.
   *
   * @param timeout Must be >= 1000 (1 second) (in milliseconds)
   * @return The timeout has been accepted or not.
   */
  public static boolean setConnectionTimeOut(int timeout) {
    // Values below 1000 are refused and the current timeout is kept: 500 returns false, while 1500
    // is stored, logged and returns true.
    if (timeout >= 1000) {
      connectionTimeout = timeout;
      AdminLogger
        .getInstance()
        .log(
          "RestConnectorBase: connectionTimeout set to " + connectionTimeout,
          LogLevel.LEVEL_INFO
        );
      return true;
    } else {
      return false;
    }
  }

  /**
   * @param timeoutStr String containing the timeout.
   * minimum is 1000 milliseconds
   *
   * @return True: Timeout is set.
   * False: There was an issue with the value entered and the current
   * {@link RestConnectorBase#connectionTimeout} is kept.
   */
  public static boolean setConnectionTimeOutFromStr(String timeoutStr) {
    try {
      // Text such as "abc" or "" fails to parse and returns false. A number like "800" parses but
      // is then refused by the range check. The log message reports the current value, which is
      // whatever was last accepted.
      final int timeout = Integer.parseInt(timeoutStr);
      return RestConnectorBase.setConnectionTimeOut(timeout);
    } catch (NumberFormatException ex) {
      AdminLogger
        .getInstance()
        .log(
          "Failed to parse connection timeout. Default value of " +
            RestConnectorBase.connectionTimeout +
            " ms will be used.",
          LogLevel.LEVEL_INFO
        );
      return false;
    }
  }

  static void validateTerminal(
    CoreTerminal terminal,
    boolean currencyOptional,
    boolean allowOffline
  ) throws CoreException {
    // Checks stop at the first failure, in this order: null terminal, API key, terminal id,
    // currency unless optional, terminal type, and finally offline mode unless allowed.
    if (terminal == null) {
      throw new CoreException(
        CoreError.INCORRECT_SETTINGS_TERMINAL,
        "Terminal can not be null.",
        "ERROR_SETTINGS"
      );
    }
    if (terminal.getApiKey() == null || terminal.getApiKey().isEmpty()) {
      throw new CoreException(
        CoreError.INCORRECT_API_KEY,
        "API Key can not be null or empty.",
        "ERROR_SETTINGS"
      );
    }
    if (terminal.getTerminalId() == null || terminal.getTerminalId().isEmpty()) {
      throw new CoreException(
        CoreError.SETTINGS_MISSING,
        "TerminalId can not be null or empty.",
        "ERROR_SETTINGS"
      );
    }
    if (!currencyOptional) {
      if (terminal.getCurrency() == null) {
        throw new CoreException(
          CoreError.ERROR_CURRENCY_NOT_SUPPORTED,
          "Currency can not be null.",
          "ERROR_SETTINGS"
        );
      }
    }
    if (terminal.getTerminalType() == null) {
      throw new CoreException(
        CoreError.SETTINGS_MISSING,
        "TerminalType can not be null.",
        "ERROR_SETTINGS"
      );
    }

    // Reached only after every field check has passed; an offline terminal gets through only when
    // allowOffline is true.
    if (terminal.getOfflineMode() && !allowOffline) {
      throw new CoreException(
        CoreError.TERMINAL_IS_OFFLINE,
        "Terminal can not be offline for this transaction.",
        "ERROR_SETTINGS"
      );
    }
  }

  /**
   * Offline terminals are always rejected by this overload.
   */
  static void validateTerminal(CoreTerminal terminal, boolean currencyOptional)
    throws CoreException {
    validateTerminal(terminal, currencyOptional, false);
  }

  /**
   * The strictest form: currency is required and offline mode is rejected.
   */
  static void validateTerminal(CoreTerminal terminal) throws CoreException {
    validateTerminal(terminal, false);
  }
}
