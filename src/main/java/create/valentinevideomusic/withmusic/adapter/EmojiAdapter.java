package create.valentinevideomusic.withmusic.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The stickers of the photo edit dialog.
 */
public class EmojiAdapter extends DrawableListAdapter<Integer> {
    public EmojiAdapter(Context context, ArrayList<Integer> drawableIds) {
        // Items are drawable ids, shown by the default bind.
        super(context, drawableIds);
    }
}
