/*
 * Loads a user and that user's children from the API at one base URL, posting each result to the
 * event bus instead of returning it. The constructor builds the API client once from the URL and
 * token, so every request from this repository goes there with that token. Both fetch methods only
 * enqueue requests, and listeners get a UsuarioFetchedEvent or a HijosFetchedEvent from the
 * callback's onSuccess.
 */
package com.pelvotro.android.repositories.impl;

import com.pelvotro.android.api.ApiFactory;
import com.pelvotro.android.api.DefaultCallback;
import com.pelvotro.android.api.XtendApiCalls;
import com.pelvotro.android.events.BusApi;
import com.pelvotro.android.events.HijosFetchedEvent;
import com.pelvotro.android.events.UsuarioFetchedEvent;
import com.pelvotro.android.events.cache.NotificacionsNeedRefreshEvent;
import com.pelvotro.android.model.Hijo;
import com.pelvotro.android.model.Usuario;
import com.pelvotro.android.repositories.BaseRepository;
import com.pelvotro.android.repositories.UsuarioRepository;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UsuarioRepositoryImpl extends BaseRepository implements UsuarioRepository {

    private final XtendApiCalls xtendApi;
    private String centroUrl;

    public UsuarioRepositoryImpl(String centroUrl, String token, ApiFactory apiFactory, BusApi busApi){
        // The bus is handed to BaseRepository, whose inherited busApi field both callbacks below
        // post to.
        super(busApi);
        this.centroUrl = centroUrl;
        this.xtendApi = apiFactory.createApiForCentro(centroUrl, token);
    }

    @Override
    public void fetchUsuario(String userName) {
        Call<Usuario> call = xtendApi.getUsuario(userName);

        call.enqueue(new DefaultCallback<Usuario>(busApi){
            @Override
            public void onSuccess(Call<Usuario> call, Response<Usuario> response) {
                // The response body is wrapped as it is, so subscribers receive whatever the API
                // returned for userName.
                UsuarioFetchedEvent event = new UsuarioFetchedEvent(response.body());
                UsuarioRepositoryImpl.this.busApi.post(event);
            }
        });
    }

    /**
     * user must be non-null, because its id is read to build the request; the children list is
     * then posted as a HijosFetchedEvent.
     */
    @Override
    public void fetchHijos(Usuario user) {
        // Cache control depends on whether notifications were flagged as needing a refresh
        Call<List<Hijo>> call = xtendApi.getHijos(user.getId(), getCacheControl(NotificacionsNeedRefreshEvent.class));

        call.enqueue(new DefaultCallback<List<Hijo>>(busApi){
            @Override
            public void onSuccess(Call<List<Hijo>> call, Response<List<Hijo>> response) {
                HijosFetchedEvent event = new HijosFetchedEvent(response.body());
                UsuarioRepositoryImpl.this.busApi.post(event);
            }
        });
    }
}
