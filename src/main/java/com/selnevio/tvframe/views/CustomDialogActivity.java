/*
 * Dialog-styled activity that collects a name and phone number, checks them on the OK click and
 * hands them to an UpdateTask on a new thread before closing. The task reads this activity's
 * familyAlbum, app and updating fields, so onCreate must have run first.
 */
package com.selnevio.tvframe.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.albumsync.DbHelper;
import com.selnevio.tvframe.consts.PublicApp;

public class CustomDialogActivity extends Activity {
	private EditText nameEdit;
	private EditText phoneEdit;
	DbHelper familyAlbum;
	PublicApp app;
	/**
	 * Read and cleared by UpdateTask; its loop runs only while this is true.
	 */
	Boolean updating = true;
	
	private void submitInfo(String phone, String name) {
		Context context = getApplicationContext();
		
		new Thread(new UpdateTask(CustomDialogActivity.this,context,phone,name)).start();
		
	}

	public void okBtnClick(View view) {
		String phone = phoneEdit.getText().toString();
		String name = nameEdit.getText().toString();
		// A 14-character number with the +86 prefix keeps only its last 11 characters.
		if(phone.length() == 14 && phone.startsWith("+86")) {
			phone = phone.substring(3, phone.length());
		}
		if (phone.length() < 11) {
			Toast.makeText(this, "号码格式错误", Toast.LENGTH_LONG).show();
		}
		
		if (name.isEmpty()) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
		}
		
		// The warnings above do not return early; only exactly 11 characters with a non-empty name
		// submit and close, and any other case leaves the dialog open.
		if (phone.length() == 11 && !name.isEmpty()) {
			submitInfo(phone,name);
			this.finish();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		nameEdit = (EditText)findViewById(R.id.nameeditText);
		phoneEdit = (EditText)findViewById(R.id.PhoneeditText);
		familyAlbum = DbHelper.getInstance(getApplicationContext(), "family_album", 2);
		app = PublicApp.getInstance();
		phoneEdit.requestFocus();
	}
}
