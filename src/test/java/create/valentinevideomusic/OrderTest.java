/*
 * Robolectric tests of the photo selection screen and the full-screen switcher it opens. They
 * cover reordering photos by long-press drag in both the square and the original-size grid,
 * tapping a cell to open the switcher, deleting pages and the positions reported back, dismissing
 * a page by dragging it down, and the count icon that leads to the video editor. Before each test
 * three JPEGs are written to a temporary folder and handed to SelectImage, and grid holds its
 * photo list. The main looper only moves when a test calls idle, which also serves as the clock
 * for long presses and settling. Switcher tests that need fixed starting data build their intent
 * with switcherIntent from the same photos.
 */
package create.valentinevideomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import create.valentinevideomusic.SelectImage.LayoutUI.SelectImage;
import create.valentinevideomusic.SelectImage.LayoutUI.SwitcherImageActivity;
import create.valentinevideomusic.SelectImage.LayoutUI.VideoActivity;
import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.SelectImage.Model.ImageSquare;
import create.valentinevideomusic.SelectImage.adapter.ImagePagerAdapter;
import create.valentinevideomusic.SelectImage.adapter.OriginalAdapter;
import create.valentinevideomusic.SelectImage.adapter.SquareAdapter;
import create.valentinevideomusic.withmusic.R;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled in openSelectImage and reused by switcherIntent, so index i is the file photo{i}.jpg
     * in every test.
     */
    private final ArrayList<ImageItem> photos = new ArrayList<>();
    private SelectImage select;
    private RecyclerView grid;

    @Before
    public void openSelectImage() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Widths 40, 60 and 80 at a height of 30 give each photo a different aspect ratio, and
            // photo2 is the widest; the original-size grid test relies on this.
            Bitmap bitmap = Bitmap.createBitmap(40 + 20 * i, 30, Bitmap.Config.ARGB_8888);
            File file = tmp.newFile("photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(new ImageItem(file.getPath()));
        }
        select = Robolectric.buildActivity(SelectImage.class, new Intent().putExtra("extra_photos_url", photos)).setup().get();
        grid = select.findViewById(R.id.recyclerview_selected_photos);
        // Runs what setup posted and lets 100 ms of looper time pass so the grid has laid out its
        // three cells.
        idle(100);
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task that falls
        // due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses cell {@code from} until the long press starts a drag, then drops it on cell {@code to}. */
    private void drag(int from, int to) {
        // Child indexes are used as grid positions, which holds here because all three cells are
        // attached.
        View start = grid.getChildAt(from);
        View end = grid.getChildAt(to);
        // Events go to the grid rather than the cell, at each cell's centre in grid coordinates,
        // so the grid's own touch handling sees the whole gesture.
        touch(grid, MotionEvent.ACTION_DOWN, start.getLeft() + start.getWidth() / 2f, start.getTop() + start.getHeight() / 2f);
        // A full second of looper time with the finger down passes the platform's long-press
        // timeout, which turns the press into a drag.
        idle(1000);
        // One move jumps straight to the target's centre, and the up at the same point drops the
        // item there.
        touch(grid, MotionEvent.ACTION_MOVE, end.getLeft() + end.getWidth() / 2f, end.getTop() + end.getHeight() / 2f);
        touch(grid, MotionEvent.ACTION_UP, end.getLeft() + end.getWidth() / 2f, end.getTop() + end.getHeight() / 2f);
        // Lets the drop settle before order or positions are read.
        idle(100);
    }

    /**
     * Reduces each item to its file name, e.g. a path ending in /photo1.jpg gives photo1.jpg, so
     * expected orders don't depend on the temporary folder.
     */
    private List<String> order(List<ImageItem> items) {
        List<String> paths = new ArrayList<>();
        for (ImageItem item : items) {
            paths.add(new File(item.path).getName());
        }
        return paths;
    }

    private SwitcherImageActivity openSwitcher(Intent intent) {
        // setup() takes the activity through create, start and resume; the 500 ms idle then runs
        // the work it posts while starting.
        SwitcherImageActivity switcher = Robolectric.buildActivity(SwitcherImageActivity.class, intent).setup().get();
        idle(500);
        return switcher;
    }

    private Intent switcherIntent(int count, int position) {
        // One square per photo for the first count photos, in photo order; position picks the
        // starting page, and extra_image_delete is passed as true by every test that uses this.
        ArrayList<ImageSquare> squares = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            squares.add(new ImageSquare(photos.get(i).path));
        }
        return new Intent(select, SwitcherImageActivity.class).putParcelableArrayListExtra("image_url", squares)
                .putExtra("image_position", position).putExtra("extra_image_delete", true);
    }

    private static String counter(Activity activity) {
        // The bottom label shows current/total with a 1-based current, e.g. "2/3" for index 1 of
        // three.
        return ((TextView) activity.findViewById(R.id.text_bottom)).getText().toString();
    }

    @Test
    public void dragMovesFirstPhotoToThirdPlace() {
        assertEquals(3, grid.getChildCount());
        View cell = grid.getChildAt(0);
        // The first cell must be square within a tenth of its width.
        assertEquals(cell.getWidth(), cell.getHeight(), cell.getWidth() / 10f);
        drag(0, 2);
        // SquareAdapter.items is a static list read straight from the adapter class; dragging
        // index 0 onto index 2 turns photo0, photo1, photo2 into photo1, photo2, photo0.
        assertEquals(Arrays.asList("photo1.jpg", "photo2.jpg", "photo0.jpg"), order(SquareAdapter.items));
        // The same view object that was pressed now sits at adapter position 2.
        assertEquals(2, grid.getChildAdapterPosition(cell));
    }

    @Test
    public void originalAndSquareSwitchTheGridAndOriginalCellsStillDrag() throws Exception {
        // Clicking tvOriginal swaps the grid's adapter for an OriginalAdapter.
        select.findViewById(R.id.tvOriginal).performClick();
        idle(100);
        assertTrue(grid.getAdapter() instanceof OriginalAdapter);
        View widest = grid.getChildAt(2);
        // Polls up to 50 rounds of 100 ms real sleep plus 10 ms looper time until photo2's cell is
        // shorter than photo0's and photo1's cell has a height. The expected heights follow the
        // photos' ratios: 80x30 against 40x30.
        for (int i = 0; i < 50 && (widest.getHeight() >= grid.getChildAt(0).getHeight() || grid.getChildAt(1).getHeight() == 0); i++) {
            Thread.sleep(100);
            idle(10);
        }
        assertTrue(widest.getHeight() < grid.getChildAt(0).getHeight());
        drag(2, 0);
        // The drag in the original grid reorders the same static SquareAdapter.items list: moving
        // index 2 to the front turns photo0, photo1, photo2 into photo2, photo0, photo1.
        assertEquals(Arrays.asList("photo2.jpg", "photo0.jpg", "photo1.jpg"), order(SquareAdapter.items));
        assertEquals(0, grid.getChildAdapterPosition(widest));
        // tvSquare switches the grid back to the square adapter.
        select.findViewById(R.id.tvSquare).performClick();
        idle(100);
        assertTrue(grid.getAdapter() instanceof SquareAdapter);
    }

    @Test
    public void tappingCellOpensSwitcherOnItAndSwipingUpdatesCounter() {
        // Tapping the middle cell starts SwitcherImageActivity with every photo as an ImageSquare,
        // and the tapped square's width equals the cell's on-screen width exactly.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(SwitcherImageActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<ImageSquare> squares = started.getParcelableArrayListExtra("image_url");
        assertEquals(photos.get(1).path, squares.get(1).path);
        assertEquals(grid.getChildAt(1).getWidth(), squares.get(1).width, 0);
        // The started intent itself opens the switcher, so the counter shows index 1 as "2/3".
        SwitcherImageActivity switcher = openSwitcher(started);
        assertEquals("2/3", counter(switcher));
        ViewPager pager = switcher.findViewById(R.id.view_pager);
        // Moving the pager updates the counter with no idle in between.
        pager.setCurrentItem(2);
        assertEquals("3/3", counter(switcher));
    }

    @Test
    public void deletingMiddlePhotoReturnsItsPositionAndBackCloses() {
        // Starting on the middle of three pages, one delete leaves two pages and the counter reads
        // "2/2", the page that followed the deleted one.
        SwitcherImageActivity switcher = openSwitcher(switcherIntent(3, 1));
        switcher.findViewById(R.id.btn_delete).performClick();
        idle(500);
        ViewPager pager = switcher.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2/2", counter(switcher));
        // Back finishes with RESULT_OK and the positions of deleted photos in the original list,
        // here just 1.
        switcher.onBackPressed();
        idle(1000);
        assertTrue(switcher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(switcher).getResultCode());
        assertEquals(Arrays.asList(1), shadowOf(switcher).getResultIntent().getIntegerArrayListExtra("image_position"));
    }

    @Test
    public void deletingFirstPhotoGivesEachFollowingPhotoTheCellBeforeIt() {
        Intent intent = switcherIntent(3, 0);
        // The test reads the ImageSquare objects held in the intent it passes to the activity.
        ArrayList<ImageSquare> squares = intent.getParcelableArrayListExtra("image_url");
        for (int i = 0; i < 3; i++) {
            // Bounds give the three squares x values of 0, 100 and 200. After the first page is
            // deleted, square 1 takes x 0 and square 2 takes x 100, each the x of the square
            // before it.
            squares.get(i).setBounds(100 * i, 0, 90, 90);
        }
        openSwitcher(intent).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, squares.get(1).x, 0);
        assertEquals(100, squares.get(2).x, 0);
    }

    @Test
    public void deletingEveryPhotoFinishesAtOnceWithAllPositions() {
        // With two photos and starting on index 1, deleting it leaves "1/1". Deleting the last
        // page finishes the activity at once with no back press, and the result lists 1 then 0 in
        // the order they were deleted.
        SwitcherImageActivity switcher = openSwitcher(switcherIntent(2, 1));
        switcher.findViewById(R.id.btn_delete).performClick();
        idle(500);
        assertEquals("1/1", counter(switcher));
        switcher.findViewById(R.id.btn_delete).performClick();
        assertTrue(switcher.isFinishing());
        assertEquals(Arrays.asList(1, 0), shadowOf(switcher).getResultIntent().getIntegerArrayListExtra("image_position"));
    }

    @Test
    public void draggingPageReachedBySwipingDownPastAFifthDismissesIt() {
        SwitcherImageActivity switcher = openSwitcher(switcherIntent(3, 0));
        ViewPager pager = switcher.findViewById(R.id.view_pager);
        // Page 1 is reached by setting the pager directly rather than by swiping.
        pager.setCurrentItem(1);
        idle(500);
        // getFragmentAt(1) gives the second page's fragment, and its drag layout supplies the
        // width and height used for the touch coordinates.
        View page = ((ImagePagerAdapter) pager.getAdapter()).getFragmentAt(1).getDragLayout();
        // Touches go to the decor view so they pass through the whole window to the pager and the
        // page.
        View root = switcher.getWindow().getDecorView();
        float x = page.getWidth() / 2f;
        float h = page.getHeight();
        touch(root, MotionEvent.ACTION_DOWN, x, h / 4);
        // A drag of h/10, e.g. 100 px on a 1000 px page, is under a fifth of the height, so the
        // page springs back and the activity stays open.
        touch(root, MotionEvent.ACTION_MOVE, x, h / 4 + h / 10);
        touch(root, MotionEvent.ACTION_UP, x, h / 4 + h / 10);
        idle(1000);
        assertFalse(switcher.isFinishing());
        touch(root, MotionEvent.ACTION_DOWN, x, h / 4);
        // A drag from h/4 to h/2 covers a quarter of the height, e.g. 250 px of 1000, which is
        // past a fifth.
        touch(root, MotionEvent.ACTION_MOVE, x, h / 2);
        // The page's first child follows the finger one for one, so it is moved down by h/4 within
        // a pixel.
        assertEquals(h / 4, ((ViewGroup) page).getChildAt(0).getTranslationY(), 1);
        touch(root, MotionEvent.ACTION_UP, x, h / 2);
        idle(1000);
        assertTrue(switcher.isFinishing());
    }

    @Test
    public void countIconOpensVideoActivity() {
        // The count icon starts VideoActivity.
        select.findViewById(R.id.imgImageCount).performClick();
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
    }
}
