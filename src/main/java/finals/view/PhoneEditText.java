/*
 * Checks a phone number field when it loses focus. Spaces are stripped first. An empty value, or
 * one that FormatUtile.checkMobile rejects, sets an error message in white text; a valid value
 * sets no error.
 */
package finals.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.milanix.paotui.lib.util.FormatUtile;

/**
 *  验证手机号码输入
 */
public class PhoneEditText extends BaseEditText implements OnFocusChangeListener {

	public PhoneEditText(Context context) {
		super(context);
		InitData();
	}

	public PhoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData();
	}

	private void InitData() {
		// The view registers itself as its own focus listener. Any later setOnFocusChangeListener
		// call replaces it and turns the check off.
		this.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String Number = "";
			Editable mEditable = this.getText();
			if (mEditable != null) {
				// For example, "12 34" becomes "1234" before the checks. A null Editable leaves
				// the number empty, so the empty-value error is shown.
				Number = mEditable.toString().replaceAll(" ", "");
			}
			if (TextUtils.isEmpty(Number)) {
				this.setError(Html
						.fromHtml("<font color='#FFFFFF'>手机号不能为空</font>"));
			} else if (!FormatUtile.checkMobile(Number)) {
				this.setError(Html
						.fromHtml("<font color='#FFFFFF'>请输入正确的手机号</font>"));
			}
		}
	}
}
