/*
 * Builds the album list from the media store, shows the picked album in a three-column grid, and
 * keeps the chosen photos in one list, chosen, which the tray adapter shows and the grid adapter
 * is told about after each change. A grid tap goes through onItemToggle, a tray delete through
 * onItemClick, and a camera shot through onActivityResult. Each of these edits chosen, notifies
 * the tray, then passes chosen to the grid. showAlbums rebuilds the albums whole on start and
 * after each photo taken. The next control hands a copy of chosen to SelectImage, or shows a toast
 * when nothing is chosen.
 */
package create.valentinevideomusic.SelectImage.LayoutUI;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;

import create.valentinevideomusic.SelectImage.Model.Album;
import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.SelectImage.adapter.FolderAdapter;
import create.valentinevideomusic.SelectImage.adapter.ImageAdapter;
import create.valentinevideomusic.SelectImage.adapter.ImageGridAdapter;
import create.valentinevideomusic.withmusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The first screen: the device's photos by album, a grid to pick them in (with a camera tile), and a
 * tray of the chosen photos in the order chosen. The toolbar's next control sends them to SelectImage.
 */
public class PhotoPickerActivity extends AppCompatActivity implements FolderAdapter.AlbumSelectListener,
        ImageGridAdapter.ImageGridListener, ImageAdapter.ItemClickListener, View.OnClickListener {
    /**
     * Request code that onActivityResult checks so that it accepts only the camera's result.
     */
    private static final int REQUEST_CAMERA = 1001;

    /**
     * The selection in the order picked. The tray adapter is built on this same list, so each
     * change here must be followed by a notify call on imageAdapter.
     */
    private final ArrayList<ImageItem> chosen = new ArrayList<>();
    private FolderAdapter folderAdapter;
    private ImageGridAdapter gridAdapter;
    private ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before setContentView, since Fresco views need it before they are inflated.
        Fresco.initialize(this);
        setContentView(R.layout.photo_picker_act);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(R.string.picker_title);
        toolbar.findViewById(R.id.imgImageCount).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.llImagelayout).setOnClickListener(this);

        folderAdapter = new FolderAdapter(this);
        folderAdapter.setAlbumListener(this);
        RecyclerView albums = (RecyclerView) findViewById(R.id.recyclerview_albums);
        albums.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        albums.setAdapter(folderAdapter);

        gridAdapter = new ImageGridAdapter(this);
        gridAdapter.setListener(this);
        RecyclerView photos = (RecyclerView) findViewById(R.id.recyclerview_photos);
        // Three photos to a row.
        photos.setLayoutManager(new GridLayoutManager(this, 3));
        photos.setAdapter(gridAdapter);

        imageAdapter = new ImageAdapter(this, chosen);
        imageAdapter.setItemListener(this);
        RecyclerView tray = (RecyclerView) findViewById(R.id.recyclerview_chosen);
        tray.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tray.setAdapter(imageAdapter);

        // Runs only after all three adapters exist, since it fills folderAdapter and gridAdapter.
        showAlbums();
    }

    /** Reloads the albums and shows the first one, the album of all photos. */
    private void showAlbums() {
        List<Album> albums = loadAlbums();
        folderAdapter.setItems(albums);
        // get(0) cannot fail: loadAlbums always puts the all-photos album first, even when the
        // query returns nothing.
        gridAdapter.setAlbum(albums.get(0));
    }

    /** All photos newest first, then one album per media-store bucket. */
    private List<Album> loadAlbums() {
        List<Album> albums = new ArrayList<>();
        Album all = new Album("", getString(R.string.picker_all_photos));
        albums.add(all);
        // The projection's column order fixes the indexes read below: 0 is the path, 1 the bucket
        // id, 2 the bucket name. Sorting newest first makes each album's first image, which
        // becomes its thumbnail, the newest.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem(cursor.getString(0));
                Album bucket = new Album(cursor.getString(1), cursor.getString(2));
                // The all-photos album sits at index 0, so only a hit above it counts as an
                // existing bucket; otherwise the new bucket is appended and filled. Example:
                // photos from buckets X, Y, X give albums [all, X, Y], with X holding two photos.
                int index = albums.indexOf(bucket);
                if (index > 0) {
                    bucket = albums.get(index);
                } else {
                    albums.add(bucket);
                }
                // Every photo goes into the all-photos album and into its own bucket.
                addImage(all, item);
                addImage(bucket, item);
            }
            cursor.close();
        }
        return albums;
    }

    private void addImage(Album album, ImageItem item) {
        // Only the first image added becomes the thumbnail; with the newest-first query, that is
        // the newest image.
        if (album.images.isEmpty()) {
            album.thumbnail = item.path;
        }
        album.images.add(item);
    }

    @Override
    public void onAlbumSelected(Album album) {
        gridAdapter.setAlbum(album);
    }

    /** Adds the photo to the chosen ones (1) or takes it out (2); a null item (no photo) changes nothing (0). */
    @Override
    public int onItemToggle(ImageItem item, int position) {
        if (item == null) {
            return 0;
        }
        // indexOf compares by path through ImageItem.equals, so a reloaded item for the same file
        // is found. Example: with chosen [A, B], toggling B finds index 1, removes it, notifies a
        // removal at 1 and returns 2.
        int index = chosen.indexOf(item);
        if (index < 0) {
            chosen.add(item);
            imageAdapter.notifyItemInserted(chosen.size() - 1);
        } else {
            chosen.remove(index);
            imageAdapter.notifyItemRemoved(index);
        }
        // The grid gets the new selection together with the tapped cell's position.
        gridAdapter.updateItems(chosen, position);
        return index < 0 ? 1 : 2;
    }

    @Override
    public void onCameraClick() {
        startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CAMERA);
    }

    /** The photo taken is chosen, and the albums are reloaded so it shows in the grid. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests and a cancelled camera.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
            return;
        }
        String path = data.getStringExtra("extra_photo_url");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The new photo is appended to the end of the selection, like a grid pick.
        chosen.add(new ImageItem(path));
        imageAdapter.notifyItemInserted(chosen.size() - 1);
        gridAdapter.updateItems(chosen, 0);
        // Rebuilding the albums also puts the grid back on the all-photos album.
        showAlbums();
    }

    /** The tray's delete button: the photo leaves the selection and its grid cell is redrawn in full. */
    @Override
    public void onItemClick(View view, int position) {
        // The item is read before removeItem so that its grid cell can still be found by path
        // afterwards.
        ImageItem item = chosen.get(position);
        imageAdapter.removeItem(position);
        // Stays 0 when the photo is not in the album on show, so in that case the first cell is
        // the one redrawn.
        int cell = 0;
        for (int k = 0; k < gridAdapter.getItemCount(); k++) {
            if (item.equals(gridAdapter.getItemAt(k))) {
                cell = k;
                break;
            }
        }
        gridAdapter.updateItems(chosen, cell);
        gridAdapter.notifyItemChanged(cell);
    }

    @Override
    public void onClick(View view) {
        if (chosen.isEmpty()) {
            Toast.makeText(this, R.string.picker_pick_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, SelectImage.class);
        // A new ArrayList copy goes into the intent, so later edits to chosen do not reach it.
        intent.putExtra("extra_photos_url", new ArrayList<>(chosen));
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
