/*
 * Shows the current hijo's grades page in a WebView. onCreate asks NotasRepository for its URL,
 * and the NotasUrlFetchedEvent handler hides the progress view and loads that URL. The WebView
 * field is assigned only once a URL has been shown, and onRestart checks it to decide whether to
 * ask again.
 */
package com.pelvotro.android.activities;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.events.NotasUrlFetchedEvent;
import com.pelvotro.android.repositories.NotasRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotasActivity extends BaseActivity {
    private NotasRepository repository;

    private WebView contentWV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notas);

        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.activity_notas_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        createRepository();
        // The request is sent in onCreate, but the reply event is delivered only between onStart
        // and onStop; onRestart asks again when it came while stopped.
        repository.fetchNotasUrl(currentHijo.getId());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (contentWV == null) {
            repository.fetchNotasUrl(currentHijo.getId());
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

    private void createRepository() {
        repository = Repositories.getInstance().getNotasRepository(centroUrl, userToken);
    }

    private void showNotas(String url) {
        // Assigning the field here records that a URL was shown; onRestart skips its refetch once
        // it is non-null.
        contentWV = (WebView) findViewById(R.id.content);
        contentWV.setVisibility(View.VISIBLE);
        // Setting a plain WebViewClient keeps links and redirects inside this WebView instead of
        // handing them to an external browser.
        WebViewClient client = new WebViewClient();

        WebSettings webSettings = contentWV.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // JavaScript and zoom controls are enabled for the loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        contentWV.setWebViewClient(client);
        contentWV.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // Up goes to the parent activity in the same task; every other item falls through to
            // the base class.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NotasUrlFetchedEvent event) {
        progressView.setVisibility(View.GONE);
        // The event wraps an object whose own getUrl gives the address string that is loaded.
        showNotas(event.getUrl().getUrl());
    }
}
