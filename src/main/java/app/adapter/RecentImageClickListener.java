/*
 * Opens ViewRecentImagesImage for the tapped recent item, passing its index under savedImageIndex
 * and starting it from the adapter's context.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.bramerel.converter.image.resize.imageconverter.activities.ViewRecentImagesImage;

public final class RecentImageClickListener implements View.OnClickListener {
    public final RecentImagesAdapter adapter;
    public final int position;

    public RecentImageClickListener(RecentImagesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ViewRecentImagesImage.class);
        intent.putExtra("savedImageIndex", this.position);
        // The flag is stored as the String "true", not a boolean, so the receiver has to read it
        // as a String to see it.
        intent.putExtra("recentConvertedImage", "true");
        this.adapter.context.startActivity(intent);
    }
}
