package com.selnevio.tvframe.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.x;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends x {
    private List views;

    public ViewListPagerAdapter(List viewLists) {

        this.views = viewLists;
    }


    @Override
    public int a() {
        // A null list counts as zero pages.
        return views != null ? views.size() : 0;
    }

    /**
     * Adds at index 0 and returns the view itself, so the identity check in a(View, Object)
     * matches.
     */
    @Override
    public Object a(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
        super.a(state, loader);
    }

    @Override
    public Parcelable b() {
        return super.b();
    }

    @Override
    public void a(View container) {
        super.a(container);
    }

    @Override
    public void b(View container) {
        super.b(container);
    }

    /**
     * Removes by position from the list, not the passed object; the container must be a ViewPager.
     */
    @Override
    public void a(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) views.get(position));
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }



}
