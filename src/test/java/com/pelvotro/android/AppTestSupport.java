package com.pelvotro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.pelvotro.android.activities.DashboardActivity;
import com.pelvotro.android.events.HijoSelectedEvent;
import com.pelvotro.android.events.HijosFetchedEvent;
import com.pelvotro.stubs.WebServiceStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh web service stand-in at the address of the app's setting, and
 * records every event posted on the app's bus, so that a test can wait for the app's own events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    public static final String USUARIO = "padre";
    public static final String PASSWORD = "secreto";

    protected WebServiceStandIn standIn;
    protected final List<Object> eventos = new ArrayList<>();

    @Before
    public void startStandIn() {
        standIn = WebServiceStandIn.start(Constants.getCentrosUrl());
        EventBus.getDefault().register(this);
    }

    @After
    public void stopStandIn() throws Exception {
        standIn.stop();
        // A new bus for the next test: screens left open here must not receive its events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Subscribe
    public void onAnyEvent(Object evento) {
        synchronized (eventos) {
            eventos.add(evento);
        }
    }

    /**
     * Runs the main looper until the app has posted an event of that type, and returns the last.
     */
    protected <T> T waitFor(Class<T> tipo) {
        long hasta = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < hasta) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (eventos) {
                for (int i = eventos.size() - 1; i >= 0; i--) {
                    if (tipo.isInstance(eventos.get(i))) {
                        return tipo.cast(eventos.remove(i));
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("No llegó " + tipo.getSimpleName());
        return null;
    }

    /**
     * Stores a session as the login screen does, with a token that the stand-in gave.
     */
    protected void storeSession() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("centroUrl", standIn.getCentroUrl())
                .putString("centroName", "Centro")
                .putString("userToken", standIn.login(USUARIO, PASSWORD))
                .putString("currentUsuario", "{\"username\":\"" + USUARIO + "\"}")
                .apply();
    }

    protected String storedString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /**
     * Opens the dashboard of a stored session once the children have arrived, and selects the
     * child of that row of the drawer when it is not the first.
     */
    protected ActivityController<DashboardActivity> openDashboard(int hijo) {
        storeSession();
        ActivityController<DashboardActivity> panel = Robolectric.buildActivity(DashboardActivity.class).setup();
        waitFor(HijosFetchedEvent.class);
        if (hijo > 0) {
            ((RecyclerView) panel.get().findViewById(R.id.hijos_list)).getChildAt(hijo).performClick();
            waitFor(HijoSelectedEvent.class);
        }
        return panel;
    }

    /**
     * Taps a section of the dashboard and starts its screen.
     */
    protected <T extends Activity> T openSection(DashboardActivity panel, int seccion) {
        return this.<T>build(tapSection(panel, seccion)).setup().get();
    }

    /**
     * Taps that row of the list after its data changed and before a layout, when the row has no
     * position: nothing is posted.
     */
    protected void tapDuringChange(RecyclerView lista, int fila) {
        int antes = eventos.size();
        lista.getAdapter().notifyDataSetChanged();
        lista.getChildAt(fila).performClick();
        assertEquals(antes, eventos.size());
    }

    /**
     * Taps a section of the dashboard and gives the intent of its screen.
     */
    protected Intent tapSection(DashboardActivity panel, int seccion) {
        panel.findViewById(seccion).performClick();
        return shadowOf(panel).getNextStartedActivity();
    }

    /**
     * Starts the screen that the given one opened last, as the system would.
     */
    protected <T extends Activity> T follow(Activity desde) {
        return this.<T>build(shadowOf(desde).getNextStartedActivity()).setup().get();
    }

    /**
     * Starts the screen of that intent and leaves it before its replies of type evento come, so
     * that they come while it is stopped; then goes back to it and waits for as many again.
     */
    protected <T extends Activity> T returnAfterLostReplies(Intent intent, Class<?> evento, int respuestas) {
        ActivityController<T> pantalla = this.<T>build(intent).create().start().stop();
        for (int i = 0; i < respuestas; i++) {
            waitFor(evento);
        }
        pantalla.restart().resume();
        for (int i = 0; i < respuestas; i++) {
            waitFor(evento);
        }
        return pantalla.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> build(Intent intent) {
        try {
            Class<T> tipo = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(tipo, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
