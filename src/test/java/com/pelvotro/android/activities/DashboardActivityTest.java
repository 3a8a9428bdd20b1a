/*
 * Before each test, opens the dashboard of a stored session on the first child. Checks the family,
 * school and child shown, with that child's unread counts. Checks that choosing the second child
 * closes the drawer and shows that child's counts. Checks that each of the six section buttons
 * starts its own screen.
 */
package com.pelvotro.android.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvotro.android.AppTestSupport;
import com.pelvotro.android.R;
import com.pelvotro.android.events.HijoSelectedEvent;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DashboardActivityTest extends AppTestSupport {

    private DashboardActivity activity;

    @Before
    public void abrirPanel() {
        // openDashboard waits for HijosFetchedEvent, so the views read by each test are already
        // filled.
        activity = openDashboard(0).get();
    }

    private String texto(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraLaFamiliaLosHijosYElPrimeroElegidoConSusAvisos() {
        assertEquals("Antonio García López", texto(R.id.family_title));
        assertEquals("Centro", texto(R.id.centro_title));
        assertEquals("Lucía García", texto(R.id.nombre_hijo_dashboard));
        assertEquals("2", texto(R.id.notificaciones_mensajes));
        assertEquals("3", texto(R.id.notificaciones_tareas));
        assertEquals("2", texto(R.id.notificaciones_boletines));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.hijos_list)).getAdapter().getItemCount());
    }

    @Test
    public void elegirOtroHijoCierraElCajonYLoMuestra() {
        DrawerLayout cajon = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        cajon.openDrawer(Gravity.START);
        RecyclerView hijos = (RecyclerView) activity.findViewById(R.id.hijos_list);
        // Child 1 of the list is the second child. Its click posts HijoSelectedEvent, and the test
        // waits for that before reading the views.
        hijos.getChildAt(1).performClick();
        waitFor(HijoSelectedEvent.class);

        assertFalse(cajon.isDrawerOpen(Gravity.START));
        assertEquals("Pablo García", texto(R.id.nombre_hijo_dashboard));
        assertEquals("1", texto(R.id.notificaciones_mensajes));
        assertEquals("1", texto(R.id.notificaciones_boletines));
        tapDuringChange(hijos, 1);
    }

    @Test
    public void cadaSeccionAbreSuPantalla() {
        // secciones and pantallas are paired by index, so both must keep the same length and
        // order; for example, index 2, R.id.agenda, must start EventosActivity.
        int[] secciones = {R.id.mensajes, R.id.tareas, R.id.agenda, R.id.boletines, R.id.fotos, R.id.notas};
        Class<?>[] pantallas = {MensajesActivity.class, TareasActivity.class, EventosActivity.class,
                BoletinesActivity.class, GaleriasActivity.class, NotasActivity.class};
        for (int i = 0; i < secciones.length; i++) {
            activity.findViewById(secciones[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each loop step sees only
            // the start caused by its own click.
            assertEquals(pantallas[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
