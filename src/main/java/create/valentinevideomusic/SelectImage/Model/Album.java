package create.valentinevideomusic.SelectImage.Model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A media-store bucket with its photos, newest first; the album with an empty id holds every photo.
 * Albums are equal when their ids are.
 */
public class Album {
    public String id;
    public String name;
    public String thumbnail;
    public List<ImageItem> images = new ArrayList<>();

    public Album(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Album && TextUtils.equals(id, ((Album) o).id);
    }

    @Override
    public int hashCode() {
        // Built from the id alone, so it stays consistent with equals.
        return id == null ? 0 : id.hashCode();
    }
}
