package com.valviza.app.base.core;

import com.valviza.app.util.AppUtils;

import com.valviza.app.local.AeonApiService;

import h.a0;
import h.d0;
import h.f0;
import h.x;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import l.l_2;

public class ApiClient {

    String baseUrl;
    private l_2 retrofit;
    private AeonApiService apiService;

    void initRetrofit() {
        /* Okhttp Client */
        a0.a okHttpClient = new a0.a();
        okHttpClient.d(false);
        okHttpClient.e(false);
        okHttpClient.c(60, TimeUnit.SECONDS);
        okHttpClient.H(60, TimeUnit.SECONDS);
        okHttpClient.J(60, TimeUnit.SECONDS);

        okHttpClient.a(new x() {
            @Override
            public f0 a(a chain) throws IOException {
                d0 original = chain.f();

                String token = original.d("authorization");
                if (AppUtils.isEmpty2(token)) {
                    token = "";
                }

                String requestMethod = original.g();

                String timestamp = String.valueOf((new Date()).getTime());
                String json = "";
                if ("POST".equals(requestMethod)) {
                    json = bodyToString(original);
                }

                final String key = "YOUR_API_SIGNING_KEY";
                String hashString = String.format("%s-%s-%s-%s-%s", token, original.i(), key, timestamp, json);

                // Request customization: add request headers
                d0.a requestBuilder = original.h();
                requestBuilder.c("timestamp", timestamp);
                requestBuilder.c("security", AppUtils.md5Hex(hashString));

                d0 request = requestBuilder.b();
                return chain.e(request);
            }
        });

        // logging interceptor is configured but not added to the client
        new h.k0.a().d(h.k0.a.a_2.BODY);

        /* Retrofit */
        l_2.b retrofitBuilder = new l_2.b();
        retrofitBuilder.b(baseUrl);
        retrofitBuilder.a(l.o.a.a.d());
        retrofitBuilder.f(okHttpClient.b());

        /* Build API Service */
        retrofit = retrofitBuilder.d();
        apiService = retrofit.d(AeonApiService.class);
    }

    private static String bodyToString(final d0 request){
        try {
            final d0 copy = request.h().b();
            final i.e_2 buffer = new i.e_2();
            copy.a().f(buffer);
            return buffer.U();
        } catch (final IOException e) {
            return "error";
        }
    }

    public AeonApiService getApiService() {
        return apiService;
    }

    public l_2 getRetrofit() {
        return retrofit;
    }
}
