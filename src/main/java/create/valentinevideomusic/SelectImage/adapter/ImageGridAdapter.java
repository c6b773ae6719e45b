/*
 * Shows an album's images as a grid. A null entry at the head stands in for a camera tile. Tapping
 * an image asks the listener to toggle it, then animates the thumbnail's scale up or down. The
 * base class holds the displayed list, while the private items field holds the current selection.
 * updateItems replaces that selection and sends a payload change, so bindItem reloads only the
 * thumbnail and leaves a running scale animation alone. setListener must be called before any tap,
 * since the click handlers call the listener without a null check.
 */
package create.valentinevideomusic.SelectImage.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import create.valentinevideomusic.SelectImage.Model.Album;
import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.SelectImage.Utilies.ImageLoaderUtil;
import create.valentinevideomusic.SelectImage.Views.ScaleImgView;
import create.valentinevideomusic.withmusic.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseItemAdapter<ImageItem> {
    private ImageGridListener listener;
    /**
     * This is the selection, not the displayed list; isSelected and countItems read it.
     */
    private List<ImageItem> items = new ArrayList<>();
    /**
     * Read only when an image holder is created, so changing it affects only holders made
     * afterwards.
     */
    private boolean checkHidden;
    /**
     * A value of 2 suppresses the camera tile in setAlbum.
     */
    private int viewMode;

    static class CameraViewHolder extends RecyclerView.ViewHolder {
        public CameraViewHolder(View itemView) {
            super(itemView);
            // Uses the same formula as the image cells so that the camera tile is the same size,
            // e.g. (1080 - 8 * 4) / 3 = 349 pixels.
            int itemSize = (itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4) / 3;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            itemView.setLayoutParams(layoutParams);
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ScaleImgView thumbnail;
        FrameLayout container;
        ImageView checkIcon;
        private int itemSize;

        public ImageViewHolder(View itemView, boolean partialCheckMode) {
            super(itemView);
            this.thumbnail = (ScaleImgView) itemView.findViewById(android.R.id.icon);
            this.container = (FrameLayout) itemView.findViewById(R.id.container);
            this.checkIcon = (ImageView) itemView.findViewById(R.id.img_check);
            this.itemSize = (itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4) / 3;
            ViewGroup.LayoutParams lps = this.thumbnail.getLayoutParams();
            lps.height = this.itemSize;
            lps.width = this.itemSize;
            this.thumbnail.setLayoutParams(lps);
            // When true, the check icon is hidden but still takes up its space.
            if (partialCheckMode) {
                this.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        public ScaleImgView getThumbnail() {
            return this.thumbnail;
        }

        /**
         * On a payload bind (partial true) only the image is reloaded, so an animation started by
         * a click keeps control of the scale. A full bind snaps the scale to zoom or reduce,
         * depending on whether the item is selected.
         */
        public void bindImage(ImageItem item, boolean partial, boolean selected) {
            ImageLoaderUtil.loadThumbnail(this.thumbnail, item.path, this.itemSize, this.itemSize);
            if (!partial) {
                float scale;
                if (selected) {
                    scale = ScaleImgView.getZoomScale();
                } else {
                    scale = ScaleImgView.getReduceScale();
                }
                this.thumbnail.setScale(scale);
            }
        }
    }

    public interface ImageGridListener {
        int onItemToggle(ImageItem imageItem, int position);

        void onCameraClick();
    }

    public ImageGridAdapter(Context context) {
        super(context);
    }

    /**
     * One ninth of the view width, e.g. 360 / 9 = 40. showCountBadge uses it as the text size, so
     * the badge text grows with the cell.
     */
    private int computeSize(View view) {
        return view.getWidth() / 9;
    }

    /**
     * Each animation frame pushes the interpolated value into the view's scale over 600 ms. The
     * caller must call start.
     */
    private ValueAnimator createScaleAnimator(final ScaleImgView view, float startScale, float targetScale) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startScale, targetScale);
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setScale((Float) valueAnimator.getAnimatedValue());
            }
        });
        return valueAnimator;
    }

    /**
     * Covers the cell with a text view showing the selection size, inserted at child index 1,
     * fades it out over 600 ms, then removes it when the fade ends. Its width and height come from
     * the container's current size, so the container must already be laid out.
     */
    private void showCountBadge(final ViewGroup container) {
        final TextView countBadge = new TextView(container.getContext());
        countBadge.setTextColor(Color.WHITE);
        countBadge.setTextSize(computeSize(container));
        countBadge.setText(String.valueOf(countItems()));
        countBadge.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.animator_text_bg));
        countBadge.setGravity(Gravity.CENTER);
        countBadge.setWidth(container.getWidth());
        countBadge.setHeight(container.getHeight());
        container.addView(countBadge, 1);
        ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(countBadge, View.ALPHA, 1.0f, 0.0f);
        dismissAnimator.setDuration(600);
        dismissAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(countBadge);
            }
        });
        dismissAnimator.start();
    }

    private int countItems() {
        return this.items.size();
    }

    private boolean isSelected(ImageItem item) {
        // Membership follows ImageItem.equals, so an equal item from a new album load still counts
        // as selected.
        return this.items.contains(item);
    }

    /**
     * Animates the scale from 0 to 0.2. zoomOut runs the reverse.
     */
    private void zoomIn(ScaleImgView thumbnail) {
        createScaleAnimator(thumbnail, 0.0f, 0.2f).start();
    }

    private void zoomOut(ScaleImgView thumbnail) {
        createScaleAnimator(thumbnail, 0.2f, 0.0f).start();
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setAlbum(Album album) {
        // Works on a copy so that inserting the camera placeholder leaves album.images unchanged.
        List<ImageItem> items = new ArrayList<>();
        items.addAll(album.images);
        // A null entry stands for the camera tile at the head of the grid
        if (TextUtils.isEmpty(album.id) && this.viewMode != 2) {
            items.add(0, null);
        }
        setItems(items);
    }

    @Override
    public void bindItem(final ImageItem imageItem, final int position, RecyclerView.ViewHolder holder, List<Object> partials) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder itemHolder = (ImageViewHolder) holder;
            // Partials are non-empty only for the payload change sent by updateItems.
            itemHolder.bindImage(imageItem, !partials.isEmpty(), isSelected(imageItem));
            itemHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured at bind time. isSelected is checked after the
                    // listener returns, so it reflects any updateItems call the listener made. A
                    // return of 1 also shows the count badge, and 0 skips the animation entirely.
                    int count = ImageGridAdapter.this.listener.onItemToggle(imageItem, position);
                    if (count == 1) {
                        ImageGridAdapter.this.showCountBadge((ViewGroup) itemHolder.itemView);
                    }
                    if (count != 0) {
                        if (ImageGridAdapter.this.isSelected(imageItem)) {
                            ImageGridAdapter.this.zoomIn(itemHolder.getThumbnail());
                        } else {
                            ImageGridAdapter.this.zoomOut(itemHolder.getThumbnail());
                        }
                    }
                }
            });
            // Sets the view's selected state to match the selection on every bind, so recycled
            // cells don't keep an old state.
            itemHolder.itemView.setSelected(isSelected(imageItem));
        }
        // The camera tile only forwards its click; it has no image to bind.
        if (holder instanceof CameraViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageGridAdapter.this.listener.onCameraClick();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The null camera placeholder maps to 10000 and every real image to 10001.
        // onCreateViewHolder switches on these values.
        return getItemAt(position) == null ? 10000 : 10001;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = getInflater();
        switch (viewType) {
            case 10000:
                viewHolder = new CameraViewHolder(layoutInflater.inflate(R.layout.list_item_camera_act, parent, false));
                break;
            default:
                // Any type other than 10000 gets an image holder.
                viewHolder = new ImageViewHolder(layoutInflater.inflate(R.layout.list_item_image_act, parent, false), this.checkHidden);
                break;
        }
        return viewHolder;
    }

    public void setListener(ImageGridListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list into the selection. Any non-null payload works, because bindItem only
     * checks that partials is non-empty.
     */
    public void updateItems(List<ImageItem> items, int index) {
        this.items.clear();
        this.items.addAll(items);
        notifyItemChanged(index, "make it not empty");
    }

    public void setCheckHidden(boolean checkHidden) {
        this.checkHidden = checkHidden;
    }
}
