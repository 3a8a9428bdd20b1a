/*
 * Shows the family dashboard: the current user's name and photo, the list of children, and the
 * selected child's name, photo, centroName preference and per-section notification counts. Each
 * onResume asks the user repository for the user. The reply arrives as a UsuarioFetchedEvent, is
 * saved as JSON in default shared preferences, and starts a fetch of the children. Their
 * HijosFetchedEvent rebuilds the list and either picks a child or refreshes the selected one. The
 * bus is registered in onStart and released in onStop, and section tiles open a screen only while
 * a child with an id is selected.
 */
package com.pelvotro.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.pelvotro.android.ImageViewBase64Adapter;
import com.pelvotro.android.LineDividerItemDecoration;
import com.pelvotro.android.LogoutAction;
import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.adapter.list.HijosAdapter;
import com.pelvotro.android.events.HijoSelectedEvent;
import com.pelvotro.android.events.HijosFetchedEvent;
import com.pelvotro.android.events.UsuarioFetchedEvent;
import com.pelvotro.android.model.Hijo;
import com.pelvotro.android.model.Usuario;
import com.pelvotro.android.repositories.UsuarioRepository;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardActivity extends BaseActivity implements View.OnClickListener {

    private TextView hijoNameDashboardView;
    private TextView nombreCentroDashBoard;

    private RecyclerView hijosListView;
    private UsuarioRepository repository;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private View navigationDrawerView;
  private View logoutView;

  private TextView notificacionesHijoDashboard;

  private TextView notificacionesFamilia;

  private TextView notificacionesMensajes;

  private TextView notificacionesTareas;

  private TextView notificacionesEventos;

  private TextView notificacionesBoletines;
  /**
   * Kept as a field so every selection change writes through the same wrapper around the avatar
   * view.
   */
  private ImageViewBase64Adapter imagenHijoDashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        configureNavigationDrawer(toolbar);

        navigationDrawerView = findViewById(R.id.left_drawer);
        logoutView = findViewById(R.id.logout);


        //RecyclerView code
        hijosListView = (RecyclerView) findViewById(R.id.hijos_list);
        hijosListView.setLayoutManager(new LinearLayoutManager(this));
        hijosListView.addItemDecoration(new LineDividerItemDecoration(this));
        // Starts with an empty list so the RecyclerView has an adapter before the children arrive;
        // onHijosReceived replaces it with a filled one.
        HijosAdapter adapter = new HijosAdapter(new ArrayList<Hijo>(), getPreferencesString("centroName"));
        hijosListView.setAdapter(adapter);

      notificacionesHijoDashboard = (TextView) findViewById(R.id.notificaciones_hijo_dashboard);
      notificacionesFamilia = (TextView) findViewById(R.id.notificaciones_familia);
      notificacionesMensajes = (TextView) findViewById(R.id.notificaciones_mensajes);
      notificacionesTareas = (TextView) findViewById(R.id.notificaciones_tareas);
      notificacionesEventos = (TextView) findViewById(R.id.notificaciones_eventos);
      notificacionesBoletines = (TextView) findViewById(R.id.notificaciones_boletines);

      hijoNameDashboardView = (TextView) findViewById(R.id.nombre_hijo_dashboard);
      imagenHijoDashboard = new ImageViewBase64Adapter((ImageView) findViewById(R.id.avatar_image), R.drawable.avatar);
      nombreCentroDashBoard = (TextView) findViewById(R.id.nombre_centro_dashboard);

      // Paints what is already held before any reply arrives; it must run after the view lookups
      // above, because the fill methods write into those fields.
      if (currentHijo != null) { fillHijoSeleccionado(); }
      if (usuario != null) { fillUsuarioInfo(usuario); }

        // The repository must exist before onResume runs, because fetchDataForUsuario calls it
        // there.
        initUsuarioRepository();
        fillCentroName();

        setupListeners();
    }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads the user, and through the event chain the children, each time the screen returns to
    // the foreground.
    fetchDataForUsuario();
  }

  private void setupListeners() {
        logoutView.setOnClickListener(new LogoutAction());
        findViewById(R.id.tareas).setOnClickListener(this);
        findViewById(R.id.mensajes).setOnClickListener(this);
        findViewById(R.id.boletines).setOnClickListener(this);
        findViewById(R.id.agenda).setOnClickListener(this);
        findViewById(R.id.notas).setOnClickListener(this);
        findViewById(R.id.fotos).setOnClickListener(this);
    }

    /**
     * The toggle links the drawer to the toolbar's home button, and registering it as the drawer
     * listener makes its indicator follow the drawer as it opens and closes.
     */
    private void configureNavigationDrawer(Toolbar toolbar) {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.empty, R.string.title_activity_dashboard);
        drawerLayout.setDrawerListener(drawerToggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.empty);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done after the state is restored so the toggle indicator matches whether the drawer is
        // actually open.
        drawerToggle.syncState();
    }

    private void fillCentroName(){
        TextView centroView = (TextView) findViewById(R.id.centro_title);
      String nombreCentro = getPreferencesString("centroName");
        centroView.setText(nombreCentro);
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
     * With no user held, nothing is requested and the screen keeps whatever it showed before.
     */
    private void fetchDataForUsuario() {
        if (usuario != null){
            repository.fetchUsuario(usuario.getUsername());
        }
    }


    private void initUsuarioRepository() {
        repository = Repositories.getInstance().getUsuarioRepository(centroUrl, userToken);
    }

    /**
     * Runs on the main thread because it writes to views. The user is saved under "currentUsuario"
     * and repainted, then the children fetch is chained, so the children are only requested after
     * a user reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsuarioReceived(final UsuarioFetchedEvent event){
        Usuario usuario = event.getUsuario();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putString("currentUsuario", new Gson().toJson(usuario)).apply();

        fillUsuarioInfo(usuario);

        repository.fetchHijos(usuario);
    }

    /**
     * The title is name and surname joined by one space, for example "Ana" and "Ruiz" give "Ana
     * Ruiz". The user's email is also set on Crashlytics.
     */
    private void fillUsuarioInfo(Usuario usuario) {
        String titulo = usuario.getNombre() + " " + usuario.getApellido();
        TextView familiaTitleView = (TextView) findViewById(R.id.family_title);
        familiaTitleView.setText(titulo);

        ImageViewBase64Adapter imagenUsuarioAdapter = new ImageViewBase64Adapter((ImageView) findViewById(R.id.family_image), R.drawable.avatar);
        imagenUsuarioAdapter.setImage(usuario.getFoto());

      Crashlytics.setUserEmail(usuario.getEmail());
    }

    /**
     * Works on a copy so the reply's own order stays intact. Finding the selected child relies on
     * Hijo equality, while refreshHijoSeleccionado matches by id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHijosReceived(final HijosFetchedEvent event){
        List<Hijo> hijos = event.getHijos();
        String nombreCentro = getPreferencesString("centroName");
        List<Hijo> items = new ArrayList<>(hijos);

        fillNotificacionesFamilia(items);

        if (currentHijo != null){
            // Example: received [A, B, C] with C selected gives index 2, so the list shown is [C,
            // A, B].
            int seleccionadoIdx = items.indexOf(currentHijo);
            // Move the selected child to the top of the list, if it is still present
            if (seleccionadoIdx >= 0) {
                Hijo seleccionado = items.remove(seleccionadoIdx);
                items.add(0, seleccionado);
            }
        }

        HijosAdapter adapter = new HijosAdapter(items, nombreCentro);
        hijosListView.setAdapter(adapter);

        // With no selection yet, the first child of the reply is selected; when the reply is
        // empty, nothing is selected. Otherwise the held selection is swapped for its fresh copy
        // so its counts update.
        if (currentHijo == null) {
            if ( !hijos.isEmpty()){ setSelectedHijo(hijos.get(0)); }
        } else {
            refreshHijoSeleccionado(items);
        }
    }

    /**
     * Matches by id rather than by object, so the stale selected child is replaced by the newly
     * received one. If no id matches, the previous selection stays unchanged.
     */
    private void refreshHijoSeleccionado(List<Hijo> hijosRecibidos) {
        for (Hijo hijo : hijosRecibidos){
            if (hijo.getId().equals(currentHijo.getId())){
                setSelectedHijo(hijo);
            }
        }
    }

    /**
     * Sums every child's total, for example totals 2, 0 and 3 give 5 on the family badge; a sum of
     * 0 hides the badge.
     */
    private void fillNotificacionesFamilia(List<Hijo> items) {
      Long notifFamilia = 0L;

      for (Hijo hijo : items) {
        notifFamilia += hijo.getTotalNotificaciones();
      }

      fillNotificacionesFor(notificacionesFamilia, notifFamilia);
    }

    /**
     * The selection is persisted as JSON under "currentHijo" before the header and badges are
     * repainted.
     */
    private void setSelectedHijo(Hijo hijo) {
        currentHijo = hijo;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putString("currentHijo", new Gson().toJson(currentHijo)).apply();

        fillHijoSeleccionado();
    }

  private void fillHijoSeleccionado() {
        hijoNameDashboardView.setText(currentHijo.getNombre());
        imagenHijoDashboard.setImage(currentHijo.getFoto());
      String nombreCentro = getPreferencesString("centroName");

        nombreCentroDashBoard.setText(nombreCentro);

        fillNotificaciones(currentHijo);
    }

  private void fillNotificaciones(Hijo hijo) {
      fillNotificacionesFor(notificacionesBoletines, hijo.getNumeroBoletines());
      fillNotificacionesFor(notificacionesEventos, hijo.getNumeroEventos());
      fillNotificacionesFor(notificacionesMensajes, hijo.getNumeroMensajes());
      fillNotificacionesFor(notificacionesTareas, hijo.getNumeroTareas());
      fillNotificacionesFor(notificacionesHijoDashboard, hijo.getTotalNotificaciones());
  }

  /**
   * A null or zero count hides the badge entirely; any other value, for example 4, is shown as "4"
   * and the badge is made visible.
   */
  private void fillNotificacionesFor(TextView notificacionesTextView, Long numero) {
    if ((numero == null) || (numero == 0L)) {
      notificacionesTextView.setVisibility(View.GONE);
    } else {
      notificacionesTextView.setText(String.valueOf(numero));
      notificacionesTextView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Without a thread mode it runs on the thread that posts the event. It closes the drawer before
   * switching the selected child.
   */
  @Subscribe
    public void onHijoSelected(HijoSelectedEvent event){
        drawerLayout.closeDrawer(navigationDrawerView);
        setSelectedHijo(event.getHijo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mensajes:
                openActivityWithExtraHijoId(MensajesActivity.class);
                break;
            case R.id.tareas:
                openActivityWithExtraHijoId(TareasActivity.class);
                break;
            case R.id.boletines:
                openActivityWithExtraHijoId(BoletinesActivity.class);
                break;
            case R.id.agenda:
                openActivityWithExtraHijoId(EventosActivity.class);
                break;
            case R.id.fotos:
                openActivityWithExtraHijoId(GaleriasActivity.class);
                break;
            case R.id.notas:
                openActivityWithExtraHijoId(NotasActivity.class);
                break;
        }
    }

    /**
     * Starts the screen only when a selected child with an id exists; otherwise the tap does
     * nothing.
     */
    private void openActivityWithExtraHijoId(Class<?> activityClass) {
        if ((currentHijo != null) && (currentHijo.getId() != null)) {
            Intent intent = new Intent(this, activityClass);
            startActivity(intent);
        }
    }

  /**
   * Returns "" when the preference is missing, so views show empty text instead of null.
   */
  private String getPreferencesString(String preferenceName) {
    return PreferenceManager.getDefaultSharedPreferences(this).getString(preferenceName, "");
  }
}
