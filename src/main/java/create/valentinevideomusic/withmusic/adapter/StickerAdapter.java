package create.valentinevideomusic.withmusic.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The colour filters of the editor's Filter tab.
 */
public class StickerAdapter extends DrawableListAdapter<Integer> {
    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        // Items are drawable ids, shown by the default bind.
        super(context, drawableIds);
    }
}
