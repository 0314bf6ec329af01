package com.elvevo.core.admin.rest.openapi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the OkHttp builder and makes the Retrofit services of the gateway API. The services share
 * the builder, so interceptors, TLS settings and the bearer token added here apply to every
 * service created afterwards. Bodies are read and written with the Gson of {@link JSON}.
 */
public class ApiClient {

    private final String authName;
    private final OkHttpClient.Builder okBuilder;
    private final JSON json;
    private String baseUrl = "http://localhost/";
    private String bearerToken;

    /**
     * @param authName the authorization scheme that setBearerToken fills in, e.g. "Bearer"
     */
    public ApiClient(String authName) {
        this.authName = authName;
        this.json = new JSON();
        this.okBuilder = new OkHttpClient.Builder();
        // Reads the token at request time, so a token set after the service was made still applies.
        okBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (bearerToken != null && request.header("Authorization") == null) {
                    request = request.newBuilder()
                            .header("Authorization", ApiClient.this.authName + " " + bearerToken)
                            .build();
                }
                return chain.proceed(request);
            }
        });
    }

    public OkHttpClient.Builder getOkBuilder() {
        return okBuilder;
    }

    public JSON getJSON() {
        return json;
    }

    /**
     * Retrofit resolves the relative API paths against this URL, so a missing trailing slash is added.
     */
    public ApiClient setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return this;
    }

    /**
     * Connect, read and write timeout in milliseconds.
     */
    public ApiClient setConnectionTimeout(int timeoutMillis) {
        okBuilder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        okBuilder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        okBuilder.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * A null token sends requests without Authorization, as the authenticate call needs; that
     * call sets its own Basic header, which is never replaced.
     */
    public ApiClient setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
        return this;
    }

    public <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(json.getGson()))
                .build();
        return retrofit.create(serviceClass);
    }
}
