package gallery.adapter;

import android.graphics.Path;
import android.graphics.Xfermode;

/**
 * One recorded stroke of the board with the paint it was drawn with, so undo and redo can replay
 * it.
 */
public final class PathStroke {
    public Path path;
    public int color;
    public float strokeWidth;
    public Xfermode xfermode;

    public PathStroke() {
    }

    public PathStroke(Path path, int color, float strokeWidth, Xfermode xfermode) {
        this.path = path;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.xfermode = xfermode;
    }
}
