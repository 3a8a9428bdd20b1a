/*
 * Tests the first child's photo galleries. The grid shows each gallery's name and thumbnail.
 * Opening a gallery fetches each of its photos once into ImageCache, in scaled and full form. A
 * tap shows one photo large until back is pressed. Reopening the gallery posts no
 * FotoFetchedEvent. Also checks that the list is fetched again after a reply lost while the screen
 * was stopped.
 */
package com.pelvotro.android.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotro.android.AppTestSupport;
import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.cache.ImageCache;
import com.pelvotro.android.events.FotoFetchedEvent;
import com.pelvotro.android.events.GaleriaFetchedEvent;
import com.pelvotro.android.events.GaleriaListFetchedEvent;
import com.pelvotro.android.events.list.FotoItemClickEvent;
import com.pelvotro.android.model.Foto;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GaleriasActivityTest extends AppTestSupport {

    private static Bitmap imagen(View vista) {
        // Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) vista).getDrawable()).getBitmap();
    }

    private static void comprobarMiniaturas(RecyclerView grid) {
        // Three cells, because the opened gallery holds three photos, as the three
        // FotoFetchedEvent waits also show.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) grid.getChildAt(i)).getScaleType());
        }
    }

    @Test
    public void lasFotosSeTraenUnaVezSeGuardanYSeVenEnGrande() {
        GaleriasActivity galerias = openSection(openDashboard(0).get(), R.id.fotos);
        waitFor(GaleriaListFetchedEvent.class);

        RecyclerView grid = (RecyclerView) galerias.findViewById(R.id.galerias_grid);
        View celda = grid.getChildAt(0);
        assertEquals("Excursión al parque", ((TextView) celda.findViewById(R.id.descripcion)).getText().toString());
        // The thumbnail is the decoded Base64 image, 16 pixels wide as served.
        assertEquals(16, imagen(celda.findViewById(R.id.thumbnail)).getWidth());

        celda.performClick();
        GaleriaFetchedEvent galeria = waitFor(GaleriaFetchedEvent.class);
        for (int i = 0; i < 3; i++) {
            // One FotoFetchedEvent per photo. With three photos, a fourth wait would fail after
            // waitFor's 15 seconds.
            waitFor(FotoFetchedEvent.class);
        }
        ImageCache cache = Repositories.getInstance().getImageCache();
        for (Foto foto : galeria.getGaleria().getFotos()) {
            // Each photo is cached both scaled and at full size.
            assertNotNull(cache.loadScaledFromCache(foto));
            assertNotNull(cache.loadFromCache(foto));
        }
        tapDuringChange(grid, 0);
        shadowOf(galerias.getMainLooper()).idle();
        comprobarMiniaturas(grid);

        grid.getChildAt(1).performClick();
        waitFor(FotoItemClickEvent.class);
        View foto = galerias.findViewById(R.id.foto);
        assertEquals(View.VISIBLE, foto.getVisibility());
        assertEquals(16, imagen(foto).getWidth());

        galerias.onBackPressed();
        assertEquals(View.GONE, foto.getVisibility());
        // The first back hides the large photo. The second returns from the photo grid to the
        // gallery list, so cell 0 is a gallery again.
        galerias.onBackPressed();
        shadowOf(galerias.getMainLooper()).idle();
        tapDuringChange(grid, 0);
        shadowOf(galerias.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        waitFor(GaleriaFetchedEvent.class);
        comprobarMiniaturas(grid);
        // waitFor removed the three earlier FotoFetchedEvent, so any one left in eventos came from
        // the reopen, which must be served from the cache.
        for (Object evento : eventos) {
            assertFalse(evento instanceof FotoFetchedEvent);
        }
    }

    @Test
    public void alVolverTrasPerderLaRespuestaLaPideDeNuevo() {
        GaleriasActivity galerias = returnAfterLostReplies(tapSection(openDashboard(0).get(), R.id.fotos), GaleriaListFetchedEvent.class, 1);

        assertEquals(View.GONE, galerias.findViewById(R.id.progress).getVisibility());
        assertTrue(((RecyclerView) galerias.findViewById(R.id.galerias_grid)).getAdapter().getItemCount() > 0);
    }
}
