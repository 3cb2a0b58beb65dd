/*
 * Shows a mixed list of Photo entries and NativeAd objects in a RecyclerView. getItemViewType maps
 * NativeAd items to type 1 and everything else to type 0. onCreateViewHolder inflates the matching
 * row layout, and onBindViewHolder fills either a photo row or an ad row. The list is held by
 * reference, so whoever changes it must call the notify methods. Photo rows load their thumbnail
 * with Glide and open the file in a viewer on tap. Ad rows rebuild their layout and re-register
 * the ad on every bind.
 */
package gallery.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brivoria.whiteboard.R
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import java.text.SimpleDateFormat

class PhotoAdapter(private val items: ArrayList<Any>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val adViewType = 1
    override fun getItemViewType(position: Int): Int {
        // Any non-NativeAd item is treated as a photo and later cast to Photo, so the list must
        // hold only Photo or NativeAd values.
        return if (items[position] is NativeAd) {
            adViewType
        } else {
            0
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (getItemViewType(position) == 0) {

            // The "HH" pattern is hour-of-day 0 to 23.
            val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")

            val photo = items[position] as Photo

            val photoHolder = holder as PhotoViewHolder

            photoHolder.nameText.text = photo.name

            photoHolder.dateText.text = sdf.format(photo.timestamp)
            photoHolder.sizeText.text = photo.size



            // Glide ties the request to the ImageView, so a recycled holder's earlier load is
            // replaced by this one.
            Glide
                    .with(context)
                    .load(photo.path)

                    .into(photoHolder.thumbnail)



            // Setting the listener on every bind overwrites the one from a recycled row, so a tap
            // always opens the photo now bound.
            photoHolder.thumbnail.setOnClickListener {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW

                // The suffix check ignores case, so a path ending in "MP4" is opened as a video.
                if (photo.path.endsWith("mp4", true)) {
                    intent.setDataAndType(Uri.parse(photo.path), "video/*")
                } else {
                    intent.setDataAndType(Uri.parse(photo.path), "image/*")
                }
                context.startActivity(intent, null)


            }


        } else if (getItemViewType(position) == adViewType) {
            val adHolder = holder as AdViewHolder
            val nativeAd: NativeAd = items[position] as NativeAd

            // The same NativeAd object can occupy several positions. Clearing the container and
            // unregistering the ad detach it from any earlier view before it is registered again
            // below.
            adHolder.adContainer.removeAllViews()
            nativeAd.unregisterView()
            val inflater1 = LayoutInflater.from(context)
            // The view is inflated without attaching, using the container only for layout params,
            // and is then added by hand.
            val view: LinearLayout = inflater1.inflate(
                    R.layout.native_ad_layout_1,
                    adHolder.adContainer,
                    false
            ) as LinearLayout

            adHolder.adContainer.addView(view)


            // Add the AdOptionsView
            val adChoicesContainer = view.findViewById<LinearLayout>(R.id.ad_choices_container)
            // The options view is built for this ad and this holder's container. The old one is
            // cleared out so rebinding never stacks a second copy at index 0.
            val adOptionsView = AdOptionsView(context, nativeAd, adHolder.adContainer)
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adOptionsView, 0)


            val nativeAdIcon = view.findViewById<MediaView>(R.id.native_ad_icon)
            val nativeAdTitle = view.findViewById<TextView>(R.id.native_ad_title)
            val nativeAdMedia = view.findViewById<MediaView>(R.id.native_ad_media)
            val nativeAdSocialContext =
                    view.findViewById<TextView>(R.id.native_ad_social_context)
            val nativeAdBody = view.findViewById<TextView>(R.id.native_ad_body)
            val sponsoredLabel = view.findViewById<TextView>(R.id.native_ad_sponsored_label)
            val nativeAdCallToAction = view.findViewById<Button>(R.id.native_ad_call_to_action)

            nativeAdTitle.text = nativeAd.advertiserName
            nativeAdBody.text = nativeAd.adBodyText
            nativeAdSocialContext.text = nativeAd.adSocialContext
            // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
            nativeAdCallToAction.visibility =
                    if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            nativeAdCallToAction.text = nativeAd.adCallToAction
            sponsoredLabel.text = nativeAd.sponsoredTranslation

            // You can use the following to specify the clickable areas.
            val clickableViews: MutableList<View> = ArrayList()
            // Only the title and the call-to-action button respond to clicks. The media and icon
            // views are handed over separately.
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)
            nativeAd.registerViewForInteraction(
                    view,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews
            )

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        // Type 0 gets the photo row. Every other type, in practice adViewType, gets the native ad
        // row.
        if (viewType == 0) {
            val photoList = LayoutInflater.from(context)
                    .inflate(R.layout.list_item, parent, false)
            viewHolder = PhotoViewHolder(photoList)
        } else {
            val adsList = LayoutInflater.from(context)
                    .inflate(R.layout.native_ad, parent, false)
            viewHolder = AdViewHolder(adsList)

        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Views are looked up once when the holder is created and reused each time it is rebound.
     */
    internal class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.image)
        var nameText: TextView = view.findViewById(R.id.image_name)
        var dateText: TextView = view.findViewById(R.id.image_date)
        var sizeText: TextView = view.findViewById(R.id.image_size)
    }

    internal class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This container is emptied and refilled on every ad bind.
         */
        val adContainer: NativeAdLayout = view.findViewById(R.id.native_ad_container)
    }

}
