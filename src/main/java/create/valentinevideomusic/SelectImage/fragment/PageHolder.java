/*
 * Builds its page in code: a DragDismissLayout with an ImagePageView as its first child, which is
 * the view the layout drags. The square and placeholder come from the fragment arguments set by
 * newInstance, unless setSquare supplied a square first. setSquare and setDismissListener may be
 * called before or after the view exists; each stores the value and applies it once the view is
 * there. The drag-dismiss switch comes from the host activity's intent and is on by default.
 */
package create.valentinevideomusic.SelectImage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;

import create.valentinevideomusic.SelectImage.DismissListener;
import create.valentinevideomusic.SelectImage.Model.ImageSquare;
import create.valentinevideomusic.SelectImage.Views.DragDismissLayout;
import create.valentinevideomusic.SelectImage.widget.ImagePageView;
import create.valentinevideomusic.withmusic.R;

import java.io.File;

/**
 * One page of the full-screen pager: a DragDismissLayout holding the image of its ImageSquare.
 */
public class PageHolder extends Fragment {
    private ImageSquare square;
    private int placeholderResId;
    private DismissListener dismissListener;
    private DragDismissLayout dragLayout;
    private ImagePageView imagePageView;

    /**
     * The values go into the arguments Bundle so that they survive the fragment being recreated.
     */
    public static PageHolder newInstance(ImageSquare square, int placeholderResId) {
        PageHolder holder = new PageHolder();
        Bundle args = new Bundle();
        args.putParcelable("square", square);
        args.putInt("placeholder", placeholderResId);
        holder.setArguments(args);
        return holder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A square passed to setSquare before the view was made takes precedence over the
        // argument.
        if (square == null) {
            square = getArguments().getParcelable("square");
        }
        placeholderResId = getArguments().getInt("placeholder");
        dragLayout = new DragDismissLayout(getActivity());
        // A ColorDrawable background, which the close animation reads.
        dragLayout.setBackgroundColor(getResources().getColor(R.color.scale_bg_black));
        // Applies a listener that was set before the view existed; later listeners go through
        // setDismissListener.
        dragLayout.setDismissListener(dismissListener);
        dragLayout.setDragDismiss(getActivity().getIntent().getBooleanExtra("extra_drag_dismiss", true));
        imagePageView = new ImagePageView(getActivity());
        // Added first, so it is getChildAt(0), the view that DragDismissLayout moves.
        dragLayout.addView(imagePageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadImage();
        return dragLayout;
    }

    /** Shows this square's image; a page reused for another position gets its new square here. */
    public void setSquare(ImageSquare square) {
        this.square = square;
        if (imagePageView != null) {
            loadImage();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        if (dragLayout != null) {
            dragLayout.setDismissListener(dismissListener);
        }
    }

    /**
     * Returns null until onCreateView has run; the same holds for getImagePageView.
     */
    public DragDismissLayout getDragLayout() {
        return dragLayout;
    }

    public ImagePageView getImagePageView() {
        return imagePageView;
    }

    private void loadImage() {
        // Needs the fragment to be attached, since it loads through getActivity().
        Glide.with(getActivity()).load(new File(square.path)).placeholder(placeholderResId).into(imagePageView);
    }
}
