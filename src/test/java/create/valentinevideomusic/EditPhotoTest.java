/*
 * Robolectric tests of the single-photo edit dialog that VideoActivity opens when a thumbnail is
 * tapped. Setup writes a 120×120 blue JPEG and passes it to SelectImage in the "extra_photos_url"
 * extra. It then taps the count button, builds VideoActivity from the intent that tap started,
 * taps the first thumbnail and keeps the newest dialog. Small helpers find views in that dialog,
 * click list items and tabs, and feed synthetic touches, idling the main looper after each step so
 * posted work runs. The tests cover the frame, sticker and effect overlays, the font text dialog
 * and its colour palette, the draggable snap text, and what Done and Cancel do to the photo's
 * entry in VideoActivity.imageUris.
 */
package create.valentinevideomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import create.valentinevideomusic.SelectImage.LayoutUI.SelectImage;
import create.valentinevideomusic.SelectImage.LayoutUI.VideoActivity;
import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.withmusic.R;
import create.valentinevideomusic.withmusic.sticker.StickerView;
import create.valentinevideomusic.withmusic.util.AppPaths;
import create.valentinevideomusic.withmusic.util.FontProvider;
import create.valentinevideomusic.withmusic.view.FontTextDialog;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoTest {
    /**
     * Gives each test a fresh folder for the source photo, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private VideoActivity editor;
    /**
     * The photo edit dialog opened in setup; view() looks ids up here, not in the activity, and
     * the save test reassigns it after reopening.
     */
    private Dialog dialog;
    /**
     * The first photo's uri before any edit, compared later to tell whether Done replaced it.
     */
    private Uri original;

    @Before
    public void openEditDialog() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // Solid blue, so that the red() helper can tell photo pixels from the red frame and
        // sticker pixels in the saved capture.
        photo.eraseColor(Color.BLUE);
        File file = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageItem> photos = new ArrayList<>();
        photos.add(new ImageItem(file.getPath()));
        // SelectImage reads the photos from the extra. Tapping imgImageCount starts the next
        // activity, and that intent, taken from the shadow, builds VideoActivity.
        SelectImage select = Robolectric.buildActivity(SelectImage.class,
                new Intent().putExtra("extra_photos_url", photos)).setup().get();
        select.findViewById(R.id.imgImageCount).performClick();
        editor = Robolectric.buildActivity(VideoActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        idle();
        // Read only after idling, once the activity has filled the static imageUris list.
        original = VideoActivity.imageUris.get(0);
        ((ViewGroup) editor.findViewById(R.id.recyclerviewImageEdit)).getChildAt(0).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        // Runs every main-looper task that is due now, since the paused looper does not run posted
        // work by itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return dialog.findViewById(id);
    }

    private void clickItem(int listId, int position) {
        ((ViewGroup) view(listId)).getChildAt(position).performClick();
        idle();
    }

    private void tab(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Sends one event stamped with the current uptime and no meta state. It returns whether the
     * view, or a child it dispatched to, consumed the event.
     */
    private static boolean touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = v.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /**
     * Splits the move into two steps so a listener that tracks deltas sees intermediate motion.
     * Only the DOWN result is returned, which tells whether the gesture started on the view.
     */
    private static boolean drag(View v, float x, float y, float dx, float dy) {
        boolean handled = touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
        return handled;
    }

    /**
     * Red minus blue: a red pixel gives about 255 and a pure blue photo pixel about -255. The
     * checks compare with 100 and -100 to allow for JPEG error.
     */
    private static int red(int pixel) {
        return Color.red(pixel) - Color.blue(pixel);
    }

    @Test
    public void frameStickerAndEffectLieOverThePhoto() {
        assertNotNull(((ImageView) view(R.id.imgEditPrievr)).getDrawable());
        clickItem(R.id.recyclerPhotoFrame, 2);
        assertNotNull(((ImageView) view(R.id.imgSetFrame)).getDrawable());

        tab(R.id.llPhotoeditSticker);
        assertEquals(View.VISIBLE, view(R.id.recyclerPhotoEdiEmojie).getVisibility());
        clickItem(R.id.recyclerPhotoEdiEmojie, 0);
        FrameLayout stickers = view(R.id.fl_Sticker);
        StickerView sticker = (StickerView) stickers.getChildAt(0);
        // The sticker's centre in its own coordinates; the drag below moves it by 80 and 60 px.
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        assertFalse("a touch beside the sticker falls through", touch(sticker, MotionEvent.ACTION_DOWN, 5, 5));
        assertTrue(drag(sticker, cx, cy, 80, 60));
        // After the drag, a DOWN at the old centre misses and one at the moved centre (cx + 80, cy
        // + 60) hits, so the hit area followed the drag.
        assertFalse("moved away", touch(sticker, MotionEvent.ACTION_DOWN, cx, cy));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, cx + 80, cy + 60));
        // Ends that hit gesture so the next DOWN starts a fresh one.
        touch(sticker, MotionEvent.ACTION_UP, cx + 80, cy + 60);
        // dragging the corner handle scales the sticker up, so its old centre lies on it again
        float corner = 24 * editor.getResources().getDisplayMetrics().density;
        // The handle is sought 24 dp right of and below the moved centre and dragged a further 60
        // by 60 px.
        assertTrue(drag(sticker, cx + 80 + corner, cy + 60 + corner, 60, 60));
        // This probe sits 40 px left of and 20 px above the moved centre and must hit after the
        // scale.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, cx + 40, cy + 40));

        tab(R.id.llPhotoeditEffect);
        SeekBar opacity = view(R.id.sb_Theme_Opacity);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        ImageView effect = view(R.id.iv_Theme);
        // Picking effect item 3 both sets the overlay drawable and shows it semi-transparent.
        clickItem(R.id.recyclerPhotoEditThmeme, 3);
        assertNotNull(effect.getDrawable());
        assertEquals(125, effect.getImageAlpha());
        opacity.setProgress(20);
        // Both asserted alphas fit alpha = 2.5 × progress: progress 20 gives 50.
        assertEquals(50, effect.getImageAlpha());
        // Item 0 of the effect list clears the overlay instead of setting a drawable.
        clickItem(R.id.recyclerPhotoEditThmeme, 0);
        assertNull(effect.getDrawable());
    }

    @Test
    public void textDialogAddsFontTextAndPicksColour() {
        tab(R.id.llPhotoeditText);
        // The text tab opens a FontTextDialog on top of the edit dialog, so it is the newest
        // dialog.
        FontTextDialog text = (FontTextDialog) ShadowDialog.getLatestDialog();
        EditText input = text.findViewById(R.id.edit_new_text_dialog);
        input.setText("  ");
        // Whitespace-only input is refused with an error on the field, and the dialog stays open.
        text.doneButton.performClick();
        assertEquals("Please enter text.", input.getError().toString());
        assertTrue(text.isShowing());

        input.setText("Hello");
        ((Spinner) text.findViewById(R.id.font)).setSelection(1);
        idle();
        assertSame(FontProvider.getBlackJar(editor), input.getTypeface());
        View strip = text.findViewById(R.id.picker);
        // Touches the middle of the fifth of twelve equal columns of the colour strip; the later
        // assertion shows that this column sets red.
        touch(strip, MotionEvent.ACTION_DOWN, strip.getWidth() * 4.5f / 12, strip.getHeight() / 2f);
        text.doneButton.performClick();
        idle();
        assertFalse(text.isShowing());
        // The added text sits in a container that is the first child of fl_Sticker. Its child 0 is
        // the text and child 1 the remove button.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) view(R.id.fl_Sticker)).getChildAt(0);
        TextView added = (TextView) overlay.getChildAt(0);
        assertEquals("Hello", added.getText().toString());
        assertSame(FontProvider.getBlackJar(editor), added.getTypeface());
        assertEquals(Color.RED, added.getCurrentTextColor());
        assertEquals(View.VISIBLE, overlay.getChildAt(1).getVisibility());
        overlay.getChildAt(1).setVisibility(View.GONE);
        overlay.performClick();
        assertEquals("a tap on the text brings its remove button back", View.VISIBLE, overlay.getChildAt(1).getVisibility());
        float y = overlay.getY();
        // A 70 px vertical drag must move the container's y by 70, within 1 px.
        drag(overlay, 50, 10, 0, 70);
        assertEquals(y + 70, overlay.getY(), 1);

        // Opens the text dialog again for a second text, to go through the palette dialog.
        tab(R.id.llPhotoeditText);
        text = (FontTextDialog) ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edit_new_text_dialog)).setText("Hi");
        ((Spinner) text.findViewById(R.id.font)).setSelection(8);
        idle();
        assertSame(FontProvider.getHemiHead(editor), ((EditText) text.findViewById(R.id.edit_new_text_dialog)).getTypeface());
        // The colour button hides the text dialog while the palette AlertDialog is open.
        text.findViewById(R.id.color).performClick();
        idle();
        assertFalse(text.isShowing());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View palette = shadowOf(picker).getView();
        // The palette is treated as square cells a twelfth of its width wide; the touch lands in
        // the middle of zero-based column 4, row 3.
        float cell = palette.getWidth() / 12f;
        float x = 4.5f * cell, py = 3.5f * cell;
        touch(palette, MotionEvent.ACTION_DOWN, x, py);
        // The expected colour is read from the palette's own drawing at the touch point, so the
        // test does not depend on the palette's colour table. It must not be white.
        Bitmap drawn = Bitmap.createBitmap(palette.getWidth(), palette.getHeight(), Bitmap.Config.ARGB_8888);
        palette.draw(new Canvas(drawn));
        int picked = drawn.getPixel((int) x, (int) py);
        assertNotEquals(Color.WHITE, picked);
        // OK brings back a text dialog that keeps the typed text, the font position and typeface,
        // and shows the picked colour.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        FontTextDialog reopened = (FontTextDialog) ShadowDialog.getLatestDialog();
        EditText recoloured = reopened.findViewById(R.id.edit_new_text_dialog);
        assertEquals("Hi", recoloured.getText().toString());
        assertEquals(picked, recoloured.getCurrentTextColor());
        assertEquals(8, ((Spinner) reopened.findViewById(R.id.font)).getSelectedItemPosition());
        assertSame(FontProvider.getHemiHead(editor), recoloured.getTypeface());
    }

    @Test
    public void snapTextFieldAppearsAndDragsUpAndDown() {
        tab(R.id.llPhotoeditSnapText);
        // The snap text tab puts an EditText first in snaptext_layout. It is moved through its
        // FrameLayout top margin, not through translation.
        EditText field = (EditText) ((ViewGroup) view(R.id.snaptext_layout)).getChildAt(0);
        int top = ((FrameLayout.LayoutParams) field.getLayoutParams()).topMargin;
        drag(field, 20, 100, 0, 50);
        assertEquals(top + 50, ((FrameLayout.LayoutParams) field.getLayoutParams()).topMargin);
    }

    @Test
    public void okKeepsThePhotoWhenTheEditCannotBeWritten() throws Exception {
        // A plain file at the app folder's path keeps the folder from being created, so writing
        // the edited photo fails. Done must then leave the original uri in place.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppPaths.appFolder).createNewFile());
        view(R.id.btnDone).performClick();
        idle();
        assertEquals(original, VideoActivity.imageUris.get(0));
    }

    @Test
    public void okSavesTheCaptureInThePhotosPlaceAndCancelLeavesIt() {
        // Choosing a frame first lays out frameSavedLayout, whose size w by h the saved capture
        // must match.
        clickItem(R.id.recyclerPhotoFrame, 0);
        View layout = view(R.id.frameSavedLayout);
        int w = layout.getWidth(), h = layout.getHeight();
        // The sticker handle's offset from the sticker centre on each axis, 24 dp converted to
        // pixels.
        float handle = 24 * editor.getResources().getDisplayMetrics().density;
        // Cancel closes the dialog without touching the photo's entry.
        view(R.id.btnCancle).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(original, VideoActivity.imageUris.get(0));

        ((ViewGroup) editor.findViewById(R.id.recyclerviewImageEdit)).getChildAt(0).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        clickItem(R.id.recyclerPhotoFrame, 0);
        tab(R.id.llPhotoeditSticker);
        clickItem(R.id.recyclerPhotoEdiEmojie, 0);
        view(R.id.btnDone).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Uri saved = VideoActivity.imageUris.get(0);
        assertNotEquals(original, saved);
        // The saved uri holds a plain file path, so it is decoded straight from disk.
        Bitmap jpeg = BitmapFactory.decodeFile(saved.toString());
        assertTrue(saved.toString().endsWith(".jpg"));
        assertEquals(w, jpeg.getWidth());
        // A pixel just inside the left edge at mid height must belong to the frame border.
        assertTrue("the frame border is red", red(jpeg.getPixel(w / 100 + 1, h / 2)) > 100);
        assertTrue("the photo shows inside the frame", red(jpeg.getPixel(w / 4, h / 4)) < -100);
        // The sticker, added in the middle of the layout, is drawn into the capture.
        assertTrue("the sticker is in the capture", red(jpeg.getPixel(w / 2, h / 2)) > 100);
        // The handle position, 24 dp off the centre diagonally, shows the blue photo, so the
        // handle is only on screen.
        assertTrue("its handle is not", red(jpeg.getPixel((int) (w / 2 + handle), (int) (h / 2 + handle))) < -100);
    }
}
