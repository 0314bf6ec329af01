/*
 * Lazily creates one shared OkHttp client restricted to TLSv1.2 and backed by the platform's
 * default X509 trust manager. getInstance builds it on first use and returns the same instance
 * after that.
 */
package com.elvevo.core.admin.rest;

import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.common.enums.LogLevel;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

class HeathCheckRestClient {

  private static HeathCheckRestClient singletonInstance;
  private OkHttpClient.Builder okBuilder;
  private OkHttpClient client;

  private HeathCheckRestClient() {
    // If setup fails, the error is only logged at info level and client stays null. Because the
    // instance is still cached, getClient keeps returning null for the life of the singleton.
    try {
      okBuilder = new OkHttpClient.Builder();
      TrustManagerFactory factory = TrustManagerFactory.getInstance(
        TrustManagerFactory.getDefaultAlgorithm()
      );
      factory.init((KeyStore) null);

      final X509TrustManager x509TrustManager = (X509TrustManager) factory.getTrustManagers()[0];
      SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
      sslContext.init(null, new TrustManager[] { x509TrustManager }, null);
      client =
        okBuilder
          .sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager)
          .build();
    } catch (Exception e) {
      AdminLogger
        .getInstance()
        .log("HeathCheckRestClientSingleton failed ", LogLevel.LEVEL_INFO);
    }
  }

  public static HeathCheckRestClient getInstance() {
    if (singletonInstance == null) {
      singletonInstance = new HeathCheckRestClient();
    }
    return singletonInstance;
  }

  public OkHttpClient getClient() {
    return client;
  }

  /**
   * Changes made to the returned builder do not affect the client that was already built from it.
   */
  public OkHttpClient.Builder getOkBuilder() {
    return okBuilder;
  }
}
