/*
 * Binds a list of image items to rows, loading each item's source path into the row's photo with
 * Glide. The adapter keeps the caller's list itself, so removeItem also shrinks the caller's list.
 * Only the per-row delete icon reports clicks, passing the holder's current position to an
 * optional ItemClickListener.
 */
package create.valentinevideomusic.SelectImage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.withmusic.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    ItemClickListener listener;
    private Context context;

    private List<ImageItem> images;

    public ImageAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_selectitem_creation_act, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageViewHolder) holder, position);
    }

    /**
     * i must be a valid index, or List.remove throws. notifyItemRemoved lets the rows after i
     * shift up without rebinding the whole list.
     */
    public void removeItem(int i) {
        images.remove(i);
        notifyItemRemoved(i);
    }

    public void bindHolder(ImageViewHolder imageViewHolder, final int position) {
        // The item is read at the bound position on every bind, so a recycled holder always shows
        // the current item.
        ImageItem item = images.get(position);
        System.out.println();
        Glide.with(this.context).load(item.source.path).centerCrop().placeholder(R.drawable.ic_launcher).crossFade().into(imageViewHolder.photo);
    }

    public void setItemListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView photo;
        private ImageView deleteButton;

        public ImageViewHolder(View view) {
            super(view);
            this.photo = (SimpleDraweeView) view.findViewById(R.id.image_album);
            this.deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            this.deleteButton.setTag(view);
            view.setTag(view);
            // Only the delete icon is clickable here, so taps elsewhere on the row are not
            // reported.
            this.deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped while no listener is set.
            if (listener != null) {
                // The position is read at click time, not bind time, so it stays right after
                // earlier removals have shifted the rows.
                listener.onItemClick(view, getPosition());
            }
        }
    }

}
