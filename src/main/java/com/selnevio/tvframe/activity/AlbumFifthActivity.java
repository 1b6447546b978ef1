/*
 * Shows a two-slot album grid and lets a remote move between its slots. initViews inflates the
 * layout and binds each slot's image, user and time views into inherited fields. onKeyNavigate
 * moves focus between the two images and stores the focused slot's path in selectedItem.
 * intentForIndex maps a choice from 1 to 7 to one of the seven other album screens, and
 * refreshStatus may start an update check.
 */
package com.selnevio.tvframe.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.UpdateManager;

public class AlbumFifthActivity extends AlbumBasedActivity {

	@Override
	public Intent intentForIndex(int albumIndex) {
		// Indexes 1 to 7 map in order to the seven other album activities, skipping this one: 4
		// gives the fourth and 5 jumps to the sixth. Any other index returns an Intent with no
		// target class set.
		Intent intent = new Intent();
		switch (albumIndex) {
		case 1:
			intent.setClass(this, AlbumFirstActivity.class);
			break;
		case 2:
			intent.setClass(this, AlbumSecondActivity.class);
			break;
		case 3:
			intent.setClass(this, AlbumThirdActivity.class);
			break;
		case 4:
			intent.setClass(this, AlbumFourthActivity.class);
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
		setContentView(R.layout.grid_five);
		// The root view with this id must be a LinearLayout for the cast to succeed; keeping it on
		// stops the screen sleeping while the grid is shown.
		LinearLayout layout = (LinearLayout) findViewById(R.id.grid_five_main);
		layout.setKeepScreenOn(true);
		image1 = (ImageView) findViewById(R.id.grid_five_1_image);
		user1 = (TextView) findViewById(R.id.grid_five_1_user);
		time1 = (TextView) findViewById(R.id.grid_five_1_time);

		image2 = (ImageView) findViewById(R.id.grid_five_2_image);
		user2 = (TextView) findViewById(R.id.grid_five_2_user);
		time2 = (TextView) findViewById(R.id.grid_five_2_time);

		// The images get no null check, so the layout must contain both image ids or these calls
		// throw NullPointerException.
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);

		instructionButton = (Button)findViewById(R.id.grid_five_instruction);
		// findViewById returns null when the layout has no view with that id, so each button gets
		// this listener only if it exists.
		if(instructionButton != null){
			instructionButton.setOnClickListener(this);
		}

		newButton = (Button)findViewById(R.id.grid_five_new);
		if(newButton != null){
			newButton.setOnClickListener(this);
		}
	}

	// Moves focus between the grid's images on D-pad keys.
	@Override
	public void onKeyNavigate(int key, KeyEvent event) {
		// With only two slots, every D-pad direction moves focus to the other image. Other keys,
		// or no focused image, change nothing.
		if (image1.isFocused()) {
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				// requestFocus does not take focus on a view that cannot be focused, so
				// focusability is set first. The path paired with the newly focused slot is selected
				// after it.
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			}
		} else if (image2.isFocused()) {
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (key == KeyEvent.KEYCODE_DPAD_UP) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			}
		}
	}

	@Override
	public int getSlotCount() {
		// Matches the two slots bound in initViews.
		return 2;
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
