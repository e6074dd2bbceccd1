/*
 * Shows saved image files in a RecyclerView and gives position 1 over to a native ad slot.
 * getItemViewType maps position 1 to type 0 and every other position to type 1. onCreateViewHolder
 * picks the ad layout or the image layout from that type and stores the inflater, which
 * onBindViewHolder later reuses to inflate the ad view, so a holder must be created before any
 * bind. Image rows show the thumbnail and name.extension of savedList at the same index and report
 * card taps through OnItemClickListener.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bramerel.converter.image.resize.imageconverter.R

import app.ads.NativeAdLoader
import app.files.model.FileData

class SavedImagesAdapter(
    val savedList: List<FileData>,
    val context: Context,
    val savedItem: OnItemClickListener
) : RecyclerView.Adapter<SavedImagesAdapter.SavedImageHolder>() {

    /**
     * Receives the adapter position of a tapped image card, as captured when the row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Reassigned on each onCreateViewHolder call from the parent's context; onBindViewHolder reads
     * it for the ad layout, so it must not be used before a holder has been created.
     */
    lateinit var inflater: LayoutInflater

    inner class SavedImageHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@SavedImagesAdapter
    }

    override fun onBindViewHolder(holder: SavedImageHolder, position: Int) {
        Log.e("position_", "${position} ~")
        // Position 1 is the ad slot: a fresh NativeAdLoader inflates native_banner_ads into
        // adFrame and starts a new ad request every time this row is bound.
        if (position == 1) {
            val adFrame: FrameLayout = holder.view.findViewById(R.id.adFrame)
            val sh: ShimmerFrameLayout = holder.view.findViewById(R.id.shimmerContainerSetting)

            NativeAdLoader().populate(
                inflater.inflate(
                    R.layout.native_banner_ads,
                    adFrame,
                    false
                ) as UnifiedNativeAdView, adFrame, sh, context
            )
        } else {
            val imageCard: CardView = holder.view.findViewById(R.id.mainCard)
            val imageView: ImageView = holder.view.findViewById(R.id.roundedImage)
            val imageNames: TextView = holder.view.findViewById(R.id.imageNames)
            Log.e("image_", "${savedList[position]}")
            imageView.setImageBitmap(savedList[position].thumbnail)
            // Joins name and extension with a dot, so name "photo" and extension "png" give
            // "photo.png".
            imageNames.text = "${savedList[position].name}.${savedList[position].extension}"
            imageCard.setOnClickListener(NestedClickListener(holder, position))
        }
    }

    /**
     * Keeps the position captured at bind time; rebinding a recycled row installs a new listener
     * carrying the current position.
     */
    inner class NestedClickListener(val holder: SavedImageHolder, val position: Int) :
        View.OnClickListener {
        override fun onClick(view: View?) = savedItem.onItemClick(position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedImageHolder {
        inflater = LayoutInflater.from(parent.context)
        Log.e("position_", "${viewType} ~~")
        val itemAdView: View
        if (viewType == 0) {
            itemAdView =
                inflater.inflate(R.layout.saved_image_item_ad, parent, false)
            return SavedImageHolder(itemAdView)
        } else {
            itemAdView =
                inflater.inflate(R.layout.saved_image_item, parent, false)
            return SavedImageHolder(itemAdView)

        }
    }

    override fun getItemCount(): Int {
        return savedList.size
    }

    /**
     * Position 1 returns 0 (ad layout), while positions 0 and 2 return 1 (image layout);
     * onCreateViewHolder branches on these two values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 1) 0 else 1
    }

}
