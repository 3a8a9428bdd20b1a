/*
 * Composes and sends a message, either a reply to an existing one or a new message to a profesor
 * picked from a dropdown. onCreate reads the intent extras. With extras it fills and locks the
 * recipient and subject for a reply. Without them it asks the repository for the current hijo's
 * profesores, and the resulting ProfesoresFetchedEvent fills the dropdown adapter. The send menu
 * item starts the repository call and stays disabled until a MensajeEnviadoEvent, ErrorEvent or
 * ResponseErrorEvent arrives, which either closes the screen or enables the button again.
 */
package com.pelvotro.android.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.ToastBroker;
import com.pelvotro.android.events.ErrorEvent;
import com.pelvotro.android.events.MensajeEnviadoEvent;
import com.pelvotro.android.events.ProfesoresFetchedEvent;
import com.pelvotro.android.events.ResponseErrorEvent;
import com.pelvotro.android.logging.Logger;
import com.pelvotro.android.model.Profesor;
import com.pelvotro.android.repositories.MensajeRepository;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MensajeSendActivity extends BaseActivity {

    /**
     * Intent extra keys read by loadDataToReply; any non-null extras bundle locks the recipient
     * and subject, and REPLY_TO_MENSAJE_ID must hold an id above zero for isReplying to be true.
     */
    public static final String REPLY_TO_MENSAJE_ID = "mensajeId";
    public static final String REPLY_TO_CONTACT = "contactEmail";
    public static final String REPLY_TO_MENSAJE_SUBJECT = "mensajeSubject";

    private AutoCompleteTextView paraView;
    private TextView asuntoView;
    private TextView bodyView;
    private MenuItem menuItem;

    private MensajeRepository repository;
    /**
     * Starts empty, so getContactoId finds no match and throws until onProfesoresReceived replaces
     * the list.
     */
    private List<Profesor> profesores = new ArrayList<>();
    /**
     * Stays null when opened without extras; with extras, Bundle.getLong yields 0 if the key is
     * missing, and isReplying treats both cases as a new message.
     */
    private Long mensajeId;
    private String contactEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensaje_send);
        paraView = (AutoCompleteTextView) findViewById(R.id.mensaje_para);
        asuntoView = (TextView) findViewById(R.id.mensaje_asunto);
        bodyView = (TextView) findViewById(R.id.mensaje_body);
        // Tapping the field opens the whole suggestion list even before anything is typed.
        paraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paraView.showDropDown();
            }
        });
        setupActionBar(R.id.actionBar, null);
        // Must run before loadDataToReply, because fetchContactos calls the repository.
        createRepository();
        loadDataToReply();
    }

    private void loadDataToReply() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mensajeId = extras.getLong(REPLY_TO_MENSAJE_ID);
            contactEmail = extras.getString(REPLY_TO_CONTACT);
            paraView.setText(contactEmail);
            // Recipient and subject are locked for a reply, so focus moves straight to the body.
            paraView.setEnabled(false);
            String mensajeAsunto = extras.getString(REPLY_TO_MENSAJE_SUBJECT);
            asuntoView.setText(mensajeAsunto);
            asuntoView.setEnabled(false);
            bodyView.requestFocus();
        } else {
            fetchContactos();
        }
    }

    private void fetchContactos() {
        Logger.d("Fetching profesores de " + currentHijo.getNombre());
        repository.fetchProfesores(currentHijo.getId());
    }

    private void createRepository() {
        // Precondition: the inherited centroUrl and userToken must both be non-empty, otherwise
        // onCreate fails with IllegalStateException.
        if (centroUrl.length() > 0 && userToken.length() > 0) {
            repository = Repositories.getInstance().getMensajeRepository(centroUrl, userToken);
        } else {
            throw new IllegalStateException("Intentando crear un repository sin url ni token");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so greenrobot drops results posted while this screen is stopped
        // instead of delivering them here.
        registerOnEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterOnEventBus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_mensaje, menu);
        // Kept in a field so that sendMensaje and the result handlers can disable and re-enable
        // the send button.
        menuItem = menu.findItem(R.id.send_message);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Both the up arrow and the back key go through the discard dialog rather than
                // leaving at once.
                showDiscardMessage();
                break;
            case R.id.send_message:
                sendMensaje();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        showDiscardMessage();
    }

    private void sendMensaje() {
        String body = bodyView.getText().toString();

        // A reply needs only the id and the body. A new message needs the recipient resolved to a
        // profesor id; if that lookup fails, a toast is shown and the button stays enabled.
        if (isReplying()) {
            repository.replyMensaje(mensajeId, body);
            // Disabling the button blocks a second send while the request is pending; the event
            // handlers below enable it again on failure.
            menuItem.setEnabled(false);
        } else {
            try {
                Long profesorId = getContactoId();
                String asunto = asuntoView.getText().toString();
                repository.sendNewMensaje(currentHijo.getId(), profesorId, asunto, body);
                menuItem.setEnabled(false);
            } catch (IllegalStateException e) {
                ToastBroker.showShort(this, R.string.mensaje_sin_para);
            }
        }
    }

    /**
     * Resolves the typed recipient by comparing it, ignoring case, with each profesor's toString,
     * which is the text the dropdown adapter displays. Any match, such as the same name typed in
     * different case, returns that profesor's id; no match, or an empty list, throws
     * IllegalStateException for sendMensaje to catch.
     */
    private Long getContactoId() {
        String contactName = paraView.getText().toString();
        for (Profesor profesor: profesores) {
            if (contactName.equalsIgnoreCase(profesor.toString())) {
                return profesor.getId();
            }
        }
        throw new IllegalStateException("Intentando responder un mensaje sin contacto cargado");
    }

    private boolean isReplying() {
        return mensajeId != null && mensajeId > 0;
    }

    /**
     * Only the yes button finishes the activity; no just closes the dialog and keeps the draft.
     */
    public void showDiscardMessage() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.descartar_mensaje_title))
                .setMessage(getString(R.string.descartar_mensaje_desc))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfesoresReceived(ProfesoresFetchedEvent event) {
        Logger.d("Recibidos profesores de " + currentHijo.getNombre());
        // Replaces the list that getContactoId searches and rebinds the dropdown to it.
        profesores = event.getProfesores();
        ArrayAdapter<Profesor> adapter = new ArrayAdapter<Profesor>(this, android.R.layout.simple_list_item_1, profesores);
        paraView.setAdapter(adapter);
        // When a contactEmail was supplied and equals, ignoring case, some profesor's email, the
        // field is set to that email.
        if (contactEmail != null && contactEmail.length() > 0) {
            for (Profesor profesor : profesores) {
                if (contactEmail.equalsIgnoreCase(profesor.getEmail())) {
                    paraView.setText(contactEmail);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMensajeEnviadoReceived(MensajeEnviadoEvent event) {
        // On success the screen closes; on failure the button is enabled again so the user can
        // retry.
        if (event.isEnviado()) {
            ToastBroker.showLong(this, R.string.sent_ok);
            finish();
        } else {
            menuItem.setEnabled(true);
            ToastBroker.showLong(this, R.string.sent_ko);
        }
    }

    /**
     * Both error event types only re-enable the send button, so the draft stays for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorSendingOrReplying(ErrorEvent errorEvent) {
        menuItem.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorSendingOrReplying(ResponseErrorEvent errorEvent) {
        menuItem.setEnabled(true);
    }
}
