/*
 * With a token already stored, onCreate goes straight to the dashboard and finishes without
 * building any views. Otherwise it fills the spinner from a CentrosFetchedEvent and sends a Login
 * when the button is clicked. A SUCCESS response stores the centro URL and name, the token and the
 * user as JSON under the preference keys BaseActivity reads, then opens the dashboard. Any other
 * result shows the event's error text.
 */
package com.pelvotro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.events.CentrosFetchedEvent;
import com.pelvotro.android.events.LoginResponseEvent;
import com.pelvotro.android.model.Centro;
import com.pelvotro.android.model.Login;
import com.pelvotro.android.repositories.LoginRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher screen: the parent picks the centro and logs in. With a stored session it goes
 * straight on to the dashboard.
 */
public class LoginActivity extends BaseActivity {

    private Spinner centrosView;
    private EditText usuarioView;
    private EditText passwordView;
    private TextView errorView;

    private LoginRepository repository;
    private Centro centro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userToken is the empty default from BaseActivity when nothing is stored.
        if (!userToken.isEmpty()) {
            openDashboard();
            // The return skips the layout, the view lookups and the centros fetch.
            return;
        }
        setContentView(R.layout.activity_login);
        setSupportActionBar((Toolbar) findViewById(R.id.actionBar));
        centrosView = (Spinner) findViewById(R.id.centros);
        usuarioView = (EditText) findViewById(R.id.usuario);
        passwordView = (EditText) findViewById(R.id.password);
        errorView = (TextView) findViewById(R.id.login_error);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        repository = Repositories.getInstance().getLoginRepository();
        repository.fetchCentros();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The centros that came while stopped were not delivered.
        if (centrosView.getAdapter() == null) {
            repository.fetchCentros();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerOnEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterOnEventBus();
    }

    private void doLogin() {
        // The chosen centro is kept in a field because onLoginResponse later reads its URL and
        // name. With nothing selected, for example an empty spinner, no login is sent.
        centro = (Centro) centrosView.getSelectedItem();
        if (centro != null) {
            // Clears the previous attempt's error before sending a new one.
            errorView.setText(R.string.empty);
            repository.doLogin(new Login(usuarioView.getText().toString(), passwordView.getText().toString(), centro));
        }
    }

    private void openDashboard() {
        startActivity(new Intent(this, DashboardActivity.class));
        // finish removes the login screen from the back stack, so Back from the dashboard does not
        // return here.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCentrosFetched(CentrosFetchedEvent event) {
        // A null list leaves the spinner without an adapter, so the next onRestart fetches again.
        if (event.getCentros() != null) {
            centrosView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, event.getCentros()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResponse(LoginResponseEvent event) {
        if (event.getResultType() == LoginResponseEvent.ResultType.SUCCESS) {
            // apply writes to disk in the background, but the new values are visible at once to
            // the next screen reading the same preferences.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("centroUrl", centro.getUrl())
                    .putString("centroName", centro.getNombre())
                    .putString("userToken", event.getCredentials().getToken())
                    .putString("currentUsuario", new Gson().toJson(event.getUsuario()))
                    .apply();
            openDashboard();
        } else {
            errorView.setText(event.getError());
        }
    }
}
