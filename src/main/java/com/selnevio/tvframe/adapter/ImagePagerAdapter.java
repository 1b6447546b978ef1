/*
 * Supplies ViewPager pages, one PhotoPageView per image URL. Universal Image Loader fills each
 * page asynchronously, and a PagerImageLoadingListener shows or hides a progress spinner and
 * toasts load failures using this adapter's context. Pages are removed from the container when
 * destroyed. The adapter saves and restores no state, and the page count is the URL array length.
 */
package com.selnevio.tvframe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.views.PhotoPageView;

public class ImagePagerAdapter extends PagerAdapter {

	private String[] imageUrls;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Package-visible so the loading listener can use it to show failure toasts.
	 */
	Context context;
	public ImagePagerAdapter(String[] urls, LayoutInflater inflater, Context context) {
		this.imageUrls = urls;
		this.inflater = inflater;
		this.context=context;
		// Resets the view before each load so a reused page shows the placeholder, scales to the
		// exact view size, and fades new bitmaps in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_photoloading).showImageForEmptyUri(R.drawable.bg_photoloading).showImageOnFail(R.drawable.bg_photofailloading)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300))
				.build();

	}

	/**
	 * Ignores any saved state; saveState() produces none.
	 */
	@Override
	public void restoreState(Parcelable parcelable, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Null means the pager has no adapter state to keep.
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public void startUpdate(View container) {
		
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The returned page is the same view added to container, which the equals check in isViewFromObject(View,
		// Object) relies on.
		PhotoPageView photoPageView=new PhotoPageView(container.getContext());
		// Only the progress bar is taken from this inflated layout; the layout itself is not added
		// to container.
		View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
		
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

		// The listener gets the spinner so it can toggle it as this load starts and ends.
		imageLoader.displayImage(imageUrls[position], photoPageView, displayOptions, new PagerImageLoadingListener(this, spinner));

		// The page fills the pager in both directions.
		container.addView(photoPageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return photoPageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the page view that instantiateItem returned for that position.
		return view.equals(object);
	}
}
