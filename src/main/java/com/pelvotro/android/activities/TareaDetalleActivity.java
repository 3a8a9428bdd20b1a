/*
 * Shows one Tarea passed in the intent: its title, course, type and date, a submitted or pending
 * status, and its HTML content loaded through WebViewLoader with the centro URL and user token.
 */
package com.pelvotro.android.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotro.android.R;
import com.pelvotro.android.WebViewLoader;
import com.pelvotro.android.formatters.TextFormatter;
import com.pelvotro.android.model.Tarea;

public class TareaDetalleActivity extends BaseActivity {
    public static final String EXTRA_TAREA = "tarea";
    public static final String TAREA_ENTREGADA = "submitted";
    private Tarea tarea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarea_detalle);
        setupActionBar(R.id.actionBar, null);
        tarea = getExtraParcelable(EXTRA_TAREA, new Tarea());
        setupViews();
    }

    private void setupViews() {
        TextFormatter textFormatter = new TextFormatter();
        TextView tituloTV = (TextView) findViewById(R.id.title);
        TextView materiaTV = (TextView) findViewById(R.id.materia);
        TextView tipoTV = (TextView) findViewById(R.id.tipo);
        TextView fechaTV = (TextView) findViewById(R.id.fecha);
        ImageView statusIcon = (ImageView) findViewById(R.id.status_icon);
        TextView statusTV = (TextView) findViewById(R.id.status_text);

        tituloTV.setText(textFormatter.stripTitle(tarea.getNombreTarea()));
        materiaTV.setText(tarea.getNombreCurso());
        tipoTV.setText(tarea.getTipo());
        // Formatted with the device's medium date format for the current locale.
        fechaTV.setText(DateFormat.getMediumDateFormat(this).format(tarea.getFechaTarea()));

        // Only a status equal to "submitted" counts as delivered, and calling equals on the
        // constant also handles a null status. Any other value shows the red pending state with
        // the pendiente text; the delivered branch keeps the text from the layout.
        if (TAREA_ENTREGADA.equals(tarea.getStatus())) {
            statusIcon.setImageResource(R.drawable.ic_check_green_24dp);
            int color = ContextCompat.getColor(this, R.color.green);
            statusTV.setTextColor(color);
        } else {
            statusIcon.setImageResource(R.drawable.ic_close_red_24dp);
            int color = ContextCompat.getColor(this, R.color.red);
            statusTV.setTextColor(color);
            statusTV.setText(R.string.pendiente);
        }

        WebView contentWV = (WebView) findViewById(R.id.content);
        // WebViewLoader receives the HTML together with centroUrl and userToken, and the load
        // starts with load().
        new WebViewLoader(contentWV, tarea.getContenidoHtml(), centroUrl, userToken).load();
    }
}
