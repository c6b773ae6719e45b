package create.valentinevideomusic.withmusic.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

import create.valentinevideomusic.withmusic.util.ThemeItem;

/**
 * The effects of the photo edit dialog, each shown by its thumbnail.
 */
public class ThemeChoiceAdapter extends DrawableListAdapter<ThemeItem> {
    public ThemeChoiceAdapter(Context context, ArrayList<ThemeItem> themeItems) {
        super(context, themeItems);
    }

    @Override
    protected void bind(ImageView view, ThemeItem item) {
        // Each effect shows as its thumbnail only; clicks report just the position.
        view.setImageResource(item.getThumbnailId());
    }
}
