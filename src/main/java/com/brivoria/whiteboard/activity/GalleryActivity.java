/*
 * Lists the files in the public Downloads/Whiteboard folder in a vertical RecyclerView. Each file
 * becomes a Photo built from its path, name, last-modified time and a size string; the photos are
 * ordered with TimeComparator.instance and given to PhotoAdapter. When no file is found, the
 * empty_gallery text is shown and no adapter is set. A banner goes into banner_select only when
 * the adfree preference is false, but the native ad is loaded in every case with a
 * GalleryAdListener holding this activity.
 */
package com.brivoria.whiteboard.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivoria.whiteboard.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;

import gallery.adapter.Photo;
import gallery.adapter.PhotoAdapter;
import app.listener.GalleryAdListener;
import app.listener.TimeComparator;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class GalleryActivity extends AppCompatActivity {
    public final String TAG = GalleryActivity.class.getSimpleName();
    /**
     * filePath, fileName, lastModified and fileSize are rewritten for every file in onCreate, so
     * afterwards they hold the values of the last file listed.
     */
    public String filePath = " ";
    public String fileName = " ";
    public long lastModified;
    public String fileSize = " ";
    public NativeAd nativeAd;
    public AdView bannerAd;
    public boolean adFree;
    /**
     * Filled only from the sorted photos list; whether it is empty decides between the empty
     * message and the adapter.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public final String directoryPath = Environment.DIRECTORY_DOWNLOADS + "/Whiteboard/";
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gallery_activity);
        // Mode 0 is MODE_PRIVATE, and a missing adfree key counts as not ad-free. SelectActivity
        // reads the same file and key.
        final SharedPreferences settings = this.getSharedPreferences("BillingActivity", 0);
        this.adFree = settings.getBoolean("adfree", false);
        this.nativeAd = new NativeAd(this, this.getString(R.string.facebook_native_ID));
        this.bannerAd = new AdView(this, this.getString(R.string.facebook_banner_ID), AdSize.BANNER_HEIGHT_50);
        if (!this.adFree) {
            ((LinearLayout) this.findCachedView(R.id.banner_select)).addView(this.bannerAd);
            this.bannerAd.loadAd();
        }

        final RecyclerView recycler = (RecyclerView) this.findCachedView(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setHasFixedSize(true);
        final ArrayList<Photo> photos = new ArrayList<>();
        File directory = Environment.getExternalStoragePublicDirectory(directoryPath);
        // listFiles returns null when the folder is missing or cannot be read, so the null check
        // guards the loop; an empty folder also skips it.
        File[] imglist = directory.listFiles();
        if (directory.exists() && imglist != null && imglist.length != 0) {
            for (File img : imglist) {
                this.filePath = img.getAbsolutePath();
                this.fileName = img.getName();
                this.lastModified = img.lastModified();
                // Size in KB, switched to MB above 1000 KB
                float length = (float) img.length() / 1000.0F;
                String unit;
                // Example: 2,500,000 bytes gives 2500.0 KB, which is over 1000, so the size
                // becomes 2.5 MB. Exactly 1,000,000 bytes gives 1000.0, which is not over, so it
                // stays "1000.0 KB".
                if (length > 1000.0F) {
                    unit = "MB";
                    length /= 1000.0F;
                } else {
                    unit = "KB";
                }

                this.fileSize = length + " " + unit;
                photos.add(new Photo(this.filePath, this.fileName, this.lastModified, this.fileSize));
                // Re-sorts after every add once there are two entries, so the list is in
                // comparator order after each file.
                if (photos.size() > 1) {
                    Collections.sort(photos, TimeComparator.instance);
                }
            }

            for (Photo photo : photos) {
                this.items.add(photo);
            }
        }

        if (this.items.isEmpty()) {
            TextView emptyGallery = (TextView) this.findCachedView(R.id.empty_gallery);
            emptyGallery.setVisibility(View.VISIBLE);
        } else {
            TextView emptyGallery = (TextView) this.findCachedView(R.id.empty_gallery);
            emptyGallery.setVisibility(View.GONE);
            recycler.setAdapter(new PhotoAdapter(this.items, this));
        }

        GalleryAdListener nativeAdListener = new GalleryAdListener(this);
        this.nativeAd.loadAd(this.nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Looks a view up once with findViewById and serves later calls from viewCache. A null result
     * is stored too, but it reads back as null, so that id is searched again next time.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
