/*
 * Lists bulletins with their title and send date, styling read ones dimmed and plain and unread
 * ones full and bold. Tapping a row posts a BoletinItemClickEvent on the default EventBus.
 * itemChanged swaps one updated bulletin into place and rebinds only that row, while changeItems
 * replaces the whole list.
 */
package com.pelvotro.android.adapter.list;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotro.android.R;
import com.pelvotro.android.events.list.BoletinItemClickEvent;
import com.pelvotro.android.formatters.TextFormatter;
import com.pelvotro.android.model.Boletin;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BoletinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Boletin> boletines;
    private final TextFormatter textFormatter;

    public BoletinesAdapter(List<Boletin> boletines) {
        this.boletines = boletines;
        textFormatter = new TextFormatter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.boletin_item_layout, parent, false);
        return new BoletinViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Boletin item = boletines.get(position);
        setDatos((BoletinViewHolder) holder, item);
    }

    private void setDatos(BoletinViewHolder vh, Boletin item) {
        vh.titulo.setText(item.getTitulo());
        vh.fecha.setText(textFormatter.formatDate(item.getFechaEnvio()));

        // Both branches set alpha and typeface on both views because holders are recycled: without
        // the unread branch, a row reused from a read bulletin would stay dimmed. Read rows use
        // 0.6 alpha and normal weight, unread rows 1.0 and bold.
        if (item.isLeido()){
            vh.titulo.setAlpha(0.6f);
            vh.fecha.setAlpha(0.6f);
            vh.titulo.setTypeface(null, Typeface.NORMAL);
            vh.fecha.setTypeface(null, Typeface.NORMAL);
        }else {
            vh.titulo.setAlpha(1f);
            vh.fecha.setAlpha(1f);
            vh.titulo.setTypeface(null, Typeface.BOLD);
            vh.fecha.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public int getItemCount() {
        return boletines.size();
    }

    public Boletin getItem(int position) {
        return boletines.get(position);
    }

    public void itemChanged(Boletin boletin){
        // Finds the row through Boletin equality, so the updated object must compare equal to the
        // one already in the list. The new instance then replaces it, so later binds use its
        // state, such as its read flag.
        int idx = boletines.indexOf(boletin);
        boletines.set(idx, boletin);
        notifyItemChanged(idx);
    }

    public void changeItems(List<Boletin> boletines) {
        this.boletines = boletines;
        notifyDataSetChanged();
    }

    class BoletinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView titulo;
        private final TextView fecha;

        public BoletinViewHolder(View itemView) {
            super(itemView);
            titulo = (TextView) itemView.findViewById(R.id.titulo_boletin);
            fecha = (TextView) itemView.findViewById(R.id.fecha_boletin);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Uses the current adapter position, so the bulletin posted matches the row's present
            // data; a tap while the data changes has none and is ignored.
            if (position == RecyclerView.NO_POSITION) return;
            Boletin item = BoletinesAdapter.this.getItem(position);
            EventBus.getDefault().post(new BoletinItemClickEvent(item));
        }
    }
}
