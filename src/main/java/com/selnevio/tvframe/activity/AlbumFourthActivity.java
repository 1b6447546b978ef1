/*
 * Shows a six-slot album grid and lets a remote move focus around it. initViews inflates the
 * layout and binds each slot's image, user and time views into inherited fields. onKeyNavigate
 * moves focus by ring arithmetic over the six images and stores the focused slot's path in
 * selectedItem, which keeps the selection in step with focus. intentForIndex maps a choice from 1
 * to 7 to one of the seven other album screens, and refreshStatus may start an update check.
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

public class AlbumFourthActivity extends AlbumBasedActivity {

	@Override
	public Intent intentForIndex(int albumIndex) {
		// Indexes 1 to 7 map in order to the seven other album activities, skipping this one: 3
		// gives the third and 4 jumps to the fifth. Any other index returns an Intent with no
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
		setContentView(R.layout.grid_four);
		LinearLayout layout = (LinearLayout) findViewById(R.id.grid_four_main);
		// The root view with this id must be a LinearLayout; keeping it on stops the screen
		// sleeping while the grid is shown.
		layout.setKeepScreenOn(true);
		image1 = (ImageView) findViewById(R.id.grid_four_1_image);
		user1 = (TextView) findViewById(R.id.grid_four_1_user);
		time1 = (TextView) findViewById(R.id.grid_four_1_time);

		image2 = (ImageView) findViewById(R.id.grid_four_2_image);
		user2 = (TextView) findViewById(R.id.grid_four_2_user);
		time2 = (TextView) findViewById(R.id.grid_four_2_time);

		image3 = (ImageView) findViewById(R.id.grid_four_3_image);
		user3 = (TextView) findViewById(R.id.grid_four_3_user);
		time3 = (TextView) findViewById(R.id.grid_four_3_time);

		image4 = (ImageView) findViewById(R.id.grid_four_4_image);
		user4 = (TextView) findViewById(R.id.grid_four_4_user);
		time4 = (TextView) findViewById(R.id.grid_four_4_time);

		image5 = (ImageView) findViewById(R.id.grid_four_5_image);
		user5 = (TextView) findViewById(R.id.grid_four_5_user);
		time5 = (TextView) findViewById(R.id.grid_four_5_time);

		image6 = (ImageView) findViewById(R.id.grid_four_6_image);
		user6 = (TextView) findViewById(R.id.grid_four_6_user);
		time6 = (TextView) findViewById(R.id.grid_four_6_time);

		// The six images get no null check, so the layout must contain every image id or these
		// calls throw NullPointerException.
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		image5.setOnClickListener(this);
		image6.setOnClickListener(this);

		instructionButton = (Button)findViewById(R.id.grid_four_instruction);
		// findViewById returns null when no view has that id, so each button is wired only if the
		// layout has it.
		if(instructionButton != null){
			instructionButton.setOnClickListener(this);
		}

		newButton = (Button)findViewById(R.id.grid_four_new);
		if(newButton != null){
			newButton.setOnClickListener(this);
		}
	}

	// Moves focus between the grid's images on D-pad keys.
	@Override
	public void onKeyNavigate(int key, KeyEvent event) {
		// Down moves one slot forward and up one back, both wrapping over six slots, so down from
		// 6 gives 1 and up from 1 gives 6. Right moves two forward and left two back, also
		// wrapping. Keys other than the D-pad, or no focused image, leave focus unchanged.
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
				image6.setFocusable(true);
				image6.setFocusableInTouchMode(true);
				image6.requestFocus();
				selectedItem.setFileName(path6);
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
				// Left from slot 2 is 2 - 2 = 0, which wraps to slot 6.
				image6.setFocusable(true);
				image6.setFocusableInTouchMode(true);
				image6.requestFocus();
				selectedItem.setFileName(path6);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image4.setFocusable(true);
				image4.setFocusableInTouchMode(true);
				image4.requestFocus();
				selectedItem.setFileName(path4);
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
				// Right from slot 3 is 3 + 2 = 5, which needs no wrap.
				image5.setFocusable(true);
				image5.setFocusableInTouchMode(true);
				image5.requestFocus();
				selectedItem.setFileName(path5);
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
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			} else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
				image6.setFocusable(true);
				image6.setFocusableInTouchMode(true);
				image6.requestFocus();
				selectedItem.setFileName(path6);
			}
		} else if (image5.isFocused()) {
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				image6.setFocusable(true);
				image6.setFocusableInTouchMode(true);
				image6.requestFocus();
				selectedItem.setFileName(path6);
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
				// Right from slot 5 is 5 + 2 = 7, which wraps past 6 to slot 1.
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
			}
		} else if (image6.isFocused()) {
			if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
				image1.setFocusable(true);
				image1.setFocusableInTouchMode(true);
				image1.requestFocus();
				selectedItem.setFileName(path1);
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
				// Right from slot 6 is 6 + 2 = 8, which wraps to slot 2.
				image2.setFocusable(true);
				image2.setFocusableInTouchMode(true);
				image2.requestFocus();
				selectedItem.setFileName(path2);
			}
		}
	}

	@Override
	public int getSlotCount() {
		// Matches the six slots bound in initViews.
		return 6;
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
