/*
 * Builds a four-column grid of the models' titles in code and shows it as a full-width dialog
 * docked at the bottom. The titles are copied into a string list for an ArrayAdapter in the same
 * order, so a grid position matches a position in models, and a click uses that position to hand
 * back the model.
 */
package com.milanix.paotui.customer.view.umeng;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom share panel: one cell per IconModel. A click closes the panel and hands the clicked
 * IconModel to the listener.
 */
public class UmengDialog extends Dialog implements AdapterView.OnItemClickListener {

	public interface OnListItemClickListener {
		void OnItemClick(AdapterView<?> parent, View view, int position, long id, Object item);
	}

	List<IconModel> models;
	OnListItemClickListener itemListener;

	public UmengDialog(Context context, int theme, List<IconModel> models) {
		super(context, theme);
		// A null list becomes an empty one, which gives an empty grid and lets the loop and later
		// lookups run without null checks.
		this.models = models != null ? models : new ArrayList<IconModel>();
		List<String> titles = new ArrayList<String>();
		for (IconModel model : this.models) {
			titles.add(model.getTitle());
		}
		GridView gridView = new GridView(context);
		gridView.setNumColumns(4);
		gridView.setGravity(Gravity.CENTER);
		gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
		gridView.setOnItemClickListener(this);
		setContentView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The window is widened to full width after setContentView, and its gravity docks it at
		// the bottom of the screen.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setItemLister(OnListItemClickListener listener) {
		itemListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (itemListener != null) {
			itemListener.OnItemClick(parent, view, position, id, models.get(position));
		}
	}
}
