/*
 * Lists the current hijo's tareas grouped by period and lets the menu filter them by period.
 * fetchTareas sends four repository requests, one per Periodo, and each result arrives as a
 * SeccionTareasFetchedEvent. The first of these builds the TareasAdapter filtered to this week,
 * and later ones are added as sections. Tapping a tarea opens TareaDetalleActivity with the tarea
 * as an extra. Events are received only between onStart and onStop.
 */
package com.pelvotro.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelvotro.android.LineDividerItemDecoration;
import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.adapter.list.Seccion;
import com.pelvotro.android.adapter.list.TareasAdapter;
import com.pelvotro.android.events.SeccionTareasFetchedEvent;
import com.pelvotro.android.events.list.TareaItemClickEvent;
import com.pelvotro.android.model.Periodo;
import com.pelvotro.android.model.Tarea;
import com.pelvotro.android.repositories.TareaRepository;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TareasActivity extends BaseActivity {

    private RecyclerView tareasListView;
    private TareasAdapter tareasAdapter;
    /**
     * Passed to LineDividerItemDecoration as its header flag.
     */
    private static final Boolean WITH_HEADER = true;

    private TareaRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tareas);
        setupActionBar(R.id.actionBar, R.drawable.ic_access_time_white_24dp);

        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);

        tareasListView = (RecyclerView) findViewById(R.id.this_week_list);
        tareasListView.setLayoutManager(new LinearLayoutManager(this));
        tareasListView.addItemDecoration(new LineDividerItemDecoration(this, WITH_HEADER));
        // Hidden until a section with items has arrived.
        tareasListView.setVisibility(View.GONE);

        createRepository();
        if (currentHijo != null) {
            // Fetches are started in onCreate, but SeccionTareasFetchedEvent is delivered only
            // while registered, from onStart to onStop; onRestart asks again when none came.
            fetchTareas();
        } else {
            Log.w("XTEND", "No tengo hijo id");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A null adapter means no section was handled, for example because every reply came while
        // the screen was stopped, so all four periods are requested again.
        if (tareasAdapter == null && currentHijo != null) {
            fetchTareas();
        }
    }

    private void fetchTareas() {
        // Each request yields its own event; the adapter is built from whichever one is handled
        // first.
        progressView.setVisibility(View.VISIBLE);
        repository.fetchTareas(currentHijo.getId(), Periodo.ESTA_SEMANA);
        repository.fetchTareas(currentHijo.getId(), Periodo.SEMANA_SIGUIENTE);
        repository.fetchTareas(currentHijo.getId(), Periodo.ESTE_MES);
        repository.fetchTareas(currentHijo.getId(), Periodo.MES_SIGUIENTE);
    }

    private void createRepository() {
        // Reads centroUrl and userToken from the default SharedPreferences, with empty strings as
        // defaults; the local centroUrl shadows the inherited field of the same name.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String centroUrl = prefs.getString("centroUrl", "");
        String token = prefs.getString("userToken", "");
        repository = Repositories.getInstance().getTareaRepository(centroUrl, token);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filtro_periodo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.this_week:
                // Each period item does nothing until the adapter exists; after that it hides the
                // empty view and filters to that period.
                if (tareasAdapter != null) {
                    emptyView.setVisibility(View.GONE);
                    tareasAdapter.filter(Periodo.ESTA_SEMANA);
                }
                break;
            case R.id.next_week:
                if (tareasAdapter != null) {
                    emptyView.setVisibility(View.GONE);
                    tareasAdapter.filter(Periodo.SEMANA_SIGUIENTE);
                }
                break;
            case R.id.this_month:
                if (tareasAdapter != null) {
                    emptyView.setVisibility(View.GONE);
                    tareasAdapter.filter(Periodo.ESTE_MES);
                }
                break;
            case R.id.next_month:
                if (tareasAdapter != null) {
                    emptyView.setVisibility(View.GONE);
                    tareasAdapter.filter(Periodo.MES_SIGUIENTE);
                }
                break;
            // Clearing the filter shows every section, and the empty view appears only if the
            // adapter then has no items.
            case R.id.all_sections:
                if (tareasAdapter != null) {
                    tareasAdapter.clearFilter();
                    if (tareasAdapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTareasReceived(SeccionTareasFetchedEvent event) {
        // The first section to arrive creates the adapter and applies the ESTA_SEMANA filter. So
        // if MES_SIGUIENTE is first, the view still starts filtered to this week.
        if (tareasAdapter == null) {
            List<Seccion<Tarea>> secciones = new ArrayList<>();
            secciones.add(event.getSeccion());
            tareasAdapter = new TareasAdapter(secciones);
            tareasAdapter.filter(Periodo.ESTA_SEMANA);
            tareasListView.setAdapter(tareasAdapter);
        } else {
            tareasAdapter.addSeccion(event.getSeccion());
        }

        // Progress hides on the first section received, even while the other requests are still
        // pending.
        progressView.setVisibility(View.GONE);
        // The list appears once the item count is above zero; with a count of zero, both views
        // keep their current visibility.
        if (tareasAdapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            tareasListView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onTareaClicked(TareaItemClickEvent event) {
        Tarea tarea = event.getTarea();
        if (tarea != null) {
            Intent showTareaDetails =
                    new Intent(TareasActivity.this, TareaDetalleActivity.class);
            showTareaDetails.putExtra(TareaDetalleActivity.EXTRA_TAREA, tarea);
            startActivity(showTareaDetails);
        }
    }
}
