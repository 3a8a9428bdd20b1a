/*
 * One lazily created process-wide instance hands out repositories that share a single ApiFactory
 * and a single BusApi, so every repository posts to the same bus. The login repository needs no
 * centro. Each other getter takes the centro URL and token and builds a new repository on every
 * call. Four of them receive a client already made with createApiForCentro(url, token), while the
 * other three get the URL, token and factory themselves. The image cache is built on first request
 * from the context given by setContext.
 */
package com.pelvotro.android;

import android.content.Context;

import com.pelvotro.android.api.ApiFactory;
import com.pelvotro.android.cache.ImageCache;
import com.pelvotro.android.events.BusApi;
import com.pelvotro.android.events.EventBusApi;
import com.pelvotro.android.repositories.BoletinRepository;
import com.pelvotro.android.repositories.EventoRepository;
import com.pelvotro.android.repositories.GaleriaRepository;
import com.pelvotro.android.repositories.LoginRepository;
import com.pelvotro.android.repositories.MensajeRepository;
import com.pelvotro.android.repositories.NotasRepository;
import com.pelvotro.android.repositories.TareaRepository;
import com.pelvotro.android.repositories.UsuarioRepository;
import com.pelvotro.android.repositories.impl.BoletinRepositoryImpl;
import com.pelvotro.android.repositories.impl.EventoRepositoryImpl;
import com.pelvotro.android.repositories.impl.GaleriaRepositoryImpl;
import com.pelvotro.android.repositories.impl.LoginRepositoryImpl;
import com.pelvotro.android.repositories.impl.MensajeRepositoryImpl;
import com.pelvotro.android.repositories.impl.NotasRepositoryImpl;
import com.pelvotro.android.repositories.impl.TareaRepositoryImpl;
import com.pelvotro.android.repositories.impl.UsuarioRepositoryImpl;

/**
 * Builds the repositories of the screens, all posting to one bus.
 */
public class Repositories {

    private static Repositories instance;

    private final ApiFactory apiFactory = new ApiFactory();
    private final BusApi busApi = new EventBusApi();
    private Context context;
    private ImageCache imageCache;

    /**
     * Synchronized so two threads asking at the same time for the first time cannot create two
     * instances.
     */
    public static synchronized Repositories getInstance() {
        if (instance == null) {
            instance = new Repositories();
        }
        return instance;
    }

    /**
     * Set by the Application; the image cache is built on this context when first asked for.
     */
    public synchronized void setContext(Context context) {
        this.context = context;
        // Dropping the cache makes the next getImageCache build a new one on this context instead
        // of keeping one made with the previous context.
        imageCache = null;
    }

    public synchronized ImageCache getImageCache() {
        // Precondition: setContext must have run first, otherwise the cache is built with a null
        // context.
        if (imageCache == null) {
            imageCache = new ImageCache(context);
        }
        return imageCache;
    }

    /**
     * Every call returns a fresh repository, so callers keep the one they get, as the activities
     * do in onCreate.
     */
    public LoginRepository getLoginRepository() {
        return new LoginRepositoryImpl(apiFactory, busApi);
    }

    public UsuarioRepository getUsuarioRepository(String centroUrl, String token) {
        return new UsuarioRepositoryImpl(centroUrl, token, apiFactory, busApi);
    }

    public EventoRepository getEventoRepository(String centroUrl, String token) {
        return new EventoRepositoryImpl(centroUrl, token, apiFactory, busApi);
    }

    public MensajeRepository getMensajeRepository(String centroUrl, String token) {
        return new MensajeRepositoryImpl(centroUrl, token, apiFactory, busApi);
    }

    public NotasRepository getNotasRepository(String centroUrl, String token) {
        // Here the token reaches the server through the client's interceptor rather than through a
        // constructor argument.
        return new NotasRepositoryImpl(apiFactory.createApiForCentro(centroUrl, token), busApi);
    }

    public TareaRepository getTareaRepository(String centroUrl, String token) {
        return new TareaRepositoryImpl(apiFactory.createApiForCentro(centroUrl, token), busApi);
    }

    public BoletinRepository getBoletinRepository(String centroUrl, String token) {
        return new BoletinRepositoryImpl(apiFactory.createApiForCentro(centroUrl, token), busApi);
    }

    public GaleriaRepository getGaleriaRepository(String centroUrl, String token) {
        return new GaleriaRepositoryImpl(apiFactory.createApiForCentro(centroUrl, token), busApi);
    }
}
