/*
 * Fetches a child's events for a time range and posts the list as an EventosFetchedEvent.
 */
package com.pelvotro.android.repositories.impl;

import com.pelvotro.android.api.ApiFactory;
import com.pelvotro.android.api.DefaultCallback;
import com.pelvotro.android.api.XtendApiCalls;
import com.pelvotro.android.events.BusApi;
import com.pelvotro.android.events.EventosFetchedEvent;
import com.pelvotro.android.model.Evento;
import com.pelvotro.android.repositories.EventoRepository;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EventoRepositoryImpl implements EventoRepository {

    private final XtendApiCalls xtendApi;
    private final BusApi busApi;

    public EventoRepositoryImpl(String centroUrl, String token, ApiFactory apiFactory, BusApi busApi) {
        this.busApi = busApi;
        // This repository builds its own client from the centro URL and token, so each instance is
        // tied to one centro and one token.
        xtendApi = apiFactory.createApiForCentro(centroUrl, token);
    }

    @Override
    public void fetchEventos(Long hijoId, Long fechaInicio, Long fechaFin) {
        // Callers pass milliseconds and the request is sent in seconds. Integer division
        // truncates, so 90500 ms becomes 90. A null bound throws NullPointerException on unboxing,
        // before any request is made.
        final Long inicioEnSegundos = fechaInicio / 1000;
        final Long finEnSegundos = fechaFin / 1000;

        xtendApi.getEventos(hijoId, inicioEnSegundos, finEnSegundos).enqueue(new DefaultCallback<List<Evento>>(busApi) {
            @Override
            public void onSuccess(Call<List<Evento>> call, Response<List<Evento>> response) {
                List<Evento> eventos = response.body();
                EventosFetchedEvent eventosFetchedEvent = new EventosFetchedEvent(eventos);
                busApi.post(eventosFetchedEvent);
            }
        });
    }
}
