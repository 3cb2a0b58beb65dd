package gallery.adapter;

/**
 * One saved file of the gallery: its path, name, last-modified time and display size.
 */
public final class Photo {
    public final String path;
    public final String name;
    public final long timestamp;
    public final String size;

    public Photo(String path, String name, long timestamp, String size) {
        this.path = path;
        this.name = name;
        this.timestamp = timestamp;
        this.size = size;
    }
}
