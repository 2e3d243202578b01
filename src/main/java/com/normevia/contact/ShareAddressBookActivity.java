/*
 * Multi-select contact picker built on AddressBookActivity. The chosen phone numbers live in one
 * list that row clicks, select-all and bindExtra all read. After each change, refreshSelection
 * updates the count, the select-all label and the row icons.
 */
package com.normevia.contact;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Picks several contacts to invite: a row click marks or unmarks it, "select all" marks every
 * shown row, and the invite button hands the marked numbers back as "ContactList".
 */
public class ShareAddressBookActivity extends AddressBookActivity {

	/**
	 * Holds phone numbers, not contacts, so rows that share a number are marked and unmarked
	 * together.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private TextView inviteNum;
	private TextView selectAll;

	@Override
	protected int getRootID() {
		return R.layout.shareaddressbook_activity;
	}

	@Override
	protected void init() {
		super.init();
		inviteNum = (TextView) findViewById(R.id.invite_num);
		selectAll = (TextView) findViewById(R.id.selectAll);
		selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decided once, before the loop. If every shown row is already marked, the click
				// unmarks them all; otherwise it adds only the missing numbers, so none is listed
				// twice.
				boolean all = isAllSelected();
				for (int i = 0; i < mAdapter.getCount(); i++) {
					String number = mAdapter.getItem(i).number;
					if (all)
						selected.remove(number);
					else if (!selected.contains(number))
						selected.add(number);
				}
				refreshSelection();
			}
		});
		findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected.isEmpty())
					return;
				Intent data = new Intent();
				// A copy is handed out, so the result does not follow later changes to selected.
				data.putStringArrayListExtra("ContactList", new ArrayList<String>(selected));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		refreshSelection();
	}

	@Override
	protected ContactAdapter createAdapter() {
		return new ContactAdapter(R.layout.sharelist_item);
	}

	@Override
	protected void onContactClick(Contact contact) {
		// Toggles by number, keeping the list free of duplicates from row clicks.
		if (selected.contains(contact.number))
			selected.remove(contact.number);
		else
			selected.add(contact.number);
		refreshSelection();
	}

	@Override
	protected void bindExtra(View view, Contact contact) {
		((ImageView) view.findViewById(R.id.view_invite)).setImageResource(selected.contains(contact.number)
				? R.drawable.lib_contact_icon_selected : R.drawable.lib_contact_icon_normal);
	}

	/**
	 * Looks only at the rows the adapter currently holds; marked numbers outside them are ignored.
	 * An empty adapter never counts as all selected.
	 */
	private boolean isAllSelected() {
		if (mAdapter.getCount() == 0)
			return false;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (!selected.contains(mAdapter.getItem(i).number))
				return false;
		}
		return true;
	}

	private void refreshSelection() {
		inviteNum.setText(String.valueOf(selected.size()));
		selectAll.setText(isAllSelected() ? "取消全选" : "全选");
		// Redraws the rows so that bindExtra sets each row's icon to match the list.
		mAdapter.notifyDataSetChanged();
	}
}
