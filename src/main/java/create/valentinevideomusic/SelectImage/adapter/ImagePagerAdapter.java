/*
 * Feeds a view pager with one PageHolder fragment per ImageSquare. setSquares copies the new list
 * and notifies the change. Because getItemPosition returns POSITION_NONE, the pager then treats
 * every existing page as stale and re-instantiates the pages. instantiateItem gives the square for
 * the position to whatever fragment the base class returns, and getFragmentAt finds a page by the
 * base class's tag.
 */
package create.valentinevideomusic.SelectImage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import create.valentinevideomusic.SelectImage.DismissListener;
import create.valentinevideomusic.SelectImage.Model.ImageSquare;
import create.valentinevideomusic.SelectImage.Views.FragmentPagerBase;
import create.valentinevideomusic.SelectImage.fragment.PageHolder;

import java.util.ArrayList;

/**
 * Pages are built from the squares list, and each page is given the placeholder and dismiss
 * listener.
 */
public class ImagePagerAdapter extends FragmentPagerBase {
    private FragmentManager fragmentManager;
    private int placeholderResId;
    private DismissListener dismissListener;
    private ArrayList<ImageSquare> squares;

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes each notifyDataSetChanged rebuild all
        // pages, so no page keeps showing a replaced square.
        return POSITION_NONE;
    }

    public ImagePagerAdapter(FragmentManager fm, int placeholderResId) {
        super(fm);
        this.fragmentManager = fm;
        this.placeholderResId = placeholderResId;
        this.squares = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.squares.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment it already has, so the square is set again here
        // to match the current list.
        PageHolder holder = (PageHolder) super.instantiateItem(container, position);
        holder.setSquare(this.squares.get(position));
        return holder;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Copying into its own list means later changes to the caller's list don't change getCount
     * until setSquares is called again.
     */
    public void setSquares(ArrayList<ImageSquare> squares) {
        this.squares.clear();
        this.squares.addAll(squares);
        notifyDataSetChanged();
    }

    public PageHolder getFragmentAt(int pageIndex) {
        // findFragmentByTag returns null when no fragment with that page's tag is in the manager.
        return (PageHolder) this.fragmentManager.findFragmentByTag(getFragmentTag(pageIndex));
    }

    @Override
    public Fragment getItem(int position) {
        // A new page takes the listener that is current when it is created. Pages created before
        // setDismissListener keep the listener they were given.
        PageHolder pageHolder = PageHolder.newInstance(this.squares.get(position), this.placeholderResId);
        pageHolder.setDismissListener(this.dismissListener);
        return pageHolder;
    }
}
