/*
 * Every screen reads the stored session in onCreate: the centro URL and token from default shared
 * preferences, and the user and selected child decoded from JSON with Gson. Subclasses choose when
 * to register on the default EventBus through the two helpers. While registered, an
 * InvalidTokenEvent logs out, which clears those preferences and returns to the login screen.
 * progressView and emptyView are left for subclasses to look up.
 */
package com.pelvotro.android.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.pelvotro.android.LogoutAction;
import com.pelvotro.android.events.InvalidTokenEvent;
import com.pelvotro.android.model.Hijo;
import com.pelvotro.android.model.Usuario;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Superclass of every screen: loads the stored session and the selected child, and ends the
 * session when the server refuses the token.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected String centroUrl;
    protected String userToken;
    protected Usuario usuario;
    protected Hijo currentHijo;

    protected View progressView;
    protected View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        // An empty string, not null, means there is no session; LoginActivity tests
        // userToken.isEmpty().
        centroUrl = prefs.getString("centroUrl", "");
        userToken = prefs.getString("userToken", "");
        // With nothing stored, Gson receives null and returns null, so usuario and currentHijo
        // stay null. Screens that call currentHijo.getId() need a child to have been stored first.
        usuario = gson.fromJson(prefs.getString("currentUsuario", null), Usuario.class);
        currentHijo = gson.fromJson(prefs.getString("currentHijo", null), Hijo.class);
    }

    protected void registerOnEventBus() {
        EventBus.getDefault().register(this);
    }

    protected void unregisterOnEventBus() {
        EventBus.getDefault().unregister(this);
    }

    protected void setupActionBar(int toolbarId, Integer icon) {
        // The toolbar id must exist in the layout set before this call, and the cast needs it to
        // be a support Toolbar.
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        if (icon != null) {
            toolbar.setLogo(icon);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected <T extends Parcelable> T getExtraParcelable(String key, T fallback) {
        // Gives back the fallback when the intent has no extra under this key, so callers never
        // get null unless they pass null.
        T extra = getIntent().getParcelableExtra(key);
        return extra != null ? extra : fallback;
    }

    /**
     * MAIN delivery runs logout on the main thread whichever thread posted the event, since logout
     * starts an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvalidToken(InvalidTokenEvent event) {
        LogoutAction.logout(this);
    }
}
