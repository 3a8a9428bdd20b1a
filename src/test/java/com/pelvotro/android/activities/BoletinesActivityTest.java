/*
 * Checks the bulletins of the second child. Unread bulletins show a bold title. Opening one shows
 * its title and HTML in the detail screen. Once BoletinUpdatedEvent comes, the row is no longer
 * bold, and after the dashboard reloads its bulletin counter is hidden. A second test checks that
 * the read flag survives a Parcel round trip.
 */
package com.pelvotro.android.activities;

import android.graphics.Typeface;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvotro.android.AppTestSupport;
import com.pelvotro.android.R;
import com.pelvotro.android.events.BoletinListFetchedEvent;
import com.pelvotro.android.events.BoletinUpdatedEvent;
import com.pelvotro.android.events.HijosFetchedEvent;
import com.pelvotro.android.model.Boletin;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BoletinesActivityTest extends AppTestSupport {

    private static boolean negrita(RecyclerView lista, int fila) {
        Typeface letra = ((TextView) lista.getChildAt(fila).findViewById(R.id.titulo_boletin)).getTypeface();
        // A null typeface counts as not bold, and so does any style other than exactly BOLD, such
        // as BOLD_ITALIC.
        return letra != null && letra.getStyle() == Typeface.BOLD;
    }

    @Test
    public void abrirUnBoletinNoLeidoLoMuestraYLoMarcaLeido() {
        // Row 1 of the drawer selects the second child, whose two bulletins the counts below
        // expect.
        ActivityController<DashboardActivity> panel = openDashboard(1);
        BoletinesActivity boletines = openSection(panel.get(), R.id.boletines);
        waitFor(BoletinListFetchedEvent.class);

        RecyclerView lista = (RecyclerView) boletines.findViewById(R.id.boletines_list);
        assertEquals(2, lista.getChildCount());
        assertTrue(negrita(lista, 0));
        assertFalse(negrita(lista, 1));

        lista.getChildAt(0).performClick();
        BoletinDetalleActivity detalle = follow(boletines);
        assertEquals("Boletín semanal", ((TextView) detalle.findViewById(R.id.title)).getText().toString());
        WebView contenido = (WebView) detalle.findViewById(R.id.content);
        assertEquals("<p>Comienza el huerto escolar.</p>", shadowOf(contenido).getLastLoadDataWithBaseURL().data);

        waitFor(BoletinUpdatedEvent.class);
        assertFalse(negrita(lista, 0));

        // Pausing and resuming is followed by a fresh HijosFetchedEvent. After it the counter must
        // be GONE, because no unread bulletin remains.
        panel.pause().resume();
        waitFor(HijosFetchedEvent.class);
        assertEquals(View.GONE, panel.get().findViewById(R.id.notificaciones_boletines).getVisibility());
        tapDuringChange(lista, 0);
    }

    @Test
    public void unBoletinLeidoLoSigueSiendoTrasUnParcel() {
        Boletin boletin = new Boletin();
        boletin.setLeido(true);
        Parcel parcel = Parcel.obtain();
        boletin.writeToParcel(parcel, 0);
        // Rewinds the parcel so the read starts at the first written field.
        parcel.setDataPosition(0);

        assertTrue(Boletin.CREATOR.createFromParcel(parcel).isLeido());
    }
}
