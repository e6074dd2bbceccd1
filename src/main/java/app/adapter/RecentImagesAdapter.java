/*
 * Lists recently converted files as cards, each with a thumbnail and the file name. Tapping a card
 * opens the full view through RecentImageClickListener, which uses this adapter's context and the
 * row index. An entry whose extension is exactly pdf gets a fixed gallery drawable instead of a
 * loaded image. Every other entry has its path loaded with Glide.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.files.model.FileData;
import app.state.AppState;

import com.bramerel.converter.image.resize.imageconverter.R;

import java.util.ArrayList;
import java.util.Objects;

public final class RecentImagesAdapter extends RecyclerView.Adapter<RecentImagesAdapter.RecentImageViewHolder> {
    public final Context context;
    public final ArrayList<FileData> convertedImages;

    public RecentImagesAdapter(Context context, ArrayList<FileData> convertedImagesList) {

        super();
        this.context = context;
        this.convertedImages = convertedImagesList;
    }

    @Override
    public RecentImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_image_item, parent, false);
        return new RecentImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecentImageViewHolder holder, int position) {
        AppState appState = AppState.instance;
        // The pdf check reads the row's own entry.
        if (Objects.equals(this.convertedImages.get(position).extension, "pdf")) {
            // Objects.equals tolerates a null extension, which then falls through to the Glide
            // branch; the match is case-sensitive, so "PDF" also goes to Glide.
            holder.thumbnail.setImageDrawable(this.context.getDrawable(R.drawable.gallery));
        } else {
            // Load the image file at the item's path into the thumbnail
            Glide.with(this.context).load(this.convertedImages.get(position).path).into(holder.thumbnail);
        }
        // Set on every bind whichever branch ran above, so a reused card never shows a stale name.
        holder.nameText.setText(this.convertedImages.get(position).name);
        // The listener keeps the adapter for its context and the position as the index handed to
        // the viewer.
        holder.card.setOnClickListener(new RecentImageClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.convertedImages.size();
    }

    /**
     * Looks up the thumbnail, name and card views once per holder, so binding does not search the
     * layout again; the card is the tap target.
     */
    public final class RecentImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView nameText;
        public final CardView card;

        public RecentImageViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.thumbnailRecentImage);
            this.thumbnail = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.recentImageNames);
            this.nameText = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.itemRecentImage);
            this.card = (CardView) findViewById3;
        }
    }
}
