/*
 * Each method builds a new OkHttp client and a new Retrofit instance, and all of them parse Date
 * fields with DateDeserializer. The central-service client reads its base URL from Constants on
 * every call. Centro clients use the URL they are given, and the two-argument form adds an
 * interceptor that appends the token to every request.
 */
package com.pelvotro.android.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvotro.android.Constants;
import com.pelvotro.android.json.DateDeserializer;

import java.io.IOException;
import java.util.Date;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the central service and of each centro.
 */
public class ApiFactory {

    public CentrosApiCall createCentrosApi() {
        return createRetrofit(Constants.getCentrosUrl(), new OkHttpClient()).create(CentrosApiCall.class);
    }

    public XtendApiCalls createApiForCentro(String url) {
        return createRetrofit(url, new OkHttpClient()).create(XtendApiCalls.class);
    }

    /**
     * Every call of this client carries the token as its wstoken query parameter.
     */
    public XtendApiCalls createApiForCentro(String url, final String token) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // addQueryParameter appends and keeps existing parameters: a request for a?x=1
                // goes out as a?x=1&wstoken=<token>.
                HttpUrl conToken = request.url().newBuilder().addQueryParameter("wstoken", token).build();
                return chain.proceed(request.newBuilder().url(conToken).build());
            }
        }).build();
        return createRetrofit(url, client).create(XtendApiCalls.class);
    }

    private Retrofit createRetrofit(String url, OkHttpClient client) {
        // Registering the adapter for Date sends every Date field in the responses through
        // DateDeserializer.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        // Retrofit rejects a base URL that is not a valid HTTP URL, or one whose path does not end
        // in '/'.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
