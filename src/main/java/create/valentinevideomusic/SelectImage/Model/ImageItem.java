package create.valentinevideomusic.SelectImage.Model;

import java.io.Serializable;

/**
 * One photo, known by its file path. Items with the same path are equal, so a photo stays
 * selected when it is loaded again. {@code source} is the item itself.
 */
public class ImageItem implements Serializable {
    /**
     * Must not be null, because equals and hashCode call methods on it.
     */
    public String path;
    /**
     * Java serialization keeps this self-reference, so after reading, source points at the new
     * copy.
     */
    public final ImageItem source = this;

    public ImageItem(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
