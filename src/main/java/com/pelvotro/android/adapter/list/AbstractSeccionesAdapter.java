/*
 * Base adapter for lists split into sections, where each section is a Periodo header row followed
 * by its items. All row data comes from a shared SeccionesFilter, which gives the row count and
 * the object at each position. Each change to the sections or the filter is followed by a full
 * redraw. Subclasses tell items from headers and create and bind item rows, while header rows are
 * built and bound here.
 */
package com.pelvotro.android.adapter.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvotro.android.R;
import com.pelvotro.android.model.Periodo;

public abstract class AbstractSeccionesAdapter<T>  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these ids. onCreateViewHolder inflates the header layout for
     * HEADER_VIEW_TYPE and hands every other type to the subclass.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    private int emptyImageResource;
    private int emptyTextResource;

    protected SeccionesFilter<T> filtro;

    public AbstractSeccionesAdapter(int emptyImageResource, int emptyTextResource) {
        this.emptyImageResource = emptyImageResource;
        this.emptyTextResource = emptyTextResource;
        filtro = new SeccionesFilter<>();
    }

    /**
     * Synchronized on the adapter, so concurrent calls to this method add their sections one at a
     * time; the redraw then shows the new section.
     */
    public synchronized void addSeccion(Seccion<T> seccion){
        filtro.addSeccion(seccion);
        notifyDataSetChanged();
    }

    public void filter(Periodo periodo){
        filtro.setFilter(periodo);
        notifyDataSetChanged();
    }

    public void clearFilter(){
        filtro.clearFilters();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == HEADER_VIEW_TYPE) {
            View itemView = inflater.inflate(R.layout.seccion_header, parent, false);
            holder = new SeccionHeaderViewHolder(itemView);
        }else
            holder = createItemViewHolder(parent);

        return holder;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type decides the binding, so a header holder must receive a Periodo here.
        // getItemViewType ensures this by marking every non-item object as a header.
        Object item = filtro.getItemForPosition(position);
        if (holder instanceof  SeccionHeaderViewHolder )
            setDatosSeccion((SeccionHeaderViewHolder)holder, (Periodo)item);
        else
            setDatosItem(holder, item);
    }

    private void setDatosSeccion(SeccionHeaderViewHolder holder, Periodo periodoTitulo) {
        Context context = holder.imagen.getContext();
        holder.emptyImagen.setImageDrawable(
                ContextCompat.getDrawable(context,emptyImageResource));
        holder.emptyText.setText(context.getText(emptyTextResource));
        holder.titulo.setText(periodoTitulo.getTitulo(holder.titulo.getContext()));
        // While a period filter is active, the header shows its image, and the empty view appears
        // when the filter holds only that header row. Without a filter, both are hidden.
        if (filtro.isFiltered()) {
            holder.imagen.setVisibility(View.VISIBLE);
            if (filtro.getCount() <= 1)//Solo tiene el header
                holder.empty.setVisibility(View.VISIBLE);
            else
                holder.empty.setVisibility(View.GONE);
        }else{
            holder.imagen.setVisibility(View.GONE);
            holder.empty.setVisibility(View.GONE);
        }

    }

    protected abstract void setDatosItem(RecyclerView.ViewHolder holder, Object item);

    @Override
    public int getItemCount() {
        return filtro.getCount();
    }

    public boolean isEmpty() {
        return filtro.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = filtro.getItemForPosition(position);
        // Anything the subclass does not recognise as an item is treated as a header.
        return isItemObject(item) ? ITEM_VIEW_TYPE : HEADER_VIEW_TYPE;
    }

    protected abstract boolean isItemObject(Object item);

}
