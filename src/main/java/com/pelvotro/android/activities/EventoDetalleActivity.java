/*
 * Shows one event passed in through the EXTRA_EVENTO extra: its title, subject, start and end
 * date-times, a coloured type label, and its HTML description rendered in a WebView. onCreate
 * reads the extra, falling back to an empty Evento, then fillEventoInfo writes each view once and
 * configureTipoEvento turns the event type into a label string and background colour.
 */
package com.pelvotro.android.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvotro.android.R;
import com.pelvotro.android.WebViewLoader;
import com.pelvotro.android.formatters.TextFormatter;
import com.pelvotro.android.model.Evento;

public class EventoDetalleActivity extends BaseActivity {

    /**
     * Key under which EventosActivity puts the tapped event when it opens this screen.
     */
    public static final String EXTRA_EVENTO = "evento";

    private Evento evento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evento_detalle);
        setupActionBar(R.id.actionBar, null);
        evento = getExtraParcelable(EXTRA_EVENTO, new Evento());
        fillEventoInfo();
    }

    private void fillEventoInfo() {
        TextView titulo = (TextView) findViewById(R.id.title);
        TextView materia =  (TextView) findViewById(R.id.materia);
        TextView fechaInicio =  (TextView) findViewById(R.id.fecha_inicio);
        TextView fechaFinHint =  (TextView) findViewById(R.id.fecha_fin_hint);
        TextView fechaFin =  (TextView) findViewById(R.id.fecha_fin);
        TextView tipoEvento =  (TextView) findViewById(R.id.tipo_evento);
        WebView contenido = (WebView) findViewById(R.id.content);
        TextFormatter textFormatter = new TextFormatter();


        titulo.setText(textFormatter.stripTitle(evento.getTitulo()));

        // The "not exist" value, compared case-insensitively, is shown as the sin_materia string
        // instead of raw text.
        if ("not exist".equalsIgnoreCase(evento.getCurso())) {
            materia.setText(R.string.sin_materia);
        }else {
            materia.setText(evento.getCurso());
        }

        fechaInicio.setText(textFormatter.formatDateTime(evento.getFechaInicio()));

        // When start and end compare equal, the end value and its hint label are both hidden
        // rather than repeating the start.
        if (evento.getFechaInicio().compareTo(evento.getFechaFin()) != 0) {
            fechaFin.setText(textFormatter.formatDateTime(evento.getFechaFin()));
        } else {
            fechaFin.setVisibility(View.GONE);
            fechaFinHint.setVisibility(View.GONE);
        }

        configureTipoEvento(tipoEvento, evento);

        // The loader gets the centroUrl and userToken as well as the HTML to render.
        new WebViewLoader(contenido, evento.getDescripcionHtml(), centroUrl, userToken).load();
    }

    /**
     * GLOBAL, USUARIO, CURSO and GRUPO each get their own label and colour; any other type gets an
     * empty label on a transparent background.
     */
    private void configureTipoEvento(TextView vista, Evento evento) {
        int texto;
        int color;
        switch (evento.getTipo()) {
            case GLOBAL:
                texto = R.string.global;
                color = R.color.green;
                break;
            case USUARIO:
                texto = R.string.usuario;
                color = R.color.blue;
                break;
            case CURSO:
                texto = R.string.curso;
                color = R.color.red;
                break;
            case GRUPO:
                texto = R.string.grupo;
                color = R.color.yellow;
                break;
            default:
                texto = R.string.empty;
                color = android.R.color.transparent;
                break;
        }

        vista.setText(texto);
        vista.setBackgroundColor(ContextCompat.getColor(this, color));
    }
}
