/*
 * Fetches bulletins and marks them as read through the centro API, posting each successful result
 * as an event on the shared bus. Marking a bulletin as read posts sticky refresh events. The next
 * fetchAll consumes its event through getCacheControl and forces a network request instead of a
 * cached answer.
 */
package com.pelvotro.android.repositories.impl;

import com.google.gson.JsonArray;
import com.pelvotro.android.api.DefaultCallback;
import com.pelvotro.android.api.XtendApiCalls;
import com.pelvotro.android.events.BoletinListFetchedEvent;
import com.pelvotro.android.events.BoletinUpdatedEvent;
import com.pelvotro.android.events.BusApi;
import com.pelvotro.android.events.cache.BoletinesNeedRefreshEvent;
import com.pelvotro.android.events.cache.NotificacionsNeedRefreshEvent;
import com.pelvotro.android.model.Boletin;
import com.pelvotro.android.repositories.BaseRepository;
import com.pelvotro.android.repositories.BoletinRepository;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BoletinRepositoryImpl extends BaseRepository implements BoletinRepository {

    private XtendApiCalls apiCalls;

    public BoletinRepositoryImpl(XtendApiCalls apiCalls, BusApi busApi) {
        super(busApi);
        this.apiCalls = apiCalls;
    }

    @Override
    public void fetchAll(Long hijoId) {
        // getCacheControl returns "no-cache" only when a sticky BoletinesNeedRefreshEvent is
        // waiting, and it removes that event, so only this one request skips the cache.
        Call<List<Boletin>> getBoletines = apiCalls.getBoletines(hijoId, getCacheControl(BoletinesNeedRefreshEvent.class));
        getBoletines.enqueue(new DefaultCallback<List<Boletin>>(busApi) {
            @Override
            public void onSuccess(Call<List<Boletin>> call, Response<List<Boletin>> response) {
                BoletinListFetchedEvent event = new BoletinListFetchedEvent(response.body());
                busApi.post(event);
            }

        });
    }

    @Override
    public void setLeido(Long hijoId, final Boletin boletin) {
        Call<JsonArray> setBoletinLeidoCall = apiCalls.setBoletinLeido(hijoId, boletin.getId());
        setBoletinLeidoCall.enqueue(new DefaultCallback<JsonArray>(busApi) {
            @Override
            public void onSuccess(Call<JsonArray> call, Response<JsonArray> response) {
                // The caller's Boletin instance is changed in place, so any list holding it shows
                // it as read without a refetch.
                boletin.setLeido(true);
                BoletinUpdatedEvent boletinUpdatedEvent = new BoletinUpdatedEvent(boletin);
                busApi.post(boletinUpdatedEvent);
                // These events are sticky so they last until the next bulletin fetch and the next
                // notification fetch read and remove them.
                busApi.postSticky(new BoletinesNeedRefreshEvent());
                busApi.postSticky(new NotificacionsNeedRefreshEvent());
            }
        });
    }
}
