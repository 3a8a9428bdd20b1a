/*
 * Robolectric tests of the sectioned list model. They check how SeccionesFilter counts header and
 * item positions with and without a period filter, how EventoToSeccionConverter groups events
 * outside the named periods into a month section, and how Periodo places a Sunday when weeks start
 * on Monday.
 */
package com.pelvotro.android.adapter.list;

import android.text.format.DateFormat;

import com.pelvotro.android.model.Evento;
import com.pelvotro.android.model.Periodo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SeccionesFilterTest {

    /**
     * A date meses months after the first of the current month, on day dia at hour hora, with
     * minutes and seconds kept from now. Example: mes(3, 5, 9) is the 5th of the month three
     * months ahead, at 9.
     */
    private static Date mes(int meses, int dia, int hora) {
        Calendar fecha = Calendar.getInstance();
        fecha.set(Calendar.DAY_OF_MONTH, 1);
        fecha.add(Calendar.MONTH, meses);
        fecha.add(Calendar.DAY_OF_MONTH, dia - 1);
        fecha.set(Calendar.HOUR_OF_DAY, hora);
        return fecha.getTime();
    }

    @Test
    public void filtradoCuentaLaCabeceraYSituaCadaSeccion() {
        // A whole month three months ahead, from its first day to the first day of the following
        // month.
        Periodo unMes = new Periodo(mes(3, 1, 0), mes(4, 1, 0));
        SeccionesFilter<String> filtro = new SeccionesFilter<>();
        filtro.addSecciones(Arrays.asList(
                new Seccion<>(Periodo.ESTA_SEMANA, Arrays.asList("a", "b")),
                new Seccion<>(Periodo.ESTE_MES, Arrays.asList("a", "b", "c")),
                new Seccion<>(Periodo.SEMANA_SIGUIENTE, Arrays.<String>asList()),
                new Seccion<>(unMes, Arrays.asList("d"))));
        assertEquals(4, filtro.getCount());
        assertEquals("c", filtro.getItemForPosition(2));

        // Filtered to ESTA_SEMANA, position 0 is the period itself as header and its two items
        // follow, so the count is 1 + 2 = 3.
        filtro.setFilter(Periodo.ESTA_SEMANA);
        assertEquals(3, filtro.getCount());
        assertSame(Periodo.ESTA_SEMANA, filtro.getItemForPosition(0));
        assertEquals("b", filtro.getItemForPosition(2));
        // An empty section still counts its header: isEmpty is true while getCount is 1.
        filtro.setFilter(Periodo.SEMANA_SIGUIENTE);
        assertTrue(filtro.isEmpty() && filtro.getCount() == 1);
        assertSame(Periodo.SEMANA_SIGUIENTE, filtro.getItemForPosition(0));
        // With unMes, its single item "d" sits at position 1, after the header.
        filtro.setFilter(unMes);
        assertEquals("d", filtro.getItemForPosition(1));
    }

    private static Evento evento(Date fecha) {
        Evento evento = new Evento();
        evento.setFechaInicio(fecha);
        return evento;
    }

    @Test
    public void losEventosFueraDeLosPeriodosSeAgrupanPorMes() {
        // Both events fall in the month three months ahead, outside the named periods, so they
        // form one section titled with that month in the form MMM yyyy.
        List<Seccion<Evento>> secciones = new EventoToSeccionConverter(
                Arrays.asList(evento(mes(3, 5, 9)), evento(mes(3, 20, 17)))).getSecciones();

        assertEquals(1, secciones.size());
        assertEquals(2, secciones.get(0).getElementos().size());
        assertEquals(DateFormat.format("MMM yyyy", mes(3, 1, 0)).toString(),
                secciones.get(0).getPeriodo().getTitulo(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void conLaSemanaEmpezandoEnLunesElDomingoEntraEnSuSemana() {
        Locale antes = Locale.getDefault();
        // Under es_ES the week starts on Monday, so a Sunday ends a week instead of starting the
        // next one.
        Locale.setDefault(new Locale("es", "ES"));
        try {
            Calendar domingo = Calendar.getInstance();
            // Moves to the coming Sunday. DAY_OF_WEEK runs from 1 (Sunday) to 7, so (8 - d) % 7 is
            // 0 on a Sunday, 6 on a Monday and 1 on a Saturday.
            domingo.add(Calendar.DAY_OF_YEAR, (8 - domingo.get(Calendar.DAY_OF_WEEK)) % 7);
            domingo.set(Calendar.HOUR_OF_DAY, 12);
            assertTrue(Periodo.ESTA_SEMANA.includes(domingo.getTime()));
            domingo.add(Calendar.DAY_OF_YEAR, 7);
            assertTrue(Periodo.SEMANA_SIGUIENTE.includes(domingo.getTime()));
        } finally {
            // Restores the previous default locale so later tests do not run under es_ES.
            Locale.setDefault(antes);
        }
    }
}
