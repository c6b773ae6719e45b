/*
 * Shows the images passed in the launching intent in a full-screen pager, growing the chosen image
 * out of its thumbnail bounds on entry and shrinking it back into them on exit. onCreate reads the
 * intent, wraps each image with its original index, builds the pager, and starts the enter
 * animation after the first layout pass. currentPosition is shared state that page selection and
 * deletion both update. The animation, the counter and deletion all read it. Deleting records the
 * image's original index, moves thumbnail bounds so the remaining images map to the closed-up
 * grid, and rebuilds the pager. The result intent returns the deleted original indices and the
 * group id.
 */
package create.valentinevideomusic.SelectImage.LayoutUI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import create.valentinevideomusic.SelectImage.Model.ImageSquare;
import create.valentinevideomusic.SelectImage.Model.IndexedImage;
import create.valentinevideomusic.SelectImage.Views.DragDismissLayout;
import create.valentinevideomusic.SelectImage.Views.ImagePager;
import create.valentinevideomusic.SelectImage.adapter.ImagePagerAdapter;
import create.valentinevideomusic.SelectImage.DismissListener;
import create.valentinevideomusic.SelectImage.fragment.PageHolder;
import create.valentinevideomusic.SelectImage.widget.ImagePageView;
import create.valentinevideomusic.withmusic.R;

import java.util.ArrayList;

public class SwitcherImageActivity extends AppCompatActivity implements DismissListener {
    private boolean deleteEnabled;
    /**
     * Holds original indices taken from IndexedImage.index, not current pager positions, so the
     * caller can match them against its own list.
     */
    private ArrayList<Integer> deletedPositions;
    private ImageView deleteButton;
    private int imageGroupId;
    private ArrayList<IndexedImage> imageItems;
    private int placeholderResId;
    private ImagePagerAdapter adapter;
    private FrameLayout backgroundFrame;
    private int currentPosition;
    private boolean dragDismiss;
    private FrameLayout dragFrame;
    private ImagePager viewPager;

    /**
     * Pairs each image with its position in the incoming list, so a deletion can still be reported
     * by its original index after earlier removals have shifted the list.
     */
    private void buildImageItems(ArrayList<ImageSquare> images) {
        this.imageItems = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            this.imageItems.add(new IndexedImage(images.get(i), i));
        }
    }

    // Animates the current image between its thumbnail bounds and full screen; the exit animation finishes the activity.
    private void animateTransition(final boolean enter) {
        // Only the page at currentPosition is animated; the other pages keep their resting state.
        PageHolder holder = this.adapter.getFragmentAt(this.currentPosition);
        final ImagePageView imagePageView = holder.getImagePageView();
        DragDismissLayout container = holder.getDragLayout();
        container.setDragDismiss(this.dragDismiss);
        float imageWidth = imagePageView.getImageWidth();
        float imageHeight = imagePageView.getImageHeight();
        int black = ContextCompat.getColor(this, R.color.scale_bg_black);
        int white = ContextCompat.getColor(this, R.color.scale_bg_white);
        ImageSquare imageSquare = this.imageItems.get(this.currentPosition).square;
        // Offset from the full-screen view centre to the thumbnail centre. For example, a
        // thumbnail centred at (100, 200) over a view centred at (540, 960) gives deltaX -440 and
        // deltaY -760.
        float deltaX = imageSquare.centerX() - imagePageView.getCenterX();
        float deltaY = imageSquare.centerY() - imagePageView.getCenterY();
        float[] imageScaleX;
        float[] imageScaleY;
        float[] imageTranslateX;
        float[] imageTranslateY;
        int[] backgroundColorFrom;
        if (enter) {
            // Puts the view into thumbnail state before the first frame is drawn, so the image
            // does not flash at full size. For example, a 270 px wide thumbnail over a 1080 px
            // image gives a starting scale of 0.25.
            imagePageView.setScaleX(imageSquare.width / imageWidth);
            imagePageView.setScaleY(imageSquare.height / imageHeight);
            imagePageView.setTranslationX(deltaX);
            imagePageView.setTranslationY(deltaY);
            imageScaleX = new float[]{imagePageView.getScaleX(), 1.0f};
            imageScaleY = new float[]{imagePageView.getScaleY(), 1.0f};
            imageTranslateX = new float[]{deltaX, 0.0f};
            imageTranslateY = new float[]{deltaY, 0.0f};
            backgroundColorFrom = new int[]{white, black};
        } else {
            // Exit starts from the view's present scale and translation rather than from 1 and 0,
            // so it continues from wherever the view currently sits.
            imageScaleX = new float[]{imagePageView.getScaleX(), imageSquare.width / imageWidth};
            imageScaleY = new float[]{imagePageView.getScaleY(), imageSquare.height / imageHeight};
            imageTranslateX = new float[]{imagePageView.getTranslationX(), deltaX};
            imageTranslateY = new float[]{imagePageView.getTranslationY(), deltaY};
            // Starts from the container's current background colour. The cast requires that
            // background to be a ColorDrawable.
            backgroundColorFrom = new int[]{((ColorDrawable) container.getBackground()).getColor(), white};
        }
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imagePageView, View.SCALE_X, imageScaleX);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imagePageView, View.SCALE_Y, imageScaleY);
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(imagePageView, View.TRANSLATION_X, imageTranslateX);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(imagePageView, View.TRANSLATION_Y, imageTranslateY);
        // The "backgroundColor" name is resolved to the container's setBackgroundColor setter.
        // ArgbEvaluator blends each colour channel separately, whereas plain int interpolation
        // would pass through unrelated colours.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(container, "backgroundColor", backgroundColorFrom);
        bgAnim.setEvaluator(new ArgbEvaluator());
        // bgAnim is started on its own rather than added to the set, so it keeps this 125 ms
        // duration and is not given the set's interpolator.
        bgAnim.setDuration(125L);
        AnimatorSet set = new AnimatorSet();
        if (enter) {
            set.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            set.setInterpolator(new AccelerateInterpolator());
        }
        set.setDuration(250L);
        set.play(scaleXAnim).with(scaleYAnim).with(translationXAnim).with(translationYAnim);
        // Only the exit animation ends the activity, and only once it has played. Passing 0, 0 to
        // overridePendingTransition suppresses the system window animation because this one
        // replaces it.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!enter) {
                    SwitcherImageActivity.this.finish();
                    SwitcherImageActivity.this.overridePendingTransition(0, 0);
                }
            }
        });
        bgAnim.start();
        set.start();
    }

    /**
     * The result is set before either exit path, so it is delivered whether or not the exit
     * animates. positionsUpdated is false only when the last image has been deleted, since no page
     * is left to animate.
     */
    private void finishWithResult(boolean positionsUpdated) {
        Intent result = new Intent();
        // Despite the key name, this extra carries the list of deleted original indices, not a
        // position.
        result.putExtra("image_position", this.deletedPositions);
        result.putExtra("extra_image_group_id", this.imageGroupId);
        setResult(RESULT_OK, result);
        if (positionsUpdated) {
            animateTransition(false);
            return;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    private void readIntent() {
        Intent intent = getIntent();
        ArrayList<ImageSquare> images = intent.getParcelableArrayListExtra("image_url");
        buildImageItems(images);
        this.imageGroupId = intent.getIntExtra("extra_image_group_id", 0);
        this.currentPosition = intent.getIntExtra("image_position", 0);
        this.deleteEnabled = intent.getBooleanExtra("extra_image_delete", false);
        this.placeholderResId = intent.getIntExtra("extra_image_place_drawable_id", R.drawable.ic_image_default);
        this.dragDismiss = intent.getBooleanExtra("extra_drag_dismiss", true);
    }

    private void bindViews() {
        this.viewPager = (ImagePager) findViewById(R.id.view_pager);
        this.deleteButton = (ImageView) findViewById(R.id.btn_delete);
        // This is the same R.id.drag_frame view that onCreate stores in dragFrame.
        this.backgroundFrame = (FrameLayout) findViewById(R.id.drag_frame);
        this.deleteButton.setVisibility(this.deleteEnabled ? View.VISIBLE : View.GONE);
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitcherImageActivity.this.deleteCurrentImage();
            }
        });
        setupPager();
    }

    private void setupPager() {
        this.adapter = new ImagePagerAdapter(getSupportFragmentManager(), this.placeholderResId);
        this.adapter.setDismissListener(this);
        this.viewPager.setAdapter(this.adapter);
        // The page margin is the gap that onPageScrollStateChanged fills with black during a
        // swipe.
        this.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_page_margin));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                SwitcherImageActivity.this.currentPosition = position;
                SwitcherImageActivity.this.updateCounter();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The frame is transparent while the pager is idle and black while paging, which
                // reveals the page margin gap.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    SwitcherImageActivity.this.backgroundFrame.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    SwitcherImageActivity.this.backgroundFrame.setBackgroundResource(R.color.scale_bg_black);
                }
            }
        });
    }

    /**
     * Rebuilds the adapter's list from imageItems and then reselects currentPosition and redraws
     * the counter, so it must run after any change to either of them.
     */
    private void refreshPager() {
        ArrayList<ImageSquare> images = collectImages();
        this.adapter.setSquares(images);
        setCurrentPage();
        updateCounter();
    }

    private ArrayList<ImageSquare> collectImages() {
        ArrayList<ImageSquare> images = new ArrayList<>();
        for (IndexedImage item : this.imageItems) {
            images.add(item.square);
        }
        return images;
    }

    private void setCurrentPage() {
        this.viewPager.setCurrentItem(this.currentPosition);
    }

    /**
     * The steps must run in this order. The original index is read before the item is removed, and
     * bounds are shifted while the deleted item's bounds still exist at currentPosition. For
     * example, deleting position 2 of 3 leaves 2 items, so currentPosition equals the size and is
     * stepped back to 1. Deleting position 0 of 3 keeps position 0, which now shows the former
     * second image.
     */
    private void deleteCurrentImage() {
        this.deletedPositions.add(this.imageItems.get(this.currentPosition).index);
        shiftImagesLeft();
        this.imageItems.remove(this.currentPosition);
        if (this.imageItems.size() == 0) {
            finishWithResult(false);
        } else if (this.currentPosition == this.imageItems.size()) {
            this.currentPosition--;
            refreshPager();
        } else {
            refreshPager();
        }
    }

    private void shiftImagesLeft() {
        // Walking back from the last image, each following image takes the thumbnail bounds of
        // the one before it, so every image animates back to the grid cell it now fills after
        // the grid closes up.
        if (this.currentPosition != this.imageItems.size() - 1) {
            // The loop must run backwards so each copy reads bounds that have not yet been
            // overwritten. For example, deleting position 1 of 4 gives item 3 the bounds of item
            // 2, then item 2 the bounds of item 1. Going forwards would copy item 1's bounds into
            // every later item.
            for (int i = this.imageItems.size() - 2; i >= this.currentPosition; i--) {
                ImageSquare currentImage = this.imageItems.get(i).square;
                ImageSquare nextImage = this.imageItems.get(i + 1).square;
                nextImage.setBounds(currentImage.x, currentImage.y, currentImage.width, currentImage.height);
            }
        }
    }

    protected void updateCounter() {
        TextView bottomText = (TextView) findViewById(R.id.text_bottom);
        // The counter is 1-based; for example position 0 of 5 images reads "1/5".
        bottomText.setText((this.currentPosition + 1) + "/" + this.imageItems.size());
    }

    @Override
    public void onDismiss() {
        finishWithResult(true);
    }

    @Override
    public void onBackPressed() {
        finishWithResult(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls come before super.onCreate and setContentView, so the opening window
        // animation is suppressed and the window is full-screen from its first layout.
        overridePendingTransition(0, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_switcher_act);
        this.dragFrame = (FrameLayout) findViewById(R.id.drag_frame);
        // Created before readIntent and bindViews, because a deletion can add to it as soon as the
        // delete button is wired.
        this.deletedPositions = new ArrayList<>();
        readIntent();
        bindViews();
        refreshPager();
        this.dragFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the enter animation runs only once, on the first
                // layout pass, when the page view has measured sizes and centres to animate from.
                SwitcherImageActivity.this.dragFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                SwitcherImageActivity.this.animateTransition(true);
            }
        });
    }
}
