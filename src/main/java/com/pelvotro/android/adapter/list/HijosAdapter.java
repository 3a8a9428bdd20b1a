/*
 * Shows Hijo entries, with the first row using a selected layout and the rest an unselected one.
 * Tapping a row moves that entry to the front, rebinds the first two rows so their layouts swap,
 * and posts a HijoSelectedEvent on the default EventBus. Every row shows the same centro text
 * given to the constructor, plus a notification count when it is above zero.
 */
package com.pelvotro.android.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotro.android.ImageViewBase64Adapter;
import com.pelvotro.android.R;
import com.pelvotro.android.events.HijoSelectedEvent;
import com.pelvotro.android.model.Hijo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HijosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Hijo> hijos;
    private String centro;
    /**
     * Layout kinds chosen by getItemViewType: only position 0 uses the selected layout.
     */
    public static final int VIEW_TYPE_SELECTED = 0;
    public static final int VIEW_TYPE_UNSELECTED = 1;

    public HijosAdapter(List<Hijo> hijos, String centro) {
        this.hijos = hijos;
        this.centro = centro;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        if (viewType == VIEW_TYPE_SELECTED)
            itemView = inflater.inflate(R.layout.hijo_item_view_selected, parent, false);
        else
            itemView = inflater.inflate(R.layout.hijo_item_view_unselected, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Hijo item = hijos.get(position);
        setDatosHijo((ViewHolder) holder, item);
    }

    private void setDatosHijo(ViewHolder vh, Hijo item) {
        vh.hijoNameView.setText(item.getNombre());
        vh.imagenHijo.setImage(item.getFoto());
        vh.hijoGrupoView.setText(centro);
        Long notificaciones = item.getTotalNotificaciones();
        // A null or zero total hides the badge; holders are recycled, so the hidden state must be
        // set explicitly on each bind.
        if (notificaciones == null || notificaciones.longValue() == 0){
            vh.notificacionesHijo.setVisibility(View.GONE);
        }else{
            vh.notificacionesHijo.setVisibility(View.VISIBLE);
            vh.notificacionesHijo.setText(item.getTotalNotificaciones().toString());
        }
    }

    @Override
    public int getItemCount() {
        return hijos.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The selection lives only in list order, so moving an entry to index 0 is what marks it
        // selected.
        return  position == 0 ? VIEW_TYPE_SELECTED: VIEW_TYPE_UNSELECTED;
    }

    public void changeSelected(int position) {
        // Example: with [A, B, C, D] and position 3, D is removed and reinserted first, giving [D,
        // A, B, C]. The move animates D to the top, and rebinding rows 0 and 1 lets D take the
        // selected layout and A the unselected one. The list given to the constructor is reordered
        // in place.
        Hijo item = hijos.remove(position);
        hijos.add(0, item);
        notifyItemMoved(position, 0);
        notifyItemChanged(0);
        notifyItemChanged(1);
        EventBus.getDefault().post(new HijoSelectedEvent(item));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public final TextView hijoNameView;
        public final ImageViewBase64Adapter imagenHijo;
        public final TextView hijoGrupoView;
        private final TextView notificacionesHijo;

        public ViewHolder(View itemView) {
            super(itemView);
            hijoNameView = (TextView) itemView.findViewById(R.id.son_name);
            imagenHijo = new ImageViewBase64Adapter((ImageView) itemView.findViewById(R.id.son_image), R.drawable.avatar);
            hijoGrupoView = (TextView) itemView.findViewById(R.id.son_group);
            notificacionesHijo = (TextView) itemView.findViewById(R.id.notificaciones_hijo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No position while a layout or move is pending: the tap is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                HijosAdapter.this.changeSelected(getAdapterPosition());
            }
        }

    }
}
