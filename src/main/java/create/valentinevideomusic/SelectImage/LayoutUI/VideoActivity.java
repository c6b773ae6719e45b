/*
 * Turns a set of picked photos into a slideshow video with optional music, frames, stickers and
 * text. onCreate copies the paths in SquareAdapter.items into the shared imageUris list and a
 * separate slideUris list, then wires five bottom tabs: edit, music, overlay frame, sticker filter
 * and timer. A background thread previews the photos, paced by timerSeconds. Tapping a photo opens
 * EditImageDialog, which layers frames, themes, emoji stickers and text on it, captures the result
 * as a new JPEG and swaps it into imageUris. The done button runs ImageToVideoTask, which
 * composites every photo, writes numbered frames and calls ffmpeg with or without audio.
 */
package create.valentinevideomusic.SelectImage.LayoutUI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import create.valentinevideomusic.SelectImage.adapter.SquareAdapter;
import create.valentinevideomusic.colorpicker.ColorShape;
import create.valentinevideomusic.colorpicker.OnColorChangedListener;
import create.valentinevideomusic.colorpicker.builder.ColorPickerDialogBuilder;
import create.valentinevideomusic.colorpicker.builder.OnColorsChosenListener;
import create.valentinevideomusic.withmusic.MyTouch.DragTouchListener;
import create.valentinevideomusic.withmusic.R;
import create.valentinevideomusic.withmusic.RingtoneCutter.RingtoneEditActivity;
import create.valentinevideomusic.withmusic.RingtoneCutter.RingtoneHolder;
import create.valentinevideomusic.withmusic.adapter.EmojiAdapter;
import create.valentinevideomusic.withmusic.adapter.FrameAdapter;
import create.valentinevideomusic.withmusic.adapter.FrameChoiceAdapter;
import create.valentinevideomusic.withmusic.adapter.ImageAdapter;
import create.valentinevideomusic.withmusic.adapter.SimpleListAdapter;
import create.valentinevideomusic.withmusic.adapter.StickerAdapter;
import create.valentinevideomusic.withmusic.adapter.ThemeChoiceAdapter;
import create.valentinevideomusic.withmusic.sticker.BaseStickerView;
import create.valentinevideomusic.withmusic.sticker.StickerView;
import create.valentinevideomusic.withmusic.util.AppPaths;
import create.valentinevideomusic.withmusic.util.FontProvider;
import create.valentinevideomusic.withmusic.util.ThemeItem;
import create.valentinevideomusic.withmusic.view.FontTextDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class VideoActivity extends AppCompatActivity
        implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Static, so it outlives any one instance. A non-null value means a track is chosen:
     * btnAddAudio then acts as "remove", and ImageToVideoTask muxes the audio. onActivityResult
     * sets it to the picked file's path. Back, toolbar navigation, removal, a failed load and the
     * end of video creation set it back to null.
     */
    public static String audioPath;
    /**
     * Set to true only when the user confirms the success dialog, just before VideoShowActivity
     * starts.
     */
    public static boolean videoCreated = false;
    /**
     * Static list of photo locations, each a plain file path wrapped in a Uri. onCreate refills
     * it, EditImageDialog replaces entries with edited copies, and createVideo decodes each entry
     * through its toString() path, so the entries are expected to be file paths rather than
     * content URIs.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    public int spareCounterA = 0;
    public int spareCounterB = 0;
    LinearLayout musicIconLayout;
    LinearLayout editIconLayout;
    LinearLayout frameIconLayout;
    LinearLayout overlayIconLayout;
    LinearLayout timerIconLayout;
    TextView editLabel;
    TextView musicLabel;
    TextView themeLabel;
    TextView filterLabel;
    TextView timerLabel;
    TextView timerSecondText;
    ArrayList<ThemeItem> themeItems;
    /**
     * Second copy of the original paths, read only by the preview slideshow. Edits saved by
     * EditImageDialog change imageUris alone, so the preview keeps showing the unedited photos
     * while the video uses the edited ones.
     */
    ArrayList<Uri> slideUris;
    LinearLayout slideImageLayout;
    SeekBar audioSeekBar2;
    SweetAlertDialog progressDialog;
    private Runnable timerRunnable;
    private String outputVideoPath;
    /**
     * Loop condition of the playback thread. The pause taps set it to false, and so does the
     * thread itself after it has shown the last photo.
     */
    private boolean playing = true;
    private ImageView previewImage;
    private ImageView musicButton;
    private ImageView themeButton;
    private ImageView filterButton;
    private ImageView timeButton;
    private ImageView editButton;
    private ImageView playButton;
    private LinearLayout imageEditLayout;
    private RecyclerView imageEditRecycler;
    private LinearLayout musicPlayerLayout;
    private LinearLayout themeLayout;
    private LinearLayout colorFilterLayout;
    /**
     * Index of the photo the preview shows next. startSlideshow seeds it from GlobalState.counter,
     * and the playback thread advances it after each sleep.
     */
    private int currentImageIndex;
    private ImageView doneButton;
    private com.google.android.gms.ads.InterstitialAd adInterstitial;
    private InterstitialAd facebookInterstitial;
    private String facebookPlacementId;
    private TextView titleText;
    /**
     * savedFrameLayout, stickerLayout and snapTextLayout are activity fields, but they are
     * assigned from the dialog's inflated view in EditImageDialog.onCreateView. hideAllOverlays,
     * hideNewOverlays, addEditText and textListener therefore all act on the views of the most
     * recently opened dialog.
     */
    private RelativeLayout savedFrameLayout;
    private Button addAudioButton;
    private ImageView playAudioButton;
    private SeekBar audioSeekBar;
    private TextView audioNameText;
    private TextView durationText;
    private RecyclerView themeRecycler;
    /**
     * Frame drawable ids. initViews fills this list from loadFrameIds, and every EditImageDialog
     * refills it from the same method. createVideo indexes it with selectedThemeIndex, which the
     * frame adapter in initViews records.
     */
    private ArrayList<Integer> themeDrawableIds;
    /**
     * Sticker drawable ids, built by setupFilterList. Only that list's adapter sets
     * stickerSelected, so by the time createVideo indexes this list with selectedStickerIndex it
     * has been filled.
     */
    private ArrayList<Integer> stickerDrawableIds;
    private RecyclerView colorEffectRecycler;
    private ImageView colorFilterImage;
    private SegmentedGroup segmentedGroup;
    private FrameLayout stickerLayout;
    private ImageView frameImage;
    private LinearLayout musicBar;
    LinearLayout musicSeekLayout;
    private Activity activity;
    private Typeface appFont;
    private ImageView editLine;
    private ImageView musicLine;
    private ImageView themeLine;
    private ImageView filterLine;
    private ImageView timeLine;
    /**
     * Ids of emoji stickers added in the dialogs. hideNewOverlays walks this list to hide their
     * control handles whenever another tab, the canvas or a sticker change fires.
     */
    private ArrayList<Integer> newOverlayIds = new ArrayList<>();
    private ArrayList<Integer> emojiDrawableIds;
    /**
     * Every id that must be invisible in the captured image: emoji sticker ids, plus the
     * remove-button id of each text overlay. hideAllOverlays walks this list just before
     * captureView.
     */
    private ArrayList<Integer> allOverlayIds = new ArrayList<>();
    /**
     * Request code that onActivityResult compares against for the audio picker. The storage
     * permission request in onClick also passes 1.
     */
    private int pickAudioRequestCode = 1;
    private FrameLayout snapTextLayout;
    /**
     * Seconds each photo stays on screen. The preview thread sleeps for this long, and ffmpeg uses
     * it as the frame-rate divisor. onCheckedChanged sets it to 1–5; the default is 2, matching
     * the label set in onCreate.
     */
    int timerSeconds = 2;
    /**
     * The two flags and two indices record the choices from the sticker-filter list and the frame
     * list. onCreate resets both flags to false, and createVideo reads all four to decide which
     * layers to draw over each photo.
     */
    private boolean stickerSelected;
    private boolean themeSelected;
    private int selectedStickerIndex;
    private int selectedThemeIndex;
    /**
     * loadAudio replaces this player and releases the old one; removal and onDestroy release it
     * too. Most callers wrap isPlaying in try because calling it on a released player throws
     * IllegalStateException.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Main-thread handler that carries the once-per-second progress runnable built in
     * updateProgress.
     */
    private final Handler handler = new Handler();
    /**
     * Tap counter for the slideshow play button: an odd count starts playback and an even count
     * pauses it. The playback thread decrements the counter when the last photo shows, so the next
     * tap starts the show again.
     */
    int playClickCount = 0;

    /**
     * The first argument is the bottom layer and sets the size and config of the result. The
     * second is drawn on top at the origin without scaling. createVideo therefore scales both to
     * 640×640 first; a 640×640 frame over a 640×640 photo then covers it exactly.
     */
    private Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap) {

        int width = overlay.getWidth();
        int height = overlay.getHeight();

        Bitmap combined = Bitmap.createBitmap(width, height, overlay.getConfig());
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(overlay, new Matrix(), null);
        canvas.drawBitmap(bitmap, new Matrix(), null);

        return combined;
    }

    /**
     * Renders the view at its current laid-out size. A view that has not been measured has width
     * 0, and Bitmap.createBitmap rejects a zero size, so this is only called from a tap after the
     * dialog is shown.
     */
    public static Bitmap captureView(View view) {
        //Getting the dimensions to create a new bitmap
        int width = view.getWidth();
        int height = view.getHeight();

        //Creating a new bitmap
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background, fill the canvas with transparent
            canvas.drawColor(Color.TRANSPARENT);
        }
        //Draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Builds a fresh interstitial for the placement id read in onCreate and shows it as soon as it
     * loads; errors and the other callbacks are ignored. Each call replaces the field, so
     * onDestroy destroys only the instance held at that moment.
     */
    private void loadFacebookAd() {
        facebookInterstitial = new InterstitialAd(this, facebookPlacementId);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                facebookInterstitial.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app folder on external storage, creating
     * the folder if needed. Returns the absolute path, or null when writing fails;
     * EditImageDialog's OK handler relies on that null to skip replacing the photo.
     */
    private String saveBitmap(Bitmap bitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + AppPaths.appFolder);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // Time stamp on a 12-hour clock plus a random 0–9999 suffix, so two saves within the same
        // second rarely produce the same name.
        String timeStamp = new SimpleDateFormat("hh_mm_ss_dd_MM_yyyy").format(new Date());
        String n = "ImageFile-" + timeStamp + "_" + new Random().nextInt(10000) + ".jpg";
        File file = new File(myDir, n);

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file so that galleries can see it.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return file.toString();
    }

    /**
     * Highlights the first tab's underline and resets the other four. Callers always pass the
     * selected tab first and the remaining four in any order.
     */
    private void setIconLineBackgrounds(ImageView line1, ImageView line2, ImageView line3,
                                        ImageView line4, ImageView line5) {
        line1.setBackgroundResource(R.color.icons_selector);
        line2.setBackgroundResource(R.color.line);
        line3.setBackgroundResource(R.color.line);
        line4.setBackgroundResource(R.color.line);
        line5.setBackgroundResource(R.color.line);
    }

    /**
     * Shows the first panel and hides the other four with GONE, so the hidden panels take no
     * space. As with the other tab helpers, argument order selects the tab.
     */
    private void showOnlyLayout(LinearLayout layout1, LinearLayout layout2, LinearLayout layout3,
                                LinearLayout layout4, LinearLayout layout5) {
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.GONE);
    }

    /**
     * Sets the first label to the selector color and the rest to the normal icon color.
     */
    private void setTabTextColors(TextView tab1, TextView tab2, TextView tab3,
                                  TextView tab4, TextView tab5) {
        tab1.setTextColor(getResources().getColor(R.color.icons_selector));
        tab2.setTextColor(getResources().getColor(R.color.icons));
        tab3.setTextColor(getResources().getColor(R.color.icons));
        tab4.setTextColor(getResources().getColor(R.color.icons));
        tab5.setTextColor(getResources().getColor(R.color.icons));
    }

    /**
     * Runs the bundled ffmpeg binary synchronously on the calling thread and only logs its output.
     * There is no audio input here; ImageToVideoTask calls this method only when no track is
     * chosen.
     */
    public static void runFfmpeg(String imagePath, int duration, String outputPath) {
        // "-framerate 1/duration" makes each input image last duration seconds, and "-r 30"
        // resamples the output to 30 fps. For example, duration 2 with four numbered frames gives
        // an 8-second 320×240 H.264 clip in yuv420p.
        String[] command = {AppPaths.FFMPEG, "-framerate", "1/" + duration, "-i", imagePath, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-r", "30", "-vf", "scale=320:240", outputPath};
        Process process = null;
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            // Merging stderr into stdout lets one reader drain everything ffmpeg prints. A pipe
            // that is never read can fill up and stall the process.
            builder.redirectErrorStream(true);
            process = builder.start();
            process.getOutputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Log.v("LOGTAG", "---Starting FFMPEG---");
            // readLine returns null only once ffmpeg closes its output, normally when it exits, so
            // this loop blocks for the whole encode.
            while ((line = reader.readLine()) != null) {
                Log.v("LOGTAG", "---" + line + "---");
            }
            Log.v("LOGTAG", "---Ending FFMPEG---");

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs whether or not the encode succeeded; after an IOException from start, process is
        // still null and nothing is destroyed.
        if (process != null)
            process.destroy();
    }

    /**
     * Scales by densityDpi/160 and truncates toward zero. At 480 dpi the factor is 3.0, so 30 dp
     * becomes 90 px; at 240 dpi, 30 dp becomes 45 px.
     */
    private static int dpToPx(float dp, Context context) {
        float pixels = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (pixels * dp);
    }

    private void setIconTintPrimary(ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, ImageView icon5) {
        icon1.setColorFilter(getResources().getColor(R.color.icons_selector), PorterDuff.Mode.SRC_ATOP);
        icon2.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        icon3.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        icon4.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        icon5.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Broadcasts a scan request for the finished video so that media apps list it.
     */
    private static void scanMediaFile(String path, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Used as the seek bar's touch handler. While the player is paused it returns true, consuming
     * the touch so the bar cannot be dragged. While the player is playing it seeks to the bar's
     * current progress and returns false, so the SeekBar still processes the touch.
     */
    private boolean handleSeekTouch(View seekBar) {
        if (!mediaPlayer.isPlaying()) {
            return true;
        } else {
            SeekBar sb = (SeekBar) seekBar;
            mediaPlayer.seekTo(sb.getProgress());
            return false;
        }
    }

    /**
     * Same coloring rule as setIconTintPrimary. It is used for the icon row inside
     * EditImageDialog.
     */
    private void setIconTintSecondary(ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, ImageView icon5) {
        icon1.setColorFilter(getResources().getColor(R.color.icons_selector), PorterDuff.Mode.SRC_ATOP);
        icon2.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        icon3.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        icon4.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        icon5.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Called from every onResume. It takes the name left in RingtoneHolder.ringtoneName, clears
     * the name, and loads RINGTONE_FOLDER + name + ".mp3" if that file exists. The track loads
     * without autoplay, the seek row becomes visible and the slideshow play button is hidden.
     */
    private void restoreRingtone() {
        String id = String.valueOf(RingtoneHolder.ringtoneName);
        RingtoneHolder.ringtoneName = "";


        String path = RingtoneEditActivity.RINGTONE_FOLDER + id + ".mp3";
        File f = new File(path);
        System.out.println("DD="+f);
        if (f.exists()) {
            try {

                System.out.println("DD="+path);
                // Passes false so that playback does not start, and loadAudio leaves the button
                // reading "Remove".
                this.loadAudio(Uri.parse(path),false);
                musicSeekLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
            }catch (Exception e){
                Toast.makeText(getApplicationContext(),"try again..",Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Fills the sticker-filter strip. A tap previews the sticker over the main frame and records
     * its index, which createVideo later draws over every photo.
     */
    private void setupFilterList() {
        stickerDrawableIds = new ArrayList<>();
        stickerDrawableIds.clear();
        stickerDrawableIds = loadStickerIds();
        new SimpleListAdapter(this.activity, stickerDrawableIds);
        StickerAdapter mAdapter = new StickerAdapter(this, stickerDrawableIds);
        mAdapter.setOnItemClickListener(new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                colorFilterImage.setImageResource(stickerDrawableIds.get(position));
                selectedStickerIndex = position;
                stickerSelected = true;
            }
        });
        colorEffectRecycler.setAdapter(mAdapter);
    }

    /**
     * Hides everything that should not appear in the capture. StickerViews keep their content but
     * lose their handles, and ImageViews such as text remove buttons are set to GONE. Ids not
     * found in savedFrameLayout give null, which neither instanceof test matches.
     */
    private void hideAllOverlays() {
        for (int i = 0; i < allOverlayIds.size(); i++) {
            View temp = savedFrameLayout.findViewById(allOverlayIds.get(i));

            if (temp instanceof StickerView)
                ((StickerView) temp).setControlItemsHidden(true);

            if (temp instanceof ImageView)
                temp.setVisibility(View.GONE);
        }
    }

    /**
     * Same hiding rule, applied only to the emoji stickers. The dialog calls it on every tab
     * switch and canvas tap so that only the sticker being worked on shows handles.
     */
    private void hideNewOverlays() {
        for (int i = 0; i < newOverlayIds.size(); i++) {
            View temp = savedFrameLayout.findViewById(newOverlayIds.get(i));

            if (temp instanceof StickerView)
                ((StickerView) temp).setControlItemsHidden(true);

            if (temp instanceof ImageView)
                temp.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 30 emoji ids in display order. EmojiAdapter positions index this list directly in
     * the dialog's emoji click handler.
     */
    private ArrayList<Integer> loadEmojiIds() {
        ArrayList<Integer> drawableIds = new ArrayList<>();
        drawableIds.clear();
        drawableIds.add(R.drawable.emoji1);
        drawableIds.add(R.drawable.emoji2);
        drawableIds.add(R.drawable.emoji3);
        drawableIds.add(R.drawable.emoji4);
        drawableIds.add(R.drawable.emoji5);
        drawableIds.add(R.drawable.emoji6);
        drawableIds.add(R.drawable.emoji7);
        drawableIds.add(R.drawable.emoji8);
        drawableIds.add(R.drawable.emoji9);
        drawableIds.add(R.drawable.emoji10);
        drawableIds.add(R.drawable.emoji11);
        drawableIds.add(R.drawable.emoji12);
        drawableIds.add(R.drawable.emoji13);
        drawableIds.add(R.drawable.emoji14);
        drawableIds.add(R.drawable.emoji15);
        drawableIds.add(R.drawable.emoji16);
        drawableIds.add(R.drawable.emoji17);
        drawableIds.add(R.drawable.emoji18);
        drawableIds.add(R.drawable.emoji19);
        drawableIds.add(R.drawable.emoji20);
        drawableIds.add(R.drawable.emoji21);
        drawableIds.add(R.drawable.emoji22);
        drawableIds.add(R.drawable.emoji23);
        drawableIds.add(R.drawable.emoji24);
        drawableIds.add(R.drawable.emoji25);
        drawableIds.add(R.drawable.emoji26);
        drawableIds.add(R.drawable.emoji27);
        drawableIds.add(R.drawable.emoji28);
        drawableIds.add(R.drawable.emoji29);
        drawableIds.add(R.drawable.emoji30);
        return drawableIds;
    }

    /**
     * Returns the 11 frame ids. The same list backs the main frame strip and the dialog's frame
     * strip, so the positions match in both.
     */
    private ArrayList<Integer> loadFrameIds() {
        ArrayList<Integer> drawableIds = new ArrayList<>();
        drawableIds.clear();
        drawableIds.add(R.drawable.fra1);
        drawableIds.add(R.drawable.fra2);
        drawableIds.add(R.drawable.fra3);
        drawableIds.add(R.drawable.fra4);
        drawableIds.add(R.drawable.fra5);
        drawableIds.add(R.drawable.fra6);
        drawableIds.add(R.drawable.fra7);
        drawableIds.add(R.drawable.fra8);
        drawableIds.add(R.drawable.fra9);
        drawableIds.add(R.drawable.fra10);
        drawableIds.add(R.drawable.fra11);

        return drawableIds;
    }

    /**
     * Returns the 18 sticker ids. The same s1–s18 drawables are also paired with the et entries in
     * loadThemeItems.
     */
    private ArrayList<Integer> loadStickerIds() {
        ArrayList<Integer> drawableIds = new ArrayList<>();
        drawableIds.clear();
        drawableIds.add(R.drawable.s1);
        drawableIds.add(R.drawable.s2);
        drawableIds.add(R.drawable.s3);
        drawableIds.add(R.drawable.s4);
        drawableIds.add(R.drawable.s5);
        drawableIds.add(R.drawable.s6);
        drawableIds.add(R.drawable.s7);
        drawableIds.add(R.drawable.s8);
        drawableIds.add(R.drawable.s9);
        drawableIds.add(R.drawable.s10);
        drawableIds.add(R.drawable.s11);
        drawableIds.add(R.drawable.s12);
        drawableIds.add(R.drawable.s13);
        drawableIds.add(R.drawable.s14);
        drawableIds.add(R.drawable.s15);
        drawableIds.add(R.drawable.s16);
        drawableIds.add(R.drawable.s17);
        drawableIds.add(R.drawable.s18);
        return drawableIds;
    }

    /**
     * View.generateViewId needs API 17, hence the annotation. Each call adds one more centered,
     * full-width EditText to snapTextLayout; earlier ones stay.
     */
    @TargetApi(17)
    private void addEditText() {
        EditText editText = new EditText(activity);
        editText.setId(View.generateViewId());
        editText.setIncludeFontPadding(false);
        editText.setPadding(10, 10, 10, 10);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        editText.setBackgroundColor(getResources().getColor(R.color.black_trans));
        editText.requestFocus();
        editText.setTextColor(getResources().getColor(R.color.white));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Focus is requested again and the keyboard is forced open only if this view actually took
        // focus.
        if (editText.requestFocus()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);
        // The activity's onTouch moves this EditText vertically by rewriting its top margin.
        editText.setOnTouchListener(this);
        snapTextLayout.addView(editText);
    }

    /**
     * Builds 21 theme entries. Entry 0 is the "none" item, and the theme adapter in
     * EditImageDialog handles it by clearing themeImage instead of reading its drawable.
     */
    private void loadThemeItems() {
        themeItems = new ArrayList<>();
        themeItems.clear();

        themeItems.add(new ThemeItem(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        themeItems.add(new ThemeItem(R.drawable.et1, R.drawable.s1));
        themeItems.add(new ThemeItem(R.drawable.et2, R.drawable.s2));
        themeItems.add(new ThemeItem(R.drawable.et3, R.drawable.s3));
        themeItems.add(new ThemeItem(R.drawable.et4, R.drawable.s4));
        themeItems.add(new ThemeItem(R.drawable.et5, R.drawable.s5));
        themeItems.add(new ThemeItem(R.drawable.et6, R.drawable.s6));
        themeItems.add(new ThemeItem(R.drawable.et7, R.drawable.s7));
        themeItems.add(new ThemeItem(R.drawable.et8, R.drawable.s8));
        themeItems.add(new ThemeItem(R.drawable.et9, R.drawable.s9));
        themeItems.add(new ThemeItem(R.drawable.et10, R.drawable.s10));
        themeItems.add(new ThemeItem(R.drawable.et11, R.drawable.s11));
        themeItems.add(new ThemeItem(R.drawable.et12, R.drawable.s12));
        themeItems.add(new ThemeItem(R.drawable.et13, R.drawable.s13));
        themeItems.add(new ThemeItem(R.drawable.et14, R.drawable.s14));
        themeItems.add(new ThemeItem(R.drawable.et15, R.drawable.s15));
        themeItems.add(new ThemeItem(R.drawable.et16, R.drawable.s16));
        themeItems.add(new ThemeItem(R.drawable.et17, R.drawable.s17));
        themeItems.add(new ThemeItem(R.drawable.et18, R.drawable.s18));
        themeItems.add(new ThemeItem(R.drawable.et19, R.drawable.s19));
        themeItems.add(new ThemeItem(R.drawable.et20, R.drawable.s20));
    }

    /**
     * Resolves a media-store URI to a filesystem path by reading the DATA column of the first row.
     * loadInBackground runs synchronously on the calling thread here. The URI must resolve to at
     * least one row for moveToFirst and getString to yield a value.
     */
    public String getPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(columnIndex);
        cursor.close();
        return result;
    }


    /**
     * Replaces the player with one for uri and binds the seek bar, name and duration views. With
     * all set, it starts playing right away and begins the progress loop. Otherwise it stays
     * paused with the button reading "Remove". MediaPlayer.create returns null for unplayable
     * input, which fails at getDuration and lands in the catch.
     */
    public void loadAudio(Uri uri, boolean all) {
        try {
            // The previous track's player is let go before the new one replaces it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, uri);
            audioSeekBar = (SeekBar) findViewById(R.id.seekAudio);
            audioSeekBar2 = (SeekBar) findViewById(R.id.seekAudio2);
            audioNameText = (TextView) findViewById(R.id.tvAudioMusic);
            audioNameText.setTypeface(appFont);
            durationText = (TextView) findViewById(R.id.tvDuration);
            durationText.setTypeface(appFont);
            // The bar's max is the duration in milliseconds, so its progress is a millisecond
            // position. ImageToVideoTask divides that by 1000 to get the audio start offset.
            audioSeekBar.setMax(mediaPlayer.getDuration());
            audioDuration = mediaPlayer.getDuration();
            audioPosition = mediaPlayer.getCurrentPosition();
            addAudioButton.setText("Remove");

            if (all) {
                mediaPlayer.start();
                updateProgress();
                addAudioButton.setText("Add Audio");
                audioNameText.setText("");
            }

            audioSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return handleSeekTouch(v);
                }
            });

            // Takes the last path segment as the display name; for example, ".../Music/song.mp3"
            // shows "song.mp3". This line runs in both modes, so it overwrites the empty name set
            // when all is true.
            audioNameText.setText(new File(uri.toString()).getName());
            musicBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            Toast.makeText(getApplicationContext(), "Music load failed...Try Agian !!", Toast.LENGTH_SHORT).show();
            audioPath = null;
            audioNameText.setText("");
        }


    }

    /**
     * Finds the main views and builds the frame strip. It has to run after onCreate assigns
     * doneButton, because it attaches a listener to it. The tab underline views are looked up only
     * after this returns, so no tab click can be handled before onCreate ends.
     */
    public void initViews() {
        musicButton = (ImageView) findViewById(R.id.imgMusic);
        themeButton = (ImageView) findViewById(R.id.imgTheme);
        filterButton = (ImageView) findViewById(R.id.imgFilter);
        timeButton = (ImageView) findViewById(R.id.imgTime);
        editButton = (ImageView) findViewById(R.id.imgEdit);
        playButton = (ImageView) findViewById(R.id.imgPlay);
        frameImage = (ImageView) findViewById(R.id.imgEditorAllFrame);
        colorFilterImage = (ImageView) findViewById(R.id.imgEditorAllFrameColor);
        previewImage = (ImageView) findViewById(R.id.imgPreview);
        playAudioButton = (ImageView) findViewById(R.id.imgPlayAudio);
        segmentedGroup = (SegmentedGroup) findViewById(R.id.radioGroup);
        imageEditLayout = (LinearLayout) findViewById(R.id.llImageEdit);
        imageEditRecycler = (RecyclerView) findViewById(R.id.recyclerviewImageEdit);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageEditRecycler.setLayoutManager(layoutManager);

        musicPlayerLayout = (LinearLayout) findViewById(R.id.llMusicPlayer);
        themeLayout = (LinearLayout) findViewById(R.id.lltheme);
        colorFilterLayout = (LinearLayout) findViewById(R.id.llColorFilter);
        slideImageLayout = (LinearLayout) findViewById(R.id.llSlideImage);
        musicBar = (LinearLayout) findViewById(R.id.musicbar);
        musicSeekLayout = (LinearLayout) findViewById(R.id.music_seek_bar);
        addAudioButton = (Button) findViewById(R.id.btnAddAudio);
        themeRecycler = (RecyclerView) findViewById(R.id.recyclerviewTheme);
        themeDrawableIds = new ArrayList<>();
        themeDrawableIds.clear();
        themeDrawableIds = loadFrameIds();

        LinearLayoutManager themeLayoutManager = new LinearLayoutManager(this);
        themeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeRecycler.setLayoutManager(themeLayoutManager);

        // A frame tap previews the frame on the main screen and records the index and flag that
        // createVideo uses to draw it over every photo.
        FrameAdapter mAdapterFrame = new FrameAdapter(this, themeDrawableIds);
        mAdapterFrame.setOnItemClickListener(new FrameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                frameImage.setImageResource(themeDrawableIds.get(position));
                selectedThemeIndex = position;
                themeSelected = true;

            }
        });
        themeRecycler.setAdapter(mAdapterFrame);

        colorEffectRecycler = (RecyclerView) findViewById(R.id.recyclerviewColorEffct);
        LinearLayoutManager colorEffectLayoutManager = new LinearLayoutManager(this);
        colorEffectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorEffectRecycler.setLayoutManager(colorEffectLayoutManager);

        // The edit panel starts as the only visible panel.
        showOnlyLayout(imageEditLayout, musicPlayerLayout, themeLayout, colorFilterLayout, slideImageLayout);

        musicBar.setVisibility(View.VISIBLE);


        // click listners

        musicButton.setOnClickListener(this);
        themeButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        addAudioButton.setOnClickListener(this);
        segmentedGroup.setOnCheckedChangeListener(this);


        // start Play Button

        playAudioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Pause stores the position on the seek bar. Resume also restarts the slideshow
                // thread, so the photos advance along with the music.
                if (mediaPlayer.isPlaying()) {
                    playing = false;
                    playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    mediaPlayer.pause();
                } else {
                    playing = true;
                    startSlideshow();
                    mediaPlayer.start();
                    playAudioButton.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                    updateProgress();
                }
            }
        });

        // Replaces the listener onCreate set on the same button; onClick has no case for it
        // anyway. Audio is paused before encoding starts, and the task takes a String[] so that
        // its doInBackground cast holds.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {

                }
                new ImageToVideoTask().execute(new String[0]);
            }
        });
    }

    /**
     * Rebuilds the thumbnail strip from imageUris, which is why it runs again after an edit is
     * saved. A tap passes the photo's URI string as "check" and its index as a string under
     * "position", and the dialog parses both back.
     */
    public void setupEditImageList() {
        ImageAdapter mAdapter = new ImageAdapter(this, imageUris);
        mAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Facebook interstitial
                loadFacebookAd();

                Bundle args = new Bundle();
                args.putString("check", "" + imageUris.get(position));
                args.putString("position", "" + position);
                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                EditImageDialog dialog = new EditImageDialog();
                dialog.setArguments(args);
                dialog.show(fragmentTransaction, "");

            }
        });

        imageEditRecycler.setAdapter(mAdapter);

    }

    /**
     * Both branches show the bar, so the audio state does not change its visibility.
     */
    public void updateMusicBar() {
        if (audioPath != null) {
            musicBar.setVisibility(View.VISIBLE);

        } else {
            musicBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a new interstitial on each call and shows it as soon as it loads. It is called from
     * the music tab, the dialog's OK button and the end of video creation.
     */
    public void loadInterstitialAd() {

        adInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adInterstitial.setAdUnitId(getResources().getString(R.string.admob_interestial));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adInterstitial.loadAd(adRequest);
        adInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adInterstitial.show();
            }
        });

    }

    /**
     * Opens the system audio picker for request code 1, then pauses any current track so it does
     * not keep playing under the picker.
     */
    public void pickAudio() {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickAudioRequestCode);

        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        } catch (Exception e) {

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled; a cancelled pick leaves audioPath unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 13) {
                // Results for request code 13 replace the static imageUris list with the
                // "image_uris" extra; slideUris is not touched.
                imageUris = data.getParcelableArrayListExtra("image_uris");
                if (imageUris != null) {
                    System.out.println("DD-" + imageUris);
                }

            } else if (requestCode == pickAudioRequestCode) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    }
                } catch (Exception e) {

                }

                Log.d("Switch Audio Case", "Start");
                // The picked URI is turned into a file path and RingtoneEditActivity is opened.
                // When the user comes back, onResume runs restoreRingtone, which loads the file
                // named in RingtoneHolder.
                audioPath = getPathFromUri(data.getData());
                Log.d("File Audio--" + audioPath, "Select File" + audioPath);

                Log.d("Activity Audio select", "Start");
                startActivity(new Intent(VideoActivity.this, RingtoneEditActivity.class));

                try {

                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    }
                } catch (Exception e) {

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // The player is paused after the base back handling has already begun finishing the
        // activity, and the track choice is cleared.
        super.onBackPressed();
        audioPath = null;

        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        } catch (Exception e) {

        }

        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps each segment button to 1–5 seconds per photo and rewrites the label. For example,
        // button3 sets timerSeconds to 3, so a 4-photo video built afterwards runs about 15
        // seconds, because the first photo is written twice.
        switch (checkedId) {
            case R.id.button2:
                timerSeconds = 2;
                timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">2 sec</font></b>"));
                break;

            case R.id.button1:
                timerSeconds = 1;
                timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">1 sec</font></b>"));
                break;

            case R.id.button3:
                timerSeconds = 3;
                timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">3 sec</font></b>"));
                break;

            case R.id.button4:
                timerSeconds = 4;
                timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">4 sec</font></b>"));
                break;

            case R.id.button5:
                timerSeconds = 5;
                timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">5 sec</font></b>"));
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnAddAudio:

                // With a track loaded, this button removes it. Playback is paused, the path is
                // cleared, the player is released and the music controls are reset. Later
                // isPlaying calls sit in try blocks because the released player throws.
                if (audioPath != null) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            playing = false;
                            playAudioButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {

                    }
                    audioPath = null;
                    try {
                        mediaPlayer.release();
                    } catch (Exception e) {

                    }

                    musicBar.setVisibility(View.VISIBLE);
                    musicSeekLayout.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    addAudioButton.setText("Add Audio");
                    audioNameText.setText("");

                } else {
                    // From Android M on, reading external storage needs a runtime grant. When the
                    // grant is missing, this tap only requests it, and the user must tap again to
                    // open the picker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            pickAudio();
                        } else {

                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED) {

                                requestPermissions(
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        1);

                            }
                        }
                    } else {
                        pickAudio();
                    }
                }

                break;

            case R.id.imgPlay:

                // First tap: the count goes to 1, which is odd, so the show plays. Second tap: 2,
                // which is even, so it pauses. playing going false stops the thread loop after its
                // current sleep.
                playClickCount++;
                if (playClickCount % 2 == 0) {
                    playing = false;
                    playButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                } else {
                    playing = true;
                    startSlideshow();
                    playButton.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                }
                break;

            // The frame icon layout and the filter icon both open the sticker-filter panel and
            // rebuild its list each time.
            case R.id.llIconFrame:
            case R.id.imgFilter:

                setTabTextColors(filterLabel, themeLabel, musicLabel, timerLabel, editLabel);
                showOnlyLayout(colorFilterLayout, imageEditLayout, musicPlayerLayout, themeLayout, slideImageLayout);
                setIconTintPrimary(filterButton, editButton, timeButton, themeButton, musicButton);
                setIconLineBackgrounds(filterLine, timeLine, themeLine, musicLine, editLine);
                setupFilterList();
                break;

            case R.id.llIconEdit:
            case R.id.imgEdit:

                setTabTextColors(editLabel, musicLabel, themeLabel, filterLabel, timerLabel);
                showOnlyLayout(imageEditLayout, musicPlayerLayout, themeLayout, colorFilterLayout, slideImageLayout);
                setupEditImageList();
                setIconTintPrimary(editButton, timeButton, themeButton, musicButton, filterButton);
                setIconLineBackgrounds(editLine, musicLine, themeLine, filterLine, timeLine);
                break;

            case R.id.llIconMusic:
            case R.id.imgMusic:

                setTabTextColors(musicLabel, timerLabel, editLabel, themeLabel, filterLabel);
                showOnlyLayout(musicPlayerLayout, imageEditLayout, themeLayout, colorFilterLayout, slideImageLayout);
                setIconTintPrimary(musicButton, themeButton, timeButton, editButton, filterButton);
                setIconLineBackgrounds(musicLine, themeLine, filterLine, timeLine, editLine);
                // Resets the preview index, though startSlideshow reseeds it from
                // GlobalState.counter when playback starts.
                currentImageIndex = 0;
                updateMusicBar();
                loadInterstitialAd();
                break;

            // Overlay icon and theme icon open the frame strip panel built in initViews.
            case R.id.imgTheme:
            case R.id.llIconOverlay:

                setTabTextColors(themeLabel, musicLabel, timerLabel, editLabel, filterLabel);
                showOnlyLayout(themeLayout, musicPlayerLayout, imageEditLayout, colorFilterLayout, slideImageLayout);
                setIconTintPrimary(themeButton, musicButton, timeButton, editButton, filterButton);
                setIconLineBackgrounds(themeLine, musicLine, filterLine, timeLine, editLine);
                break;

            case R.id.llIconTimer:
            case R.id.imgTime:

                setTabTextColors(timerLabel, editLabel, musicLabel, themeLabel, filterLabel);
                showOnlyLayout(slideImageLayout, imageEditLayout, musicPlayerLayout, themeLayout, colorFilterLayout);
                setIconTintPrimary(timeButton, themeButton, musicButton, editButton, filterButton);
                setIconLineBackgrounds(timeLine, themeLine, musicLine, filterLine, editLine);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. doneButton is found before initViews, which uses it. The photo lists
        // are filled before setupEditImageList and the first preview. The underline and label
        // views are found after initViews but before setIconLineBackgrounds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoeditor_act);
        activity = this;
        facebookPlacementId = activity.getResources().getString(R.string.fb_interstitial);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        titleText = (TextView) toolbar.findViewById(R.id.txtTitle);
        titleText.setText("Video Editor");
        doneButton = (ImageView) toolbar.findViewById(R.id.imgDone);
        doneButton.setOnClickListener(this);
        doneButton.setVisibility(View.VISIBLE);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }

                } catch (Exception e) {

                }
                audioPath = null;
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });


        appFont = Typeface.createFromAsset(getAssets(), "font/RobotoLight.ttf");
        titleText.setTypeface(appFont);

        // imageUris is static, so it is cleared first; otherwise paths from an earlier editor
        // session would remain in front of the new selection.
        imageUris.clear();
        for (int i = 0; i < SquareAdapter.items.size(); i++) {
            imageUris.add(Uri.parse(SquareAdapter.items.get(i).path));
        }
        slideUris = new ArrayList<>();
        for (int i = 0; i < SquareAdapter.items.size(); i++) {
            System.out.println("SelectImageName............" + SquareAdapter.items.get(i).path);
            slideUris.add(Uri.parse(SquareAdapter.items.get(i).path));
        }
        themeSelected = false;
        stickerSelected = false;

        initViews();

        imageEditLayout.setVisibility(View.VISIBLE);

        setupEditImageList();
        // Needs at least one selected item; with an empty SquareAdapter.items, get(0) throws
        // IndexOutOfBoundsException.
        previewImage.setImageURI(imageUris.get(0));


        editLine = (ImageView) findViewById(R.id.imgEditLine);
        musicLine = (ImageView) findViewById(R.id.imgMusicLine);
        themeLine = (ImageView) findViewById(R.id.imgThemeLine);
        filterLine = (ImageView) findViewById(R.id.imgFilterLine);
        timeLine = (ImageView) findViewById(R.id.imgTimeLine);


        editLabel = (TextView) findViewById(R.id.tvEdit);
        editLabel.setTypeface(appFont);
        musicLabel = (TextView) findViewById(R.id.tvMusic);
        musicLabel.setTypeface(appFont);
        themeLabel = (TextView) findViewById(R.id.tvTheme);
        themeLabel.setTypeface(appFont);
        filterLabel = (TextView) findViewById(R.id.tvFilter);
        filterLabel.setTypeface(appFont);
        timerLabel = (TextView) findViewById(R.id.tvTimer);
        timerLabel.setTypeface(appFont);
        timerSecondText = (TextView) findViewById(R.id.tvTimerSecond);
        timerSecondText.setTypeface(appFont);
        timerSecondText.setText(Html.fromHtml(" Select time (Photo / Second) : <b><font color=\"#FF5722\">2 sec</font></b>"));

        editIconLayout = (LinearLayout) findViewById(R.id.llIconEdit);
        musicIconLayout = (LinearLayout) findViewById(R.id.llIconMusic);
        frameIconLayout = (LinearLayout) findViewById(R.id.llIconFrame);
        overlayIconLayout = (LinearLayout) findViewById(R.id.llIconOverlay);
        timerIconLayout = (LinearLayout) findViewById(R.id.llIconTimer);

        editIconLayout.setOnClickListener(this);
        musicIconLayout.setOnClickListener(this);
        frameIconLayout.setOnClickListener(this);
        overlayIconLayout.setOnClickListener(this);
        timerIconLayout.setOnClickListener(this);

        // Starts with the edit tab highlighted, matching the panel initViews made visible.
        setIconLineBackgrounds(editLine, musicLine, themeLine, filterLine, timeLine);
        setIconTintPrimary(editButton, musicButton, themeButton, timeButton, filterButton);


        emojiDrawableIds = new ArrayList<>();
        emojiDrawableIds = loadEmojiIds();

    }

    @Override
    protected void onDestroy() {
        // Pending work is cleared before the activity goes away. The latest ad is destroyed, the
        // progress dialog is cancelled, the queued progress tick is removed and the player is
        // released.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
        // The player and the progress callback would otherwise keep the activity alive.
        handler.removeCallbacks(timerRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a track that RingtoneEditActivity may have left for this screen.
        restoreRingtone();
        System.gc();
    }

    /**
     * Offset between the finger's raw position and the view's margins, taken on ACTION_DOWN so
     * that the view does not jump when the drag begins.
     */
    private int touchOffsetX, touchOffsetY;

    /**
     * Drags snap-text EditTexts vertically only. For example, a down at rawY 600 with topMargin
     * 100 stores an offset of 500; a move to rawY 700 sets topMargin to 200. Returning true keeps
     * the whole gesture for this handler.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                touchOffsetX = x - layoutParams.leftMargin;
                touchOffsetY = y - layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) v.getLayoutParams();
                lparams.topMargin = y - touchOffsetY;
                // A negative bottom margin lets the view extend past the layout's bottom edge as
                // it is dragged lower.
                lparams.bottomMargin = -50;
                v.setLayoutParams(lparams);
                break;
        }
        snapTextLayout.invalidate();
        return true;
    }

    /**
     * Callback contract between FontTextDialog and this screen. textListener implements it and is
     * handed to every FontTextDialog created here.
     */
    public interface TextVideoProviderListener {
        void addText(String text, int color, String fontName, String tag);

        void showColorPicker(String text, String selectedFontName);
    }


    /**
     * Inner, non-static fragment, so it can reach the activity's fields and helpers directly;
     * ValidFragment lint is suppressed for that reason. It edits one photo and, on OK, writes the
     * composite back into imageUris.
     */
    @SuppressLint("ValidFragment")
    public class EditImageDialog extends DialogFragment implements View.OnClickListener {
        private View dialogView;
        ImageView previewImage;
        ImageView frameImage;
        ImageView themeImage;
        LinearLayout snapTextTab;
        String position;
        Uri imagePathPreview;
        LinearLayout frameTab;
        LinearLayout animationLayout;
        LinearLayout stickerTab;
        LinearLayout effectTab;
        LinearLayout textTab;
        RecyclerView frameRecycler;
        RecyclerView emojiRecycler;
        RecyclerView themeRecycler;
        SeekBar sb_Theme_Opacity;
        ImageView cancelButton;
        ImageView okButton;
        private ImageView frameTabIcon;
        private ImageView stickerTabIcon;
        private ImageView effectTabIcon;
        private ImageView textTabIcon;
        private ImageView snapTextTabIcon;
        private TextView editingTitle;
        private TextView frameLabel;
        private TextView stickerLabel;
        private TextView effectLabel;
        private TextView textLabel;
        private TextView snapTextLabel;

        private void setTabLabelColors(TextView tab1, TextView tab2, TextView tab3,
                                       TextView tab4, TextView tab5) {
            tab1.setTextColor(getResources().getColor(R.color.icons_selector));
            tab2.setTextColor(getResources().getColor(R.color.icons));
            tab3.setTextColor(getResources().getColor(R.color.icons));
            tab4.setTextColor(getResources().getColor(R.color.icons));
            tab5.setTextColor(getResources().getColor(R.color.icons));
        }

        /**
         * Each tab shows its strip, recolors the icons and labels, and hides the handles of new
         * stickers. The text tab opens FontTextDialog, and the snap-text tab drops a new EditText.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.llPhotoeditFrame:
                case R.id.btnPhotoeditFrame:
                    animationLayout.setVisibility(View.VISIBLE);
                    frameRecycler.setVisibility(View.VISIBLE);
                    emojiRecycler.setVisibility(View.GONE);
                    sb_Theme_Opacity.setVisibility(View.GONE);

                    setIconTintSecondary(frameTabIcon, stickerTabIcon, effectTabIcon, textTabIcon, snapTextTabIcon);
                    setTabLabelColors(frameLabel, stickerLabel, effectLabel, textLabel, snapTextLabel);
                    themeRecycler.setVisibility(View.GONE);
                    hideNewOverlays();
                    if (sb_Theme_Opacity.getVisibility() == View.VISIBLE) {
                        sb_Theme_Opacity.setVisibility(View.GONE);
                    }
                    break;

                case R.id.llPhotoeditSticker:
                case R.id.btnPhotoeditSticker:
                    animationLayout.setVisibility(View.VISIBLE);
                    emojiRecycler.setVisibility(View.VISIBLE);
                    frameRecycler.setVisibility(View.GONE);

                    setIconTintSecondary(stickerTabIcon, frameTabIcon, effectTabIcon, textTabIcon, snapTextTabIcon);
                    setTabLabelColors(stickerLabel, frameLabel, effectLabel, textLabel, snapTextLabel);
                    themeRecycler.setVisibility(View.GONE);
                    hideNewOverlays();
                    if (sb_Theme_Opacity.getVisibility() == View.VISIBLE) {
                        sb_Theme_Opacity.setVisibility(View.GONE);
                    }
                    break;


                case R.id.llPhotoeditEffect:
                case R.id.btnPhotoeditEffect:

                    frameRecycler.setVisibility(View.GONE);
                    animationLayout.setVisibility(View.VISIBLE);
                    themeRecycler.setVisibility(View.VISIBLE);
                    emojiRecycler.setVisibility(View.GONE);

                    setIconTintSecondary(effectTabIcon, textTabIcon, stickerTabIcon, frameTabIcon, snapTextTabIcon);
                    setTabLabelColors(effectLabel, frameLabel, stickerLabel, textLabel, snapTextLabel);
                    hideNewOverlays();

                    // each tap toggles the theme list and the opacity bar together
                    if (sb_Theme_Opacity.getVisibility() == View.VISIBLE) {
                        themeRecycler.setVisibility(View.GONE);
                        sb_Theme_Opacity.setVisibility(View.GONE);

                    } else if (sb_Theme_Opacity.getVisibility() == View.GONE) {
                        themeRecycler.setVisibility(View.VISIBLE);
                        sb_Theme_Opacity.setVisibility(View.VISIBLE);
                    }

                    // The listener is registered again on each effect tap. Alpha is progress ×
                    // 2.5, truncated: progress 50 gives 125, and progress 100 gives 250.
                    sb_Theme_Opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            themeImage.setAlpha((int) (progress * 2.5));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                    // Resets opacity to the middle on each effect tap; if the bar was at another
                    // value, this fires the listener and sets alpha to 125.
                    sb_Theme_Opacity.setProgress(50);

                    break;

                case R.id.llPhotoeditText:
                case R.id.btnPhotoeditText:
                    animationLayout.setVisibility(View.GONE);

                    setIconTintSecondary(textTabIcon, stickerTabIcon, frameTabIcon, effectTabIcon, snapTextTabIcon);
                    setTabLabelColors(textLabel, frameLabel, stickerLabel, effectLabel, snapTextLabel);
                    themeRecycler.setVisibility(View.GONE);
                    hideNewOverlays();
                    if (sb_Theme_Opacity.getVisibility() == View.VISIBLE) {
                        sb_Theme_Opacity.setVisibility(View.GONE);
                    }
                    hideNewOverlays();
                    // Opens the text dialog with empty text. textListener adds the finished text,
                    // or reopens this dialog through showColorPicker.
                    FontTextDialog fontTextDialog = new FontTextDialog(activity, "", textListener);
                    fontTextDialog.show();


                    break;


                case R.id.llPhotoeditSnapText:
                case R.id.btnPhotoeditSnapText:

                    themeRecycler.setVisibility(View.GONE);
                    frameRecycler.setVisibility(View.GONE);
                    emojiRecycler.setVisibility(View.GONE);

                    setIconTintSecondary(snapTextTabIcon, effectTabIcon, textTabIcon, stickerTabIcon, frameTabIcon);
                    setTabLabelColors(snapTextLabel, frameLabel, stickerLabel, effectLabel, textLabel);
                    // The mode value is set here.
                    snapTextMode = 1;
                    hideNewOverlays();
                    themeRecycler.setVisibility(View.GONE);
                    if (sb_Theme_Opacity.getVisibility() == View.VISIBLE) {
                        sb_Theme_Opacity.setVisibility(View.GONE);
                    }

                    // Every snap-text tap adds another EditText; existing ones are kept.
                    addEditText();

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Applies the full-screen custom style before the dialog is created.
            setStyle(STYLE_NORMAL, R.style.MyCustomTheme);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Back dismisses only the dialog and leaves the editor activity open.
            return new Dialog(getActivity(), getTheme()) {
                @Override
                public void onBackPressed() {
                    getDialog().dismiss();
                }
            };
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Reads the photo and index passed by setupEditImageList, then builds three horizontal
            // strips (frames, themes, emoji) and wires the OK and cancel buttons.
            dialogView = inflater.inflate(R.layout.dialog_editimage_act, container, false);

            Bundle bundle = this.getArguments();
            imagePathPreview = Uri.parse(bundle.getString("check"));
            position = bundle.getString("position");
            animationLayout = (LinearLayout) dialogView
                    .findViewById(R.id.llAnimation);

            previewImage = (ImageView) dialogView.findViewById(R.id.imgEditPrievr);
            frameImage = (ImageView) dialogView.findViewById(R.id.imgSetFrame);
            themeImage = (ImageView) dialogView.findViewById(R.id.iv_Theme);
            okButton = (ImageView) dialogView.findViewById(R.id.btnDone);
            cancelButton = (ImageView) dialogView.findViewById(R.id.btnCancle);
            stickerTab = (LinearLayout) dialogView.findViewById(R.id.llPhotoeditSticker);
            stickerTab.setOnClickListener(this);
            frameTab = (LinearLayout) dialogView.findViewById(R.id.llPhotoeditFrame);


            frameTab.setOnClickListener(this);
            effectTab = (LinearLayout) dialogView.findViewById(R.id.llPhotoeditEffect);
            effectTab.setOnClickListener(this);
            snapTextTab = (LinearLayout) dialogView.findViewById(R.id.llPhotoeditSnapText);
            snapTextTab.setOnClickListener(this);
            textTab = (LinearLayout) dialogView.findViewById(R.id.llPhotoeditText);
            textTab.setOnClickListener(this);


            frameTabIcon = (ImageView) dialogView.findViewById(R.id.btnPhotoeditFrame);
            stickerTabIcon = (ImageView) dialogView.findViewById(R.id.btnPhotoeditSticker);
            effectTabIcon = (ImageView) dialogView.findViewById(R.id.btnPhotoeditEffect);
            textTabIcon = (ImageView) dialogView.findViewById(R.id.btnPhotoeditText);
            snapTextTabIcon = (ImageView) dialogView.findViewById(R.id.btnPhotoeditSnapText);

            frameTabIcon.setOnClickListener(this);
            stickerTabIcon.setOnClickListener(this);
            effectTabIcon.setOnClickListener(this);
            textTabIcon.setOnClickListener(this);
            snapTextTabIcon.setOnClickListener(this);


            editingTitle = (TextView) dialogView.findViewById(R.id.tvPhotoEditingTitle);
            editingTitle.setTypeface(appFont);
            frameLabel = (TextView) dialogView.findViewById(R.id.tvPhotoeditFrame);
            frameLabel.setTypeface(appFont);
            stickerLabel = (TextView) dialogView.findViewById(R.id.tvPhotoeditSticker);
            stickerLabel.setTypeface(appFont);
            effectLabel = (TextView) dialogView.findViewById(R.id.tvPhotoeditEffect);
            effectLabel.setTypeface(appFont);
            textLabel = (TextView) dialogView.findViewById(R.id.tvPhotoeditText);
            textLabel.setTypeface(appFont);
            snapTextLabel = (TextView) dialogView.findViewById(R.id.tvPhotoeditSnapText);
            snapTextLabel.setTypeface(appFont);

            frameRecycler = (RecyclerView) dialogView.findViewById(R.id.recyclerPhotoFrame);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            frameRecycler.setLayoutManager(layoutManager);


            // Refills the activity's frame list. The content is the same as in initViews, so
            // selectedThemeIndex stays valid.
            themeDrawableIds = new ArrayList<>();
            themeDrawableIds.clear();
            themeDrawableIds = loadFrameIds();

            FrameChoiceAdapter mAdapter = new FrameChoiceAdapter(getActivity(), themeDrawableIds);
            mAdapter.setOnItemClickListener(new FrameChoiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    frameImage.setImageResource(themeDrawableIds.get(position));
                }
            });

            frameRecycler.setAdapter(mAdapter);
            animationLayout.setVisibility(View.VISIBLE);
            frameRecycler.setVisibility(View.VISIBLE);

            // These assignments point the activity's overlay fields at this dialog's views.
            savedFrameLayout = (RelativeLayout) dialogView.findViewById(R.id.frameSavedLayout);
            snapTextLayout = (FrameLayout) dialogView.findViewById(R.id.snaptext_layout);
            stickerLayout = (FrameLayout) dialogView.findViewById(R.id.fl_Sticker);

            loadThemeItems();

            themeRecycler = (RecyclerView) dialogView.findViewById(R.id.recyclerPhotoEditThmeme);
            LinearLayoutManager themeLayoutManager = new LinearLayoutManager(getActivity());
            themeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            themeRecycler.setLayoutManager(themeLayoutManager);

            ThemeChoiceAdapter mAdapterTheme = new ThemeChoiceAdapter(getActivity(), themeItems);
            mAdapterTheme.setOnItemClickListener(new ThemeChoiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Position 0 is the "none" entry and removes the theme. Other positions draw
                    // the item's drawable stretched over the photo with FIT_XY.
                    if (position == 0) {
                        themeImage.setImageDrawable(null);
                    } else {
                        int id = themeItems.get(position).getDrawableId();
                        themeImage.setImageDrawable(getResources().getDrawable(id));
                        themeImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            });

            themeRecycler.setAdapter(mAdapterTheme);

            // The URI string is used as a file path, which works only for the plain paths onCreate
            // stores.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePathPreview.toString());
            sb_Theme_Opacity = (SeekBar) dialogView.findViewById(R.id.sb_Theme_Opacity);
            sb_Theme_Opacity.setVisibility(View.GONE);

            previewImage.setImageBitmap(bitmap);

            // Tapping the blank canvas hides the handles of new stickers.
            savedFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideNewOverlays();
                }
            });


            emojiRecycler = (RecyclerView) dialogView.findViewById(R.id.recyclerPhotoEdiEmojie);
            LinearLayoutManager emojiLayoutManager = new LinearLayoutManager(getActivity());
            emojiLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            emojiRecycler.setLayoutManager(emojiLayoutManager);

            EmojiAdapter emojiAdapter = new EmojiAdapter(getActivity(), emojiDrawableIds);
            emojiAdapter.setOnItemClickListener(new EmojiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    hideNewOverlays();
                    // Each emoji becomes a StickerView with a random non-negative id. A negative
                    // draw such as −7 becomes −7 − (−14) = 7. The id goes into both overlay lists
                    // so that handles are hidden on tab changes and before capture.
                    StickerView stickerView = new StickerView(activity, stickerCallback);
                    stickerView.setImageResource(emojiDrawableIds.get(position));
                    int viewId = new Random().nextInt();
                    if (viewId < 0)
                        viewId -= viewId * 2;
                    stickerView.setId(viewId);
                    newOverlayIds.add(viewId);
                    allOverlayIds.add(viewId);
                    stickerLayout.addView(stickerView);
                }
            });

            emojiRecycler.setAdapter(emojiAdapter);


            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ads aside, handles and remove buttons are hidden first so that they do not
                    // appear in the capture. The dialog area is then rendered and saved as a new
                    // JPEG.
                    loadInterstitialAd();
                    hideAllOverlays();
                    Bitmap bitmap = captureView(savedFrameLayout);
                    String saveFile = saveBitmap(bitmap);

                    // The edited image replaces the one at the original index, but only if it was
                    // written and the original URI is still in the list.
                    if (saveFile != null && imageUris.contains(imagePathPreview)) {
                        // For example, position "2" replaces entry 2 with the new file's path. The
                        // edit panel is then shown and the strip rebuilt so its thumbnail
                        // refreshes.
                        imageUris.set(Integer.parseInt(position), Uri.parse(saveFile));
                        showOnlyLayout(imageEditLayout, musicPlayerLayout, themeLayout, colorFilterLayout, slideImageLayout);
                        setupEditImageList();
                    }
                    // The dialog is dismissed even when saving failed and nothing was replaced.
                    EditImageDialog.this.getDialog().dismiss();
                }
            });

            setTabLabelColors(frameLabel, stickerLabel, effectLabel, textLabel, snapTextLabel);
            setIconTintSecondary(frameTabIcon, stickerTabIcon, effectTabIcon, textTabIcon, snapTextTabIcon);


            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditImageDialog.this.getDialog().dismiss();
                }
            });

            return dialogView;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog d = getDialog();

            if (d != null) {
                // Stretches the dialog window to full screen after it is shown; before onStart the
                // window may not yet have its final size.
                d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Written by the snap-text tab.
     */
    private int snapTextMode;

    /**
     * Turns text chosen in FontTextDialog into a draggable overlay on the sticker layer, and
     * routes color selection through a picker that reopens FontTextDialog.
     */
    VideoActivity.TextVideoProviderListener textListener = new TextVideoProviderListener() {
        // Holds the id of the overlay group added last.
        public int viewId;

        @Override
        public void addText(String text, int colorCode, String selectedFont, String fontFamilyId) {
            TextView tv = new TextView(activity);
            tv.setText(text);
            tv.setTextColor(colorCode);
            tv.setTextSize(30);
            // The name is matched case-insensitively against a fixed list. The names are all
            // different, so at most one branch applies, and an unmatched name keeps the TextView's
            // default typeface. Only "BLACKJAR" is set bold.
            if (selectedFont.equalsIgnoreCase("BLACKJAR"))
                tv.setTypeface(FontProvider.getBlackJar(activity), Typeface.BOLD);
            if (selectedFont.equalsIgnoreCase("Black Jar"))
                tv.setTypeface(FontProvider.getBlackJar(activity));
            if (selectedFont.equalsIgnoreCase("BLK CHCRY"))
                tv.setTypeface(FontProvider.getBlkChcry(activity));
            if (selectedFont.equalsIgnoreCase("Constanb"))
                tv.setTypeface(FontProvider.getConstanb(activity));
            if (selectedFont.equalsIgnoreCase("Sans serif"))
                tv.setTypeface(Typeface.SANS_SERIF);
            if (selectedFont.equalsIgnoreCase("Monospace"))
                tv.setTypeface(Typeface.MONOSPACE);
            if (selectedFont.equalsIgnoreCase("Serif"))
                tv.setTypeface(Typeface.SERIF);
            if (selectedFont.equalsIgnoreCase("Normal"))
                tv.setTypeface(Typeface.DEFAULT);
            if (selectedFont.equalsIgnoreCase("hemi_head"))
                tv.setTypeface(FontProvider.getHemiHead(activity));
            if (selectedFont.equalsIgnoreCase("hotpizza"))
                tv.setTypeface(FontProvider.getHotPizza(activity));
            if (selectedFont.equalsIgnoreCase("RINGM"))
                tv.setTypeface(FontProvider.getRingM(activity));
            if (selectedFont.equalsIgnoreCase("SFSportsNightNS"))
                tv.setTypeface(FontProvider.getSfSportsNight(activity));
            if (selectedFont.equalsIgnoreCase("ShindlerFont"))
                tv.setTypeface(FontProvider.getShindler(activity));

            if (selectedFont.equalsIgnoreCase("Font Style1"))
                tv.setTypeface(FontProvider.getFontStyle1(activity));
            if (selectedFont.equalsIgnoreCase("Font Style2"))
                tv.setTypeface(FontProvider.getFontStyle2(activity));
            if (selectedFont.equalsIgnoreCase("Font Style3"))
                tv.setTypeface(FontProvider.getFontStyle3(activity));
            if (selectedFont.equalsIgnoreCase("Font Style4"))
                tv.setTypeface(FontProvider.getFontStyle4(activity));
            if (selectedFont.equalsIgnoreCase("Font Style5"))
                tv.setTypeface(FontProvider.getFontStyle5(activity));
            if (selectedFont.equalsIgnoreCase("Font Style6"))
                tv.setTypeface(FontProvider.getFontStyle6(activity));
            if (selectedFont.equalsIgnoreCase("Font Style7"))
                tv.setTypeface(FontProvider.getFontStyle7(activity));
            if (selectedFont.equalsIgnoreCase("Font Style8"))
                tv.setTypeface(FontProvider.getFontStyle8(activity));
            if (selectedFont.equalsIgnoreCase("Font Style9"))
                tv.setTypeface(FontProvider.getFontStyle9(activity));
            if (selectedFont.equalsIgnoreCase("Font Style10"))
                tv.setTypeface(FontProvider.getFontStyle10(activity));
            if (selectedFont.equalsIgnoreCase("Font Style11"))
                tv.setTypeface(FontProvider.getFontStyle11(activity));



            // Random non-negative base id, using the same sign flip as the emoji stickers.
            viewId = new Random().nextInt();
            if (viewId < 0)
                viewId -= (viewId * 2);
            // the text view takes viewId - 2 and its remove button viewId - 1
            RelativeLayout rl = new RelativeLayout(activity);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setLayoutParams(params);
            // Ids are derived from the group's id. With viewId 1000, the text gets 998, the remove
            // button 999 and the group 1000. A group click looks up 1000 − 1 = 999 and shows the
            // remove button; a remove-button click looks up 999 + 1 = 1000 and hides the whole
            // group.
            tv.setId(viewId - 2);
            rl.addView(tv);

            ImageView removeButton = new ImageView(activity);
            removeButton.setImageResource(R.drawable.remove);
            removeButton.setId(viewId - 1);
            // Only the remove button's id is recorded, so the capture hides the button but keeps
            // the text.
            allOverlayIds.add(viewId - 1);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savedFrameLayout.findViewById(v.getId() - 1).setVisibility(View.VISIBLE);
                }
            });

            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savedFrameLayout.findViewById(v.getId() + 1).setVisibility(View.GONE);
                }
            });

            // A 30 dp square pinned to the right edge of the group.
            RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(dpToPx(30, activity), dpToPx(30, getApplicationContext()));
            removeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.addView(removeButton, removeParams);

            // The whole group, text plus button, is draggable through DragTouchListener.
            rl.setOnTouchListener(new DragTouchListener());
            rl.setId(viewId);
            stickerLayout.addView(rl, rlParams);
        }

        @Override
        public void showColorPicker(final String previewText, final String selectedFontName) {


            // The initial color comes from selectedColor when the picker opens. The flower shape
            // and 12 columns shape the palette, and multi-select is on.
            ColorPickerDialogBuilder
                    .newBuilder(activity)
                    .setTitle("Choose color")
                    .setInitialColor(selectedColor)
                    .setShape(ColorShape.Shape.FLOWER)
                    .setColumns(12)
                    .setOnColorChangedListener(new OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int selectedColor) {

                        }
                    })
                    .setPositiveButton("ok", new OnColorsChosenListener() {
                        @Override
                        public void onColorsChosen(DialogInterface dialog, final int selectedColor, Integer[] allColors) {

                            // OK reopens the text dialog with the chosen color plus the text and
                            // font passed in, and that dialog reports back through addText.
                            FontTextDialog fontTextDialog = new FontTextDialog(activity, textListener, selectedColor, previewText, selectedFontName);
                            fontTextDialog.show();


                            if (allColors != null) {
                                StringBuilder sum = null;
                                for (Integer color : allColors) {
                                    if (color != null) {
                                        if (sum == null) {
                                            sum = new StringBuilder("Color List:");
                                        }
                                        sum.append("\r\n#" + Integer.toHexString(color)
                                                .toUpperCase());
                                    }
                                }
                            }

                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setMultiSelect(true)
                    .setButtonColor(getResources().getColor(android.R.color.holo_blue_bright))
                    .create()
                    .show();

        }
    };

    /**
     * Fires when any StickerView changes and hides the handles of new stickers, the same as a
     * canvas tap.
     */
    BaseStickerView.StickerCallback stickerCallback = new BaseStickerView.StickerCallback() {
        @Override
        public void onStickerChanged() {
            hideNewOverlays();
        }
    };

    /**
     * Declared after textListener, but showColorPicker reads it only when the picker opens, so it
     * is already white by then.
     */
    private int selectedColor = Color.WHITE;

    /**
     * Moves the seek bar to the player's position. While audio plays, it posts a tick one second
     * later; the tick calls this method again and refreshes the time label, so the ticks chain
     * until playback stops. Exceptions from a released player are swallowed.
     */
    public void updateProgress() {

        try {
            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
        } catch (Exception e) {

        }

        try {

            if (mediaPlayer.isPlaying()) {
                timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                        try {
                            audioPosition = mediaPlayer.getCurrentPosition();

                            // Seconds within the current minute. At 75 000 ms: 75 s − 60 s gives
                            // diff 15, shown as "01:15". At 65 000 ms the diff is 5, shown as
                            // "01:05" through the zero-padded format.
                            long diff = TimeUnit.MILLISECONDS.toSeconds(audioPosition)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(audioPosition));

                            if (diff < 10) {
                                durationText.setText("" + String.format("0%d:0%d",
                                        TimeUnit.MILLISECONDS.toMinutes(audioPosition),
                                        diff));
                            } else {
                                durationText.setText("" + String.format("0%d:%d",
                                        TimeUnit.MILLISECONDS.toMinutes(audioPosition),
                                        diff));
                            }

                        } catch (Exception e) {

                        }
                    }
                };

                // Only the newest tick is kept in timerRunnable, which is what onDestroy removes.
                handler.postDelayed(timerRunnable, 1000);
            } else {
                mediaPlayer.pause();
            }

        } catch (Exception e) {

        }

    }


    private Thread playbackThread;
    /**
     * Duration and position in milliseconds, recorded by loadAudio; the progress tick updates the
     * position.
     */
    private int audioDuration;
    private int audioPosition;

    /**
     * Starts a background thread that shows one photo every timerSeconds until it runs past the
     * last one or playing turns false.
     */
    public void startSlideshow() {
        Log.i("TIMER", "START");

        // GlobalState.counter is updated every time a photo is shown, so a paused show resumes at
        // the photo it last displayed.
        currentImageIndex = create.valentinevideomusic.GlobalState.counter;
        // A show started earlier stops here, so only one thread advances the index.
        if (playbackThread != null) {
            playbackThread.interrupt();
        }
        playbackThread = new Thread() {
            @Override
            public void run() {
                while (playing) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("ImageFile Set", "Start");
                            // View updates must run on the UI thread, so each step posts one,
                            // reading currentImageIndex at the moment the post runs.
                            previewImage.setImageURI(slideUris.get(currentImageIndex));
                            create.valentinevideomusic.GlobalState.counter = currentImageIndex;

                            // When the last photo appears, the button switches back to "play" and
                            // the tap count drops by one, so the next tap counts as odd and starts
                            // a new show.
                            if (currentImageIndex + 1 == SquareAdapter.items.size()) {
                                Log.e("in run imageset", "in run imageset");
                                playButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                                playClickCount--;
                            }

                        }
                    });

                    try {
                        Log.w("In TRY METHOD", "TRY");
                        Thread.sleep(timerSeconds * 1000);
                        currentImageIndex++;
                        // With 3 photos, indices 0, 1 and 2 are each shown for timerSeconds. After
                        // the third sleep the index reaches 3, the loop ends and the stored
                        // position resets to 0.
                        if (currentImageIndex == SquareAdapter.items.size()) {

                            playing = false;
                            create.valentinevideomusic.GlobalState.counter = 0;
                        }
                        Log.d("ImageFile Change", "value" + currentImageIndex);
                    } catch (InterruptedException e) {
                        Log.w("In CATCH METHOD", "CATCH");
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };

        playbackThread.start();
    }

    /**
     * Runs the encode off the UI thread behind a non-cancellable progress dialog, then shows a
     * success dialog that leads to VideoShowActivity.
     */
    private class ImageToVideoTask extends AsyncTask {

        private int offsetSeconds;
        int frameCounter;
        boolean repeatFirstFrame;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
            progressDialog.setTitleText("Creating Video...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            if (audioPath != null) {
                // The audio starts at the seek bar's position in whole seconds; for example, 45
                // 300 ms gives 45.
                offsetSeconds = audioSeekBar.getProgress() / 1000;
            }

            repeatFirstFrame = true;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because the done button passes a String[] to execute.
            return createVideo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            finishCreation((String) o);
        }

        /**
         * Builds one composite per photo and saves it as a numbered frame, then encodes those
         * frames with or without audio. It returns null; the result is read from outputVideoPath.
         */
        protected String createVideo(String... params) {

            for (int i = 0; i < imageUris.size(); i++) {
                Bitmap bitmap;
                String image = imageUris.get(i).toString();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(image, options);

                // Every photo is forced to 640×640, so any aspect ratio is stretched to a square.
                bitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, false);
                Bitmap stickerBitmap = null;

                // Layers go in this order: photo at the bottom, then the chosen sticker, then the
                // chosen frame. Each layer is scaled to 640×640 so that mergeBitmaps lines them
                // up.
                if (stickerSelected) {
                    stickerBitmap = BitmapFactory.decodeResource(activity.getResources(), stickerDrawableIds.get(selectedStickerIndex));
                    stickerBitmap = Bitmap.createScaledBitmap(stickerBitmap, 640, 640, false);
                    stickerBitmap = mergeBitmaps(bitmap, stickerBitmap);
                }

                if (themeSelected) {
                    Bitmap frameBitmap = BitmapFactory.decodeResource(activity.getResources(), themeDrawableIds.get(selectedThemeIndex));
                    frameBitmap = Bitmap.createScaledBitmap(frameBitmap, 640, 640, false);

                    if (stickerBitmap != null) {
                        stickerBitmap = mergeBitmaps(stickerBitmap, frameBitmap);
                    } else {
                        stickerBitmap = mergeBitmaps(bitmap, frameBitmap);
                    }
                } else {
                    if (stickerBitmap == null) {
                        stickerBitmap = bitmap;
                    }
                }

                // Frame numbers stay contiguous from 0. For photo 0, frames 0 and 1 are written;
                // photo 1 becomes frame 2, photo 2 frame 3, and so on. The ffmpeg pattern below
                // then reads the frames in order, with the first photo lasting twice as long.
                if (repeatFirstFrame) {
                    frameCounter = i;
                }

                AppPaths.saveFrame(stickerBitmap, frameCounter);
                frameCounter++;

                // the first image is written twice
                if (repeatFirstFrame) {
                    AppPaths.saveFrame(stickerBitmap, frameCounter);
                    frameCounter++;
                }
                repeatFirstFrame = false;
            }

            new SimpleDateFormat("HH_mm_ss_yyyy_MM_dd").format(new Date());
            // The frame pattern under the temp folder; "%d" is ffmpeg's image-sequence
            // placeholder, matched against the frame numbers passed to saveFrame.
            String inputImage = AppPaths.baseDir + "/" + AppPaths.appFolder + "/" + AppPaths.tempFolder + "/image_%d" + ".jpg";

            // The current time in milliseconds makes each output name unique.
            outputVideoPath = (AppPaths.baseDir + "/" + AppPaths.videoFolder + "/Video1" + System.currentTimeMillis() + ".mp4");

            File f = new File(AppPaths.baseDir + "/" + AppPaths.videoFolder, "Video" + 1 + ".mp4");
            File f2 = new File(AppPaths.baseDir + "/" + AppPaths.videoFolder, "to" + 1 + ".mp4");

            // If a file named Video1.mp4 is present, it is renamed to to1.mp4.
            if (f.exists()) {
                f.renameTo(f2);
            }

            System.out.println("inputImage.............." + inputImage);
            Log.e("img", inputImage);

            System.out.println("outputVideo....................." + outputVideoPath);

            // With a track, AppPaths.createVideoWithAudio receives the audio offset from
            // onPreExecute; without one, runFfmpeg encodes the frames silently.
            if (audioPath != null) {
                AppPaths.createVideoWithAudio(inputImage, timerSeconds, offsetSeconds, audioPath, outputVideoPath);
            } else {
                runFfmpeg(inputImage, timerSeconds, outputVideoPath);
            }

            return null;
        }

        /**
         * Runs on the UI thread after the encode. It indexes the video, swaps the progress dialog
         * for a success dialog and loads an ad.
         */
        protected void finishCreation(String msg) {
            super.onPostExecute(msg);

            scanMediaFile(outputVideoPath, VideoActivity.this);

            progressDialog.dismiss();

            final SweetAlertDialog dialog = new SweetAlertDialog(activity);
            dialog.setTitleText("Successfully created.!").setConfirmText("OK").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            dialog.show();

            loadInterstitialAd();

            // Confirming deletes the temporary frame folder, marks videoCreated, opens the result
            // screen and closes this editor.
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {

                    AppPaths.deleteFolder(new File(AppPaths.baseDir + "/" + AppPaths.appFolder + "/" + AppPaths.tempFolder));
                    AppPaths.deleteFolder(AppPaths.appFolder + "/" + AppPaths.tempFolder);
                    Intent intent = new Intent(activity, VideoShowActivity.class);
                    videoCreated = true;
                    startActivity(intent);
                    finish();
                    dialog.dismiss();

                }
            });

            // Cleared as soon as the success dialog shows, before the user confirms it.
            audioPath = null;
        }
    }

}
