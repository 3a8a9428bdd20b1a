/*
 * Fetches a child's tasks for one period through the API and announces the result on the event bus
 * instead of returning it. The requested period is paired with the received list so subscribers
 * know which period the tasks belong to.
 */
package com.pelvotro.android.repositories.impl;

import com.pelvotro.android.adapter.list.Seccion;
import com.pelvotro.android.api.DefaultCallback;
import com.pelvotro.android.api.XtendApiCalls;
import com.pelvotro.android.events.BusApi;
import com.pelvotro.android.events.SeccionTareasFetchedEvent;
import com.pelvotro.android.model.Periodo;
import com.pelvotro.android.model.Tarea;
import com.pelvotro.android.repositories.TareaRepository;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TareaRepositoryImpl implements TareaRepository {

    private BusApi busApi;
    private XtendApiCalls api;

    public TareaRepositoryImpl(XtendApiCalls api, BusApi busApi) {
        this.api = api;
        this.busApi = busApi;
    }

    @Override
    public void fetchTareas(final Long hijoId, final Periodo periodo) {
        // This only enqueues the request and returns immediately; the tasks arrive later as a
        // SeccionTareasFetchedEvent.
        Call<List<Tarea>> call = api.getTareas(hijoId, periodo);

        call.enqueue(new DefaultCallback<List<Tarea>>(busApi){
            @Override
            public void onSuccess(Call<List<Tarea>> call, Response<List<Tarea>> response) {
                // periodo is captured from the enclosing call, so each section keeps the period it
                // was requested for.
                Seccion seccion = new Seccion<>(periodo, response.body());
                SeccionTareasFetchedEvent event = new SeccionTareasFetchedEvent(seccion);
                TareaRepositoryImpl.this.busApi.post(event);
            }
        });
    }
}
