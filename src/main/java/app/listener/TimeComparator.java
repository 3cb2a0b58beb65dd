/*
 * Compares Photo objects by timestamp so that larger values sort first, and any non-Photo argument
 * fails the cast.
 */
package app.listener;

import java.util.Comparator;

import gallery.adapter.Photo;

// Orders photos by timestamp, newest first.
public final class TimeComparator<T> implements Comparator {
    public static final TimeComparator instance = new TimeComparator<>();

    @Override
    public final int compare(Object first, Object second) {
        Photo p = (Photo) first;
        Photo p2 = (Photo) second;

        long t1 = p.timestamp;
        long t2 = p2.timestamp;

        // Comparing directly avoids long overflow; for example, 200 against 100 returns -1.
        return t1 > t2 ? -1 : (t1 == t2 ? 0 : 1);
    }
}
