/*
 * Tests the agenda screen. It lists the fetched events with a header row per period and filters
 * them from the menu. It loads a past month chosen in a date picker. It opens an event's detail
 * with subject, type colour and dates, and it asks for the events again after a lost reply.
 * abrirAgenda sets the agenda field that filas reads, so filas needs it first.
 */
package com.pelvotro.android.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;

import com.pelvotro.android.AppTestSupport;
import com.pelvotro.android.R;
import com.pelvotro.android.events.EventosFetchedEvent;
import com.pelvotro.android.model.Evento;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.pelvotro.android.activities.TareasActivityTest.color;
import static com.pelvotro.android.activities.TareasActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventosActivityTest extends AppTestSupport {

    private EventosActivity agenda;

    /**
     * Opens the first child's agenda and returns the ids of the first EventosFetchedEvent, so
     * tests can compare them with the rows shown.
     */
    private List<Long> abrirAgenda() {
        agenda = openSection(openDashboard(0).get(), R.id.agenda);
        List<Long> ids = new ArrayList<>();
        for (Evento evento : waitFor(EventosFetchedEvent.class).getEventos()) {
            ids.add(evento.getId());
        }
        return ids;
    }

    /**
     * Reads the row titles through TareasActivityTest.filas, passing the menu id of a filter and
     * this screen's title view.
     */
    private List<String> filas(int filtro) {
        return TareasActivityTest.filas((RecyclerView) agenda.findViewById(R.id.eventos_list), filtro, R.id.titulo_evento);
    }

    @Test
    public void muestraDesdeEsteMesUnAnoYFiltraPorPeriodo() {
        List<Long> ids = abrirAgenda();

        // In the served data, events 302 to 306 fall in the fetched range and 307 and 308 fall
        // outside it.
        assertTrue(ids.containsAll(Arrays.asList(302L, 303L, 304L, 305L, 306L)));
        assertFalse(ids.contains(307L) || ids.contains(308L));
        // With 0, the list has exactly one row per fetched event, so no header row is counted
        // there.
        assertEquals(ids.size(), filas(0).size());
        List<String> semana = filas(R.id.this_week);
        assertEquals("Esta semana", semana.get(0));
        assertTrue(semana.contains("Tutoría con la familia"));
        // The next-week list puts "Excursión al museo" right after its header, and the detail test
        // relies on this when it taps row 1.
        assertEquals(Arrays.asList("Semana que viene", "Excursión al museo"), filas(R.id.next_week).subList(0, 2));
        List<String> mes = filas(R.id.this_month);
        assertEquals("Este mes", mes.get(0));
        assertTrue(mes.contains("Tutoría con la familia"));
        List<String> siguiente = filas(R.id.next_month);
        assertEquals("Mes que viene", siguiente.get(0));
        assertTrue(siguiente.contains("Partido de baloncesto"));
        assertEquals(ids.size(), filas(R.id.all_sections).size());
    }

    @Test
    public void alVolverTrasPerderLaRespuestaLaPideDeNuevo() {
        // One EventosFetchedEvent is lost while the screen is stopped and one more comes after the
        // restart, which shows that the screen asks again when it returns.
        agenda = returnAfterLostReplies(tapSection(openDashboard(0).get(), R.id.agenda), EventosFetchedEvent.class, 1);

        assertEquals(View.GONE, agenda.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.eventos_list).getVisibility());
    }

    @Test
    public void unMesElegidoMuestraSusEventos() {
        int todos = abrirAgenda().size();
        shadowOf(agenda).clickMenuItem(R.id.month);
        DatePickerDialog selector = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar pasado = Calendar.getInstance();
        // Goes one month back from today; Calendar.add rolls the year, so a run in January picks
        // December of the year before.
        pasado.add(Calendar.MONTH, -1);
        // Day 1 exists in every month, so the chosen date is always valid.
        selector.updateDate(pasado.get(Calendar.YEAR), pasado.get(Calendar.MONTH), 1);
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(EventosFetchedEvent.class);

        List<String> filas = filas(0);
        // With a chosen month, the first row is that month as MMM yyyy in the default locale.
        assertEquals(DateFormat.format("MMM yyyy", pasado).toString(), filas.get(0));
        assertTrue(filas.containsAll(Arrays.asList("Salida al teatro", "Revisión médica")));
        // The all-sections filter still lists as many rows as the first fetch gave.
        assertEquals(todos, filas(R.id.all_sections).size());
    }

    private static int fondo(EventoDetalleActivity detalle) {
        return ((ColorDrawable) detalle.findViewById(R.id.tipo_evento).getBackground()).getColor();
    }

    @Test
    public void unEventoAbreSuDetalleConTipoYFechas() {
        abrirAgenda();
        // Applies the next-week filter so that row 1 is "Excursión al museo", the first event
        // after the header.
        filas(R.id.next_week);
        ((RecyclerView) agenda.findViewById(R.id.eventos_list)).getChildAt(1).performClick();
        EventoDetalleActivity detalle = follow(agenda);

        assertEquals("Excursión al museo", texto(detalle, R.id.title));
        assertEquals("Ciencias Sociales", texto(detalle, R.id.materia));
        assertEquals("Grupo", texto(detalle, R.id.tipo_evento));
        // A group event has a yellow background, compared as a resolved colour int through
        // TareasActivityTest.color.
        assertEquals(color(detalle, R.color.yellow), fondo(detalle));
        assertTrue(detalle.findViewById(R.id.fecha_fin).isShown());
        assertEquals("<p>Traer almuerzo.</p>",
                shadowOf((WebView) detalle.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
        tapDuringChange((RecyclerView) agenda.findViewById(R.id.eventos_list), 1);
    }

    @Test
    public void unEventoSinMateriaQueAcabaAlEmpezarOcultaElFin() {
        // Built by hand, with no web service. Its course and type lead the detail screen to show
        // "Sin materia" and "Global" in green.
        Evento evento = new Evento();
        evento.setCurso("not exist");
        evento.setTipo("site");
        Date fecha = new Date();
        evento.setFechaInicio(fecha);
        // The same Date for start and end is the case that hides both the end date and its hint.
        evento.setFechaFin(fecha);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventoDetalleActivity.class)
                .putExtra(EventoDetalleActivity.EXTRA_EVENTO, evento);
        EventoDetalleActivity detalle = Robolectric.buildActivity(EventoDetalleActivity.class, intent).setup().get();

        assertEquals("Sin materia", texto(detalle, R.id.materia));
        assertEquals("Global", texto(detalle, R.id.tipo_evento));
        assertEquals(color(detalle, R.color.green), fondo(detalle));
        assertEquals(View.GONE, detalle.findViewById(R.id.fecha_fin).getVisibility());
        assertEquals(View.GONE, detalle.findViewById(R.id.fecha_fin_hint).getVisibility());
    }
}
