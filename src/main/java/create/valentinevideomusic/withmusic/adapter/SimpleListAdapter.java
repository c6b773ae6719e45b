/*
 * ArrayAdapter that makes each row a bare ImageView showing the drawable id at that position,
 * reusing a recycled row when one is given.
 */
package create.valentinevideomusic.withmusic.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A plain list adapter showing each drawable id as an image.
 */
public class SimpleListAdapter extends ArrayAdapter<Integer> {
    public SimpleListAdapter(Activity activity, ArrayList<Integer> drawableIds) {
        // Resource id 0 is used because getView builds its rows in code and never inflates a
        // layout.
        super(activity, 0, drawableIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast back to ImageView; only rows built here come back.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        view.setImageResource(getItem(position));
        return view;
    }
}
