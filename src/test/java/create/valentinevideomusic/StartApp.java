/*
 * Renders the picker, the launcher screen, with five sample photos supplied through
 * PhotoPickerTest's Media (three in Camera, two in Downloads), and saves it as a 1080x1920 PNG.
 * The qualifiers ask for 360x640 dp at xxhdpi, three pixels per dp, which is exactly that size.
 */
package create.valentinevideomusic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.facebook.soloader.SoLoader;

import create.valentinevideomusic.SelectImage.LayoutUI.PhotoPickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app's launcher screen (with a few sample photos in the media store) at 1080x1920 and
 * saves what it draws to target/start.png. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void start() throws Exception {
        SoLoader.setInTestMode();
        PhotoPickerTest.Media.setUp(tmp.getRoot());
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN};
        for (int k = 0; k < colors.length; k++) {
            PhotoPickerTest.Media.add("photo" + k, k < 3 ? "Camera" : "Downloads", colors[k]);
        }
        PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Twenty rounds of 100 ms real sleep plus a looper idle give the screen about two seconds
        // to load before it is drawn.
        for (int k = 0; k < 20; k++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The decor view is measured and laid out at exactly 1080x1920 so that it fills the bitmap
        // drawn next.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory; the target folder must already exist for the
        // stream to open.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen saved to " + file);
    }
}
