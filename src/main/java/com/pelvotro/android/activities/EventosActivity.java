/*
 * Lists the selected child's events grouped into sections, with menu filters by week or month and
 * a dialog to load a single month. On create it asks the event repository for a range from the
 * start of the current month to one year later. The reply arrives as an EventosFetchedEvent, is
 * converted into sections, and the first reply becomes the main adapter. A later month pick loads
 * into a temporary adapter, and any other filter choice restores the main one. Tapping an event,
 * reported as an EventoItemClickEvent, opens EventoDetalleActivity with that event as an extra.
 */
package com.pelvotro.android.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import com.pelvotro.android.LineDividerItemDecoration;
import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.adapter.list.EventoToSeccionConverter;
import com.pelvotro.android.adapter.list.EventosAdapter;
import com.pelvotro.android.dialogs.MonthPickerDialog;
import com.pelvotro.android.events.EventosFetchedEvent;
import com.pelvotro.android.events.list.EventoItemClickEvent;
import com.pelvotro.android.model.Evento;
import com.pelvotro.android.model.Periodo;
import com.pelvotro.android.repositories.EventoRepository;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventosActivity extends BaseActivity {

    /**
     * Passed to the divider decoration so it knows the list contains section headers.
     */
    private static final Boolean WITH_HEADER = Boolean.TRUE;

    private EventoRepository repository;

    private RecyclerView eventosListView;

    /**
     * The main adapter: null until the first reply arrives, and never replaced by later replies,
     * which build temporary adapters instead.
     */
    private EventosAdapter eventosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventos);
        setupActionBar(R.id.actionBar, R.drawable.ic_access_time_white_24dp);
        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);

        eventosListView = (RecyclerView) findViewById(R.id.eventos_list);
        eventosListView.setLayoutManager(new LinearLayoutManager(this));
        eventosListView.addItemDecoration(new LineDividerItemDecoration(this, WITH_HEADER));
        // Hidden until switchAdapter decides between the list and the empty view.
        eventosListView.setVisibility(View.GONE);

        repository = createRepository();
        fetchEventos(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A reply that came while stopped was not delivered, so it is asked for again.
        if (eventosAdapter == null) {
            fetchEventos(null);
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

    /**
     * With null it covers one year from the first day of the current month. With a calendar it
     * covers that calendar's whole month.
     */
    private void fetchEventos(Calendar calendar) {
        Locale locale = Locale.getDefault();
        Calendar init = Calendar.getInstance(locale);

        if (calendar != null){
            init.setTime(calendar.getTime());
        }

        // Moves the start to the first day of the month at 00:00:00.000, so the range never begins
        // mid-month.
        init.set(Calendar.DAY_OF_MONTH, init.getActualMinimum(Calendar.DAY_OF_MONTH));
        init.set(Calendar.HOUR_OF_DAY, 0);
        init.set(Calendar.MINUTE, 0);
        init.set(Calendar.SECOND, 0);
        init.set(Calendar.MILLISECOND, 0);

        // Read before end may alias init, so later changes to end cannot shift the start.
        Long fromTimestamp = init.getTimeInMillis();

        Calendar end = calendar;

        if (end == null) {
            // end is the same object as init, so only the year moves. Example: a start on the
            // first of a month at midnight gives an end on the same day and time one year later.
            end = init;
            end.set(Calendar.YEAR, end.get(Calendar.YEAR) + 1);
        } else {
            // Writes into the caller's calendar, setting the last day of its month at 23:59:59;
            // its milliseconds are left as they were.
            end.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);
        }

        Long toTimestamp = end.getTimeInMillis();

        // Needs currentHijo to be set, since its id selects whose events are fetched.
        repository.fetchEventos(currentHijo.getId(), fromTimestamp, toTimestamp);

        // Stays visible until onEventosReceived hides it.
        progressView.setVisibility(View.VISIBLE);
    }

    private EventoRepository createRepository() {
        return Repositories.getInstance().getEventoRepository(centroUrl, userToken);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventosReceived(final EventosFetchedEvent event) {
        progressView.setVisibility(View.GONE);
        List<Evento> eventos = event.getEventos();

        EventoToSeccionConverter converter = new EventoToSeccionConverter(eventos);

        // The first reply becomes the main adapter unfiltered. Later replies come from a month
        // pick and are shown in a separate adapter filtered to the first section's period, leaving
        // the main one intact for the menu filters.
        if (eventosAdapter == null) {
            eventosAdapter = new EventosAdapter(converter.getSecciones());
            switchAdapter(eventosAdapter);
        } else {
            EventosAdapter adapter = new EventosAdapter(converter.getSecciones());

            if (!converter.getSecciones().isEmpty()) {
                adapter.filter(converter.getSecciones().get(0).getPeriodo());
            }
            switchAdapter(adapter);
        }
    }

    /**
     * Shows the empty view instead of the list when the adapter has nothing, and attaches the
     * adapter either way.
     */
    private void switchAdapter(EventosAdapter adapter) {
        if(adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            eventosListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            eventosListView.setVisibility(View.VISIBLE);
        }
        eventosListView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the filter menu.
        getMenuInflater().inflate(R.menu.menu_filtro_eventos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any filter other than the month picker or home first puts the main adapter back if a
        // month-pick adapter is showing, so the filter applies to the full data.
        if ((item.getItemId() != R.id.month) && (item.getItemId() != android.R.id.home) && (eventosListView.getAdapter() != eventosAdapter)) {
            switchAdapter(eventosAdapter);
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.this_week:
                if (eventosAdapter != null) {
                    eventosAdapter.filter(Periodo.ESTA_SEMANA);
                }
                break;
            case R.id.next_week:
                if (eventosAdapter != null) {
                    eventosAdapter.filter(Periodo.SEMANA_SIGUIENTE);
                }
                break;
            case R.id.this_month:
                if (eventosAdapter != null) {
                    eventosAdapter.filter(Periodo.ESTE_MES);
                }
                break;
            case R.id.next_month:
                if (eventosAdapter != null) {
                    eventosAdapter.filter(Periodo.MES_SIGUIENTE);
                }
                break;
            case R.id.all_sections:
                if (eventosAdapter != null) {
                    eventosAdapter.clearFilter();
                }
                break;
            // Falls through into default, which only breaks, so the dialog is the only effect.
            case R.id.month:
                showMonthSelector();
            default:
                break;
        }
        return true;
    }

    /**
     * The dialog opens on the date one month back and cannot move past it, so only earlier dates
     * can be picked.
     */
    private void showMonthSelector() {
        Calendar dueDateCalendar = Calendar.getInstance();
        dueDateCalendar.add(Calendar.MONTH,-1);

        DatePickerDialog dlg = new MonthPickerDialog(
                EventosActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The day is set to 1 before the month so a current day such as 31 cannot
                        // roll the date into the following month when a shorter month is set.
                        Calendar date = Calendar.getInstance();
                        date.set(Calendar.YEAR, year);
                        date.set(Calendar.DAY_OF_MONTH, 1);
                        date.set(Calendar.MONTH, monthOfYear);
                        fetchEventos(date);
                    }}, dueDateCalendar.get(Calendar.YEAR),
                dueDateCalendar.get(Calendar.MONTH),
                dueDateCalendar.get(Calendar.DAY_OF_MONTH));
        dlg.getDatePicker().setMaxDate(dueDateCalendar.getTimeInMillis());
        dlg.show();
    }

    /**
     * Without a thread mode it runs on the posting thread. A click carrying no event is ignored.
     */
    @Subscribe
    public void onEventoClicked(final EventoItemClickEvent event){
        Evento evento = event.getEvento();
        if (evento != null){
            Intent eventoDetalle = new Intent(this, EventoDetalleActivity.class);
            eventoDetalle.putExtra(EventoDetalleActivity.EXTRA_EVENTO, evento);
            startActivity(eventoDetalle);
        }
    }
}
