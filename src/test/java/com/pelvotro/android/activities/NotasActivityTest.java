/*
 * Checks that the grades section, opened from the dashboard, loads the URL the service returns for
 * the chosen child. After lost replies it must ask again and end with the page shown and the
 * progress view gone.
 */
package com.pelvotro.android.activities;

import android.view.View;
import android.webkit.WebView;

import com.pelvotro.android.AppTestSupport;
import com.pelvotro.android.R;
import com.pelvotro.android.events.NotasUrlFetchedEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotasActivityTest extends AppTestSupport {

    @Test
    public void muestraLaPaginaDeNotasDelHijoElegido() {
        NotasActivity notas = openSection(openDashboard(0).get(), R.id.notas);
        waitFor(NotasUrlFetchedEvent.class);

        WebView pagina = (WebView) notas.findViewById(R.id.content);
        // The service builds this URL from standIn's centro URL and the id of the child picked by
        // openDashboard(0).
        assertEquals(standIn.getCentroUrl() + "/notas.php?userid=11", shadowOf(pagina).getLastLoadedUrl());
    }

    @Test
    public void alVolverTrasPerderLaRespuestaLaPideDeNuevo() {
        NotasActivity notas = returnAfterLostReplies(tapSection(openDashboard(0).get(), R.id.notas), NotasUrlFetchedEvent.class, 1);

        assertEquals(View.GONE, notas.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, notas.findViewById(R.id.content).getVisibility());
    }
}
