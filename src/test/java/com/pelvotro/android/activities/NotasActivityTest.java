package com.pelvotro.android.activities;

import android.webkit.WebView;

import com.pelvotro.android.AppTestSupport;
import com.pelvotro.android.R;
import com.pelvotro.android.events.HijosFetchedEvent;
import com.pelvotro.android.events.NotasUrlFetchedEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotasActivityTest extends AppTestSupport {

    @Test
    public void muestraLaPaginaDeNotasDelHijoElegido() {
        storeSession();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(HijosFetchedEvent.class);
        dashboard.findViewById(R.id.notas).performClick();
        NotasActivity notas = follow(dashboard);
        waitFor(NotasUrlFetchedEvent.class);

        WebView pagina = (WebView) notas.findViewById(R.id.content);
        assertEquals(standIn.getCentroUrl() + "/notas.php?userid=11", shadowOf(pagina).getLastLoadedUrl());
    }
}
