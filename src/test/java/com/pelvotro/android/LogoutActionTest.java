/*
 * Checks the two ways a session ends on the dashboard: the logout button, and a token that the web
 * service refuses. In both cases the default shared preferences must end up empty, and the login
 * screen must start in a new task with the old task cleared, so pressing back cannot return to the
 * dashboard.
 */
package com.pelvotro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.pelvotro.android.activities.DashboardActivity;
import com.pelvotro.android.activities.LoginActivity;
import com.pelvotro.android.events.InvalidTokenEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutActionTest extends AppTestSupport {

    private void vuelveAlLoginSinSesion(Activity activity) {
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().isEmpty());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps the check to these two flags, so other flags on the intent do not fail it.
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void cerrarSesionOlvidaLaSesionYVuelveAlLogin() {
        DashboardActivity activity = openDashboard(0).get();

        activity.findViewById(R.id.logout).performClick();

        vuelveAlLoginSinSesion(activity);
    }

    @Test
    public void unTokenCaducadoCierraLaSesionYVuelveAlLogin() {
        storeSession();
        // An unknown token replaces the valid one that storeSession saved, so the dashboard's
        // first request is refused.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userToken", "caducado").apply();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(InvalidTokenEvent.class);
        // waitFor returns as soon as the event is recorded, so the looper is idled again to let
        // the app's reaction run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        vuelveAlLoginSinSesion(activity);
    }
}
