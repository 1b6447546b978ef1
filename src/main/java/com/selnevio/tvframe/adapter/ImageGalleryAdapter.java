/*
 * Supplies a Gallery with one image per URL, loaded asynchronously through Universal Image Loader.
 * Each position gets a new fixed-size ImageView. The loader shows a loading placeholder for
 * in-progress or empty URIs and a failure image on error. It caches in memory and on disk and
 * decodes to RGB_565. The item count is the URL array length.
 */
package com.selnevio.tvframe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.tvframe.R;

public class ImageGalleryAdapter extends BaseAdapter {
	private Context context;
	private String[] imageUrls;
	private ImageView[] imageViews;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageGalleryAdapter(Context context, String[] urls) {
		super();
		this.context = context;
		this.imageUrls = urls;
		// Sized from the URL array, so a null array fails here with a NullPointerException.
		imageViews = new ImageView[this.imageUrls.length];
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_photoloading).showImageForEmptyUri(R.drawable.bg_photoloading).showImageOnFail(R.drawable.bg_photofailloading)
		.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed; the gallery only uses views and the count.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds and loads a fresh view.
		ImageView imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		// Each cell is fixed at 240 by 400 pixels, and CENTER_INSIDE fits the image within that
		// box.
		imageView.setLayoutParams(new Gallery.LayoutParams(240, 400));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageLoader.displayImage(imageUrls[position], imageView, displayOptions);
		return imageView;
	}
}
