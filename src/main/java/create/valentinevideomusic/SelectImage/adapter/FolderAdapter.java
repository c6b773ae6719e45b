/*
 * Shows albums as rows with one marked as selected. Tapping a row stores that album, tells the
 * listener, and redraws every row, so only the row whose album equals the stored one shows the
 * indicator and red background. setItems preselects the first album before the base class gets the
 * list, so the list must not be empty. setAlbumListener must be called before any tap, because
 * selectAlbum calls the listener without a null check.
 */
package create.valentinevideomusic.SelectImage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import create.valentinevideomusic.SelectImage.Model.Album;
import create.valentinevideomusic.withmusic.R;

import java.util.List;

/**
 * Album list in which exactly one entry is highlighted. The holder loads thumbnails with its own
 * view's context.
 */
public class FolderAdapter extends BaseItemAdapter<Album> {

    /**
     * Called on every tap with no null check, so it has to be set through setAlbumListener first.
     */
    private AlbumSelectListener listener;
    /**
     * Compared with equals in bindItem, so a different but equal Album instance also counts as
     * selected.
     */
    private Album selectedAlbum;
    public Context context;

    public FolderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Rebinds every row rather than just the two that changed, which is how the previously
     * selected row loses its highlight.
     */
    private void selectAlbum(Album album) {
        selectedAlbum = album;
        listener.onAlbumSelected(album);
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(final Album album, int index, RecyclerView.ViewHolder holder, List<Object> partial) {
        if (holder instanceof FolderViewHolder) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            folderViewHolder.bindAlbum(album);
            folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectAlbum(album);
                }
            });
            // Applied on every bind because holders are recycled; a reused holder would otherwise
            // keep the previous album's highlight.
            folderViewHolder.setSelectedState(album.equals(selectedAlbum));
        }
    }

    public void setAlbumListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItems(List<Album> items) {
        // items.get(0) throws IndexOutOfBoundsException on an empty list. The selection is set
        // before the base class receives the list, so rows drawn from it already know which one to
        // highlight.
        selectedAlbum = items.get(0);
        super.setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_folder_act, parent, false);
        return new FolderViewHolder(view);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {

        private TextView folderName;
        private ImageView folderIcon;
        private ImageView selectedIndicator;
        private LinearLayout imageLayout;
        private int itemSize;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.folderIcon = (ImageView) itemView.findViewById(R.id.imgFolderIcon);
            this.imageLayout = (LinearLayout) itemView.findViewById(R.id.llImagelayout);
            this.folderName = (TextView) itemView.findViewById(R.id.tvFolderName);
            this.selectedIndicator = (ImageView) itemView.findViewById(R.id.image_album_selected_indicator);
            this.selectedIndicator.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.image_group_widget));
            // Four icons plus four paddings fill the screen width; for example (1080 - 8 * 4) / 4
            // = 262 pixels per side.
            this.itemSize = (itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4) / 4;
            ViewGroup.LayoutParams lps = folderIcon.getLayoutParams();
            lps.height = itemSize;
            lps.width = itemSize;
            folderIcon.setLayoutParams(lps);
        }

        public void bindAlbum(Album album) {
            Glide.with(itemView.getContext()).load(album.thumbnail).centerCrop().into(folderIcon);
            this.folderName.setText(album.name);
        }


        public void setSelectedState(boolean isVisible) {
            selectedIndicator.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            if (isVisible) {
                // The selected row gets an opaque red background, and every other row gets a fully
                // transparent one.
                imageLayout.setBackgroundColor(Color.parseColor("#FF0000"));
            } else {
                imageLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }

        }
    }

    public interface AlbumSelectListener {
        void onAlbumSelected(Album album);
    }
}
