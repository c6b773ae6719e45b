/*
 * End-to-end Robolectric tests from the selection screen through the video editor to the list of
 * made videos. One test makes a video, then plays, shares and deletes it; the other makes one with
 * a sound track. ffmpeg and ffprobe run as host processes to make the test audio and to check the
 * output's streams and length, so both must be on the PATH. Scanner replaces
 * MediaScannerConnection.scanFile. setUp points AppPaths at Robolectric's external storage, runs
 * AsyncTask work inline and clears the static track choice.
 */
package create.valentinevideomusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import cn.pedant.SweetAlert.SweetAlertDialog;

import create.valentinevideomusic.SelectImage.LayoutUI.*;
import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.withmusic.R;
import create.valentinevideomusic.withmusic.RingtoneCutter.*;
import create.valentinevideomusic.withmusic.util.AppPaths;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoTest.Scanner.class)
public class VideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The system's media scanner: answers at once with a media-store uri. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            // Reports only the first path, with a fixed media uri that the share check later
            // expects as the shared stream.
            l.onScanCompleted(paths[0], Uri.parse("content://media/external/video/media/5"));
        }
    }

    @Before
    public void setUp() {
        // Both paths become the external storage directory.
        AppPaths.baseDir = AppPaths.storagePath = Environment.getExternalStorageDirectory().getPath();
        // AsyncTask work runs synchronously on the thread that submits it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics outlive a test; videoWithTrackHasSound sets both, so they are reset so
        // that each test starts with no track chosen.
        VideoActivity.audioPath = RingtoneHolder.ringtoneName = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String sh(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output is read to the end before waitFor so that a full pipe can't stall the process.
        // stderr is merged in and becomes the failure message if the exit code isn't 0.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    static String probe(String file, String entries) throws Exception {
        // csv=p=0 prints only the values, comma-separated with one line per section, e.g.
        // "h264,320,240" for one video stream or "video\naudio" for two streams.
        return sh("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file);
    }

    /** Picks three photos and opens the editor from the selection screen's count icon. */
    static ActivityController<VideoActivity> openEditor(File dir) throws Exception {
        ArrayList<ImageItem> photos = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            // Each photo is a single colour with 0x50 in a different channel: k = 0 gives
            // 0xFF000050 (blue), 1 gives 0xFF005000 (green) and 2 gives 0xFF500000 (red).
            bitmap.eraseColor(0xFF000000 | (0x50 << (8 * k)));
            File file = new File(dir, "photo" + k + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(new ImageItem(file.getPath()));
        }
        SelectImage select = Robolectric.buildActivity(SelectImage.class, new Intent().putExtra("extra_photos_url", photos)).setup().get();
        select.findViewById(R.id.imgImageCount).performClick();
        // The intent started by the count icon is used to build the editor.
        ActivityController<VideoActivity> editor = Robolectric.buildActivity(VideoActivity.class, shadowOf(select).getNextStartedActivity()).setup();
        idle();
        return editor;
    }

    /** Done in the editor, OK on the success dialog: returns the made video and the screen it opens. */
    static Intent createVideo(VideoActivity editor) {
        // Done shows a "Creating Video..." dialog; the idle runs the queued work, and the success
        // dialog then takes its place.
        editor.findViewById(R.id.imgDone).performClick();
        assertEquals("Creating Video...", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        idle();
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Successfully created.!", done.getTitleText());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // After confirming, the temp folder must be gone and VideoShowActivity must have been
        // started.
        assertFalse(new File(AppPaths.baseDir, AppPaths.appFolder + "/" + AppPaths.tempFolder).exists());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String made() {
        // The first path AppPaths.getFiles returns for the output folder; each test makes one
        // video.
        return AppPaths.getFiles(new File(AppPaths.storagePath, AppPaths.folderName), "video").get(0);
    }

    @Test
    public void createsVideoThenPlaysSharesAndDeletesIt() throws Exception {
        Intent next = createVideo(openEditor(tmp.getRoot()).get());
        File video = new File(made());
        // Three 120x120 photos give an h264 stream of 320x240 lasting 8 seconds, within half a
        // second.
        assertEquals("h264,320,240", probe(video.getPath(), "stream=codec_name,width,height"));
        double seconds = Double.parseDouble(probe(video.getPath(), "format=duration"));
        assertEquals(8.0, seconds, 0.5);
        // Registers the measured length in milliseconds with the retriever shadow for this path,
        // so the list row has a duration to show.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), 9, "" + (long) (seconds * 1000));
        VideoShowActivity list = Robolectric.buildActivity(VideoShowActivity.class, next).setup().get();
        idle();
        ListView rows = list.findViewById(R.id.lstList);
        assertEquals(1, rows.getCount());
        View row = rows.getChildAt(0);
        assertEquals(video.getName(), text(row.findViewById(R.id.txtTitle)));
        assertEquals("00:07", text(row.findViewById(R.id.txtDuration)));

        rows.performItemClick(row, 0, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(video), play.getData());
        assertEquals("video/*", play.getType());

        // Share wraps an intent in a chooser, and its stream is the uri that Scanner reported, not
        // the file uri.
        row.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse("content://media/external/video/media/5"),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete asks first: cancel keeps the file, while confirm deletes it, empties the list and
        // shows a toast.
        row.findViewById(R.id.imgDelete).performClick();
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete?", ask.getTitleText());
        ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(video.exists());
        row.findViewById(R.id.imgDelete).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(video.exists());
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());

        // A fresh list screen started with no intent shows both empty-state views.
        VideoShowActivity again = Robolectric.buildActivity(VideoShowActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.novideotext).getVisibility());
    }

    @Test
    public void videoWithTrackHasSound() throws Exception {
        // The clip lives in the ringtone folder outside the temporary folder, so it is deleted in
        // finally.
        File clip = new File(RingtoneEditActivity.RINGTONE_FOLDER, "videotest_clip.mp3");
        clip.getParentFile().mkdirs();
        try {
            // A 3-second sine tone at 440 Hz.
            sh("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", clip.getPath());
            // Gives the media player shadow a 3000 ms duration for the clip.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
            // ringtoneName is the clip's name without .mp3.
            RingtoneHolder.ringtoneName = "videotest_clip";
            VideoActivity.audioPath = clip.getPath();
            createVideo(openEditor(tmp.getRoot()).get());
            String video = made();
            // The made video has a video stream and then an audio stream, and it stays about 8
            // seconds long although the clip lasts 3.
            assertEquals("video\naudio", probe(video, "stream=codec_type"));
            assertEquals(8.0, Double.parseDouble(probe(video, "format=duration")), 0.5);
        } finally {
            clip.delete();
        }
    }
}
