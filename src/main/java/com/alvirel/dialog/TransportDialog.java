/*
 * Shows a bottom-anchored dialog where the user picks a transport option from a TransportListView,
 * then writes the choice back into views supplied by the caller and notifies a listener. Before
 * showing the dialog, callers fill the list with updateData and preselect an entry with
 * setSelectedModel. They can also hand in an item view and a text view through the setters.
 * Pressing the confirm button reads the list's selected model, updates those views, fires the
 * listener and dismisses the dialog. The owner calls onDestory to release the list view.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvirel.view.TransportListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class TransportDialog extends BaseDialog implements View.OnClickListener {

	private TextView title;
	private View close;
	private TransportListView transportListView;
	private TextView sure;
	private OnTransportSelectedListener onTransportSelectedListener;
	/**
	 * itemView and textView belong to the caller and are optional; onClick skips either one when
	 * it is null.
	 */
	private View itemView;
	private TextView textView;
	public TransportDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_transport);
		initView();
		InitWindow();
	}
	
	private void initView() {
		title  = (TextView) findViewById(R.id.title);
		title.setText("配送工具服务");
		close = findViewById(R.id.close);
		close.setOnClickListener(this);
		sure = (TextView) findViewById(com.alvirel.chat.R.id.sure);
		sure.setOnClickListener(this);
		transportListView = (TransportListView) findViewById(R.id.transportListView);
	}
	
	private void InitWindow() {
		Window window = getWindow();
		if(window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(com.alvirel.chat.R.style.mystyle);
		}
	}
	
	public void updateData(List<TransportModel> typeModels) {
		transportListView.updateData(typeModels);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(sure)) {
			TransportModel typeModel = transportListView.getSelectedModel();
			if(typeModel != null) {
				// The caller's views are updated only when a listener is registered, so without
				// one a confirmed choice changes nothing outside the dialog.
				if(onTransportSelectedListener != null) {
					if(itemView != null) {
						//判断是否为第一个
						if(typeModel.getIndex() == 0) {
							itemView.setSelected(false);
						} else {
							itemView.setSelected(true);
						}
					}
					if(textView != null) {
						// The model is stored as the tag, so the caller can read the chosen model
						// back from the text view later.
						textView.setTag(typeModel);
						textView.setText(typeModel.getTransportName());
					}
					onTransportSelectedListener.onTransportSelected(typeModel, true);
				}
			} else {
				Utility.toastGolbalMsg(mContext, "未选中数据");
			}
			// The dialog is dismissed whether or not a model was selected, after the toast in the
			// empty case.
			TransportDialog.this.dismiss();
		} else if(v.equals(close)) {
			TransportDialog.this.dismiss();
		}
	}
	
	public void setSelectedModel(TransportModel typeModel) {
		if(transportListView != null)
			transportListView.setSelectedModel(typeModel);
	}


	public void setOnTransportSelectedListener(
			OnTransportSelectedListener onTransportSelectedListener) {
		this.onTransportSelectedListener = onTransportSelectedListener;
	}

	public View getItemView() {
		return itemView;
	}

	public void setItemView(View itemView) {
		this.itemView = itemView;
	}
	
	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public interface OnTransportSelectedListener {
		void onTransportSelected(TransportModel typeModel, boolean isChanage);
	}

	/**
	 * The owner must call this explicitly; nothing in the dialog's own lifecycle forwards teardown
	 * to the list view.
	 */
	public void onDestory() {
		if(transportListView != null) {
			transportListView.onDestory();
		}
	}

}
