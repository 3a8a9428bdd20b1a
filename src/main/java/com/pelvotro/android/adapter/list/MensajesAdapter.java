/*
 * Shows a list of messages in a RecyclerView, one row per Mensaje, with subject, contact,
 * HTML-stripped body, and send date and time. onCreateViewHolder inflates a row, and
 * onBindViewHolder finds the message at that position and fills the row through setDatos, which
 * then styles the row by read state. The adapter and its holders share one list. changeMensajes
 * swaps the list and redraws everything, while setMensajeLeido edits messages in place and redraws
 * only the rows that change. A tap on a row posts a MensajeItemClickEvent on the default EventBus.
 */
package com.pelvotro.android.adapter.list;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotro.android.R;
import com.pelvotro.android.events.list.MensajeItemClickEvent;
import com.pelvotro.android.formatters.TextFormatter;
import com.pelvotro.android.model.Mensaje;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MensajesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not final, because changeMensajes replaces it; the holders read it again when a row is
     * tapped.
     */
    private List<Mensaje> mensajes;

    private final TextFormatter textFormatter;

    public MensajesAdapter(List<Mensaje> mensajes) {
        this.mensajes = mensajes;
        this.textFormatter = new TextFormatter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mensaje_item_layout, parent, false);
        return new MensajeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Mensaje mensaje = this.mensajes.get(position);
        setDatos((MensajeViewHolder) holder, mensaje);
    }

    /**
     * All five fields are written on every bind, since a recycled holder still shows the previous
     * message's text.
     */
    private void setDatos(MensajeViewHolder vh, Mensaje mensaje) {
        vh.asunto.setText(mensaje.getAsunto());
        vh.contacto.setText(mensaje.getContacto());
        vh.contenido.setText(textFormatter.stripHtml(mensaje.getContenidoHtml()));
        vh.fecha.setText(textFormatter.formatDate(mensaje.getFechaEnvio()));
        vh.hora.setText(textFormatter.formatTime(mensaje.getFechaEnvio()));

        setEstilo(vh, mensaje.isLeido());
    }

    /**
     * Read messages get the read colours and a normal typeface, and unread ones get the default
     * colours with bold subject and contact. Both branches set the typeface, and the colours are
     * set after the branch in both cases, so a recycled row never keeps the other state's look. A
     * null leido throws when it is unboxed.
     */
    private void setEstilo(MensajeViewHolder vh, Boolean leido) {
        int dark_color = ContextCompat.getColor(vh.asunto.getContext(), R.color.dark_text);
        int light_color = ContextCompat.getColor(vh.asunto.getContext(), R.color.light_text);

        if (leido) {
            dark_color = ContextCompat.getColor(vh.asunto.getContext(), R.color.dark_text_read);
            light_color = ContextCompat.getColor(vh.asunto.getContext(), R.color.light_text_read);
            vh.asunto.setTypeface(null, Typeface.NORMAL);
            vh.contacto.setTypeface(null, Typeface.NORMAL);
        } else {
            vh.asunto.setTypeface(null, Typeface.BOLD);
            vh.contacto.setTypeface(null, Typeface.BOLD);
        }

        vh.asunto.setTextColor(dark_color);
        vh.contacto.setTextColor(dark_color);
        vh.contenido.setTextColor(light_color);
        vh.fecha.setTextColor(light_color);
        vh.hora.setTextColor(light_color);
    }

    @Override
    public int getItemCount() {
        return this.mensajes.size();
    }

    /**
     * The list is stored, not copied. Every row is rebound because the adapter cannot tell which
     * rows differ.
     */
    public void changeMensajes(List<Mensaje> mensajes) {
        this.mensajes = mensajes;
        notifyDataSetChanged();
    }

    /**
     * Ids are compared with equals on mensajeId, so a null id throws. Every matching message is
     * updated and redrawn at the position indexOf finds for it.
     */
    public void setMensajeLeido(Long mensajeId, Boolean leido) {
        for (Mensaje mensaje : this.mensajes) {
            if (mensajeId.equals(mensaje.getId())) {
                mensaje.setLeido(leido);
                notifyItemChanged(this.mensajes.indexOf(mensaje));
            }
        }
    }

    /**
     * Holds the five text views of one row and sends taps on the whole row to onClick.
     */
    class MensajeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView asunto;
        private final TextView contacto;
        private final TextView contenido;
        private final TextView fecha;
        private final TextView hora;

        public MensajeViewHolder(View itemView) {
            super(itemView);
            this.asunto = (TextView) itemView.findViewById(R.id.asunto_mensaje);
            this.contacto = (TextView) itemView.findViewById(R.id.contacto);
            this.contenido = (TextView) itemView.findViewById(R.id.contenido_mensaje);
            this.fecha = (TextView) itemView.findViewById(R.id.fecha_mensaje);
            this.hora = (TextView) itemView.findViewById(R.id.hora_mensaje);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it points into whatever list the adapter
            // holds now; a tap while the list changes has none and is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Mensaje mensaje = mensajes.get(position);
            EventBus.getDefault().post(new MensajeItemClickEvent(mensaje));
        }
    }
}
