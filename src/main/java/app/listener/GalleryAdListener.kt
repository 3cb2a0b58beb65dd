/*
 * Handles native ad events for a gallery activity. When the ad that the activity currently holds
 * finishes loading, and the activity is not ad free, it inserts that same ad object into the
 * activity's item list at spaced positions. After each insertion it notifies the recycler's
 * PhotoAdapter. All other ad events are only logged.
 */
package app.listener

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.brivoria.whiteboard.R
import com.brivoria.whiteboard.activity.GalleryActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import gallery.adapter.PhotoAdapter

class GalleryAdListener(private val activity: GalleryActivity) : NativeAdListener {

    override fun onAdLoaded(ad: Ad) {


        Log.d(activity.TAG, "Native ad is loaded and ready to be displayed!")
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            // Only the activity's current ad is shown
            return
        }
        // Insert the ad into the list at every fifth position, starting at 1.
        if (!activity.adFree){
            var i = 1
            // The bound is read again on each pass and grows by one per insert. With 8 photos, ads
            // go in at 1 (size 9) and 6 (size 10), then i=11 stops the loop. An empty list gets no
            // ad.
            while (i <= activity.items.size) {
                // The same NativeAd instance is added at every slot, so one ad object can back
                // several rows.
                activity.items.add(i, activity.nativeAd!!)
                (activity.findViewById<RecyclerView>(R.id.recycler).adapter as PhotoAdapter).notifyItemRangeInserted(
                    i,
                    1
                )
                i += 5
            }

        }

    }


    override fun onMediaDownloaded(ad: Ad) {
        Log.e(activity.TAG, "Native ad finished downloading all assets.")
    }

    override fun onError(ad: Ad?, adError: AdError) {
        Log.e(activity.TAG, "Native ad failed to load: " + adError.errorMessage)
    }

    override fun onAdClicked(ad: Ad) {
        Log.d(activity.TAG, "Native ad clicked!")
    }

    override fun onLoggingImpression(ad: Ad) {
        Log.d(activity.TAG, "Native ad impression logged!")
    }

}
