/*
 * Shows a five-slot album grid. initViews inflates the layout and binds each slot's image, user
 * and time views. onPrepare binds the five container layouts that onDataReady clears.
 * onKeyNavigate calls onDataReady each time it runs, then moves focus by a fixed table and stores
 * the focused slot's path in selectedItem. intentForIndex picks one of the seven other album
 * screens, and refreshStatus may start an update check.
 */
package com.selnevio.tvframe.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.UpdateManager;

public class AlbumFirstActivity extends AlbumBasedActivity implements View.OnClickListener {

	/**
	 * These slot containers are null until onPrepare binds them, and onDataReady dereferences all
	 * five with no check.
	 */
	private RelativeLayout layoutOne, layoutTwo, layoutThree, layoutFour,
			layoutFive;

	@Override
	public Intent intentForIndex(int albumIndex) {
		// Indexes 1 to 7 map in order to the seven other album activities, skipping this one: 1
		// gives the second and 7 the eighth. Any other index returns an Intent with no target
		// class.
		Intent intent = new Intent();
		switch (albumIndex) {
		case 1:
			intent.setClass(this, AlbumSecondActivity.class);
			break;
		case 2:
			intent.setClass(this, AlbumThirdActivity.class);
			break;
		case 3:
			intent.setClass(this, AlbumFourthActivity.class);
			break;
		case 4:
			intent.setClass(this, AlbumFifthActivity.class);
			break;
		case 5:
			intent.setClass(this, AlbumSixthActivity.class);
			break;
		case 6:
			intent.setClass(this, AlbumSeventhActivity.class);
			break;
		case 7:
			intent.setClass(this, AlbumEighthActivity.class);
			break;
		default:
			break;
		}
		return intent;
	}

	@Override
	public void initViews() {
		setContentView(R.layout.grid_first);
		LinearLayout layout = (LinearLayout) findViewById(R.id.grid_first_main);
		// The root view with this id must be a LinearLayout; keeping it on stops the screen
		// sleeping while the grid is shown.
		layout.setKeepScreenOn(true);
		image1 = (ImageView) findViewById(R.id.grid_first_1_image);
		user1 = (TextView) findViewById(R.id.grid_first_1_user);
		time1 = (TextView) findViewById(R.id.grid_first_1_time);

		image2 = (ImageView) findViewById(R.id.grid_first_2_image);
		user2 = (TextView) findViewById(R.id.grid_first_2_user);
		time2 = (TextView) findViewById(R.id.grid_first_2_time);

		image3 = (ImageView) findViewById(R.id.grid_first_3_image);
		user3 = (TextView) findViewById(R.id.grid_first_3_user);
		time3 = (TextView) findViewById(R.id.grid_first_3_time);

		image4 = (ImageView) findViewById(R.id.grid_first_4_image);
		user4 = (TextView) findViewById(R.id.grid_first_4_user);
		time4 = (TextView) findViewById(R.id.grid_first_4_time);

		image5 = (ImageView) findViewById(R.id.grid_first_5_image);
		user5 = (TextView) findViewById(R.id.grid_first_5_user);
		time5 = (TextView) findViewById(R.id.grid_first_5_time);
		// The five images get no null check, so the layout must contain every image id or these
		// calls throw NullPointerException.
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		image5.setOnClickListener(this);

		instructionButton = (Button)findViewById(R.id.grid_first_instruction);
		// findViewById returns null when no view has that id, so each button is wired only if the
		// layout has it.
		if(instructionButton != null){
			instructionButton.setOnClickListener(this);
		}

		newButton = (Button)findViewById(R.id.grid_first_new);
		if(newButton != null){
			newButton.setOnClickListener(this);
		}
	}

	// Moves focus between the grid's images on D-pad keys.
	@Override
	public void onKeyNavigate(int key, KeyEvent event) {
		// This runs before the focus checks, so the container backgrounds are cleared on every
		// call. That includes calls for a non-D-pad key and calls when no image has focus.
		onDataReady();
		// Down steps through the slots as a ring, 1 to 2 to 3 to 4 to 5 and back to 1, and up
		// walks the same ring backwards. Left and right follow a fixed per-slot table instead, so
		// from slot 2 right goes to 3 but left goes to 5.
		if (image1.isFocused()) {
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				// requestFocus does not take focus on a view that cannot be focused, so
				// focusability is set first. The path paired with the newly focused slot is selected
				// afterwards.
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
				image5.setFocusable(true);
				image5.setFocusableInTouchMode(true);
				image5.requestFocus();
				selectedItem.setFileName(path5);
			} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			}
		} else if (image2.isFocused()) {
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
				image5.setFocusable(true);
				image5.setFocusableInTouchMode(true);
				image5.requestFocus();
				selectedItem.setFileName(path5);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			}
		} else if (image3.isFocused()) {
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
			} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
			}
		} else if (image4.isFocused()) {
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				image5.setFocusable(true);
				image5.setFocusableInTouchMode(true);
				image5.requestFocus();
				selectedItem.setFileName(path5);
			} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
				// From slot 4, both up and left lead to slot 3.
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			}
		} else if (image5.isFocused()) {
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
			} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
				image3.setFocusable(true);
				image3.setFocusableInTouchMode(true);
				image3.requestFocus();
				selectedItem.setFileName(path3);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// From slot 5, both down and right lead to slot 1.
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			}
		}
	}

	@Override
	public int getSlotCount() {
		// Matches the five slots bound in initViews.
		return 5;
	}

	@Override
	public void onPrepare() {
		// findViewById searches the current content view, so these containers are found only after
		// initViews has set the grid layout. Each id must name a RelativeLayout for its cast to
		// succeed.
		layoutOne = (RelativeLayout) findViewById(R.id.firstone);
		layoutTwo = (RelativeLayout) findViewById(R.id.firsttwo);
		layoutThree = (RelativeLayout) findViewById(R.id.firstthree);
		layoutFour = (RelativeLayout) findViewById(R.id.firstfour);
		layoutFive = (RelativeLayout) findViewById(R.id.firstfive);
	}

	// Clears the backgrounds of the slot containers.
	@Override
	public void onDataReady() {
		// Passing resource id 0 removes whatever background each container had.
		layoutOne.setBackgroundResource(0);
		layoutTwo.setBackgroundResource(0);
		layoutThree.setBackgroundResource(0);
		layoutFour.setBackgroundResource(0);
		layoutFive.setBackgroundResource(0);
	}

	@Override
	public void refreshStatus() {
		// The update check runs only when the network is available and app.getNotify() is true,
		// and each call builds a new UpdateManager.
		if (AppUtils.isNetworkAvailable(this) && app.getNotify()) {
			UpdateManager manager = new UpdateManager(this);
			manager.checkForUpdate();
		}
	}
}
