package create.valentinevideomusic.withmusic.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The frames of the photo edit dialog.
 */
public class FrameChoiceAdapter extends DrawableListAdapter<Integer> {
    public FrameChoiceAdapter(Context context, ArrayList<Integer> drawableIds) {
        // Items are drawable ids, shown by the default bind.
        super(context, drawableIds);
    }
}
