package create.valentinevideomusic.withmusic.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The frames of the editor's Theme tab.
 */
public class FrameAdapter extends DrawableListAdapter<Integer> {
    public FrameAdapter(Context context, ArrayList<Integer> drawableIds) {
        // Items are drawable ids, shown by the default bind.
        super(context, drawableIds);
    }
}
