/*
 * Shows gallery images as a grid of prebuilt thumbnails, with a check icon on each entry whose
 * selected flag is set. Taps go through GalleryClickListener to the GalleryItemListener with the
 * row position. The adapter never changes selection itself, so the icon changes only when a row is
 * bound again after something else has flipped the flag.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.files.model.FileData;

import com.bramerel.converter.image.resize.imageconverter.R;

import java.util.List;

public final class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.GalleryImageViewHolder> {
    public final GalleryItemListener itemListener;
    public final List<FileData> images;

    public ImageGalleryAdapter(List<FileData> images, GalleryItemListener galleryItem) {

        super();
        this.images = images;
        this.itemListener = galleryItem;
    }

    public interface GalleryItemListener {
        void onItemClick(int position);
    }

    public final class GalleryImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView checkedIcon;

        public GalleryImageViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.roundedImage);
            this.image = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.isChecked);
            this.checkedIcon = (ImageView) findViewById2;
        }
    }

    @Override
    public GalleryImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new GalleryImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(GalleryImageViewHolder holder, int position) {
        // Set on every bind, so a recycled holder never keeps an earlier row's icon; GONE rather
        // than INVISIBLE, so the hidden icon takes no space.
        holder.checkedIcon.setVisibility(this.images.get(position).selected ? View.VISIBLE : View.GONE);
        // Uses the bitmap already stored in the entry, so nothing is decoded here; a null
        // thumbnail leaves the ImageView empty.
        holder.image.setImageBitmap(this.images.get(position).thumbnail);
        holder.image.setOnClickListener(new GalleryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }
}
