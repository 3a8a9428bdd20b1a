/*
 * Robolectric tests of the messages section, which is opened from openDashboard(0) before each
 * test. They cover the inbox and outbox lists, opening a row into MensajeDetalleActivity,
 * composing and replying in MensajeSendActivity, and the discard dialog on back. The helpers read
 * each visible row as its subject, a star when the subject is bold, and its contact, so a whole
 * list compares as one string. Other helpers switch box through the options menu, open a row and
 * follow the activity it starts, and fill in and send a message. Tests that send change the
 * outbox, so they check it afterwards against ENVIADOS plus the new row.
 */
package com.pelvotro.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.pelvotro.android.AppTestSupport;
import com.pelvotro.android.R;
import com.pelvotro.android.events.MensajeEnviadoEvent;
import com.pelvotro.android.events.MensajeLeidoEvent;
import com.pelvotro.android.events.MensajeResponseEvent;
import com.pelvotro.android.events.ProfesoresFetchedEvent;
import com.pelvotro.android.events.ResponseErrorEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MensajesActivityTest extends AppTestSupport {

    /**
     * Expected inbox rows as filas() writes them. A star marks a bold subject, which is an unread
     * message; Examen de fracciones is the only row already read.
     */
    private static final String RECIBIDOS = "Reunión de tutoría* Marta Ruiz; Examen de fracciones Javier Ortega; Libro de inglés* Elena Castro; ";
    /**
     * The outbox before any test sends. Each sending test expects this row followed by its own new
     * one.
     */
    private static final String ENVIADOS = "Falta de asistencia Marta Ruiz; ";

    private MensajesActivity mensajes;

    /**
     * Runs before each test, so every test starts in the inbox after the first list reply has been
     * handled.
     */
    @Before
    public void abrirMensajes() {
        mensajes = openSection(openDashboard(0).get(), R.id.mensajes);
        waitFor(MensajeResponseEvent.class);
    }

    private RecyclerView lista() {
        return (RecyclerView) mensajes.findViewById(R.id.mensajes_list);
    }

    /** Asunto (con * si va en negrita) y contacto de cada fila. */
    private String filas() {
        // A null typeface counts as not bold. Each row ends in "; ", so an empty list gives an
        // empty string.
        StringBuilder filas = new StringBuilder();
        for (int i = 0; i < lista().getChildCount(); i++) {
            View fila = lista().getChildAt(i);
            TextView asunto = (TextView) fila.findViewById(R.id.asunto_mensaje);
            Typeface letra = asunto.getTypeface();
            // Example: a bold Reunión de tutoría from Marta Ruiz becomes "Reunión de tutoría*
            // Marta Ruiz; ". The same message once read gives "Reunión de tutoría Marta Ruiz; ".
            filas.append(asunto.getText()).append(letra != null && letra.getStyle() == Typeface.BOLD ? "* " : " ")
                    .append(texto(fila.findViewById(R.id.contacto))).append("; ");
        }
        return filas.toString();
    }

    private static String texto(View vista) {
        return ((TextView) vista).getText().toString();
    }

    private static Menu menu(Activity pantalla) {
        return ((Toolbar) pantalla.findViewById(R.id.actionBar)).getMenu();
    }

    /**
     * Switches box through the menu item opcion, then waits for the list reply so that filas()
     * reads the refreshed rows.
     */
    private void bandeja(int opcion) {
        shadowOf(mensajes).clickMenuItem(opcion);
        waitFor(MensajeResponseEvent.class);
    }

    /**
     * fila indexes the RecyclerView's current children, so it counts visible rows from the top.
     */
    private MensajeDetalleActivity abrir(int fila) {
        lista().getChildAt(fila).performClick();
        return follow(mensajes);
    }

    private static String html(Activity detalle) {
        // Reads the HTML last loaded with a base URL into the detail's WebView, which is the
        // message body as shown.
        return shadowOf((WebView) detalle.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Waits for the teachers reply before typing para, so the recipient field's adapter is already
     * filled when the test reads it.
     */
    private MensajeSendActivity nuevo(String para) {
        shadowOf(mensajes).clickMenuItem(R.id.create);
        MensajeSendActivity envio = follow(mensajes);
        waitFor(ProfesoresFetchedEvent.class);
        ((TextView) envio.findViewById(R.id.mensaje_para)).setText(para);
        return envio;
    }

    private static void enviar(Activity envio, String cuerpo) {
        ((TextView) envio.findViewById(R.id.mensaje_body)).setText(cuerpo);
        // Sends through the toolbar menu item, the same path as a user tap.
        menu(envio).performIdentifierAction(R.id.send_message, 0);
    }

    @Test
    public void laBandejaMuestraLosRecibidosConLosNoLeidosEnNegritaYElMenuLosEnviados() {
        assertEquals(RECIBIDOS, filas());
        bandeja(R.id.outbox);
        assertEquals(ENVIADOS, filas());
        assertEquals(View.VISIBLE, mensajes.findViewById(R.id.texto_enviados).getVisibility());
        bandeja(R.id.inbox);
        assertEquals(RECIBIDOS, filas());
        // Ends with tapDuringChange on the first row after the list has been refreshed twice; the
        // test only requires that this call does not fail.
        tapDuringChange(lista(), 0);
    }

    @Test
    public void abrirUnNoLeidoLoMuestraYLoDejaLeido() {
        MensajeDetalleActivity detalle = abrir(0);
        assertEquals("Reunión de tutoría", texto(detalle.findViewById(R.id.asunto)));
        assertEquals("Marta Ruiz", texto(detalle.findViewById(R.id.contacto)));
        assertEquals("<p>Les espero el jueves a las 17:00.</p>", html(detalle));

        // Opening the message marks it read on the server. The reply must report it read, and the
        // row must lose its star both in the current list and after the inbox is fetched again.
        assertTrue(waitFor(MensajeLeidoEvent.class).isLeido());
        assertTrue(filas().startsWith("Reunión de tutoría Marta Ruiz; "));
        bandeja(R.id.inbox);
        assertTrue(filas().startsWith("Reunión de tutoría Marta Ruiz; "));
    }

    @Test
    public void unMensajeNuevoAUnProfesorDelDesplegableSeEnviaYQuedaEnEnviados() {
        MensajeSendActivity envio = nuevo("");
        AutoCompleteTextView para = (AutoCompleteTextView) envio.findViewById(R.id.mensaje_para);
        // The recipient adapter holds three teachers. Item 1 is chosen by its text, and the outbox
        // row later shows it as Javier Ortega.
        assertEquals(3, para.getAdapter().getCount());
        para.setText(para.getAdapter().getItem(1).toString());
        ((TextView) envio.findViewById(R.id.mensaje_asunto)).setText("Deberes");
        // The newline in the body must come back as <br> in the sent message's HTML, which is
        // checked at the end.
        enviar(envio, "Hola\nadiós");

        assertTrue(waitFor(MensajeEnviadoEvent.class).isEnviado());
        assertEquals("Mensaje enviado", ShadowToast.getTextOfLatestToast());
        assertTrue(envio.isFinishing());
        bandeja(R.id.outbox);
        assertEquals(ENVIADOS + "Deberes Javier Ortega; ", filas());
        // Row 1 of the outbox is the new message, placed after the one ENVIADOS already lists.
        assertEquals("Hola<br>adiós", html(abrir(1)));
    }

    @Test
    public void sinElegirDestinatarioAvisaYNoEnvia() {
        // Marta is typed but not picked from the list, so sending is refused on the device with a
        // toast, the screen stays open and the outbox does not change.
        MensajeSendActivity envio = nuevo("Marta");
        enviar(envio, "Hola");

        assertEquals("Elige un destinatario de la lista", ShadowToast.getTextOfLatestToast());
        assertFalse(envio.isFinishing());
        bandeja(R.id.outbox);
        assertEquals(ENVIADOS, filas());
    }

    @Test
    public void siElServidorRechazaElEnvioLaPantallaQuedaParaReintentar() {
        MensajeSendActivity envio = nuevo("marta ruiz");
        // The send item is disabled as soon as sending starts. The request ends in
        // ResponseErrorEvent, after which the item is enabled again and the screen stays open for
        // a retry.
        enviar(envio, "");
        assertFalse(menu(envio).findItem(R.id.send_message).isEnabled());

        waitFor(ResponseErrorEvent.class);
        assertTrue(menu(envio).findItem(R.id.send_message).isEnabled());
        assertFalse(envio.isFinishing());
        bandeja(R.id.outbox);
        assertEquals(ENVIADOS, filas());
    }

    @Test
    public void responderDesdeElDetalleEnviaLaRespuestaAlRemitente() {
        MensajeDetalleActivity detalle = abrir(0);
        waitFor(MensajeLeidoEvent.class);
        // Replying from the detail starts MensajeSendActivity with the recipient and subject
        // filled from the message and both fields disabled. The outbox then shows the subject
        // prefixed with Re:.
        menu(detalle).performIdentifierAction(R.id.reply, 0);
        MensajeSendActivity envio = follow(detalle);
        View para = envio.findViewById(R.id.mensaje_para);
        View asunto = envio.findViewById(R.id.mensaje_asunto);
        assertEquals("Marta Ruiz", texto(para));
        assertEquals("Reunión de tutoría", texto(asunto));
        assertFalse(para.isEnabled() || asunto.isEnabled());
        enviar(envio, "Allí estaremos");

        assertTrue(waitFor(MensajeEnviadoEvent.class).isEnviado());
        assertTrue(envio.isFinishing());
        bandeja(R.id.outbox);
        assertEquals(ENVIADOS + "Re: Reunión de tutoría Marta Ruiz; ", filas());
    }

    @Test
    public void unEnviadoSeMuestraSinOfrecerResponder() {
        bandeja(R.id.outbox);
        MensajeDetalleActivity detalle = abrir(0);
        assertEquals("Marta Ruiz", texto(detalle.findViewById(R.id.contacto)));
        // The detail of a sent message has no reply item in its toolbar menu.
        assertNull(menu(detalle).findItem(R.id.reply));
    }

    @Test
    public void atrasAlEscribirPreguntaAntesDeDescartar() {
        MensajeSendActivity envio = nuevo("");
        // The first back press shows the Descartar mensaje dialog, and its negative button keeps
        // the screen open. A second back press followed by the positive button finishes it.
        envio.onBackPressed();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Descartar mensaje", texto(dialogo.findViewById(R.id.alertTitle)));
        pulsar(dialogo, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(envio.isFinishing());
        envio.onBackPressed();
        pulsar((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(envio.isFinishing());
    }

    private static void pulsar(AlertDialog dialogo, int boton) {
        dialogo.getButton(boton).performClick();
        // Idles the main looper after the click so the button's handler has run before the caller
        // checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
