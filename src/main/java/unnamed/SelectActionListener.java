/*
 * Handles clicks on the selection screen by an action code fixed at construction, casting the host
 * to SelectActivity on each use. Codes 0 and 1 open the drawing and gallery screens, preceded by
 * an interstitial ad call unless adFree is set. Codes 2 and 3 open store listings, and code 4
 * opens the purchase screen.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brivoria.whiteboard.activity.GalleryActivity;
import com.brivoria.whiteboard.activity.MainActivity;
import com.brivoria.whiteboard.activity.SelectActivity;
import com.brivoria.whiteboard.service.BillingPurchase;

public final class SelectActionListener implements View.OnClickListener {
    @Override
    public final void onClick(View p1) {
        switch (this.action) {
            case 0:

                // The ad call comes before the screen switch and is skipped when the host's adFree
                // flag is true.
                if (!((SelectActivity) host).adFree) {
                    SelectActivity.loadInterstitialAd((SelectActivity) host);
                }
                ((SelectActivity) host).startActivity(new Intent(((SelectActivity) host), MainActivity.class));
                break;
            case 1:
                if (!((SelectActivity) host).adFree) {

                    SelectActivity.loadInterstitialAd((SelectActivity) host);
                }
                ((SelectActivity) host).startActivity(new Intent(((SelectActivity) host), GalleryActivity.class));

                break;
            case 2:
                // Tries the market: scheme for this app's own package first. If no activity
                // handles it, startActivity throws ActivityNotFoundException and the same listing
                // opens as an http web page instead.
                try {
                    ((SelectActivity) host).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + ((SelectActivity) host).getPackageName()))));
                } catch (ActivityNotFoundException anfe) {
                    ((SelectActivity) host).startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse((("http://play.google.com/store/apps/details?id=" + ((SelectActivity) host).getPackageName())))));
                }
                break;
            // Same fallback as code 2, but for a fixed package id rather than the host's.
            case 3:
                try {
                    ((SelectActivity) host).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=com.example.OnBoardRecord"))));
                } catch (ActivityNotFoundException anfe) {
                    ((SelectActivity) host).startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse((("http://play.google.com/store/apps/details?id=com.example.OnBoardRecord")))));
                }
                break;
            case 4:
                ((SelectActivity) host).startActivity(new Intent(((SelectActivity) host), BillingPurchase.class));
                break;
            // Any other code ends in a NullPointerException, since throwing null raises one.
            default: throw null;
        }
    }

    /**
     * action selects the switch branch. host must be a SelectActivity, or the cast in onClick
     * fails with ClassCastException.
     */
    public SelectActionListener(int i, Object obj) {
        this.action = i;
        this.host = obj;
    }

    public final int action;
    public final Object host;
}
