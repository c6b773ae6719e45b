/*
 * Reads the track path from VideoActivity.audioPath and gets its length in milliseconds, which
 * becomes the maximum of both seek bars; they start out covering the whole track. Save checks that
 * the end lies after the start. SaveTask then shows a blocking progress dialog and runs ffmpeg off
 * the main thread. On success it points VideoActivity.audioPath at the new file and records the
 * name in RingtoneHolder before finishing. The Cancel button, the toolbar arrow, back and a failed
 * length lookup all clear VideoActivity.audioPath and finish instead.
 */
package create.valentinevideomusic.withmusic.RingtoneCutter;

import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import create.valentinevideomusic.SelectImage.LayoutUI.VideoActivity;
import create.valentinevideomusic.withmusic.R;
import create.valentinevideomusic.withmusic.util.AppPaths;

import java.io.File;
import java.util.Locale;

/**
 * The trimming screen for the track at VideoActivity.audioPath: the user picks a start and an end
 * (in milliseconds on two seek bars) and Save cuts that part with ffmpeg into
 * RINGTONE_FOLDER/<name>.mp3, which the editor loads on resume. The clip becomes the editor's track.
 */
public class RingtoneEditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Fixed absolute folder for the cut clips, created when saving if it does not exist.
     */
    public static final String RINGTONE_FOLDER = "/sdcard/media/audio/ringtones/";
    private String trackPath;
    private String name;
    private SeekBar startSeek;
    private SeekBar endSeek;
    private TextView startText;
    private TextView endText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtone_edit_act);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(R.string.ringtone_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(this);
        startText = (TextView) findViewById(R.id.tvRingtoneStart);
        endText = (TextView) findViewById(R.id.tvRingtoneEnd);
        startSeek = (SeekBar) findViewById(R.id.seekRingtoneStart);
        endSeek = (SeekBar) findViewById(R.id.seekRingtoneEnd);
        findViewById(R.id.btnRingtoneSave).setOnClickListener(this);
        findViewById(R.id.btnRingtoneCancel).setOnClickListener(this);

        // The path is read once here, and the name for the output file is derived from it.
        trackPath = VideoActivity.audioPath;
        name = new File(trackPath).getName();
        // Strips the last extension, so "song.final.mp3" gives "song.final". The > 0 test keeps a
        // name that starts with a dot, such as ".mix", whole.
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        int length;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(trackPath);
            // The duration comes in milliseconds. A missing or non-numeric value throws and is
            // handled by the catch.
            length = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            Toast.makeText(this, R.string.ringtone_failed, Toast.LENGTH_SHORT).show();
            // The return stops setup, so the seek bars are never configured with an unknown
            // length.
            cancel();
            return;
        }
        ((TextView) findViewById(R.id.tvRingtoneName)).setText(name);
        ((TextView) findViewById(R.id.tvRingtoneLength)).setText(getString(R.string.ringtone_length, AppPaths.formatDuration(length)));
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // One seek bar step is one millisecond of the track.
        startSeek.setMax(length);
        endSeek.setMax(length);
        // The end starts at the full length so the default range is the whole track. The listeners
        // are attached after this, so showRange is called once by hand below.
        endSeek.setProgress(length);
        startSeek.setOnSeekBarChangeListener(listener);
        endSeek.setOnSeekBarChangeListener(listener);
        showRange();
    }

    private void showRange() {
        startText.setText(getString(R.string.ringtone_start, AppPaths.formatDuration(startSeek.getProgress())));
        endText.setText(getString(R.string.ringtone_end, AppPaths.formatDuration(endSeek.getProgress())));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnRingtoneSave) {
            cancel();
        } else if (endSeek.getProgress() <= startSeek.getProgress()) {
            Toast.makeText(this, R.string.ringtone_bad_range, Toast.LENGTH_SHORT).show();
        } else {
            new SaveTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /** Leaves without a clip: the editor keeps no track. */
    private void cancel() {
        // Clearing the shared path tells the editor there is no track to load.
        VideoActivity.audioPath = null;
        finish();
    }

    private static String seconds(int ms) {
        // Milliseconds become seconds with three decimals, always with a dot; 12345 gives
        // "12.345".
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog progressDialog;
        /**
         * These fields are filled when the task is created on the main thread, so moving the seek
         * bars during the save doesn't change the cut. Cutting the same track again writes to the
         * same file.
         */
        private final String output = RINGTONE_FOLDER + name + ".mp3";
        private final int start = startSeek.getProgress();
        private final int end = endSeek.getProgress();

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RingtoneEditActivity.this);
            progressDialog.setMessage(getString(R.string.ringtone_saving));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Creates the ringtones folder with any parent directories.
            new File(RINGTONE_FOLDER).mkdirs();
            // Seeks to the start and keeps end - start seconds, so start 5000 and end 20000 give
            // "-ss 5.000 -t 15.000". -vn drops any video or cover stream, libmp3lame encodes MP3,
            // and -y overwrites an earlier file.
            return AppPaths.ffmpeg("-y", "-ss", seconds(start), "-t", seconds(end - start),
                    "-i", trackPath, "-vn", "-c:a", "libmp3lame", output);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            progressDialog.dismiss();
            if (saved) {
                // Both hand-offs are set before finish, so the editor can read them when it
                // resumes.
                RingtoneHolder.ringtoneName = name;
                VideoActivity.audioPath = output;
                finish();
            } else {
                // On failure the screen stays open with audioPath unchanged, so the user can try
                // again.
                Toast.makeText(RingtoneEditActivity.this, R.string.ringtone_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
