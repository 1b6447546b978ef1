/*
 * Shows Universal Image Loader progress for one pager page on a single progress bar. The bar
 * becomes visible when loading starts and is hidden on success or failure. On failure the reason
 * type is mapped to a short message and shown as a Toast through the adapter's context.
 */
package com.selnevio.tvframe.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class PagerImageLoadingListener extends SimpleImageLoadingListener {
	
	final ImagePagerAdapter pagerAdapter;
	private final ProgressBar progressBar;

	PagerImageLoadingListener(ImagePagerAdapter pagerAdapter, ProgressBar spinner) {
		this.pagerAdapter = pagerAdapter;
		progressBar = spinner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Each listed failure type sets a short text, and any type not listed keeps null.
		String message = null;
		switch (failReason.getType()) {
			case IO_ERROR:
				message = "Input/Output error";
				break;
			case DECODING_ERROR:
				message = "Image can't be decoded";
				break;
			case NETWORK_DENIED:
				message = "Downloads are denied";
				break;
			case OUT_OF_MEMORY:
				message = "Out Of Memory error";
				break;
			case UNKNOWN:
				message = "Unknown error";
				break;
		}
		// Uses the adapter's context, since the listener holds no context of its own.
		Toast.makeText(pagerAdapter.context, message, Toast.LENGTH_SHORT).show();

		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
}
