/*
 * Sectioned event list built on AbstractSeccionesAdapter. The sections passed in are loaded into
 * the filter and their events are ordered by start date. Each event row shows its stripped title,
 * course, plain-text description, date, time and a coloured type label. Tapping an event row posts
 * an EventoItemClickEvent on the default EventBus, while header rows come from the base class.
 */
package com.pelvotro.android.adapter.list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotro.android.R;
import com.pelvotro.android.events.list.EventoItemClickEvent;
import com.pelvotro.android.formatters.TextFormatter;
import com.pelvotro.android.model.Evento;

import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventosAdapter extends AbstractSeccionesAdapter<Evento> {

    private final TextFormatter textFormatter;


    public EventosAdapter(List<Seccion<Evento>> secciones) {
        // The drawable and string passed up are what a section header shows when a filtered period
        // has no events.
        super(R.drawable.sin_agenda_64dp, R.string.sin_eventos);
        filtro = new SeccionesFilter<>();
        filtro.addSecciones(secciones);

        // Orders events by start date, earliest first, following Date.compareTo.
        filtro.sort(new Comparator<Evento>() {
            @Override
            public int compare(Evento lhs, Evento rhs) {
                return lhs.getFechaInicio().compareTo(rhs.getFechaInicio());
            }
        });
        textFormatter = new TextFormatter();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evento_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    protected boolean isItemObject(Object item) {
        // Only Evento objects are item rows; every other object from the filter is bound as a
        // Periodo header by the base class.
        return item instanceof Evento;
    }

    @Override
    protected void setDatosItem(RecyclerView.ViewHolder holder, Object item) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        Evento evento = (Evento) item;
        vh.tituloEvento.setText(textFormatter.stripTitle(evento.getTitulo()));
        // The course line is shown only for a non-null, non-blank course that is not the text "not
        // exist" in any letter case. Otherwise the view is hidden, which also covers a value left
        // by a recycled holder.
        if (evento.getCurso() != null && !evento.getCurso().trim().isEmpty() && !"not exist".equalsIgnoreCase(evento.getCurso())) {
            vh.asignatura.setVisibility(View.VISIBLE);
            vh.asignatura.setText(evento.getCurso());
        }else
            vh.asignatura.setVisibility(View.GONE);
        // The description arrives as HTML and is shown as plain text; the date and time both come
        // from the start date but are formatted separately.
        vh.contenido.setText(textFormatter.stripHtml(evento.getDescripcionHtml()));
        vh.fechaEvento.setText(textFormatter.formatDate(evento.getFechaInicio()));
        vh.horaEvento.setText(textFormatter.formatTime(evento.getFechaInicio()));
        configureTipoEvento(vh.tipoEvento, evento);

    }

    private void configureTipoEvento(TextView vista, Evento evento){
        int texto;
        int color;

        // Each known type sets a label and a background colour: GLOBAL green, USUARIO blue, CURSO
        // red, GRUPO yellow. Any other type gets the empty string on a transparent background, so
        // a recycled label never keeps an old colour.
        switch (evento.getTipo()){
            case GLOBAL: {
                texto = R.string.global;
                color = R.color.green;
                break;
            }
            case USUARIO:{
                texto = R.string.usuario;
                color = R.color.blue;
                break;
            }
            case CURSO: {
                texto = R.string.curso;
                color = R.color.red;
                break;
            }
            case GRUPO:{
                texto = R.string.grupo;
                color = R.color.yellow;
                break;
            }
            default:{
                texto = R.string.empty;
                color = android.R.color.transparent;
                break;
            }
        }

        vista.setText(texto);
        // The colour constant is a resource id, so ContextCompat resolves it to an actual colour
        // value for the view's context.
        vista.setBackgroundColor(ContextCompat.getColor(vista.getContext(), color));
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tituloEvento;
        private final TextView asignatura;
        private final TextView contenido;
        private final TextView tipoEvento;
        private final TextView fechaEvento;
        private final TextView horaEvento;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tituloEvento = (TextView) itemView.findViewById(R.id.titulo_evento);
            asignatura = (TextView) itemView.findViewById(R.id.asignatura);
            contenido = (TextView) itemView.findViewById(R.id.contenido_evento);
            tipoEvento = (TextView) itemView.findViewById(R.id.tipo_evento);
            fechaEvento = (TextView) itemView.findViewById(R.id.fecha_evento);
            horaEvento = (TextView) itemView.findViewById(R.id.hora_evento);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Only item holders register this listener, so the object at a clicked position is
            // always an Evento. A tap while the list changes has no position and is ignored.
            if (position == RecyclerView.NO_POSITION) return;
            Evento evento = (Evento) EventosAdapter.this.filtro.getItemForPosition(position);
            EventoItemClickEvent busEvent = new EventoItemClickEvent(evento);
            EventBus.getDefault().post(busEvent);
        }
    }

}
