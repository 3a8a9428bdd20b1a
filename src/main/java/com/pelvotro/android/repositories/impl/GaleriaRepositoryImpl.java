/*
 * Loads gallery data from the centro API and posts each successful response on the bus, using a
 * separate event type for each. The three results are the list of a child's galleries, one gallery
 * by its id, and one photo by its id. None of these requests passes a cache-control value or reads
 * the sticky refresh events.
 */
package com.pelvotro.android.repositories.impl;

import com.pelvotro.android.api.DefaultCallback;
import com.pelvotro.android.api.XtendApiCalls;
import com.pelvotro.android.events.BusApi;
import com.pelvotro.android.events.FotoFetchedEvent;
import com.pelvotro.android.events.GaleriaFetchedEvent;
import com.pelvotro.android.events.GaleriaListFetchedEvent;
import com.pelvotro.android.model.Foto;
import com.pelvotro.android.model.Galeria;
import com.pelvotro.android.repositories.GaleriaRepository;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GaleriaRepositoryImpl implements GaleriaRepository {
    private XtendApiCalls apiCalls;

    private BusApi busApi;

    public GaleriaRepositoryImpl(XtendApiCalls apiCalls, BusApi busApi) {
        this.apiCalls = apiCalls;
        this.busApi = busApi;
    }

    @Override
    public void fetchAll(Long hijoId){
        Call<List<Galeria>> getGaleriasCall = apiCalls.getGalerias(hijoId);
        getGaleriasCall.enqueue(new DefaultCallback<List<Galeria>> (busApi){
            @Override
            public void onSuccess(Call<List<Galeria>> call, Response<List<Galeria>> response) {
                GaleriaListFetchedEvent event = new GaleriaListFetchedEvent(response.body());
                busApi.post(event);
            }

        });
    }

    @Override
    public void fetchGaleria(Long galeriaId) {
        Call<Galeria> getGaleriaCall = apiCalls.getGaleria(galeriaId);
        getGaleriaCall.enqueue(new DefaultCallback<Galeria>(busApi){
            @Override
            public void onSuccess(Call<Galeria> call, Response<Galeria> response) {
                GaleriaFetchedEvent event = new GaleriaFetchedEvent(response.body());
                busApi.post(event);
            }
        });
    }

    @Override
    public void fetchFoto(final String fotoId) {
        Call<Foto> getFotoCall = apiCalls.getImage(fotoId);
        getFotoCall.enqueue(new DefaultCallback<Foto>(busApi) {
            @Override
            public void onSuccess(Call<Foto> call, Response<Foto> response) {
                Foto foto = response.body();
                //The id is set by hand from the requested fotoId.
                foto.setId(fotoId);
                // Listeners can match the photo to their request through this id.
                FotoFetchedEvent event = new FotoFetchedEvent(foto);
                busApi.post(event);
            }
        });
    }

}
