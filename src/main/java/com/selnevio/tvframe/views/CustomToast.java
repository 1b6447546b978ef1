/*
 * Builds a Toast whose view is the inflated toast layout with the given drawable as its image
 * background; the caller still calls show().
 */
package com.selnevio.tvframe.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnevio.tvframe.R;

public class CustomToast extends Toast {

	public static Toast makeIconToast(Context context, int resourceId,
			CharSequence text, int duration) {

		// A plain Toast is returned, so no instance of this class is needed.
		Toast result = new Toast(context);

		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutView = inflate.inflate(R.layout.toast, null);
		ImageView image = (ImageView) layoutView
				.findViewById(R.id.toastimageView);
		image.setBackgroundResource(resourceId);
		result.setView(layoutView);
		result.setDuration(duration);

		return result;
	}

	protected CustomToast() {
		super(null);
	}

}
