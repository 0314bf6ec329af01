package com.elvevo.core.admin;

import android.content.Context;

import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.LogLevel;

/**
 * An internal Payconfig parser.
 */
public class PayconfigParser {

    /**
     * Created on the first call to getInstance and shared afterwards.
     */
    private static PayconfigParser singleton;

    /**
     * initialise must run before any method that logs or reads settings through terminal.
     */
    private TerminalBase terminal;

    public static PayconfigParser getInstance() {
        if (null == singleton) {
            singleton = new PayconfigParser();
        }
        return singleton;
    }

    public void initialise(TerminalBase terminal) {
        this.terminal = terminal;
    }

    /**
     * Returns null when no gateway URL resource exists for the current mode, after reporting
     * ERROR_SETTINGS.
     */
    String retrieveUrlFromResourceFile(Context context) {
        int idUrlValue = 0;

        //check if resource file exists
        try {
            idUrlValue = getResourceIfExists(context);
        } catch (Exception e) {

            terminal.log("URL Host doesn't exists", LogLevel.LEVEL_ERROR);
            terminal.sendError(CoreError.RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND, EventTypeEnum.ERROR_SETTINGS);
            return null;
        }//If not, return with message

        // getIdentifier returns 0 when no resource has that name. A thrown lookup is reported
        // and returns in the catch block above.
        if (idUrlValue == 0) {
            terminal.log("URL Host doesn't exists", LogLevel.LEVEL_ERROR);
            terminal.sendError(CoreError.RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND, EventTypeEnum.ERROR_SETTINGS);
            return null;
        }//if res file exists, fetch the resource

        return context.getString(idUrlValue);
    }

    /**
     * Retrieve api key from resource file string.
     * @param context the context
     * @return the string
     */
    String retrieveApiKeyFromResourceFile(Context context) {
        // A key already set on the terminal wins; the resource file is read only when it is null
        // or empty.
        if (!CoreUtil.isNullOrEmpty(terminal.getApiKey())) {
            return terminal.getApiKey();
        }
        int id = 0;
        //check if resource file exists
        try {
            id = getResourceByTagName(context, "apiKey");
        } catch (Exception e) {
            terminal.log("API Key doesn't exists", LogLevel.LEVEL_INFO);
        }//If not, return null

        // Absence is logged at INFO and gives null, because a missing key is not treated as an
        // error here.
        if (id == 0) {
            terminal.log("API Key doesn't exists", LogLevel.LEVEL_INFO);
            return null;
        } else {
            String result = context.getString(id);
            if (!CoreUtil.isNullOrEmpty(result)) {
                // Only the masked form of the key is written to the log.
                terminal.log("API Key parse: " + CoreUtil.maskApiKey(result), LogLevel.LEVEL_INFO);
            }
            return result;
        }//if res file exists, fetch the resource
    }

    /**
     * Retrieve integration id from resource file string.
     * @param context the context
     * @return the string
     */
    String retrieveIntegrationIdFromResourceFile(Context context) {
        // A value already set on the terminal takes precedence over the resource file.
        if (!CoreUtil.isNullOrEmpty(terminal.getIntegrationId())) {
            return terminal.getIntegrationId();
        }
        int id = 0;
        //check if resource file exists
        try {
            id = getResourceByTagName(context, "integrationId");
        } catch (Exception e) {
            //ignore exceptions
        }//If not, try old tag name
        // Falls back to the "isvToken" tag when "integrationId" is not defined.
        if (id == 0) {
            try {
                id = getResourceByTagName(context, "isvToken");
            } catch (Exception e) {
                //ignore exceptions
            }
        }
        if (id == 0) {
            terminal.log("Integration ID doesn't exists", LogLevel.LEVEL_INFO);
            return null;
        } else {
            String result = context.getString(id);
            if (!CoreUtil.isNullOrEmpty(result)) {
                terminal.log("Integration ID parse: " + CoreUtil.maskApiKey(result), LogLevel.LEVEL_INFO);
            }
            return result;
        }//if res file exists, fetch the resource
    }

    /**
     * TEST reads gatewayTestUrl and DEV reads gatewayDevUrl; every other mode reads
     * gatewayLiveUrl. The caller catches anything thrown here.
     */
    int getResourceIfExists(Context context) {
        //If TEST Mode used
        if (terminal.getMode().equals(CoreMode.TEST))
            return getResourceByTagName(context, "gatewayTestUrl");//return the TEST URL
            //If DEV Mode used
        else if (terminal.getMode().equals(CoreMode.DEV))
            return getResourceByTagName(context, "gatewayDevUrl");
        else
            return getResourceByTagName(context, "gatewayLiveUrl");
    }

    /**
     * Get the resource name from the resource file
     *
     * @param context      the context
     * @param resourceName the resource name
     * @return the int
     */
    private int getResourceByTagName(Context context, String resourceName) {

        // Looks up a string resource in the host application's package, so the tags must be
        // defined by the app.
        return context.getResources().getIdentifier(resourceName, "string", context.getApplicationInfo().packageName);
    }

    /**
     * Gives "" when the tag is missing, so callers' isNullOrEmpty checks also cover absent
     * entries.
     */
    private String getResourceStrValByTagname(Context context, String tagname) {

        String str = "";
        int id = getResourceByTagName(context, tagname);
        if (id != 0)
            str = context.getString(id);

        return str;
    }

    /**
     * As in the setters below, a missing or empty resource leaves the current setting unchanged,
     * and exceptions are logged, not rethrown.
     */
    void setLogFileAbsoluteDirPath(Context context) {
        String logFileAbsoluteDirPath;
        try {
            logFileAbsoluteDirPath = getResourceStrValByTagname(context, "logFileAbsoluteDirPath");

            if (!CoreUtil.isNullOrEmpty(logFileAbsoluteDirPath)) {
                AdminLogger.getInstance().setLogFileAbsoluteDirPath(logFileAbsoluteDirPath);
            }
        } catch (Exception e) {
            terminal.log("getLogFileAbsoluteDirPath " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    void setLogFileNameFromResourceFile(Context context) {
        String logFileName;
        try {
            logFileName = getResourceStrValByTagname(context, "logFileName");

            if (!CoreUtil.isNullOrEmpty(logFileName)) {
                AdminLogger.getInstance().setLogFileName(logFileName);
            }
        } catch (Exception e) {
            terminal.log("getLogFileName " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Sets log file max lines from resource file.
     *
     * @param context the context
     */
    void setLogFileMaxLinesFromResourceFile(Context context) {
        String value;
        try {
            value = getResourceStrValByTagname(context, "logFileMaxLines");

            if (!CoreUtil.isNullOrEmpty(value)) {
                // The raw string is passed on; parsing it is left to AdminLogger.
                AdminLogger.getInstance().setLogFileMaxLines(value);
            }
        } catch (Exception e) {
            terminal.log("getLogFileMaxLines " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Sets log file max file size from resource file.
     *
     * @param context the context
     */
    void setLogFileMaxFileSizeFromResourceFile(Context context) {
        String value;
        try {
            value = getResourceStrValByTagname(context, "logFileMaxFileSize");

            if (!CoreUtil.isNullOrEmpty(value)) {
                AdminLogger.getInstance().setLogFileMaxFileSize(value);
            }
        } catch (Exception e) {
            terminal.log("getLogFileMaxFileSize " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Sets log file max file count from resource file.
     *
     * @param context the context
     */
    void setLogFileMaxFileCountFromResourceFile(Context context) {
        String value;
        try {
            value = getResourceStrValByTagname(context, "logFileMaxFileCount");

            if (!CoreUtil.isNullOrEmpty(value)) {
                AdminLogger.getInstance().setLogFileMaxFileCount(value);
            }
        } catch (Exception e) {
            terminal.log("getLogFileMaxFileCount " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Sets connection timeout in millis from resource file.
     *
     * @param context the context
     */
    void setConnectionTimeoutInMillisFromResourceFile(Context context) {
        String value;
        try {
            value = getResourceStrValByTagname(context, "connectionTimeoutInMillis");

            if (!CoreUtil.isNullOrEmpty(value)) {
                // Passed as text; RestConnector converts it to the timeout value.
                RestConnector.setConnectionTimeOutFromStr(value);
            }
        } catch (Exception e) {
            terminal.log("setConnectionTimeoutInMillisFromResourceFile " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Sets websocket url from resource file.
     *
     * @param context the context
     */
    void setWebsocketURLFromResourceFile(Context context) {
        // The resource file is read only when the terminal has no live URL. In that case each of
        // the three tags that is non-empty overwrites the matching terminal URL.
        String websocketUrl;
        try {
            if (!CoreUtil.isNullOrEmpty(terminal.getWebsocketTestUrl())) {
                terminal.setWebsocketTestUrl(terminal.getWebsocketTestUrl());
            }
            if (!CoreUtil.isNullOrEmpty(terminal.getWebsocketDevtUrl())) {
                terminal.setWebsocketDevtUrl(terminal.getWebsocketDevtUrl());
            }
            if (!CoreUtil.isNullOrEmpty(terminal.getWebsocketLiveUrl())) {
                terminal.setWebsocketLiveUrl(terminal.getWebsocketLiveUrl());
            } else {
                websocketUrl = getResourceStrValByTagname(context, "websocketTestUrl");

                if (!CoreUtil.isNullOrEmpty(websocketUrl)) {
                    terminal.setWebsocketTestUrl(websocketUrl);
                }

                websocketUrl = getResourceStrValByTagname(context, "websocketDevUrl");

                if (!CoreUtil.isNullOrEmpty(websocketUrl)) {
                    terminal.setWebsocketDevtUrl(websocketUrl);
                }

                websocketUrl = getResourceStrValByTagname(context, "websocketLiveUrl");

                if (!CoreUtil.isNullOrEmpty(websocketUrl)) {
                    terminal.setWebsocketLiveUrl(websocketUrl);
                }
            }
        } catch (Exception e) {
            terminal.log("setWebsocketURLFromResourceFile " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }
    }

    /**
     * Reads a string-array resource. Returns an empty array, never null, when it is missing or the
     * lookup fails.
     */
    String[] getCustomBinRanges(Context context) {
        try {
            int id = context.getResources().getIdentifier("customBinRanges", "array", context.getApplicationInfo().packageName);

            if (id != 0) {
                return context.getResources().getStringArray(id);
            }
        } catch (Exception e) {
            terminal.log("getCustomBinRanges " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }

        return new String[0];
    }

    /**
     * Returns "" when the terminalId resource is missing or the lookup fails.
     */
    String getTerminalId(Context context) {
        try {
            int id = context.getResources().getIdentifier("terminalId", "string", context.getApplicationInfo().packageName);

            if (id != 0) {
                return context.getString(id);
            }
        } catch (Exception e) {
            terminal.log("getTerminalId " + e.getMessage(), LogLevel.LEVEL_ERROR);
        }

        return "";
    }
}
