/*
 * Shows a grid of photo thumbnails, taking scaled bitmaps from the shared image cache. On a cache
 * miss it shows a placeholder and asks the GaleriaRepository to fetch the photo. The owner must
 * then pass the fetched photo to fetched, which stores it in the cache and rebinds its row so that
 * the next bind finds the bitmap. A tap posts the full cached bitmap on the default EventBus.
 */
package com.pelvotro.android.adapter.grid;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvotro.android.R;
import com.pelvotro.android.Repositories;
import com.pelvotro.android.cache.ImageCache;
import com.pelvotro.android.events.list.FotoItemClickEvent;
import com.pelvotro.android.formatters.ImageFormatter;
import com.pelvotro.android.model.Foto;
import com.pelvotro.android.repositories.GaleriaRepository;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Foto> fotos;
    private ImageFormatter imageFormatter;
    /**
     * Obtained once from the Repositories singleton and shared with the view holder, which loads
     * the full-size bitmap from it on click.
     */
    ImageCache imageCache;
    private GaleriaRepository repository;

    public FotosAdapter(List<Foto> fotos, GaleriaRepository repository) {
        this.fotos = fotos;
        this.repository = repository;
        imageCache = Repositories.getInstance().getImageCache();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (imageFormatter == null) {
            imageFormatter = new ImageFormatter(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.foto_item_layout, parent, false);
        return new FotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FotoViewHolder vh = (FotoViewHolder) holder;
        Foto item = getItem(position);
        // The scaled bitmap is the one shown in the grid cell; a null result means the photo is
        // not cached yet.
        Bitmap bitmap = imageCache.loadScaledFromCache(item);
        if (bitmap == null) {
            // CENTER keeps the placeholder icon at its own size, while a real photo is cropped to
            // fill the cell. Both branches set the scale type because holders are recycled between
            // rows.
            vh.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            vh.thumbnail.setImageResource(R.drawable.ic_photo_64dp);
            // Every bind that misses the cache asks the repository again; the row stays on the
            // placeholder until fetched is called for this photo.
            repository.fetchFoto(item.getId());
        } else {
            vh.thumbnail.setImageBitmap(bitmap);
            vh.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }


    public Foto getItem(int position) {
        return fotos.get(position);
    }

    @Override
    public int getItemCount() {
        return fotos.size();
    }

    public void changeItems(List<Foto> fotos) {
        this.fotos = fotos;
        notifyDataSetChanged();
    }

    public void fetched(Foto item){
        imageCache.saveToCache(item);
        // Finds the row through the list's equality on Foto and asks RecyclerView to rebind it,
        // and that bind now hits the cache.
        notifyItemChanged(fotos.indexOf(item));
    }

    class FotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbnail;

        public FotoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A click posts the full cached bitmap, not the scaled one, and posts nothing while
            // the photo is not cached yet or the row has no position during a data change.
            if (position == RecyclerView.NO_POSITION) return;
            Bitmap foto = imageCache.loadFromCache(getItem(position));
            if (foto != null)
                EventBus.getDefault().post(new FotoItemClickEvent(foto));
        }
    }
}
