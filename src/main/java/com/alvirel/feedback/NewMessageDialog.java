/*
 * Full-width dialog that offers to open a feedback chat. The sure button starts
 * FeedbackChatActivity with the ids stored by setChatID, and both buttons dismiss the dialog.
 */
package com.alvirel.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.milanix.paotui.customer.R;

public class NewMessageDialog extends Dialog implements
		android.view.View.OnClickListener {

	View sureView;
	View cancelView;
    /**
     * Defaults sent if setChatID is not called before sure is pressed.
     */
    String chatID = "0";
    String orderID = "";
	public NewMessageDialog(Context context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_new_msg);
		InitWindow();
		InitView();
	}

	/**
	 * Widens the window to the full screen width after the constructor has set the content.
	 */
	private void InitWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
	}

	private void InitView() {
		sureView = findViewById(R.id.sure);
		cancelView = findViewById(R.id.cancel);

		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}
	
	
	/**
	 * Must be called before the dialog is shown, because gotoFeedback reads these values at click
	 * time.
	 */
	public void setChatID(String chatID,String orderID){
		this.chatID = chatID;
		this.orderID = orderID;
	}

	@Override
	public void onClick(View v) {
		// Only sure navigates. Both buttons fall through to dismiss.
		if (v.equals(sureView)) {

			gotoFeedback();
		} else if (v.equals(cancelView)) {

		}
		dismiss();
	}

	public void gotoFeedback() {
		Intent intent = new Intent(getContext(),FeedbackChatActivity.class);
		// The ids travel as string extras under the keys "id" and "OrderNo".
		intent.putExtra("id", chatID);
		intent.putExtra("OrderNo", orderID);
		getContext().startActivity(intent);

	}
}
