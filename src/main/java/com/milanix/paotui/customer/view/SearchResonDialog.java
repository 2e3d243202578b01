/*
 * Bottom-anchored, full-width dialog that offers two choices and reports the chosen index to the
 * owning SearchMyOrderActivity through setSelect. Any click on a choice or on the cancel view
 * dismisses it. The constructor sets the content view before InitView, because the view lookups
 * search that layout.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.SearchMyOrderActivity;

public class SearchResonDialog extends Dialog implements View.OnClickListener{
	public SearchResonDialog(Context context,SearchMyOrderActivity Activity) {
		super(context, R.style.TimezoneDialog);
		activity=Activity;
		setContentView(R.layout.dialog_search_reason);
		InitWindow();
		InitView();
	}
	View[] items;
	View cancelView;
	private void InitView(){
		items=new View[2];
		for(int i=0;i<items.length;i++){
			// Item ids are built by name at runtime as "item0" and "item1", so the layout must
			// declare ids with exactly those names; otherwise findViewById returns null and
			// setOnClickListener throws.
			items[i] = findViewById(getContext().getResources().getIdentifier("item"+i, "id", getContext().getPackageName()));
			items[i].setOnClickListener(this);
		}
		cancelView=findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
	}
	
	private void InitWindow(){
		Window window=getWindow();
		ViewGroup.LayoutParams wl=window.getAttributes();
		wl.width=ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
	}
	
	SearchMyOrderActivity activity;
	@Override
	public void onClick(View view) {
		// The cancel view matches no item, so a click on it only dismisses the dialog.
		for(int i=0;i<items.length;i++){
			if(view.equals(items[i])){
				activity.setSelect(i);
			}
		}
		dismiss();
	}
}
