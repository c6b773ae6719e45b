/*
 * Robolectric tests of VideoActivity's slideshow editor, opened through SelectImage on three solid
 * red, green and blue photos. Each photo's index equals its strongest colour channel, so photoIn
 * tells which photo any drawable shows by drawing it at 9×9 and taking the strongest channel of
 * the centre pixel. Setup resets GlobalState.counter, which the playback test reads, builds
 * SelectImage with the photos and launches VideoActivity from the intent it starts. The tests
 * check the first preview and the thumbnails, slide timing across play, pause and resume, the
 * frame and filter overlays, and that each bottom tab shows only its own panel.
 */
package create.valentinevideomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import create.valentinevideomusic.SelectImage.LayoutUI.SelectImage;
import create.valentinevideomusic.SelectImage.LayoutUI.VideoActivity;
import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.withmusic.R;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Index i is red, green and blue in turn, matching channel index i in photoIn.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private VideoActivity editor;

    @Before
    public void openEditor() throws Exception {
        // GlobalState.counter is static and would carry over from an earlier test; the timer test
        // expects it at 0 after the last slide.
        GlobalState.counter = 0;
        ArrayList<ImageItem> photos = new ArrayList<>();
        for (int color : COLORS) {
            Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            File file = tmp.newFile("photo" + photos.size() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(new ImageItem(file.getPath()));
        }
        Intent pick = new Intent().putExtra("extra_photos_url", photos);
        SelectImage select = Robolectric.buildActivity(SelectImage.class, pick).setup().get();
        select.findViewById(R.id.imgImageCount).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        editor = Robolectric.buildActivity(VideoActivity.class, next).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the activity's background threads run in real time, then runs what they posted to the
     * main looper.
     */
    private void waitAndIdle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idle();
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    /** The index of the photo a drawable shows, by its colour. */
    private static int photoIn(Drawable drawable) {
        // A 9×9 draw read at the centre pixel keeps scaling and JPEG edges out of the result. On a
        // tie the lower index wins, since only a strictly larger channel replaces the best one.
        Bitmap shown = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 9, 9);
        drawable.draw(new Canvas(shown));
        int pixel = shown.getPixel(4, 4);
        int[] channels = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
        int best = 0;
        for (int i = 1; i < 3; i++) {
            if (channels[i] > channels[best]) best = i;
        }
        return best;
    }

    private int shownPhoto() {
        return photoIn(((ImageView) view(R.id.imgPreview)).getDrawable());
    }

    private void clickItem(int recyclerId, int position) {
        // Idles first so the RecyclerView has laid out its children before one is clicked.
        idle();
        ((RecyclerView) view(recyclerId)).getChildAt(position).performClick();
    }

    private boolean shows(int imageId, int drawableId) {
        // Compares pixel data with a fresh decode of the same resource, so it holds only when the
        // ImageView has a BitmapDrawable decoded the same way.
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(imageId)).getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), drawableId));
    }

    @Test
    public void opensOnFirstPhotoWithAllThumbnails() throws Exception {
        assertEquals(0, shownPhoto());
        RecyclerView thumbs = view(R.id.recyclerviewImageEdit);
        assertEquals(3, thumbs.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumb = (ImageView) thumbs.getChildAt(i);
            // Thumbnails load asynchronously, so this polls up to 50 times at 100 ms, 5 s in all,
            // for a drawable.
            for (int wait = 0; thumb.getDrawable() == null && wait < 50; wait++) {
                waitAndIdle(100);
            }
            assertEquals(i, photoIn(thumb.getDrawable()));
        }
        assertEquals(View.VISIBLE, view(R.id.llImageEdit).getVisibility());
    }

    @Test
    public void timerThreeSecondsThenPlayStepsAndStopsOnLast() throws Exception {
        view(R.id.imgTime).performClick();
        // In the timer panel button3 sets three seconds per photo, which the label then reports.
        view(R.id.button3).performClick();
        assertTrue(((TextView) view(R.id.tvTimerSecond)).getText().toString().contains("3 sec"));

        // With 3 s slides the preview is still on photo 0 at 2 s, on photo 1 at 3.5 s and on photo
        // 2 at 6.5 s. It is still on photo 2 at 10 s, because playback stops on the last photo
        // instead of wrapping.
        view(R.id.imgPlay).performClick();
        waitAndIdle(2000);
        assertEquals(0, shownPhoto());
        waitAndIdle(1500);
        assertEquals(1, shownPhoto());
        waitAndIdle(3000);
        assertEquals(2, shownPhoto());
        waitAndIdle(3500);
        assertEquals(2, shownPhoto());
        assertEquals(0, GlobalState.counter);
    }

    @Test
    public void secondTapPausesAndPlayResumesWhereItStopped() throws Exception {
        // With the default slide time the preview reaches photo 1 by 2.5 s. Pausing holds it there
        // through another 2.5 s, and resuming does not jump ahead at once.
        view(R.id.imgPlay).performClick();
        waitAndIdle(2500);
        assertEquals(1, shownPhoto());
        view(R.id.imgPlay).performClick();
        waitAndIdle(2500);
        assertEquals(1, shownPhoto());
        view(R.id.imgPlay).performClick();
        idle();
        assertEquals(1, shownPhoto());
        view(R.id.imgPlay).performClick();
    }

    @Test
    public void pauseAndPlayWithinOneSlideAdvancesOnlyOnce() throws Exception {
        // button1 sets one-second slides. Play, pause and play in quick succession must not queue
        // two advances, so after 1.5 s the preview is on photo 1, not 2.
        view(R.id.imgTime).performClick();
        view(R.id.button1).performClick();
        view(R.id.imgPlay).performClick();
        view(R.id.imgPlay).performClick();
        view(R.id.imgPlay).performClick();
        waitAndIdle(1500);
        assertEquals(1, shownPhoto());
        view(R.id.imgPlay).performClick();
    }

    @Test
    public void chosenFrameAndFilterLieOverPreview() {
        // The frame (third theme item, fra3) and the fifth filter (s5) sit in separate image
        // views, so picking the filter keeps the frame.
        assertNull(((ImageView) view(R.id.imgEditorAllFrame)).getDrawable());
        view(R.id.imgTheme).performClick();
        clickItem(R.id.recyclerviewTheme, 2);
        assertTrue(shows(R.id.imgEditorAllFrame, R.drawable.fra3));
        view(R.id.imgFilter).performClick();
        clickItem(R.id.recyclerviewColorEffct, 4);
        assertTrue(shows(R.id.imgEditorAllFrameColor, R.drawable.s5));
        assertTrue(shows(R.id.imgEditorAllFrame, R.drawable.fra3));
        // Draws the preview's parent and compares a left-edge pixel at mid height with the frame
        // bitmap, showing that the filter layer does not tint the frame.
        View preview = (View) view(R.id.imgPreview).getParent();
        Bitmap drawn = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(drawn));
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.fra3);
        assertEquals("the border shows the frame untinted", frame.getPixel(0, 32), drawn.getPixel(0, preview.getHeight() / 2));
    }

    @Test
    public void eachTabShowsOnlyItsPanel() {
        // Each row holds a tab button, its panel and its label.
        int[][] tabs = {{R.id.imgMusic, R.id.llMusicPlayer, R.id.tvMusic},
                {R.id.imgTheme, R.id.lltheme, R.id.tvTheme},
                {R.id.imgFilter, R.id.llColorFilter, R.id.tvFilter},
                {R.id.imgTime, R.id.llSlideImage, R.id.tvTimer},
                {R.id.imgEdit, R.id.llImageEdit, R.id.tvEdit}};
        int selected = editor.getResources().getColor(R.color.icons_selector);
        // Clicking a tab must show its panel and give its label the icons_selector colour, while
        // every other panel is GONE and every other label has another colour.
        for (int[] tab : tabs) {
            view(tab[0]).performClick();
            for (int[] other : tabs) {
                assertEquals(other == tab ? View.VISIBLE : View.GONE, view(other[1]).getVisibility());
                assertEquals(other == tab, ((TextView) view(other[2])).getCurrentTextColor() == selected);
            }
        }
    }
}
