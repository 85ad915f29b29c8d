// Stand-in for the registration library's check-code screen (com.register_try, vendor code): shows the server's check code, takes it back and submits the registration.
package com.register_try.checkcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.register_try.checkcode.core.RegisterManager;

public class CheckCodeDialog extends Activity implements View.OnClickListener {
	TextView codeText;
	EditText codeInput;
	TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeText = new TextView(this);
		codeInput = new EditText(this);
		Button okButton = new Button(this);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		messageText = new TextView(this);
		layout.addView(codeText);
		layout.addView(codeInput);
		layout.addView(okButton);
		layout.addView(messageText);
		setContentView(layout);
		new Thread() {
			public void run() {
				final String code = RegisterManager.getInstance(CheckCodeDialog.this).requestCode();
				runOnUiThread(new Runnable() {
					public void run() {
						codeText.setText(code == null ? "获取验证码失败" : "验证码: " + code);
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		final String code = codeInput.getText().toString().trim();
		new Thread() {
			public void run() {
				final String error = RegisterManager.getInstance(CheckCodeDialog.this).submit(code);
				runOnUiThread(new Runnable() {
					public void run() {
						if (error == null)
							finish();
						else
							messageText.setText(error);
					}
				});
			}
		}.start();
	}
}
