/*
 * A dialog-styled activity for entering a phone number: it fills in the "Number" extra with the
 * cursor at the end, and on submit returns the trimmed text as "subAddress" with RESULT_OK.
 * Non-empty text that fails FormatUtile.checkMobile shows a toast and keeps the dialog open.
 * Tapping the root view or pressing back closes it without setting a result.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.FormatUtile;

public class EnterUserNumDialog extends Activity implements View.OnClickListener,TextView.OnEditorActionListener{
	
	View rootView;
	EditText mEditText;
	View submitView;
	
	String DefaultNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_enter_text);
		rootView=findViewById(R.id.root);
		rootView.setOnClickListener(this);
		
		mEditText=(EditText) findViewById(R.id.enter_text);
		mEditText.setOnEditorActionListener(this);
		
		submitView=findViewById(R.id.submit);
		submitView.setOnClickListener(this);
		
		DefaultNumber=getIntent().getStringExtra("Number");
		if(TextUtils.isEmpty(DefaultNumber)){
			DefaultNumber="";
		}else{
			mEditText.setText(DefaultNumber);
			
			Editable etext = mEditText.getText();  
			// Puts the cursor after the filled-in number so typing continues at its end.
			Selection.setSelection(etext, etext.length()); 
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(submitView)){
			String resultString=mEditText.getText().toString().trim();
			// Empty input passes and is returned as "", so the number can be cleared.
			if(!TextUtils.isEmpty(resultString)&&!FormatUtile.checkMobile(resultString)){
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}else{
				Intent data = new Intent();
				data.putExtra("subAddress", resultString);
				setResult(Activity.RESULT_OK, data);
				
				finish();
			}
		}else if(v.equals(rootView)){
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Every editor action, whatever its actionId, runs the same path as the submit button;
		// returning true consumes it.
		submitView.performClick();
		return true;
	}
}
