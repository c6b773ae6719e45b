package create.valentinevideomusic.SelectImage.Views;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * A FragmentPagerAdapter that can tell the tag under which it added the fragment of a page.
 */
public abstract class FragmentPagerBase extends FragmentPagerAdapter {
    private int containerId;

    public FragmentPagerBase(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Recorded on each instantiation. Until a page has been added, getFragmentTag builds its
        // tag with 0.
        containerId = container.getId();
        return super.instantiateItem(container, position);
    }

    /** Same form as FragmentPagerAdapter's private makeFragmentName. */
    public String getFragmentTag(int position) {
        // This matches the tag FragmentPagerAdapter gives a fragment, so findFragmentByTag can
        // find a page's fragment.
        return "android:switcher:" + containerId + ":" + position;
    }
}
