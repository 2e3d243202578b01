/*
 * A bottom-sheet dialog with a recharge item and a cancel item, and both dismiss it. The recharge
 * item first starts RechargeActivity for a result with request code RECHARGE_REQUEST. If a
 * fragment was set, the fragment starts it and receives the result; otherwise the activity does.
 */
package finals.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.RechargeActivity;

public class RechargeDialog extends Dialog implements OnClickListener {

	Activity mActivity;
	View rechargeView, cancelView;
	/**
	 * Callers compare against this code in onActivityResult to recognise the return from
	 * recharging.
	 */
	public final static int RECHARGE_REQUEST = 1234;
	private Fragment mFragment;

	public RechargeDialog(Activity context) {
		super(context, R.style.FDialog);
		mActivity = context;
		// The content view must be set before InitView, or its findViewById calls find nothing.
		setContentView(R.layout.dialog_recharge);
		InitWindow();
		InitView();
	}

	private void InitView() {
		rechargeView = this.findViewById(R.id.item0);
		// The cancel id comes from another library's R class. dialog_recharge must contain a view
		// with that id, or the next lines throw.
		cancelView = this.findViewById(com.alvirel.chat.R.id.cancel);
		rechargeView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	private void InitWindow() {
		// 让对话框填充父类
		Window mWindow = this.getWindow();
		if (mWindow != null) {
			ViewGroup.LayoutParams mParams = mWindow.getAttributes();
			mParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mWindow.setGravity(Gravity.BOTTOM);
			mWindow.setWindowAnimations(com.alvirel.chat.R.style.mystyle);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(rechargeView)) {
			gotoRecharge();
		} else if (v.equals(cancelView)) {
		}
		// The dialog is dismissed after every click, including cancel.
		this.dismiss();

	}

	public void setFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}

	private void gotoRecharge() {
		Intent mIntent = new Intent(mActivity, RechargeActivity.class);
		if (mFragment != null) {
			// Starting through the fragment sends the result to the fragment's onActivityResult
			// rather than the activity's.
			mFragment.startActivityForResult(mIntent, RECHARGE_REQUEST);
		} else {
			mActivity.startActivityForResult(mIntent, RECHARGE_REQUEST);
		}
	}
}
