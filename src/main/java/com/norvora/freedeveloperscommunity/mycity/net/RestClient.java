/*
 * Builds Retrofit InfoApi services over an OkHttp client with 60-second connect and read timeouts
 * and a Gson converter. getInstance returns one shared client bound to Constants.BASE_URL, created
 * when the class loads. newInstance builds a separate client for another base URL, such as the
 * Google or Instagram ones.
 */
package com.norvora.freedeveloperscommunity.mycity.net;

import com.norvora.freedeveloperscommunity.mycity.util.Constants;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Retrofit client with default base url.
 */
public class RestClient {
    private static RestClient mRestClient = new RestClient(Constants.BASE_URL);

    private InfoApi mService;
    private OkHttpClient mOkHttpClient;

    private RestClient(String baseUrl){
        mOkHttpClient = new OkHttpClient();

        mOkHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(60, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mService = retrofit.create(InfoApi.class);
    }

    public static RestClient getInstance(){
        return mRestClient;
    }

    /**
     * Each call creates a new OkHttpClient and service; nothing is cached or reused.
     */
    public static RestClient newInstance(String url){
        return new RestClient(url);
    }

    public InfoApi getService(){return mService;}

    public OkHttpClient getOkClient(){return mOkHttpClient;}
}
