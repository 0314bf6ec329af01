/*
 * Holds one shared Retrofit client that every REST service is built from, together with the cached
 * access token that authorizes it. Callers get services through createService. validateApiKey
 * exchanges the terminal's API key for a token over Basic authentication whenever the cached token
 * is missing or past its lifetime, then installs it as the client's bearer token. Two OkHttp
 * interceptors, registered once in the static initializer, add version, integration, user-agent
 * and optional instruction-id headers to each request, then log the request and response with card
 * fields and authorization values masked. All state is static, so the token, integration id,
 * platform and instruction id are shared by every caller.
 */
package com.elvevo.core.admin.rest;

import com.google.gson.internal.LinkedTreeMap;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.admin.rest.openapi.ApiClient;
import com.elvevo.core.admin.rest.openapi.JSON;
import com.elvevo.core.admin.rest.openapi.api.TokensApi;
import com.elvevo.core.admin.rest.openapi.model.AccessToken;
import com.elvevo.core.common.enums.LogLevel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;

/**
 * This class is useful to manage requests/responses
 *
 */
public class ApiUtil {

  private static final JSON json = new JSON();
  /**
   * Every service built by createService comes from this one client, so its interceptors, TLS
   * settings and bearer token apply to all of them.
   */
  private static final ApiClient bearer = new ApiClient("Bearer");
  private static PlatformInterface platform;
  private static AccessToken accessToken = new AccessToken();
  /**
   * Set from ParserUtil.now() after each successful authentication; it stays null until then,
   * which isTokenExpiredOrNull treats as expired.
   */
  private static Date accessTokenIssuedAt;
  private static String integrationId = "";

  /**
   * Underscores in the literal become dots, and the result is used in both the SDK version header
   * and the user agent.
   */
  private static final String GOCHIP_VERSION = "1_6_57".replace("_", ".");
  private static final String BASIC_REQUEST = "Basic %s";
  private static final String HEADER_SDK_VERSION = "X-SDK-Version";
  private static final String HEADER_INTEGRATION_ID = "X-Integration-ID";
  private static final String HEADER_USER_AGENT = "User-Agent";
  private static final String HEADER_PAYROC_DEVICE_INSTRUCTION_ID = "Payroc-Device-Instruction-ID";
  private static final String LOG_REQUEST = "Request | Method: %s | URL: %s | Headers: %s | Body: %s";
  private static final String LOG_RESPONSE = "Response | HTTP Code: %s | Body: %s";

  /**
   * Sent as an extra header only while non-empty; validateApiKey resets it to null before each
   * token check.
   */
  private static String transactionInstructionId = "";

  static {
    // add request interceptor
    bearer.getOkBuilder().addInterceptor(new Interceptor() {
      @Override
      public okhttp3.Response intercept(Chain chain) throws IOException {
        // OkHttp runs application interceptors in the order they were added, so this one runs
        // before the logging interceptor and the logged request already carries these headers.
        okhttp3.Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader(HEADER_SDK_VERSION, GOCHIP_VERSION);
        // getIntegrationId never returns null, which matters because OkHttp rejects null header
        // values.
        requestBuilder.addHeader(HEADER_INTEGRATION_ID, getIntegrationId());
        requestBuilder.addHeader(HEADER_USER_AGENT, getUserAgentString());

        if (!CoreUtil.isNullOrEmpty(transactionInstructionId)) {
          requestBuilder.addHeader(HEADER_PAYROC_DEVICE_INSTRUCTION_ID, transactionInstructionId);
        }
        Request request = requestBuilder.build();
        return chain.proceed(request);
      }
    });

    // The request is logged before it is sent and the response after it arrives; if proceed
    // throws, the exception propagates and no response is logged.
    bearer.getOkBuilder().addInterceptor(new Interceptor() {
      @Override
      public okhttp3.Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();

        log(request);

        Response response = chain.proceed(request);

        log(response);

        return response;
      }
    });

  }

  /**
   * Replaces the cached token with a new empty AccessToken; the client's bearer token is set again
   * on the next createService or authentication.
   */
  public static void cleanApiKey() {
    accessToken = new AccessToken();
  }

  //This method builds the User Agent header based on the GoChip plugin version and the runtime platform
  private static String getUserAgentString(){
    // Yields the version prefix alone when no platform has been set, otherwise appends the
    // platform's agent string in parentheses.
    StringBuilder userAgentBuilder = new StringBuilder();
    userAgentBuilder
      .append("GoChip/")
      .append(GOCHIP_VERSION);
    if (platform != null){
      userAgentBuilder
        .append(" (")
        .append(platform.getUserAgent())
        .append(")");
    }
    return userAgentBuilder.toString();
  }

  static AccessToken getAccessToken() {
    return accessToken;
  }

  private static String getToken() {
    // Empty tokens are reported as null, so callers only need to test for one case.
    if (accessToken == null || CoreUtil.isNullOrEmpty(accessToken.getToken())) {
      return null;
    }
    return accessToken.getToken();
  }

  private static boolean isTokenExpiredOrNull() {
    // A missing token, issue time or lifetime counts as expired. Otherwise expiresIn is added as
    // hours: a token issued at 10:00 with expiresIn 2 expires at 12:00, and any check after 12:00
    // returns true.
    if (getToken() == null
        || accessTokenIssuedAt == null
        || accessToken.getExpiresIn() == null) {
      return true;
    }

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(accessTokenIssuedAt);
    calendar.add(Calendar.HOUR_OF_DAY, accessToken.getExpiresIn());

    Date expirationDate = calendar.getTime();
    return ParserUtil.now().after(expirationDate);
  }

  private static void log(Request request) {
    try {
      // The body is copied into a separate buffer, and any failure while reading or logging is
      // swallowed so logging never breaks the call.
      final Buffer requestBuffer = new Buffer();
      if (request != null && request.body() != null) {
        request.body().writeTo(requestBuffer);
      }
      maskRequest(request, requestBuffer.readUtf8());
    } catch (Exception ex) {
      //do nothing
    }
  }

  private static void maskRequest(Request request, String body) {
    // Empty bodies are logged as they are. Non-empty bodies are parsed as a JSON object so card
    // fields can be masked; if parsing fails, for example for a non-object body, the raw text is
    // logged instead.
    if (CoreUtil.isNullOrEmpty(body)) {
      AdminLogger
        .getInstance()
        .log(
          String.format(
            LOG_REQUEST,
            request.method(),
            request.url(),
            maskHeaders(request.headers()),
            body
          ),
          LogLevel.LEVEL_FULL
        );
    } else {
      try {
        LinkedTreeMap gsonParsedObject = fromJson(body, LinkedTreeMap.class);
        iterateAndMask(gsonParsedObject);

        AdminLogger
          .getInstance()
          .log(
            String.format(
              LOG_REQUEST,
              request.method(),
              request.url(),
              maskHeaders(request.headers()),
              toJson(gsonParsedObject)
            ),
            LogLevel.LEVEL_FULL
          );
      } catch (Exception e) {
        AdminLogger
          .getInstance()
          .log(
            String.format(
              LOG_REQUEST,
              request.method(),
              request.url(),
              maskHeaders(request.headers()),
              body
            ),
            LogLevel.LEVEL_FULL
          );
      }
    }
  }

  private static String maskHeaders(Headers headers) {
    Map<String, String> maskedMap = new HashMap<>();
    // Values come from Headers.get, which gives one value per name. An Authorization value is kept
    // only when it splits into exactly two space-separated parts, such as a scheme and a key, and
    // then only the key part is masked; any other form is left out of the log.
    if (headers != null && headers.size() > 0) {
      for (String key : headers.names()) {
        String headerValue = headers.get(key);
        if (null != headerValue) {
          if (key.equalsIgnoreCase("Authorization")) {
            String[] split = headerValue.split(" ");
            if (split.length == 2) {
              String apiKey = String.format("%s %s", split[0], CoreUtil.maskApiKey(split[1]));
              maskedMap.put(key, apiKey);
            }
          } else {
            maskedMap.put(key, headerValue);
          }
        }
      }
    }
    return toJson(maskedMap);
  }

  /**
   * Modifies the map in place, recursing only into values that are themselves parsed maps. Values
   * under cardNumber or maskedPan are cast to String and replaced by CoreUtil.maskString(6, 4,
   * value).
   */
  private static <K, V> void iterateAndMask(Map<K, V> map) {
    for (Map.Entry<K, V> kvEntry : map.entrySet()) {
      if (kvEntry.getValue() instanceof LinkedTreeMap) {
        iterateAndMask((Map<K, V>) kvEntry.getValue());
      } else {
        if ("cardNumber".equals(kvEntry.getKey())) {
          kvEntry.setValue(
            (V) CoreUtil.maskString(6, 4, (String) kvEntry.getValue())
          );
        } else if ("maskedPan".equals(kvEntry.getKey())) {
          kvEntry.setValue(
            (V) CoreUtil.maskString(6, 4, (String) kvEntry.getValue())
          );
        }
      }
    }
  }

  private static String getStringResponse(Response response) {
    // Returns "{}" when there is no body or reading fails.
    String stringBody = "{}";
    if (response != null && response.body() != null) {
      try {
        BufferedSource source = response.body().source();
        // Buffer the entire body.
        source.request(Long.MAX_VALUE);

        // Reading a clone leaves the source buffer intact, so the body can still be consumed after
        // the interceptor returns the response.
        Buffer buffer = source.buffer();

        // clone buffer before reading from it
        stringBody = buffer.clone().readString(StandardCharsets.UTF_8);
      } catch (Exception e) {
        AdminLogger
          .getInstance()
          .log(
            String.format("Error while parsing response: %s", e.getMessage()),
            LogLevel.LEVEL_ERROR
          );
      }
    }
    return stringBody;
  }

  private static void log(Response response) {
    String body = getStringResponse(response);
    // A Basic Authorization header identifies the token request sent by validateApiKey.
    String authorization = response.request().header("Authorization");
    if (authorization != null && authorization.startsWith("Basic")) {
      // Authentication responses carry the access token, so their body is not logged.
      body = "{}";
    } else {
      try {
        // Uses the same parse-and-mask walk as requests; a body that does not parse is logged as
        // raw text.
        LinkedTreeMap gsonParsedObject = fromJson(body, LinkedTreeMap.class);
        iterateAndMask(gsonParsedObject);
        body = toJson(gsonParsedObject);
      } catch (Exception e) {
        //keep the raw body
      }
    }
    AdminLogger
      .getInstance()
      .log(
        String.format(
          LOG_RESPONSE,
          response.code(),
          body
        ),
        LogLevel.LEVEL_FULL
      );
  }

  /**
   * Must run before any service call that needs a bearer token. It builds the token service
   * through createService, which installs the current, possibly empty, bearer token, then sends
   * the API key in a Basic header. On success, the new token and issue time are cached and set on
   * the shared client. A failed authenticate call throws from execute and leaves the previous
   * token in place.
   */
  static void validateApiKey(CoreTerminal terminal) throws Exception {
    //clear any instruction id left over from a previous request
    setTransactionInstructionId(null);

    if (isTokenExpiredOrNull()) {
      TokensApi tokensApi = createService(terminal, TokensApi.class);
      String apikey = String.format(BASIC_REQUEST, terminal.getApiKey());
      accessToken = execute(tokensApi.authenticate(apikey));
      accessTokenIssuedAt = ParserUtil.now();
      bearer.setBearerToken(accessToken.getToken());
    }
  }

  /**
   * May trigger an authentication request before returning the token.
   */
  static String retrieveAccessToken(CoreTerminal terminal) throws Exception {
    validateApiKey(terminal);
    return accessToken.getToken();
  }

  /**
   * Forces TLSv1.2 on the client, using the platform's default trust manager.
   */
  static void setSocketFactory() {
    // Uses the first trust manager from the default factory, cast to X509TrustManager. Any failure
    // is only logged, and the builder keeps its previous socket factory. createService calls this
    // every time it builds a service.
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(
        TrustManagerFactory.getDefaultAlgorithm()
      );
      factory.init((KeyStore) null);

      final X509TrustManager x509TrustManager = (X509TrustManager) factory.getTrustManagers()[0];
      SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
      sslContext.init(null, new TrustManager[] { x509TrustManager }, null);
      bearer
        .getOkBuilder()
        .sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
    } catch (Exception e) {
      AdminLogger.getInstance().log(e.getMessage(), LogLevel.LEVEL_ERROR);
    }
  }

  /**
   * Each call reapplies the TLS settings, the terminal's integration id and base URL, the current
   * connection timeout and the cached token before building the service.
   */
  static <S> S createService(CoreTerminal terminal, Class<S> serviceClass) {
    setSocketFactory();
    setIntegrationId(terminal.getIntegrationId());
    return bearer
      .setBaseUrl(terminal.getUrl())
      .setConnectionTimeout(RestConnector.getConnectionTimeout())
      .setBearerToken(accessToken.getToken())
      .createService(serviceClass);
  }

  static void setTransactionInstructionId(final String transactionInstructionId) {
    ApiUtil.transactionInstructionId = transactionInstructionId;
  }

  static <T> T execute(Call<T> call) throws Exception {
    // Runs the call synchronously. A non-success status throws ApiException carrying the error
    // body text, or "No response message" when there is no error body. On success, a body
    // implementing ModelInterface gets the parsed "date" response header as its request date; any
    // other body, including null, is returned untouched.
    retrofit2.Response<T> response = call.execute();
    if (!response.isSuccessful()) {
      String responseBody = (response.errorBody() == null)
        ? "No response message"
        : response.errorBody().string();
      throw new ApiException(responseBody);
    }
    if (response.body() instanceof ModelInterface) {
      ((ModelInterface) response.body()).setRequestDate(
          ParserUtil.parseHeaderDate(response.headers().get("date"))
        );
    }
    return response.body();
  }

  static <T> T fromJson(String gsonString, Class<T> cls) {
    return json.getGson().fromJson(gsonString, cls);
  }

  static String toJson(Object object) {
    return json.getGson().toJson(object);
  }

  static void setPlatform(PlatformInterface platform) {
    // A null argument is ignored, so any platform set earlier is kept.
    if (platform != null){
      ApiUtil.platform = platform;
    }
    
  }

  static String getIntegrationId() {
    // Null and empty both map to "", so the header value is never null.
    if (CoreUtil.isNullOrEmpty(integrationId)) {
      return "";
    }
    return integrationId;
  }

  static void setIntegrationId(String integrationId) {
    ApiUtil.integrationId = integrationId;
  }
}
