/*
 * Base Retrofit callback that hands successful responses to the subclass's onSuccess and turns
 * every other outcome into a bus event. A non-success body is parsed as JsonErrorResponse to tell
 * a token error from other errors. An unparseable body and a transport failure both go through
 * onFailure, which re-enqueues a clone of the call until the retry limit is spent.
 */
package com.pelvotro.android.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvotro.android.events.BusApi;
import com.pelvotro.android.events.ErrorEvent;
import com.pelvotro.android.events.InvalidTokenEvent;
import com.pelvotro.android.events.ResponseErrorEvent;
import com.pelvotro.android.logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class DefaultCallback<T> implements Callback<T> {
    private static int MAX_RETRIES = 3;
    private BusApi busApi;
    /**
     * retry passes this same object to the clone, so the count carries across attempts and a call
     * that keeps failing runs four times before ErrorEvent is posted.
     */
    private int retryCount = 0;

    protected DefaultCallback(BusApi busApi) {
        this.busApi = busApi;
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if(response.isSuccess()) {
            onSuccess(call, response);
        } else {

            JsonErrorResponse error;
            try {
                error = new Gson().fromJson(response.errorBody().charStream(), JsonErrorResponse.class);

                if (error != null && error.isTokenError()) {
                    busApi.post(new InvalidTokenEvent());
                } else {
                    busApi.post(new ResponseErrorEvent(call.request().url().toString()));
                }
                Logger.log(error, call.request().url().toString());

            } catch (JsonSyntaxException e) {
                onFailure(call, e);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (retryCount < MAX_RETRIES) {
            retry(call);
        } else {
            busApi.post(new ErrorEvent(call.request().url().toString(), t));
            Logger.log(t, call.request().url().toString());
        }
    }

    private void retry(Call<T> call) {
        retryCount++;
        call.clone().enqueue(this);
    }
}
