package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for support-v13's FragmentPagerAdapter, which no registry serves. Each page is an
 * android.app.Fragment that is added to the pager through the FragmentManager the first time,
 * detached when the pager drops it, and attached again when it comes back.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mManager;
    private FragmentTransaction mPending;

    public FragmentPagerAdapter(FragmentManager fm) {
        mManager = fm;
    }

    /** The fragment shown at this position. */
    public abstract Fragment getItem(int position);

    private FragmentTransaction pending() {
        if (mPending == null) {
            mPending = mManager.beginTransaction();
        }
        return mPending;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "page:" + container.getId() + ":" + position;
        Fragment page = mManager.findFragmentByTag(tag);
        if (page != null) {
            pending().attach(page);
        } else {
            page = getItem(position);
            pending().add(container.getId(), page, tag);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pending().detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mPending != null) {
            mPending.commitNowAllowingStateLoss();
            mPending = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
