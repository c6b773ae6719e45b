/*
 * Shows each Uri as a centre-cropped thumbnail loaded through Glide and overrides only how an item
 * is bound.
 */
package create.valentinevideomusic.withmusic.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The editor's photos (file paths) as thumbnails.
 */
public class ImageAdapter extends DrawableListAdapter<Uri> {
    public ImageAdapter(Context context, ArrayList<Uri> imageUris) {
        super(context, imageUris);
    }

    @Override
    protected void bind(ImageView view, Uri item) {
        // Glide loads the Uri's string form in the background and crops it to fill the row's
        // ImageView.
        Glide.with(context).load(item.toString()).centerCrop().into(view);
    }
}
