/*
 * One grid shows either the gallery list or one gallery's photos by swapping adapters, and
 * fotoView on top shows a single photo. Back undoes these steps in reverse order. The gallery list
 * is fetched in onCreate. Clicking a gallery fetches it, and its GaleriaFetchedEvent builds a
 * FotosAdapter that is given the repository. Each FotoFetchedEvent is then passed to the current
 * FotosAdapter. Events are received only between onStart and onStop.
 */
package com.pelvotro.android.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.adapter.grid.FotosAdapter;
import com.pelvotro.android.adapter.grid.GaleriasAdapter;
import com.pelvotro.android.events.FotoFetchedEvent;
import com.pelvotro.android.events.GaleriaFetchedEvent;
import com.pelvotro.android.events.GaleriaListFetchedEvent;
import com.pelvotro.android.events.list.FotoItemClickEvent;
import com.pelvotro.android.events.list.GaleriaItemClickEvent;
import com.pelvotro.android.model.Galeria;
import com.pelvotro.android.repositories.GaleriaRepository;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The galleries of currentHijo in a grid; a gallery shows its photos in the same grid, and a
 * photo is shown full size above it. Back steps out again.
 */
public class GaleriasActivity extends BaseActivity {

    private RecyclerView grid;
    private ImageView fotoView;
    private GaleriasAdapter galeriasAdapter;
    private FotosAdapter fotosAdapter;
    private GaleriaRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galerias);
        setupActionBar(R.id.actionBar, null);

        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);
        fotoView = (ImageView) findViewById(R.id.foto);

        grid = (RecyclerView) findViewById(R.id.galerias_grid);
        // Three columns, for galleries and photos alike.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        galeriasAdapter = new GaleriasAdapter(new ArrayList<Galeria>());
        grid.setAdapter(galeriasAdapter);

        repository = Repositories.getInstance().getGaleriaRepository(centroUrl, userToken);
        progressView.setVisibility(View.VISIBLE);
        repository.fetchAll(currentHijo.getId());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The galleries that came while stopped were not delivered.
        if (galeriasAdapter.getItemCount() == 0 && fotosAdapter == null) {
            progressView.setVisibility(View.VISIBLE);
            repository.fetchAll(currentHijo.getId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerOnEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterOnEventBus();
    }

    @Override
    public void onBackPressed() {
        // Back order: close the full-size photo first, then go from the photos back to the
        // galleries, then leave the screen.
        if (fotoView.getVisibility() == View.VISIBLE) {
            fotoView.setVisibility(View.GONE);
        } else if (grid.getAdapter() == fotosAdapter) {
            grid.setAdapter(galeriasAdapter);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGaleriasReceived(GaleriaListFetchedEvent event) {
        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(event.getGalerias().isEmpty() ? View.VISIBLE : View.GONE);
        galeriasAdapter.changeItems(event.getGalerias());
    }

    @Subscribe
    public void onGaleriaClicked(GaleriaItemClickEvent event) {
        // The spinner stays until the GaleriaFetchedEvent hides it.
        progressView.setVisibility(View.VISIBLE);
        repository.fetchGaleria(event.getGaleria().getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGaleriaReceived(GaleriaFetchedEvent event) {
        progressView.setVisibility(View.GONE);
        // Each opened gallery gets a new FotosAdapter, which replaces the one in the field that
        // onFotoReceived forwards to.
        fotosAdapter = new FotosAdapter(event.getGaleria().getFotos(), repository);
        grid.setAdapter(fotosAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFotoReceived(FotoFetchedEvent event) {
        // Precondition: a gallery has been opened, since fotosAdapter is null until then.
        fotosAdapter.fetched(event.getFoto());
    }

    @Subscribe
    public void onFotoClicked(FotoItemClickEvent event) {
        // The click event already carries the bitmap, so showing it needs no fetch.
        fotoView.setImageBitmap(event.getFoto());
        fotoView.setVisibility(View.VISIBLE);
    }
}
