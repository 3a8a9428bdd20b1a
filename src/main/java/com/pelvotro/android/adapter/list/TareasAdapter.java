/*
 * Shows tasks in the sectioned list run by AbstractSeccionesAdapter. It supplies the task row
 * layout, how to fill a row, and how to recognise a task among the items. The constructor loads
 * the given sections into filtro and gives it a comparator that orders tasks by date. When a row
 * is tapped, its holder asks filtro for the item at its position and posts a TareaItemClickEvent
 * on the default EventBus.
 */
package com.pelvotro.android.adapter.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotro.android.R;
import com.pelvotro.android.activities.TareaDetalleActivity;
import com.pelvotro.android.events.list.TareaItemClickEvent;
import com.pelvotro.android.formatters.TextFormatter;
import com.pelvotro.android.model.Tarea;

import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TareasAdapter extends AbstractSeccionesAdapter<Tarea> {
    private final TextFormatter textFormatter;

    public TareasAdapter(List<Seccion<Tarea>> secciones) {
        super(R.drawable.sin_tareas_64dp, R.string.tareas_empty);
        filtro.addSecciones(secciones);
        // The comparator is set after the sections are added, so the tasks already loaded are put
        // in ascending order of getFechaTarea.
        filtro.sort(new Comparator<Tarea>() {
            @Override
            public int compare(Tarea lhs, Tarea rhs) {
                return lhs.getFechaTarea().compareTo(rhs.getFechaTarea());
            }
        });

        this.textFormatter = new TextFormatter();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tarea_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Both casts assume this is called with a holder from createItemViewHolder and a Tarea item;
     * anything else throws ClassCastException.
     */
    @Override
    protected void setDatosItem(RecyclerView.ViewHolder holder, Object item) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        Tarea tarea = (Tarea) item;

        Context context = vh.titulo.getContext();
        // Every text field is rewritten on each bind, so no text from a recycled holder survives.
        vh.titulo.setText(textFormatter.stripTitle(tarea.getNombreTarea()));
        vh.asignatura.setText(tarea.getNombreCurso());
        vh.fecha.setText(textFormatter.formatDate(tarea.getFechaTarea()));
        vh.contenido.setText(textFormatter.stripHtml(tarea.getContenidoHtml()));

        // The constant comes first, so a null status falls into the not-submitted branch. Both
        // branches set both icons and the date colour, because recycled holders keep the previous
        // task's state.
        if (TareaDetalleActivity.TAREA_ENTREGADA.equals(tarea.getStatus())) {
            vh.iconoEntregada.setVisibility(View.VISIBLE);
            vh.iconoNoEntregada.setVisibility(View.GONE);
            int color = ContextCompat.getColor(context, R.color.green);
            vh.fecha.setTextColor(color);
        } else {
            vh.iconoEntregada.setVisibility(View.GONE);
            vh.iconoNoEntregada.setVisibility(View.VISIBLE);
            int color = ContextCompat.getColor(context, R.color.red);
            vh.fecha.setTextColor(color);
        }
    }

    /**
     * Tells task items apart from any other object the list can return at a position, such as a
     * period header.
     */
    @Override
    protected boolean isItemObject(Object item) {
        return item instanceof Tarea;
    }

    /**
     * Holds the row's four text views and both submission icons, and sends taps on the whole row
     * to onClick.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView titulo;
        private final TextView asignatura;
        private final TextView contenido;
        private final TextView fecha;
        private final View iconoNoEntregada;
        private final View iconoEntregada;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titulo = (TextView) itemView.findViewById(R.id.titulo_tarea);
            this.asignatura = (TextView) itemView.findViewById(R.id.asignatura);
            this.contenido = (TextView) itemView.findViewById(R.id.contenido_tarea);
            this.fecha = (TextView) itemView.findViewById(R.id.fecha_tarea);
            this.iconoNoEntregada = itemView.findViewById(R.id.icono_no_entregada);
            this.iconoEntregada = itemView.findViewById(R.id.icono_entregada);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The cast relies on this holder sitting only at element positions, never at header
            // positions. A tap while the list changes has no position and is ignored.
            if (position == RecyclerView.NO_POSITION) return;
            Tarea tarea = (Tarea) filtro.getItemForPosition(position);
            EventBus.getDefault().post(new TareaItemClickEvent(tarea));
        }
    }
}
