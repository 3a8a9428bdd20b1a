package com.pelvotro.android.repositories.impl;

import com.pelvotro.android.Constants;
import com.pelvotro.android.api.ApiFactory;
import com.pelvotro.android.api.CentrosApiCall;
import com.pelvotro.android.api.XtendApiCalls;
import com.pelvotro.android.events.BusApi;
import com.pelvotro.android.events.CentrosFetchedEvent;
import com.pelvotro.android.events.LoginResponseEvent;
import com.pelvotro.android.logging.Logger;
import com.pelvotro.android.model.Centro;
import com.pelvotro.android.model.Login;
import com.pelvotro.android.model.Usuario;
import com.pelvotro.android.model.json.UserCredentials;
import com.pelvotro.android.repositories.LoginRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles login and the centros list through two APIs. The centros client is built once in the
 * constructor. The per-centro client is rebuilt on every doLogin from the URL of the chosen
 * centro. Once the login request is sent, each outcome posts exactly one LoginResponseEvent,
 * carrying either the user and credentials or an error message. fetchCentros always posts exactly
 * one CentrosFetchedEvent.
 */
public class LoginRepositoryImpl implements LoginRepository {

    private XtendApiCalls xtendApi;
    private ApiFactory apiFactory;
    private CentrosApiCall centrosApi;
    private BusApi busApi;

    public LoginRepositoryImpl(ApiFactory apiFactory, BusApi busApi) {
        this.apiFactory = apiFactory;
        centrosApi = apiFactory.createCentrosApi();
        this.busApi = busApi;
    }

    @Override
    public void doLogin(final Login userData) {
        // Throws IllegalArgumentException synchronously, before any request, when the centro or
        // its URL is missing.
        final String centroUrl = getCentroUrl(userData);
        // This client is built from the URL alone, with no token, and each login replaces the
        // previous one in the field.
        xtendApi = apiFactory.createApiForCentro(centroUrl);
        xtendApi.getCredentials(userData.getLoginName(), userData.getPassword())
                .enqueue(new Callback<UserCredentials>() {

                    @Override
                    public void onResponse(Call<UserCredentials> call, Response<UserCredentials> response) {
                        // A non-success status and a null body both go through onFailure, so the
                        // user gets the same generic message and the error is logged with the
                        // request URL.
                        if (response.isSuccess()) {
                            UserCredentials userCredentials = response.body();
                            if (userCredentials == null) {
                                onFailure(call, new IOException("Fallo al obtener credenciales, respuesta nula"));
                            } else {
                                LoginResponseEvent event;
                                // A body without a token counts as a failed login, and its
                                // getError() text becomes the event's message.
                                if (userCredentials.getToken() != null) {
                                    Usuario usuario = new Usuario();
                                    // The new Usuario gets only the login name the user typed in.
                                    usuario.setUsername(userData.getLoginName());
                                    event = new LoginResponseEvent(usuario, userCredentials);
                                } else {
                                    event = new LoginResponseEvent(userCredentials.getError());
                                }
                                busApi.post(event);
                            }
                        } else {
                            onFailure(call, new IOException("Fallo al obtener credenciales " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserCredentials> call, Throwable t) {
                        LoginResponseEvent event = new LoginResponseEvent("Hubo un problema al acceder al sistema");
                        busApi.post(event);
                        Logger.log(t, call.request().url().toString());
                    }
                });
    }

    private String getCentroUrl(Login userData) {
        if (userData.getCentro() == null) {
            throw new IllegalArgumentException("There is no info about the Centro to log in");
        } else if (userData.getCentro().getUrl() == null) {
            throw new IllegalArgumentException("The Centro to log in does not provide a URL");
        }
        return userData.getCentro().getUrl();
    }

    @Override
    public void fetchCentros() {
        centrosApi.getCentros(Constants.getCentrosToken()).enqueue(new Callback<List<Centro>>() {

            @Override
            public void onResponse(Call<List<Centro>> call, Response<List<Centro>> response) {
                // Posted without checking isSuccess; for a non-success response Retrofit's body()
                // is null, so the event can carry null.
                List<Centro> centros = response.body();
                CentrosFetchedEvent centrosFetchedEvent = new CentrosFetchedEvent(centros);
                busApi.post(centrosFetchedEvent);
            }

            @Override
            public void onFailure(Call<List<Centro>> call, Throwable t) {
                // On a network failure an empty list is posted instead of null, so listeners still
                // get an event.
                CentrosFetchedEvent centrosFetchedEvent = new CentrosFetchedEvent(new ArrayList<Centro>());
                busApi.post(centrosFetchedEvent);
                Logger.log(t, call.request().url().toString());
            }
        });
    }
}
