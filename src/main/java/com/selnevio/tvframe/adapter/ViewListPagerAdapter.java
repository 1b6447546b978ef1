/*
 * Pages through a fixed list of prebuilt views. The view at a position is added to the pager when
 * needed and removed when destroyed. The view object itself serves as the page key. A null list
 * yields zero pages, and state saving and update hooks are left to the base class.
 */
package com.selnevio.tvframe.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    /**
     * Raw list whose elements are cast to View in instantiateItem and destroyItem.
     */
    private List views;

    public ViewListPagerAdapter(List viewLists) {

        this.views = viewLists;
    }


    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    /**
     * Adds at index 0 and returns the view itself, so the identity check in isViewFromObject
     * matches.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position), 0);
        // Returns the view itself so isViewFromObject's identity check matches it.
        return views.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void startUpdate(View container) {
        super.startUpdate(container);
    }

    @Override
    public void finishUpdate(View container) {
        super.finishUpdate(container);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Reference identity, which works because instantiateItem returns the view itself.
        return view == object;
    }



}
