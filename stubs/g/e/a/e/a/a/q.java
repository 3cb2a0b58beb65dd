/*
 * Update type plus asset-pack deletion flag.
 */
package g.e.a.e.a.a;

// Stand-in for Play Core's AppUpdateOptions.
public class q {
    private final int type;
    final boolean allowAssetPackDeletion;

    public q(int type, boolean allowAssetPackDeletion) {
        this.type = type;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    public int b() {
        return type;
    }
}
