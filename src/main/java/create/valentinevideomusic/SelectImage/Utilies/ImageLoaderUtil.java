/*
 * Loads a file path through Glide, decoding it at the given width and height and center-cropping
 * it to fill the cell.
 */
package create.valentinevideomusic.SelectImage.Utilies;

import com.bumptech.glide.Glide;

import create.valentinevideomusic.SelectImage.Views.ScaleImgView;

import java.io.File;

/** Loads photo files into grid cells. */
public class ImageLoaderUtil {

    public static void loadThumbnail(ScaleImgView view, String path, int width, int height) {
        Glide.with(view.getContext()).load(new File(path)).override(width, height).centerCrop().into(view);
    }
}
