/*
 * Tests of how a request to a failing centro ends. A raw ServerSocket acts as a centro that
 * answers each connection with one fixed reply and counts the connections, while guardarSesion
 * stores a session that points at it. Sending a reply from MensajeSendActivity then shows how many
 * attempts are made, which error event ends the request, and whether the send item is enabled
 * again. A third test uses standIn with an unknown child id to check the logged text of a
 * ResponseErrorEvent.
 */
package com.pelvotro.android.api;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.pelvotro.android.AppTestSupport;
import com.pelvotro.android.R;
import com.pelvotro.android.activities.MensajeSendActivity;
import com.pelvotro.android.activities.NotasActivity;
import com.pelvotro.android.events.ErrorEvent;
import com.pelvotro.android.events.ResponseErrorEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DefaultCallbackTest extends AppTestSupport {

    /**
     * Stores a session, then overwrites centroUrl and currentHijo in the default preferences, so
     * requests go to centroUrl for the child whose id is hijo.
     */
    private void guardarSesion(String centroUrl, long hijo) {
        storeSession();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("centroUrl", centroUrl)
                .putString("currentHijo", "{\"id\":" + hijo + ",\"nombre\":\"Lucía García\"}").apply();
    }

    /**
     * True when any message captured by ShadowLog contains texto.
     */
    private boolean registrado(String texto) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(texto)) {
                return true;
            }
        }
        return false;
    }

    /** A centro that accepts each connection, answers it with respuesta (or nothing) and closes it. */
    private ServerSocket centro(final String respuesta, final AtomicInteger intentos) throws Exception {
        // Port 0 takes any free port on the loopback address, and the backlog of 10 lets repeated
        // attempts queue.
        final ServerSocket servidor = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread hilo = new Thread() {
            @Override
            public void run() {
                try {
                    // Loops until servidor is closed, which makes accept throw and ends the
                    // thread. Each connection is counted before the reply is written.
                    while (true) {
                        Socket s = servidor.accept();
                        intentos.incrementAndGet();
                        s.getOutputStream().write(respuesta.getBytes("UTF-8"));
                        s.close();
                    }
                } catch (Exception e) {
                    // cerrado
                }
            }
        };
        // Daemon, so a thread still blocked in accept cannot keep the JVM running.
        hilo.setDaemon(true);
        hilo.start();
        return servidor;
    }

    @Test
    public void unCentroQueFallaSeIntentaCuatroVecesYElEnvioVuelveAActivarse() throws Exception {
        // Two failing replies: an empty one, where the socket closes without any HTTP response,
        // and a 500 with an HTML body.
        String[] respuestas = {"", "HTTP/1.1 500 Error\r\nContent-Length: 6\r\nConnection: close\r\n\r\n<html>"};
        for (String respuesta : respuestas) {
            AtomicInteger intentos = new AtomicInteger();
            ServerSocket servidor = centro(respuesta, intentos);
            guardarSesion("http://127.0.0.1:" + servidor.getLocalPort(), 11);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MensajeSendActivity.class)
                    .putExtra(MensajeSendActivity.REPLY_TO_MENSAJE_ID, 101L)
                    .putExtra(MensajeSendActivity.REPLY_TO_MENSAJE_SUBJECT, "Re: Reunión de tutoría");
            MensajeSendActivity activity = Robolectric.buildActivity(MensajeSendActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Menu menu = ((Toolbar) activity.findViewById(R.id.actionBar)).getMenu();
            menu.performIdentifierAction(R.id.send_message, 0);
            // The send item stays disabled while the request is in progress.
            assertFalse(menu.findItem(R.id.send_message).isEnabled());

            ErrorEvent error = waitFor(ErrorEvent.class);
            shadowOf(Looper.getMainLooper()).idle();
            servidor.close();

            // Four connections, meaning the first attempt and three retries, are expected for both
            // kinds of failure.
            assertEquals(4, intentos.get());
            assertTrue(menu.findItem(R.id.send_message).isEnabled());
            // The log must name the failing URL in the form "url = ".
            assertTrue(registrado("url = " + error.getUrl()));
        }
    }

    @Test
    public void unaRespuestaSinResultadoAcabaEnErrorEventSinReintentar() throws Exception {
        AtomicInteger intentos = new AtomicInteger();
        // A 200 whose body is an empty JSON array is not retried, with only one connection made,
        // yet the request still ends in ErrorEvent and the send item is enabled again.
        ServerSocket servidor = centro("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\n[]", intentos);
        guardarSesion("http://127.0.0.1:" + servidor.getLocalPort(), 11);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MensajeSendActivity.class)
                .putExtra(MensajeSendActivity.REPLY_TO_MENSAJE_ID, 101L)
                .putExtra(MensajeSendActivity.REPLY_TO_MENSAJE_SUBJECT, "Re: Reunión de tutoría");
        MensajeSendActivity activity = Robolectric.buildActivity(MensajeSendActivity.class, intent).setup().get();
        Menu menu = ((Toolbar) activity.findViewById(R.id.actionBar)).getMenu();
        menu.performIdentifierAction(R.id.send_message, 0);

        waitFor(ErrorEvent.class);
        servidor.close();
        assertEquals(1, intentos.get());
        assertTrue(menu.findItem(R.id.send_message).isEnabled());
    }

    @Test
    public void otraRespuestaDeErrorAcabaEnResponseErrorEventYQuedaRegistrada() {
        // Child id 999 is not in standIn's data, so the notas request gets an invalidrecord error,
        // and the logged line must carry both the URL and that error code.
        guardarSesion(standIn.getCentroUrl(), 999);
        Robolectric.buildActivity(NotasActivity.class).setup();

        ResponseErrorEvent error = waitFor(ResponseErrorEvent.class);

        assertTrue(registrado("Error communicating with " + error.getUrl() + "{ERROR CODE: invalidrecord"));
    }
}
