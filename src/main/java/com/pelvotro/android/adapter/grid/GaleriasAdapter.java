/*
 * Lists galleries in a grid, each cell showing a thumbnail produced by ImageFormatter and the
 * gallery's name. Tapping a cell posts a GaleriaItemClickEvent on the default EventBus, and
 * changeItems swaps in a new list and redraws every cell.
 */
package com.pelvotro.android.adapter.grid;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotro.android.R;
import com.pelvotro.android.events.list.GaleriaItemClickEvent;
import com.pelvotro.android.formatters.ImageFormatter;
import com.pelvotro.android.model.Galeria;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GaleriasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Galeria> galerias;
    /**
     * Created lazily because it needs a Context, which comes from the first parent view.
     * RecyclerView creates a holder before binding any row, so the field is set by the time
     * setDatos runs.
     */
    private ImageFormatter imageFormatter;

    public GaleriasAdapter(List<Galeria> galerias) {
        this.galerias = galerias;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (imageFormatter == null) {
            imageFormatter = new ImageFormatter(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.galeria_item_layout, parent, false);
        return new GaleriaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Galeria item = galerias.get(position);
        setDatos((GaleriaViewHolder) holder, item);
    }

    private void setDatos(GaleriaViewHolder vh, Galeria item) {
        // The thumbnail string is processed again on every bind, with nothing cached; the warning
        // drawable id is handed to the formatter alongside it.
        vh.thumbnail.setImageBitmap(imageFormatter.getBitmapFromBase64(item.getThumbnail(), R.drawable.ic_warning_black));
        vh.descripcion.setText(item.getNombre());
    }

    public Galeria getItem(int position) {
        return galerias.get(position);
    }

    @Override
    public int getItemCount() {
        return galerias.size();
    }

    public void changeItems(List<Galeria> galerias) {
        this.galerias = galerias;
        // notifyDataSetChanged rebinds every visible cell, since nothing is known about which
        // entries differ between the old and new lists.
        notifyDataSetChanged();
    }


    class GaleriaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbnail;
        private TextView descripcion;

        public GaleriaViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            descripcion = (TextView) itemView.findViewById(R.id.descripcion);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the position in the adapter's current data, so the gallery posted matches what
            // is shown now; a tap while the data changes has no position and is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Galeria item = getItem(position);
            EventBus.getDefault().post(new GaleriaItemClickEvent(item));
        }
    }
}
