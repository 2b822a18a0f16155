/*
 * Feeds a ViewPager with BaseFragment pages that a subclass builds in createFragment, and
 * remembers which page the pager last made primary so callers can reach the fragment on screen.
 * FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet.
 */
package cn.edu.belriza.ccmechecktools.qmui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.edu.belriza.baselibrary.base.BaseFragment;

/**
 * Pages made by createFragment. The pager adds each page's fragment to the FragmentManager.
 */
public abstract class QMUIFragmentPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment mCurrentFragment;

    public QMUIFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract BaseFragment createFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because every page is a fragment that createFragment returned as a
        // BaseFragment.
        mCurrentFragment = (BaseFragment) object;
    }

    /**
     * The fragment of the page shown.
     */
    public BaseFragment getCurrentFragment() {
        // Null until the pager has made a page primary.
        return mCurrentFragment;
    }
}
