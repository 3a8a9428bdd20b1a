/*
 * Shows one bulletin: its title stripped by TextFormatter, its formatted send date, and its HTML
 * body loaded through WebViewLoader with the session's centro URL and token.
 */
package com.pelvotro.android.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvotro.android.R;
import com.pelvotro.android.WebViewLoader;
import com.pelvotro.android.formatters.TextFormatter;
import com.pelvotro.android.model.Boletin;

/**
 * Shows one bulletin, received as a Parcelable extra under EXTRA_BOLETIN.
 */
public class BoletinDetalleActivity extends BaseActivity {

    public static final String EXTRA_BOLETIN = "boletin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boletin_detalle);
        setupActionBar(R.id.actionBar, null);
        // A missing extra yields an empty Boletin rather than null, so the getters below always
        // have an object.
        Boletin boletin = getExtraParcelable(EXTRA_BOLETIN, new Boletin());

        TextFormatter textFormatter = new TextFormatter();
        ((TextView) findViewById(R.id.title)).setText(textFormatter.stripTitle(boletin.getTitulo()));
        ((TextView) findViewById(R.id.fecha)).setText(textFormatter.formatDate(boletin.getFechaEnvio()));
        new WebViewLoader((WebView) findViewById(R.id.content), boletin.getContenidoHtml(), centroUrl, userToken).load();
    }
}
