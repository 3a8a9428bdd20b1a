/*
 * Requests a child's NotasUrl through the injected centro API, with no cache-control value, and
 * posts it as a NotasUrlFetchedEvent.
 */
package com.pelvotro.android.repositories.impl;

import com.pelvotro.android.api.DefaultCallback;
import com.pelvotro.android.api.XtendApiCalls;
import com.pelvotro.android.events.BusApi;
import com.pelvotro.android.events.NotasUrlFetchedEvent;
import com.pelvotro.android.model.NotasUrl;
import com.pelvotro.android.repositories.NotasRepository;

import retrofit2.Call;
import retrofit2.Response;

public class NotasRepositoryImpl implements NotasRepository {

    private final XtendApiCalls apiCalls;
    private final BusApi busApi;

    public NotasRepositoryImpl(XtendApiCalls apiCalls, BusApi busApi) {
        this.apiCalls = apiCalls;
        this.busApi = busApi;
    }

    @Override
    public void fetchNotasUrl(Long hijoId) {
        // Makes one request per call and wraps the response body unchanged; every path other than
        // onSuccess is left to DefaultCallback, which receives the bus.
        Call<NotasUrl> notasCall = apiCalls.getNotas(hijoId);
        notasCall.enqueue(new DefaultCallback<NotasUrl>(busApi) {
            @Override
            public void onSuccess(Call<NotasUrl> call, Response<NotasUrl> response) {
                busApi.post(new NotasUrlFetchedEvent(response.body()));
            }

        });
    }

}
