/*
 * Robolectric tests of the tasks section. It is opened from the dashboard for a child, and four
 * section replies are awaited before the this_week_list RecyclerView is read under each period
 * filter chosen from the menu. Rows are either a period header, read from filtro_titulo, or a
 * task, read from the given title id, so a filtered list reads as its header followed by its
 * tasks. Other tests cover fetching again after lost replies, an empty period that shows only its
 * header with No hay tareas, and opening tasks into TareaDetalleActivity with their status text
 * and colour.
 */
package com.pelvotro.android.activities;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvotro.android.AppTestSupport;
import com.pelvotro.android.R;
import com.pelvotro.android.events.SeccionTareasFetchedEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TareasActivityTest extends AppTestSupport {

    private TareasActivity tareas;

    /**
     * Waits for four SeccionTareasFetchedEvent replies before the list is read, the same count
     * passed to returnAfterLostReplies below.
     */
    private RecyclerView abrirTareas(int hijo) {
        tareas = openSection(openDashboard(hijo).get(), R.id.tareas);
        for (int i = 0; i < 4; i++) {
            waitFor(SeccionTareasFetchedEvent.class);
        }
        return (RecyclerView) tareas.findViewById(R.id.this_week_list);
    }

    /**
     * A filtro of 0 keeps the current filter. Any other value is clicked as a menu item on the
     * activity that owns the list.
     */
    static List<String> filas(RecyclerView lista, int filtro, int tituloFila) {
        if (filtro != 0) {
            shadowOf((Activity) lista.getContext()).clickMenuItem(filtro);
        }
        // Measures the list and lays it out at 1000 by 5000 pixels so the RecyclerView creates and
        // binds its rows before they are read. The height leaves room for every row counted here,
        // such as the six under all_sections.
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 5000);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            View titulo = fila.findViewById(R.id.filtro_titulo);
            // A row that has a filtro_titulo view is a header; any other row gives its text from
            // tituloFila.
            filas.add(((TextView) (titulo != null ? titulo : fila.findViewById(tituloFila))).getText().toString());
        }
        return filas;
    }

    static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int color(Activity activity, int id) {
        return ContextCompat.getColor(activity, id);
    }

    private static int colorEstado(Activity activity) {
        return ((TextView) activity.findViewById(R.id.status_text)).getCurrentTextColor();
    }

    @Test
    public void muestraEstaSemanaPrimeroYFiltraPorPeriodo() {
        RecyclerView lista = abrirTareas(0);
        int t = R.id.titulo_tarea;

        // With no filter clicked, the list opens on this week: its header followed by its two
        // tasks.
        assertEquals(Arrays.asList("Esta semana", "Ejercicios de fracciones", "Redacción sobre el otoño"), filas(lista, 0, t));
        assertEquals(Arrays.asList("Semana que viene", "Mural de los planetas"), filas(lista, R.id.next_week, t));
        List<String> mes = filas(lista, R.id.this_month, t);
        assertEquals("Este mes", mes.get(0));
        // This month and next month are checked with containsAll rather than an exact list, so
        // other rows may also appear in them.
        assertTrue(mes.containsAll(Arrays.asList("Redacción sobre el otoño", "Vocabulary test")));
        List<String> siguiente = filas(lista, R.id.next_month, t);
        assertEquals("Mes que viene", siguiente.get(0));
        assertTrue(siguiente.containsAll(Arrays.asList("Problemas de geometría", "Lectura de un cuento")));
        // Six rows under all_sections, headers included.
        assertEquals(6, filas(lista, R.id.all_sections, t).size());
    }

    @Test
    public void alVolverTrasPerderLasRespuestasLasPideDeNuevo() {
        tareas = returnAfterLostReplies(tapSection(openDashboard(0).get(), R.id.tareas), SeccionTareasFetchedEvent.class, 4);

        assertEquals(View.GONE, tareas.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, tareas.findViewById(R.id.this_week_list).getVisibility());
    }

    @Test
    public void unPeriodoSinTareasMuestraSuCabeceraVacia() {
        // Child 1 has no tasks next week or next month. Each of those filters leaves a single row,
        // the header, with its empty text visible.
        RecyclerView lista = abrirTareas(1);
        for (int filtro : new int[] {R.id.next_week, R.id.next_month}) {
            assertEquals(1, filas(lista, filtro, R.id.titulo_tarea).size());
            TextView vacio = (TextView) lista.getChildAt(0).findViewById(R.id.empty_text);
            assertTrue(vacio.isShown());
            assertEquals("No hay tareas", vacio.getText().toString());
        }
    }

    @Test
    public void unaTareaAbreSuDetallePendienteOEntregada() {
        RecyclerView lista = abrirTareas(0);
        filas(lista, 0, R.id.titulo_tarea);
        // Once filas has laid out the this-week list, row 0 is the header and rows 1 and 2 are its
        // two tasks, each opened and followed to its detail.
        lista.getChildAt(1).performClick();
        TareaDetalleActivity pendiente = follow(tareas);
        lista.getChildAt(2).performClick();
        TareaDetalleActivity entregada = follow(tareas);

        assertEquals("Ejercicios de fracciones", texto(pendiente, R.id.title));
        assertEquals("Pendiente", texto(pendiente, R.id.status_text));
        // The status colour is red for a pending task and green for a delivered one.
        assertEquals(color(pendiente, R.color.red), colorEstado(pendiente));
        assertEquals("Redacción sobre el otoño", texto(entregada, R.id.title));
        assertEquals("Lengua", texto(entregada, R.id.materia));
        assertEquals("assign", texto(entregada, R.id.tipo));
        // The delivered task is dated today, written in the device's medium date format.
        assertEquals(DateFormat.getMediumDateFormat(entregada).format(new Date()), texto(entregada, R.id.fecha));
        assertEquals("Entregada", texto(entregada, R.id.status_text));
        assertEquals(color(entregada, R.color.green), colorEstado(entregada));
        assertEquals("<p>Una página.</p>",
                shadowOf((WebView) entregada.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
        tapDuringChange(lista, 1);
    }
}
