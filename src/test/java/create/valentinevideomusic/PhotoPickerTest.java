/*
 * Robolectric tests of the photo picker: its album list, the photo grid with a camera tile, the
 * tray of chosen photos, the next step that hands chosen paths to SelectImage, and the camera
 * round trip. Media answers content queries for the MediaStore authority from a static list of
 * rows. Each test starts from setUp's three photos: a and b in album Trip, then c in Home, stored
 * newest first as c, b, a. In the All Photos grid cell 0 is the camera tile, so cells 1, 2 and 3
 * hold c, b and a. Camera tests drive CameraActivity themselves and pass its result back to the
 * picker.
 */
package create.valentinevideomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import create.valentinevideomusic.SelectImage.LayoutUI.CameraActivity;
import create.valentinevideomusic.SelectImage.LayoutUI.PhotoPickerActivity;
import create.valentinevideomusic.SelectImage.LayoutUI.SelectImage;
import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.withmusic.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Paths of the three photos added in setUp.
     */
    private String a, b, c;

    /** The media store: rows {_id, _data, bucket_id, bucket_display_name}, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Static, so it outlives a test: setUp clears it, and tests read it directly to find the
         * newest row.
         */
        static final List<String[]> rows = new ArrayList<>();
        static File dir;

        /**
         * Clears rows left by an earlier test, records where new files go, and registers Media as
         * the provider for MediaStore.AUTHORITY so the app's media queries reach it.
         */
        static void setUp(File folder) {
            rows.clear();
            dir = folder;
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        }

        /** Writes a JPEG of one colour with a white disc and adds it as the newest photo. */
        static String add(String name, String bucket, int color) throws Exception {
            File file = new File(dir, name + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            new Canvas(bitmap).drawCircle(120, 120, 60, paint);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Ids count up from the row total, so a, b and c get 1, 2 and 3. The row goes to index
            // 0 to keep the list newest first, and both bucket columns get the album name.
            rows.add(0, new String[]{String.valueOf(rows.size() + 1), file.getPath(), bucket, bucket});
            return file.getPath();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /** Answers with the columns in the order the app asks for them (DATA first). */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever projection is asked for, the cursor has _data, bucket_id and
            // bucket_display_name in that order, copied from row indexes 1 to 3.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "bucket_id", "bucket_display_name"});
            String id = uri.getLastPathSegment();
            for (String[] row : rows) {
                // A uri ending in digits returns only the row with that _id; any other uri, such
                // as a table uri, returns every row.
                if (!id.matches("\\d+") || id.equals(row[0])) {
                    cursor.addRow(Arrays.copyOfRange(row, 1, 4));
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Adds the next id at the front, with the path IMG_<id>.jpg in album Camera, without
            // creating the file. After setUp's three photos this is id 4 and IMG_4.jpg.
            String id = String.valueOf(rows.size() + 1);
            rows.add(0, new String[]{id, new File(dir, "IMG_" + id + ".jpg").getPath(), "Camera", "Camera"});
            return ContentUris.withAppendedId(uri, Long.parseLong(id));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes the row whose _id is the uri's last segment and reports 1, or 0 if no row
            // matched.
            return rows.removeIf(row -> row[0].equals(uri.getLastPathSegment())) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // SoLoader is put in test mode before any activity starts.
        SoLoader.setInTestMode();
        Media.setUp(tmp.getRoot());
        // Added in the order a, b, c, so rows end as c, b, a with ids 3, 2, 1.
        a = Media.add("a", "Trip", Color.RED);
        b = Media.add("b", "Trip", Color.BLUE);
        c = Media.add("c", "Home", Color.GREEN);
    }

    private static void idle() {
        // Runs every task already queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PhotoPickerActivity start() {
        return Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        // Idles first so pending adapter changes are laid out before children are read.
        idle();
        return (RecyclerView) activity.findViewById(id);
    }

    /** Taps the grid cell at the position (0 is the camera tile in "All Photos"). */
    private static ViewGroup tapCell(Activity activity, int position) {
        ViewGroup cell = (ViewGroup) list(activity, R.id.recyclerview_photos).getChildAt(position);
        cell.performClick();
        return cell;
    }

    private static void next(Activity activity) {
        // llImagelayout acts as the next button.
        activity.findViewById(R.id.llImagelayout).performClick();
    }

    private static List<String> sentPaths(Activity activity) {
        // Takes the next started activity, which must be SelectImage, and returns the paths of its
        // extra_photos_url list in order; each call uses up that started intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectImage.class.getName(), intent.getComponent().getClassName());
        List<String> paths = new ArrayList<>();
        for (ImageItem item : (ArrayList<ImageItem>) intent.getSerializableExtra("extra_photos_url")) {
            paths.add(item.path);
        }
        return paths;
    }

    private static CharSequence name(RecyclerView albums, int position) {
        return ((TextView) albums.getChildAt(position).findViewById(R.id.tvFolderName)).getText();
    }

    @Test
    public void showsAlbumsAndTheChosenAlbumsPhotos() {
        PhotoPickerActivity activity = start();
        RecyclerView albums = list(activity, R.id.recyclerview_albums);
        // Three album rows for two buckets, with All Photos first and Home second.
        assertEquals(3, albums.getChildCount());
        assertEquals("All Photos", name(albums, 0));
        assertEquals("Home", name(albums, 1));
        // The All Photos grid is the camera tile plus three photos.
        assertEquals(4, list(activity, R.id.recyclerview_photos).getChildCount());
        // Row 2 can only be Trip. Its two photos fill the grid with two cells and no camera tile.
        albums.getChildAt(2).performClick();
        assertEquals(2, list(activity, R.id.recyclerview_photos).getChildCount());
        assertTrue(activity.findViewById(R.id.imgImageCount).isShown());
    }

    @Test
    public void pickingTogglesPhotosInTrayAndNextSendsThemInOrder() {
        PhotoPickerActivity activity = start();
        // a (cell 3) is picked first and c (cell 1) second, so c's cell shows "2" in its second
        // child and the tray holds two photos.
        tapCell(activity, 3);
        ViewGroup second = tapCell(activity, 1);
        assertEquals("2", ((TextView) second.getChildAt(1)).getText());
        assertTrue(list(activity, R.id.recyclerview_photos).getChildAt(1).isSelected());
        assertEquals(2, list(activity, R.id.recyclerview_chosen).getChildCount());
        // Tapping b twice selects it and then clears it again.
        tapCell(activity, 2);
        tapCell(activity, 2);
        assertFalse(list(activity, R.id.recyclerview_photos).getChildAt(2).isSelected());
        // Calling onItemToggle directly with a null item at position 0 returns 0.
        assertEquals(0, activity.onItemToggle(null, 0));
        next(activity);
        // Next sends a then c, the order in which they were picked.
        assertEquals(Arrays.asList(a, c), sentPaths(activity));
    }

    @Test
    public void trayDeleteUnselectsThePhoto() {
        PhotoPickerActivity activity = start();
        // Picks c then b; deleting the tray's first entry, c, removes it from the tray and clears
        // cell 1, so next sends only b.
        tapCell(activity, 1);
        tapCell(activity, 2);
        list(activity, R.id.recyclerview_chosen).getChildAt(0).findViewById(R.id.imgDelete).performClick();
        assertEquals(1, list(activity, R.id.recyclerview_chosen).getChildCount());
        assertFalse(list(activity, R.id.recyclerview_photos).getChildAt(1).isSelected());
        next(activity);
        assertEquals(Arrays.asList(b), sentPaths(activity));
    }

    @Test
    public void nextWithNothingChosenStaysWithMessage() {
        PhotoPickerActivity activity = start();
        // With nothing chosen, next starts no activity and shows a toast instead.
        next(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please select at least one photo", ShadowToast.getTextOfLatestToast());
    }

    /** Runs CameraActivity from the tile's intent; the camera writes the file unless cancelled. */
    private static ShadowActivity takePhoto(PhotoPickerActivity picker, boolean ok) throws Exception {
        // Cell 0 is the camera tile, which starts CameraActivity for a result; CameraActivity in
        // turn asks for ACTION_IMAGE_CAPTURE.
        tapCell(picker, 0);
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // By now the newest row is the one CameraActivity inserted, IMG_4.jpg, and its file is
        // created at that row's path.
        new File(Media.rows.get(0)[1]).createNewFile();
        // Answers the capture request with OK or CANCELED and null data; CameraActivity must
        // finish either way.
        shadowOf(camera).receiveResult(capture.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        // The camera's result code and intent are handed to the picker as the answer to its own
        // request.
        shadowOf(picker).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return shadowOf(camera);
    }

    @Test
    public void cameraPhotoIsChosenAndShown() throws Exception {
        PhotoPickerActivity activity = start();
        ShadowActivity camera = takePhoto(activity, true);
        String path = camera.getResultIntent().getStringExtra("extra_photo_url");
        // The returned path is the newest row's, IMG_4.jpg.
        assertEquals(Media.rows.get(0)[1], path);
        assertEquals(1, list(activity, R.id.recyclerview_chosen).getChildCount());
        // The new photo is chosen in the tray and selected at cell 1, the first after the camera
        // tile, and a fourth album appears for the Camera bucket.
        assertTrue(list(activity, R.id.recyclerview_photos).getChildAt(1).isSelected());
        assertEquals(4, list(activity, R.id.recyclerview_albums).getChildCount());
        next(activity);
        assertEquals(Arrays.asList(path), sentPaths(activity));
    }

    @Test
    public void cancelledCameraDeletesItsFileAndChoosesNothing() throws Exception {
        PhotoPickerActivity activity = start();
        ShadowActivity camera = takePhoto(activity, false);
        assertNull(camera.getResultIntent());
        // On cancel there is no result intent, IMG_4.jpg is gone from disk, and its row is
        // removed, leaving setUp's three.
        assertFalse(new File(Media.dir, "IMG_4.jpg").exists());
        assertEquals("the empty media store entry is gone", 3, Media.rows.size());
        assertEquals(0, list(activity, R.id.recyclerview_chosen).getChildCount());
    }

    @Test
    public void restoredCameraReturnsItsFileUriPath() {
        Bundle saved = new Bundle();
        // The saved state holds a file uri string for photo a rather than a plain path.
        saved.putString("extra_photo_url", Uri.fromFile(new File(a)).toString());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).create(saved).get();
        // Created from that state, CameraActivity returns RESULT_OK at once with the plain path of
        // a.
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(a, shadowOf(camera).getResultIntent().getStringExtra("extra_photo_url"));
    }
}
