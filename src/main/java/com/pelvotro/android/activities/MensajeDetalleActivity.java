/*
 * Shows one message: its subject, contact, send date and time, and its HTML body through
 * WebViewLoader with the session's centro and token. The options menu is inflated only for a
 * MensajeEntrada, so only that kind offers the reply item. Choosing reply starts
 * MensajeSendActivity with the message id, contact and subject as extras.
 */
package com.pelvotro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvotro.android.R;
import com.pelvotro.android.WebViewLoader;
import com.pelvotro.android.formatters.TextFormatter;
import com.pelvotro.android.model.Mensaje;
import com.pelvotro.android.model.MensajeEntrada;

/**
 * Shows one message, received as the Parcelable "mensaje" extra; the reply action of a received
 * one opens MensajeSendActivity in reply mode.
 */
public class MensajeDetalleActivity extends BaseActivity {

    public static final String EXTRA_MENSAJE = "mensaje";

    private Mensaje mensaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensaje_detalle);
        setupActionBar(R.id.actionBar, null);
        // Unlike getExtraParcelable there is no fallback here: the extra must be present, or the
        // getters below fail on null.
        mensaje = getIntent().getParcelableExtra(EXTRA_MENSAJE);

        TextFormatter textFormatter = new TextFormatter();
        ((TextView) findViewById(R.id.asunto)).setText(mensaje.getAsunto());
        ((TextView) findViewById(R.id.contacto)).setText(mensaje.getContacto());
        ((TextView) findViewById(R.id.fecha)).setText(textFormatter.formatDateTime(mensaje.getFechaEnvio()));
        new WebViewLoader((WebView) findViewById(R.id.content), mensaje.getContenidoHtml(), centroUrl, userToken).load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only a received message can be answered.
        if (mensaje instanceof MensajeEntrada) {
            getMenuInflater().inflate(R.menu.menu_mensaje_detalle, menu);
        }
        // Returning true shows the menu even when nothing was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reply) {
            Intent reply = new Intent(this, MensajeSendActivity.class);
            // longValue unboxes the id, so getId must not return null, and the extra travels as a
            // primitive long.
            reply.putExtra(MensajeSendActivity.REPLY_TO_MENSAJE_ID, mensaje.getId().longValue());
            reply.putExtra(MensajeSendActivity.REPLY_TO_CONTACT, mensaje.getContacto());
            reply.putExtra(MensajeSendActivity.REPLY_TO_MENSAJE_SUBJECT, mensaje.getAsunto());
            startActivity(reply);
            return true;
        }
        // Any other item, such as up navigation, is left to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
