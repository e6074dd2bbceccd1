/*
 * Feeds a RecyclerView with the images chosen for conversion. Each row inflates
 * converter_image_item and loads the file at the entry's path into the rounded ImageView with
 * Glide. Its cross button forwards a tap, through CrossClickListener, to the
 * ConverterCrossListener given at construction, along with the row's position. The adapter never
 * changes the list itself, so whatever a cross tap removes is up to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.files.model.FileData;

import com.bramerel.converter.image.resize.imageconverter.R;

import java.io.File;
import java.util.List;

public final class ConverterImagesAdapter extends RecyclerView.Adapter<ConverterImagesAdapter.ImageViewHolder> {
    /**
     * Public so CrossClickListener can reach it when a cross is tapped; it is read at click time,
     * not at bind time.
     */
    public final ConverterCrossListener crossListener;
    public final Context context;
    public final List<FileData> images;

    public ConverterImagesAdapter(List<FileData> converterList, ConverterCrossListener converterCross, Context context) {
        super();
        this.images = converterList;
        this.crossListener = converterCross;
        this.context = context;
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView crossButton;

        public ImageViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.roundedImage);
            this.image = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.crossButton);
            this.crossButton = (ImageView) findViewById2;
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.converter_image_item, parent, false);
        return new ImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // A new File is built from the entry's path on every bind, and Glide decodes it off the
        // main thread before filling the view.
        Glide.with(this.context).load(new File(this.images.get(position).path)).into(holder.image);
        // The position is fixed into the listener when the row is bound, so a tap reports the
        // index the row had at its last bind.
        holder.crossButton.setOnClickListener(new CrossClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    public interface ConverterCrossListener {
        void onCrossClick(int position);
    }
}
