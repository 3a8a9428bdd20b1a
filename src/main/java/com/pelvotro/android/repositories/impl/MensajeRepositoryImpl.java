/*
 * Wraps the centro API's message endpoints: sent and received lists, marking a message as read, a
 * child's profesores, sending and replying. Each success becomes a bus event. The list fetches
 * consume sticky refresh events through getCacheControl, and the write operations post those
 * sticky events so the matching next fetch skips the cache. The three write calls read a 0/1 flag
 * from the first element of the returned JSON array through processJsonResponse, and post an
 * ErrorEvent instead when the flag cannot be read.
 */
package com.pelvotro.android.repositories.impl;

import com.google.gson.JsonArray;
import com.pelvotro.android.api.ApiFactory;
import com.pelvotro.android.api.DefaultCallback;
import com.pelvotro.android.api.XtendApiCalls;
import com.pelvotro.android.events.BusApi;
import com.pelvotro.android.events.ErrorEvent;
import com.pelvotro.android.events.MensajeEnviadoEvent;
import com.pelvotro.android.events.MensajeLeidoEvent;
import com.pelvotro.android.events.MensajeResponseEvent;
import com.pelvotro.android.events.ProfesoresFetchedEvent;
import com.pelvotro.android.events.cache.MensajesEnviadosNeedRefreshEvent;
import com.pelvotro.android.events.cache.MensajesNeedRefreshEvent;
import com.pelvotro.android.events.cache.NotificacionsNeedRefreshEvent;
import com.pelvotro.android.model.MensajeEntrada;
import com.pelvotro.android.model.MensajeSalida;
import com.pelvotro.android.model.Profesor;
import com.pelvotro.android.model.TipoMensaje;
import com.pelvotro.android.repositories.BaseRepository;
import com.pelvotro.android.repositories.MensajeRepository;

import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class MensajeRepositoryImpl extends BaseRepository implements MensajeRepository {
    private XtendApiCalls api;

    public MensajeRepositoryImpl(String centroUrl, String token, ApiFactory apiFactory, BusApi busApi) {
        super(busApi);
        // The client is built per instance from the centro URL and token.
        api = apiFactory.createApiForCentro(centroUrl, token);
    }

    @Override
    public void fetchMensajesEnviados(Long hijoId) {
        api.getMensajesEnviados(hijoId, getCacheControl(MensajesEnviadosNeedRefreshEvent.class))
                .enqueue(new DefaultCallback<List<MensajeSalida>>(busApi) {
                    @Override
                    public void onSuccess(Call<List<MensajeSalida>> call, Response<List<MensajeSalida>> response) {
                        // Sent and received lists share one event type; the TipoMensaje value
                        // tells listeners which list arrived.
                        MensajeResponseEvent event = new MensajeResponseEvent(response.body(), TipoMensaje.ENVIADO);
                        busApi.post(event);
                    }
                });
    }

    @Override
    public void fetchMensajesRecibidos(Long hijoId) {
        // Consumes a pending MensajesNeedRefreshEvent, such as the one setMensajeLeido posts, so
        // the next received list comes from the network.
        api.getMensajesRecibidos(hijoId, getCacheControl(MensajesNeedRefreshEvent.class)).
                enqueue(new DefaultCallback<List<MensajeEntrada>>(busApi) {
                    @Override
                    public void onSuccess(Call<List<MensajeEntrada>> call, Response<List<MensajeEntrada>> response) {
                        MensajeResponseEvent event = new MensajeResponseEvent(response.body(), TipoMensaje.RECIBIDO);
                        busApi.post(event);
                    }
                });
    }

    @Override
    public void setMensajeLeido(Long hijoId, final Long idMensaje) {
        api.setMensajeLeido(hijoId, idMensaje).enqueue(new DefaultCallback<JsonArray>(busApi) {

            @Override
            public void onSuccess(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    Boolean isLeido = processJsonResponse(response, "ind_leido");
                    MensajeLeidoEvent event = new MensajeLeidoEvent(idMensaje, isLeido);
                    busApi.post(event);
                    // These refresh events are posted whatever ind_leido says, but not when
                    // parsing failed; in that case only the ErrorEvent goes out.
                    busApi.postSticky(new MensajesNeedRefreshEvent());
                    busApi.postSticky(new NotificacionsNeedRefreshEvent());
                } catch (JSONException e) {
                    busApi.post(new ErrorEvent(call.request().url().toString(), e));
                }
            }
        });
    }

    //true when the given property of the first element of the response equals 1
    private Boolean processJsonResponse(Response<JsonArray> response, String jsonPropertyName) throws JSONException {
        // Only the first array element is read; e.g. [{"enviado":1}] gives true and
        // [{"enviado":0}] gives false. No body, an empty array or a missing property throw
        // JSONException.
        JsonArray property = response.body();
        // Any RuntimeException from Gson along this chain, such as an index, null or type error,
        // is rethrown as the checked JSONException, so callers handle a single failure type. Any
        // number other than 1, such as 2, gives false.
        try {
            return (property.get(0).getAsJsonObject().get(jsonPropertyName).getAsInt()) == 1;
        } catch (RuntimeException e) {
            throw new JSONException(e.toString());
        }
    }

    @Override
    public void fetchProfesores(Long hijoId) {
        api.getProfesoresFromHijo(hijoId).enqueue(new DefaultCallback<List<Profesor>>(busApi) {
            @Override
            public void onSuccess(Call<List<Profesor>> call, Response<List<Profesor>> response) {
                ProfesoresFetchedEvent event = new ProfesoresFetchedEvent(response.body());
                busApi.post(event);
            }
        });
    }

    @Override
    public void sendNewMensaje(Long hijoId, Long profesorId, String titulo, String cuerpo) {
        // Turns line breaks into HTML breaks before sending, so "Hola\nAdios" becomes
        // "Hola<br>Adios". A null cuerpo throws NullPointerException before any request is made.
        cuerpo = cuerpo.replaceAll("\n", "<br>");
        api.sendMensaje(hijoId, profesorId, titulo, cuerpo).
                enqueue(new DefaultCallback<JsonArray>(busApi) {
                    @Override
                    public void onSuccess(Call<JsonArray> call, Response<JsonArray> response) {
                        try {
                            Boolean isCallOk = processJsonResponse(response, "enviado");
                            MensajeEnviadoEvent event = new MensajeEnviadoEvent(isCallOk);
                            busApi.post(event);
                            // Posted even when enviado is 0, so the next fetchMensajesEnviados
                            // forces a network request either way.
                            busApi.postSticky(new MensajesEnviadosNeedRefreshEvent());
                        } catch (JSONException e) {
                            busApi.post(new ErrorEvent(call.request().url().toString(), e));
                        }
                    }
                });
    }

    @Override
    public void replyMensaje(Long idMensaje, String cuerpo) {
        // Applies the same newline-to-<br> conversion as sendNewMensaje.
        cuerpo = cuerpo.replaceAll("\n", "<br>");
        api.answerMensaje(idMensaje, cuerpo).enqueue(new DefaultCallback<JsonArray>(busApi) {
            @Override
            public void onSuccess(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    Boolean isCallOk = processJsonResponse(response, "enviado");
                    MensajeEnviadoEvent event = new MensajeEnviadoEvent(isCallOk);
                    // Unlike sendNewMensaje, a reply posts no MensajesEnviadosNeedRefreshEvent, so
                    // the next sent-list request gets no forced "no-cache" value.
                    busApi.post(event);
                } catch (JSONException e) {
                    busApi.post(new ErrorEvent(call.request().url().toString(), e));
                }
            }
        });
    }
}
