/*
 * Shows a photo list like SquareAdapter's, but with each photo fitted whole rather than cropped.
 * It reuses SquareAdapter's ViewHolder for taps and long-press drags, and SquareAdapter's
 * openSwitcher for the full-screen view.
 */
package create.valentinevideomusic.SelectImage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.SelectImage.helper.OnStartDragListener;
import create.valentinevideomusic.withmusic.R;

import java.io.File;
import java.util.List;

/**
 * The chosen photos, each cell showing its photo whole at the photo's own aspect.
 */
public class OriginalAdapter extends RecyclerView.Adapter<SquareAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, so moves made elsewhere on this same list show here after a notify call.
     */
    private final List<ImageItem> items;
    private final OnStartDragListener dragListener;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;

    /**
     * Extends SquareAdapter's listener so that an instance can be passed straight into
     * SquareAdapter.ViewHolder.
     */
    public interface OnItemClickListener extends SquareAdapter.OnItemClickListener {
    }

    public OriginalAdapter(Context context, List<ImageItem> items, OnStartDragListener dragListener) {
        this.context = context;
        this.items = items;
        this.dragListener = dragListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SquareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The list view is kept from the parent so that handleItemClick can read cell positions
        // for openSwitcher. It is set only after a holder has been created.
        recyclerView = (RecyclerView) parent;
        View view = LayoutInflater.from(context).inflate(R.layout.select_original_item, parent, false);
        return new SquareAdapter.ViewHolder(view, onItemClickListener, dragListener);
    }

    @Override
    public void onBindViewHolder(SquareAdapter.ViewHolder holder, int position) {
        // fitCenter keeps the whole photo at its own aspect, unlike SquareAdapter's centerCrop.
        Glide.with(context).load(new File(items.get(position).path)).fitCenter().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void handleItemClick(int position) {
        SquareAdapter.openSwitcher(context, items, recyclerView, position);
    }
}
