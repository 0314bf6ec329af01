package com.elvevo.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the reader maker's audio auto-configuration service, which knows the audio jack
 * settings of phone models. Only the audio connection of a reader uses it.
 */
class WebService {

    static final String AUTO_CONFIG_URL = "https://autoconfig.bbpos.example/AutoConfigService/";
    static final String ERROR = "Error occured";

    private WebService() {
    }

    /**
     * Asks the service's method for the settings of a phone; the reply body is the settings
     * string. Any failure gives "Error occured".
     */
    static String invokeGetAutoConfigString(String manufacturer, String model, String sdkVersion, String method) {
        HttpURLConnection connection = null;
        try {
            String query = "manufacturer=" + URLEncoder.encode(manufacturer, "UTF-8")
                    + "&model=" + URLEncoder.encode(model, "UTF-8")
                    + "&sdkVersion=" + URLEncoder.encode(sdkVersion, "UTF-8");
            connection = (HttpURLConnection) new URL(AUTO_CONFIG_URL + method + "?" + query).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return ERROR;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString(StandardCharsets.UTF_8.name()).trim();
            }
        } catch (Exception e) {
            return ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
