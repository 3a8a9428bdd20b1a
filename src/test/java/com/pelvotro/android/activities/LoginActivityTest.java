/*
 * Robolectric tests of LoginActivity against standIn. The login helper picks a centro in the
 * spinner, types the user and a password, and taps login. Each test then checks what the activity
 * did with the reply: the dashboard it starts and the session strings it stores, the error text it
 * shows, the centro list, fetching the centros again after replies were lost, and going straight
 * to the dashboard when a session is already stored.
 */
package com.pelvotro.android.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pelvotro.android.AppTestSupport;
import com.pelvotro.android.R;
import com.pelvotro.android.events.CentrosFetchedEvent;
import com.pelvotro.android.events.LoginResponseEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestSupport {

    /**
     * Builds and sets up a fresh activity and waits for the centros reply before touching the
     * spinner, so that centro indexes the list filled from that reply. It then fills the form,
     * clicks login, and waits for the login reply before returning the activity to the test.
     */
    private LoginActivity login(int centro, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(CentrosFetchedEvent.class);
        Spinner centros = (Spinner) activity.findViewById(R.id.centros);
        centros.setSelection(centro);
        ((EditText) activity.findViewById(R.id.usuario)).setText(USUARIO);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        waitFor(LoginResponseEvent.class);
        return activity;
    }

    @Test
    public void laContrasenaBuenaAbreElPanelConLaSesionGuardada() {
        LoginActivity activity = login(0, PASSWORD);

        // Success shows as DashboardActivity being the next started activity, with standIn's
        // centro URL and a user token both found among the stored strings.
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(standIn.getCentroUrl(), storedString("centroUrl"));
        assertNotNull(storedString("userToken"));
    }

    @Test
    public void laContrasenaMalaMuestraElErrorDelServidor() {
        LoginActivity activity = login(0, "mala");

        // The wrong password gets the server's wrong-credentials text shown in login_error, not a
        // generic message.
        assertEquals("Usuario o contraseña incorrectos", ((TextView) activity.findViewById(R.id.login_error)).getText().toString());
    }

    @Test
    public void listaLosCentrosYElCentroSinServicioDaElErrorGenerico() {
        // Position 2 is the centro listed as without service, so even the good password ends in
        // the generic error text rather than the wrong-credentials one.
        LoginActivity activity = login(2, PASSWORD);

        SpinnerAdapter centros = ((Spinner) activity.findViewById(R.id.centros)).getAdapter();
        assertEquals(3, centros.getCount());
        assertEquals("Colegio Los Almendros", centros.getItem(0).toString());
        assertEquals("Colegio Río Claro (sin servicio)", centros.getItem(2).toString());
        assertEquals("Hubo un problema al acceder al sistema", ((TextView) activity.findViewById(R.id.login_error)).getText().toString());
    }

    @Test
    public void alVolverTrasPerderLosCentrosLosPideDeNuevo() {
        // The only check is a non-empty spinner, which can hold only if the centros arrived after
        // the activity came back.
        LoginActivity activity = returnAfterLostReplies(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), CentrosFetchedEvent.class, 1);

        assertTrue(((Spinner) activity.findViewById(R.id.centros)).getCount() > 0);
    }

    @Test
    public void conSesionGuardadaPasaDirectoAlPanel() {
        // The session is stored before the activity is built, so the activity starts
        // DashboardActivity and finishes itself without any login input.
        storeSession();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
