/*
 * Shows the current hijo's received or sent messages in a RecyclerView and opens either a
 * message's detail or the compose screen. fetchMensajes asks the repository for one box, shows the
 * progress view and switches the header. The list arrives later as a MensajeResponseEvent, whose
 * handler hides progress, toggles the empty view and replaces the adapter's data. Opening a
 * message also asks the repository to mark it read, and a MensajeLeidoEvent updates the matching
 * row.
 */
package com.pelvotro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelvotro.android.LineDividerItemDecoration;
import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.adapter.list.MensajesAdapter;
import com.pelvotro.android.events.MensajeLeidoEvent;
import com.pelvotro.android.events.MensajeResponseEvent;
import com.pelvotro.android.events.list.MensajeItemClickEvent;
import com.pelvotro.android.model.Mensaje;
import com.pelvotro.android.model.TipoMensaje;
import com.pelvotro.android.repositories.MensajeRepository;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MensajesActivity extends BaseActivity {

    private RecyclerView mensajesList;
    private MensajesAdapter mensajesAdapter;
    private View textoBandejaEntrada;
    private View textoEnviados;

    private MensajeRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensajes);
        setupActionBar(R.id.actionBar, R.drawable.ic_inbox_white_24dp);

        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);

        mensajesList = (RecyclerView) findViewById(R.id.mensajes_list);
        mensajesList.setLayoutManager(new LinearLayoutManager(this));
        mensajesList.addItemDecoration(new LineDividerItemDecoration(this));
        // Starts with an empty list so the RecyclerView has an adapter before the first result
        // arrives.
        mensajesAdapter = new MensajesAdapter(new ArrayList<>());
        mensajesList.setAdapter(mensajesAdapter);

        textoBandejaEntrada = findViewById(R.id.texto_bandeja_entrada);
        textoEnviados = findViewById(R.id.texto_enviados);

        createRepository();
        // Registered here and released in onDestroy rather than in onStart/onStop, so results are
        // still applied while another activity covers this one.
        registerOnEventBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the list reloads after composing or reading a
        // message and always goes back to the received box.
        if (currentHijo != null) {
            fetchMensajes(TipoMensaje.RECIBIDO);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterOnEventBus();
    }

    private void createRepository() {
        repository = Repositories.getInstance().getMensajeRepository(centroUrl, userToken);
    }

    /**
     * The header switches at once from the requested type, before any data arrives;
     * onMensajesReceived sets it again from the type the event carries.
     */
    private void fetchMensajes(TipoMensaje tipoMensaje) {
        progressView.setVisibility(View.VISIBLE);
        if (tipoMensaje == TipoMensaje.RECIBIDO ) {
            repository.fetchMensajesRecibidos(currentHijo.getId());
        } else {
            repository.fetchMensajesEnviados(currentHijo.getId());
        }
        setVisibilityHeader(tipoMensaje);
    }

    private void setVisibilityHeader(TipoMensaje tipoMensajes) {
        switch (tipoMensajes) {
            case RECIBIDO:
                textoBandejaEntrada.setVisibility(View.VISIBLE);
                textoEnviados.setVisibility(View.GONE);
                break;
            case ENVIADO:
                textoBandejaEntrada.setVisibility(View.GONE);
                textoEnviados.setVisibility(View.VISIBLE);
                break;
            default:
                // Only RECIBIDO and ENVIADO change the headers; any other value leaves them as
                // they were and logs a warning.
                Log.w("XTEND", "Recibidos mensajes de un tipo desconocido: " + tipoMensajes);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mensajes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.create:
                openSendMessage();
                break;
            case R.id.inbox:
                fetchMensajes(TipoMensaje.RECIBIDO);
                break;
            case R.id.outbox:
                fetchMensajes(TipoMensaje.ENVIADO);
                break;
            default:
                break;
        }
        return true;
    }

    private void openSendMessage() {
        Intent intent = new Intent(this, MensajeSendActivity.class);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMensajesReceived(MensajeResponseEvent event) {
        List<Mensaje> mensajes = event.getMensajes();
        progressView.setVisibility(View.GONE);
        // emptyView follows each result, so an empty box shows its notice.
        emptyView.setVisibility(mensajes.isEmpty() ? View.VISIBLE : View.GONE);
        if (mensajesAdapter != null) {
            mensajesAdapter.changeMensajes(mensajes);
        }
        setVisibilityHeader(event.getTipoMensaje());
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMensajeLeido(MensajeLeidoEvent event) {
        // Only a read confirmation touches the adapter; an event whose isLeido is false is
        // ignored.
        if (event.isLeido()) {
            mensajesAdapter.setMensajeLeido(event.getMensajeId(), event.isLeido());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMensajeClicked(MensajeItemClickEvent event) {
        Mensaje mensaje = event.getMensaje();
        if (mensaje != null) {
            Intent showMensajeDetails =
                    new Intent(MensajesActivity.this, MensajeDetalleActivity.class);
            // The Mensaje travels as an intent extra, so it must be Parcelable or Serializable for
            // putExtra to accept it.
            showMensajeDetails.putExtra(MensajeDetalleActivity.EXTRA_MENSAJE, mensaje);
            startActivity(showMensajeDetails);
            // Marking the message read is requested after the detail screen starts; the list row
            // changes only when a MensajeLeidoEvent is handled.
            repository.setMensajeLeido(currentHijo.getId(), mensaje.getId());
        }
    }
}
