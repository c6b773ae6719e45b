/*
 * Robolectric tests of adding music in VideoActivity: the Music tab's add button starts a picker,
 * the result selects a track, and RingtoneEditActivity trims it into a clip that the editor then
 * plays and can remove. openTrimmer makes a 10 s sine track with ffmpeg through VideoTest.sh and
 * registers it with the metadata shadow and the fake media rows of PhotoPickerTest.Media. It then
 * opens the editor through VideoTest.openEditor and feeds the picker result in, which leads to the
 * trimmer. Setup makes AsyncTasks run inline, clears the static audioPath and grants storage read
 * permission, and teardown deletes the clip from the ringtone folder.
 */
package create.valentinevideomusic;

import static create.valentinevideomusic.VideoTest.idle;
import static create.valentinevideomusic.VideoTest.probe;
import static create.valentinevideomusic.VideoTest.sh;
import static create.valentinevideomusic.VideoTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.*;

import create.valentinevideomusic.SelectImage.LayoutUI.VideoActivity;
import create.valentinevideomusic.withmusic.R;
import create.valentinevideomusic.withmusic.RingtoneCutter.RingtoneEditActivity;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The trimmer writes its output here under the source's name. The path is fixed so tearDown
     * can delete it whatever a test did.
     */
    private final File clip = new File(RingtoneEditActivity.RINGTONE_FOLDER, "musictest_song.mp3");
    private ActivityController<VideoActivity> editor;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so a trim finishes inside the click that
        // starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // audioPath is static on VideoActivity and would leak from one test into the next.
        VideoActivity.audioPath = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        clip.delete();
    }

    /** Editor, Music, Add Audio, the picker returns a 10 s track: returns the trimming screen. */
    private RingtoneEditActivity openTrimmer() throws Exception {
        File track = tmp.newFile("musictest_song.mp3");
        sh("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=10", track.getPath());
        // Registers a duration of 10000 ms for the track path with the metadata shadow; the
        // trimmer shows it as "Length: 00:10".
        ShadowMediaMetadataRetriever.addMetadata(track.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        PhotoPickerTest.Media.setUp(tmp.getRoot());
        // A media row with id 7 and the track path; the picker result uri ends in that id, and the
        // editor resolves it to audioPath.
        PhotoPickerTest.Media.rows.add(new String[]{"7", track.getPath(), "Music", "Music"});
        editor = VideoTest.openEditor(tmp.getRoot());
        VideoActivity activity = editor.get();
        activity.findViewById(R.id.llIconMusic).performClick();
        activity.findViewById(R.id.btnAddAudio).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "7")));
        assertEquals(track.getPath(), VideoActivity.audioPath);
        Intent trim = shadowOf(activity).getNextStartedActivity();
        // Pauses the editor as if the trimmer covered it; tests resume it once the trimmer has
        // finished.
        editor.pause();
        RingtoneEditActivity trimmer = Robolectric.buildActivity(RingtoneEditActivity.class, trim).setup().get();
        assertEquals("musictest_song", text(trimmer.findViewById(R.id.tvRingtoneName)));
        assertEquals("Length: 00:10", text(trimmer.findViewById(R.id.tvRingtoneLength)));
        return trimmer;
    }

    /**
     * SeekBar progress is in milliseconds here, so 2000 and 6000 cut the track from second 2 to
     * second 6.
     */
    private void choose(RingtoneEditActivity trimmer, int startMs, int endMs) {
        ((SeekBar) trimmer.findViewById(R.id.seekRingtoneStart)).setProgress(startMs);
        ((SeekBar) trimmer.findViewById(R.id.seekRingtoneEnd)).setProgress(endMs);
        trimmer.findViewById(R.id.btnRingtoneSave).performClick();
        idle();
    }

    @Test
    public void trimsPlaysAndRemovesTrack() throws Exception {
        RingtoneEditActivity trimmer = openTrimmer();
        choose(trimmer, 2000, 6000);
        assertTrue(trimmer.isFinishing());
        // probe reads the clip's codec and duration: an mp3 stream about 4 s long, within 0.2 s,
        // for the 2000–6000 ms cut.
        assertEquals("mp3", probe(clip.getPath(), "stream=codec_name"));
        double seconds = Double.parseDouble(probe(clip.getPath(), "format=duration"));
        assertEquals(4.0, seconds, 0.2);
        // Gives the player shadow the clip's length, so the editor's seek bar can take it as its
        // maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0));

        VideoActivity activity = editor.resume().get();
        assertEquals("musictest_song.mp3", text(activity.findViewById(R.id.tvAudioMusic)));
        assertEquals((int) (seconds * 1000), ((SeekBar) activity.findViewById(R.id.seekAudio)).getMax());
        Button button = activity.findViewById(R.id.btnAddAudio);
        assertEquals("Remove", button.getText().toString());

        // Play starts the player and a slideshow thread. The second tap pauses the player, and the
        // thread must then end within 5 s.
        activity.findViewById(R.id.imgPlayAudio).performClick();
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        Thread slideshow = ReflectionHelpers.getField(activity, "playbackThread");
        assertTrue(slideshow.isAlive());
        activity.findViewById(R.id.imgPlayAudio).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        slideshow.join(5000);
        assertFalse(slideshow.isAlive());

        // The button reads Remove while music is set; tapping it clears the label, the track name
        // and the static path.
        button.performClick();
        assertEquals("Add Audio", button.getText().toString());
        assertEquals("", text(activity.findViewById(R.id.tvAudioMusic)));
        assertNull(VideoActivity.audioPath);
    }

    @Test
    public void cancelLeavesNoMusic() throws Exception {
        RingtoneEditActivity trimmer = openTrimmer();
        // Cancel finishes the trimmer without writing a clip or setting audioPath.
        trimmer.findViewById(R.id.btnRingtoneCancel).performClick();
        assertTrue(trimmer.isFinishing());
        VideoActivity activity = editor.resume().get();
        assertNull(VideoActivity.audioPath);
        assertEquals("Add Audio", text(activity.findViewById(R.id.btnAddAudio)));
        assertFalse(clip.exists());
    }

    @Test
    public void refusesEndNotAfterStart() throws Exception {
        RingtoneEditActivity trimmer = openTrimmer();
        // Equal start and end are refused with a toast. The trimmer stays open and no clip is
        // written.
        choose(trimmer, 6000, 6000);
        assertEquals("The end must be after the start", ShadowToast.getTextOfLatestToast());
        assertFalse(trimmer.isFinishing());
        assertFalse(clip.exists());
    }
}
