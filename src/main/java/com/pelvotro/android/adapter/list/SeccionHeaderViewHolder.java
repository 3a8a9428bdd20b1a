/*
 * Holds the views of a section header row: an image and a title, plus an empty-state block with
 * its own image and text. It only looks the views up; filling them in is left to whoever binds the
 * holder.
 */
package com.pelvotro.android.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotro.android.R;

class SeccionHeaderViewHolder extends RecyclerView.ViewHolder {
    protected final View imagen;
    protected final TextView titulo;

    protected final View empty;
    protected final ImageView emptyImagen;
    protected final TextView emptyText;

    public SeccionHeaderViewHolder(View itemView) {
        super(itemView);
        this.imagen = itemView.findViewById(R.id.filtro_imagen);
        this.titulo = (TextView) itemView.findViewById(R.id.filtro_titulo);

        this.empty = itemView.findViewById(R.id.empty);
        this.emptyImagen = (ImageView) itemView.findViewById(R.id.empty_image);
        this.emptyText = (TextView) itemView.findViewById(R.id.empty_text);
    }
}
