/*
 * Dialog for picking one of six types spread over three radio groups and entering a phone number.
 * onCheckedChanged keeps one button checked across all groups and records its type; the send
 * button stores the number and type in the PublicApp singleton and sends the
 * com.selnevio.tvframe.sms broadcast. The constructor sets the content view before bindViews looks
 * up the views.
 */
package com.selnevio.tvframe.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.selnevio.tvframe.R;
import com.selnevio.tvframe.consts.PublicApp;

public class SmsDialog extends Dialog implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private Context context;
	private RadioGroup group1,group2,group3;
	private RadioButton radioButton1,radioButton2,radioButton3,radioButton4,radioButton5,radioButton6;
	private Button sendButton;
	private EditText phoneEdit;
	private String phoneNumber;
	/**
	 * Holds 0 to 5 from mapRadioToType, or -1 for an unknown id; it stays 0 until a button is
	 * checked.
	 */
	private int selectedType;
	
	/**
	 * Set while the other groups are cleared, so callbacks fired by those clearCheck calls do
	 * nothing.
	 */
	private Boolean changing = false;
	private PublicApp app;
	/**
	 * Maps the six button ids in order to 0 through 5; any other id gives -1.
	 */
	private int mapRadioToType(int radioButtonId) {
		int type = -1;
		switch (radioButtonId) {
		case R.id.radioButton1:
			type = 0;
			break;
		case R.id.radioButton2:
			type = 1;
			break;
		case R.id.radioButton3:
			type = 2;
			break;
		case R.id.radioButton4:
			type = 3;
			break;
		case R.id.radioButton5:
			type = 4;
			break;
		case R.id.radioButton6:
			type = 5;
			break;
		}
		return type;
	}
	
	private void bindViews() {
		sendButton = (Button)findViewById(R.id.sms_send_btn);
		phoneEdit = (EditText)findViewById(R.id.PhoneNumEdit);
		radioButton1 = (RadioButton)findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton)findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton)findViewById(R.id.radioButton3);
		radioButton4 = (RadioButton)findViewById(R.id.radioButton4);
		radioButton5 = (RadioButton)findViewById(R.id.radioButton5);
		radioButton6 = (RadioButton)findViewById(R.id.radioButton6);
		group1 = (RadioGroup)findViewById(R.id.radioGroup1);
		group2 = (RadioGroup)findViewById(R.id.radioGroup2);
		group3 = (RadioGroup)findViewById(R.id.radioGroup3);
		sendButton.setOnClickListener(this);
		group1.setOnCheckedChangeListener(this);
		group2.setOnCheckedChangeListener(this);
		group3.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A cleared group reports -1, which stops here.
		if(group == null || checkedId < 0) {
			return;
		}
		
		if(changing) return;
		
		if(group.getId() == R.id.radioGroup1) {
			changing = true;
			group2.clearCheck();
			group3.clearCheck();
			changing = false;
		}
		
		if(group.getId() == R.id.radioGroup2) {
			changing = true;
			group1.clearCheck();
			group3.clearCheck();
			changing = false;
		}
		
		if(group.getId() == R.id.radioGroup3) {
			changing = true;
			group1.clearCheck();
			group2.clearCheck();
			changing = false;
		}
		
		
		// Re-checks the chosen button after the other groups were cleared, e.g. checking
		// radioButton4 clears the other two groups and sets selectedType to 3.
		group.check(checkedId);
		selectedType = mapRadioToType(checkedId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.sms_send_btn) {
			phoneNumber = phoneEdit.getText().toString();
			
			// A 14-character number with the +86 prefix keeps its last 11 characters.
			if(phoneNumber.length() == 14 && phoneNumber.startsWith("+86")) {
				phoneNumber = phoneNumber.substring(3, phoneNumber.length());
			}
			
			if (phoneNumber.length() < 11) {
				CustomToast.makeIconToast(getContext(),
						R.drawable.hint_somethingwrongwithnumber,
						"手机号码有误", Toast.LENGTH_SHORT).show();
			}
			
			// The intent carries no extras, so the number and role reach other code only through
			// PublicApp.
			if (phoneNumber.length() == 11) {
				app.setPhoneNumber(phoneNumber);
				app.setRole(selectedType);
				Intent intent = new Intent();
				intent.setAction("com.selnevio.tvframe.sms");
				context.sendBroadcast(intent);
			}
		}
		// Runs on every click, so the dialog closes even after a rejected number.
		dismiss();
	}

	public SmsDialog(Context context) {
		super(context);
		setContentView(R.layout.sms_dialog);
		app = PublicApp.getInstance();
		bindViews();
		this.context = context;
	}

}
