/*
 * Builds a Retrofit instance and its ApiService proxy over an OkHttp client whose only interceptor
 * adds a timestamp header and an MD5 signature header to every request. initRetrofit reads the
 * package-visible baseUrl, so a subclass must assign it first, and both getters return null until
 * initRetrofit has run. The signature covers the request's authorization header, its URL, a fixed
 * key, the timestamp and, for POST only, the body text. The interceptor then sends the rebuilt
 * request on down the chain.
 */
package com.valviza.app.base.core;

import com.valviza.app.util.AppUtils;

import com.valviza.app.local.ApiService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class ApiClient {

    String baseUrl;
    private Retrofit retrofit;
    private ApiService apiService;

    void initRetrofit() {
        /* Okhttp Client */
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Redirects are not followed, so a 3xx response is handed back to Retrofit as it is.
        okHttpClient.followRedirects(false);
        okHttpClient.followSslRedirects(false);
        // Connect, read and write each have their own 60 second limit, so one slow call can take
        // longer than 60 seconds in total.
        okHttpClient.connectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.readTimeout(60, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(60, TimeUnit.SECONDS);

        okHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                String token = original.header("authorization");
                // A missing or empty authorization header becomes an empty string, so the signed
                // text still has five parts and starts with a dash followed by the URL.
                if (AppUtils.isEmpty2(token)) {
                    token = "";
                }

                String requestMethod = original.method();

                // The value is milliseconds since the epoch as decimal text, and the same string
                // goes into both the hash and the timestamp header, so the two always match.
                String timestamp = String.valueOf((new Date()).getTime());
                String json = "";
                // Only POST bodies are read; for every other method the last part of the signed
                // text is empty.
                if ("POST".equals(requestMethod)) {
                    json = bodyToString(original);
                }

                final String key = "YOUR_API_SIGNING_KEY";
                String hashString = String.format("%s-%s-%s-%s-%s", token, original.url(), key, timestamp, json);

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.header("timestamp", timestamp);
                // The header holds the MD5 hex of the five dash-joined parts; header() replaces
                // any existing value with the same name rather than adding a second one.
                requestBuilder.header("security", AppUtils.md5Hex(hashString));

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        // logging interceptor is configured but not added to the client
        new okhttp3.logging.HttpLoggingInterceptor().setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

        /* Retrofit */
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a null base URL, so baseUrl must already be set when this runs.
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(retrofit2.converter.jackson.JacksonConverterFactory.create());
        retrofitBuilder.client(okHttpClient.build());

        /* Build API Service */
        retrofit = retrofitBuilder.build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Writes the request body into an in-memory buffer and reads it back as UTF-8; on an
     * IOException it returns the literal text "error", which then becomes the last part of the
     * signed text.
     */
    private static String bodyToString(final Request request){
        try {
            final Request copy = request.newBuilder().build();
            final okio.Buffer buffer = new okio.Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "error";
        }
    }

    public ApiService getApiService() {
        return apiService;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
