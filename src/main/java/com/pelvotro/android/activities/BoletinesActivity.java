/*
 * onCreate builds the list, gets a BoletinRepository for the session and registers on the bus.
 * onStart asks for the child's bulletins each time the screen becomes visible, and the list
 * arrives as a BoletinListFetchedEvent. A click opens the detail and, for an unread bulletin, asks
 * the repository to mark it read. The resulting BoletinUpdatedEvent refreshes that row.
 */
package com.pelvotro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvotro.android.LineDividerItemDecoration;
import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.adapter.list.BoletinesAdapter;
import com.pelvotro.android.events.BoletinListFetchedEvent;
import com.pelvotro.android.events.BoletinUpdatedEvent;
import com.pelvotro.android.events.list.BoletinItemClickEvent;
import com.pelvotro.android.model.Boletin;
import com.pelvotro.android.repositories.BoletinRepository;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the bulletins of currentHijo; opening an unread one marks it read on the server.
 */
public class BoletinesActivity extends BaseActivity {

    private BoletinesAdapter boletinesAdapter;
    private BoletinRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boletines);
        setupActionBar(R.id.actionBar, null);

        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);

        RecyclerView boletinesList = (RecyclerView) findViewById(R.id.boletines_list);
        boletinesList.setLayoutManager(new LinearLayoutManager(this));
        boletinesList.addItemDecoration(new LineDividerItemDecoration(this));
        boletinesAdapter = new BoletinesAdapter(new ArrayList<Boletin>());
        boletinesList.setAdapter(boletinesAdapter);

        repository = Repositories.getInstance().getBoletinRepository(centroUrl, userToken);
        // Registered until onDestroy, so the read state still arrives while the detail is in
        // front.
        registerOnEventBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is fetched on every onStart, so coming back from the detail reloads it. The
        // spinner stays until the list event hides it.
        progressView.setVisibility(View.VISIBLE);
        repository.fetchAll(currentHijo.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterOnEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoletinesReceived(BoletinListFetchedEvent event) {
        progressView.setVisibility(View.GONE);
        // An empty list shows emptyView, and a later non-empty list hides it again.
        emptyView.setVisibility(event.getBoletines().isEmpty() ? View.VISIBLE : View.GONE);
        boletinesAdapter.changeItems(event.getBoletines());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoletinUpdated(BoletinUpdatedEvent event) {
        boletinesAdapter.itemChanged(event.getBoletin());
    }

    /**
     * No thread mode is given, so this runs on whatever thread posted the click event.
     */
    @Subscribe
    public void onBoletinClicked(BoletinItemClickEvent event) {
        Boletin boletin = event.getBoletin();
        Intent detalle = new Intent(this, BoletinDetalleActivity.class);
        detalle.putExtra(BoletinDetalleActivity.EXTRA_BOLETIN, boletin);
        // The detail gets the bulletin as it is before setLeido. Only unread bulletins cause a
        // server call.
        startActivity(detalle);
        if (!boletin.isLeido()) {
            repository.setLeido(currentHijo.getId(), boletin);
        }
    }
}
