/*
 * Runs GalleryActivity against files placed in the public Downloads/Whiteboard folder. file writes
 * a file of a given length and modification time, launch builds the activity and drains the main
 * looper, and row lays the recycler out at a fixed size so the holders exist. The tests cover
 * newest-first listing, opening images and videos, the empty state, native ad rows and the ad-free
 * preference.
 */
package com.brivoria.whiteboard.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.activity.GalleryActivity;
import com.facebook.ads.NativeAd;

import app.listener.GalleryAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    static File dir() { return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/Whiteboard/"); }

    static File file(String name, long size, long time) throws Exception {
        dir().mkdirs();
        File f = new File(dir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Only PNG names get real image bytes, which the thumbnail needs. setLength then pads
            // or cuts each file to the size under test.
            if (name.endsWith("png")) Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(size); }
        f.setLastModified(time);
        return f;
    }

    static GalleryActivity launch() {
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static View row(GalleryActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.recycler);
        rv.requestLayout();
        // A 320 by 20000 layout binds every row at once, so rows far down the list can be found.
        rv.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 20000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFilesNewestFirstAndOpensThem() throws Exception {
        file("clip.mp4", 1_500_000, 1_500_000_000_000L);
        File img = file("new.png", 2000, 1_700_000_000_000L);
        file("old.png", 0, 1_000_000_000_000L);
        GalleryActivity a = launch();
        assertEquals(View.GONE, a.findViewById(R.id.empty_gallery).getVisibility());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.banner_select)).getChildCount());
        // Row 0 is the newest file and row 1 is the ad, so the video is at row 2 and the oldest
        // file at row 3.
        View r0 = row(a, 0);
        assertEquals("new.png", text(r0, R.id.image_name));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy kk:mm:ss").format(1_700_000_000_000L), text(r0, R.id.image_date));
        assertEquals("2.0 KB", text(r0, R.id.image_size));
        View r2 = row(a, 2);
        assertEquals("clip.mp4", text(r2, R.id.image_name));
        assertEquals("1.5 MB", text(r2, R.id.image_size));
        View r3 = row(a, 3);
        assertEquals("old.png", text(r3, R.id.image_name));
        assertEquals("0.0 KB", text(r3, R.id.image_size));
        ImageView thumb = r0.findViewById(R.id.image);
        // The thumbnail arrives off the main thread, so the loop polls up to 200 times at 50 ms,
        // draining the looper each time.
        for (int i = 0; i < 200 && thumb.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumb.getDrawable());
        thumb.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The data is the absolute path as a plain string, and the .mp4 row opens with a video
        // type instead.
        assertEquals(img.getAbsolutePath(), view.getData().toString());
        r2.findViewById(R.id.image).performClick();
        assertEquals("video/*", shadowOf(a).getNextStartedActivity().getType());
    }

    @Test
    public void emptyFolderShowsOnlyEmptyText() {
        // Robolectric's Environment creates the folder on every lookup, so only an empty one can be staged.
        GalleryActivity a = launch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_gallery).getVisibility());
        assertNull(((RecyclerView) a.findViewById(R.id.recycler)).getAdapter());
    }

    @Test
    public void nativeAdFillsEveryFifthRow() throws Exception {
        for (int i = 0; i < 9; i++) file("f" + i + ".jpg", 0, 1_600_000_000_000L - i * 1000);
        GalleryActivity a = launch();
        // Nine files give twelve items, with the ad at each index whose remainder mod 5 is 1:
        // indices 1, 6 and 11.
        for (int i = 0; i < 12; i++) assertEquals(i % 5 == 1, a.items.get(i) == a.nativeAd);
        View ad = row(a, 11);
        assertEquals(1, ((ViewGroup) ad).getChildCount());
        // Before a real ad has loaded, the ad row shows "Ad " plus the native ad ID, and its call
        // to action is hidden.
        assertEquals("Ad " + a.getString(R.string.facebook_native_ID), text(ad, R.id.native_ad_title));
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.native_ad_call_to_action).getVisibility());

        NativeAd own = a.nativeAd;
        a.nativeAd = new NativeAd(a, "x") {
            public String getAdvertiserName() { return "T"; }
            public String getAdBodyText() { return "B"; }
            public String getAdSocialContext() { return "S"; }
            public String getSponsoredTranslation() { return "Sp"; }
            public boolean hasCallToAction() { return true; }
            public String getAdCallToAction() { return "Go"; }
        };
        // onAdLoaded for an ad other than nativeAd leaves the list at twelve items. For the
        // current ad, the row binds each text field and shows the call to action.
        GalleryAdListener listener = new GalleryAdListener(a);
        listener.onAdLoaded(own);
        assertEquals(12, a.items.size());
        listener.onAdLoaded(a.nativeAd);
        ad = row(a, 1);
        assertEquals("T", text(ad, R.id.native_ad_title));
        assertEquals("B", text(ad, R.id.native_ad_body));
        assertEquals("S", text(ad, R.id.native_ad_social_context));
        assertEquals("Sp", text(ad, R.id.native_ad_sponsored_label));
        assertEquals("Go", text(ad, R.id.native_ad_call_to_action));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.native_ad_call_to_action).getVisibility());
    }

    @Test
    public void adFreeGalleryHasNoBannerNorAdRows() throws Exception {
        // The ad-free flag is written before launch, so only the two files are listed and no
        // banner is added.
        RuntimeEnvironment.getApplication().getSharedPreferences("BillingActivity", 0).edit().putBoolean("adfree", true).commit();
        file("a.jpg", 0, 1);
        file("b.jpg", 0, 2);
        GalleryActivity a = launch();
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.banner_select)).getChildCount());
        assertEquals(2, a.items.size());
        assertFalse(a.items.contains(a.nativeAd));
    }
}
