/*
 * Shows the device's phone numbers in a sorted, searchable list and returns the tapped one to the
 * caller. onCreate sets the layout from getRootID and calls init, which wires the list, side bar
 * and search box and then loads the contacts once through readContacts into mAllContacts. The
 * search box's watcher calls filter, which hands a subset of mAllContacts to the adapter. The side
 * bar asks the adapter for a letter's first row, and a tap goes to onContactClick. getRootID,
 * createAdapter and bindExtra let a screen that extends this one change the layout, the rows and
 * the row content.
 */
package com.normevia.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks one phone number from the phone's contacts, sorted by the pinyin of the names with a
 * letter index and a search box. The result holds "phoneNum" and "name". The extra "title"
 * names the screen.
 */
public class AddressBookActivity extends Activity {

	/** One phone number of a contact with the index letter and pinyin of its name. */
	public static class Contact {
		public String name;
		public String number;
		public String pinyin;
		public String sortLetter;

		public Contact(String name, String number) {
			// A contact without a name is listed, searched and sorted under its number instead.
			this.name = TextUtils.isEmpty(name) ? number : name;
			this.number = number;
			// The pinyin is stored lower-case because filter compares it with a lower-cased search
			// text.
			this.pinyin = PinyinUtils.getPingYin(this.name).toLowerCase();
			this.sortLetter = PinyinUtils.getSortLetter(this.name);
		}
	}

	protected ListView mListView;
	protected SideBar mSideBar;
	protected TextView mDialog;
	protected EditText mSearch;
	protected List<Contact> mAllContacts = new ArrayList<Contact>();
	protected ContactAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getRootID());
		init();
	}

	protected int getRootID() {
		return R.layout.addressbook_activity;
	}

	protected void init() {
		String title = getIntent().getStringExtra("title");
		InitTitle(TextUtils.isEmpty(title) ? "通讯录" : title);
		View back = findViewById(R.id.addressbook_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		mListView = (ListView) findViewById(R.id.listview);
		mDialog = (TextView) findViewById(R.id.dialog);
		mSideBar = (SideBar) findViewById(R.id.sidebar);
		mSearch = (EditText) findViewById(R.id.f_search);
		mAdapter = createAdapter();
		mListView.setAdapter(mAdapter);
		// The empty view goes into the list's own parent, so that setEmptyView can show it when
		// the adapter has no rows, for example when a search finds nothing.
		View empty = LayoutInflater.from(this).inflate(R.layout.no_contacts, (ViewGroup) mListView.getParent(), false);
		empty.setVisibility(View.GONE);
		((ViewGroup) mListView.getParent()).addView(empty);
		mListView.setEmptyView(empty);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's current list is asked, so a tap on a filtered row gets the right
				// contact.
				onContactClick(mAdapter.getItem(position));
			}
		});
		mSideBar.setTextView(mDialog);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = mAdapter.getPositionForSection(s);
				// -1 means no row has that letter, and the list then stays where it is.
				if (position != -1)
					mListView.setSelection(position);
			}
		});
		if (mSearch != null) {
			mSearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					filter(s.toString());
				}
			});
			View cancel = findViewById(R.id.cancel);
			if (cancel != null) {
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting "" fires the watcher, which shows the whole list again.
						mSearch.setText("");
					}
				});
			}
		}
		// Contacts are read once here, after the adapter is set, and not again while the screen is
		// open.
		mAllContacts = readContacts(this);
		mAdapter.setList(mAllContacts);
	}

	protected void InitTitle(String attachTitle) {
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null)
			title.setText(attachTitle);
	}

	protected ContactAdapter createAdapter() {
		return new ContactAdapter(R.layout.list_item);
	}

	/** Hands the number and the name back to the screen that opened this one. */
	protected void onContactClick(Contact contact) {
		Intent data = new Intent();
		data.putExtra("phoneNum", contact.number);
		data.putExtra("name", contact.name);
		setResult(RESULT_OK, data);
		finish();
	}

	/** Keeps the contacts whose name, pinyin or number holds the text; "" shows all. */
	protected void filter(String text) {
		String key = text.trim().toLowerCase();
		if (key.length() == 0) {
			mAdapter.setList(mAllContacts);
			return;
		}
		List<Contact> result = new ArrayList<Contact>();
		for (Contact c : mAllContacts) {
			// The name and the search text are both lower-cased and the pinyin already is, so "ZH"
			// and "zh" match alike; the number is compared as stored.
			if (c.name.toLowerCase().contains(key) || c.pinyin.contains(key) || c.number.contains(key))
				result.add(c);
		}
		mAdapter.setList(result);
	}

	/**
	 * Reads every phone number of the contacts provider, numbers without spaces, dashes or +86,
	 * sorted by index letter ("#" last) and then pinyin. Without the permission the list is empty.
	 */
	public static List<Contact> readContacts(Context context) {
		List<Contact> list = new ArrayList<Contact>();
		List<String> seen = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (TextUtils.isEmpty(number))
					continue;
				// Example: "+86 10-1234" loses its spaces and dashes to become "+86101234", and
				// then "101234".
				number = number.replaceAll("-", "").replaceAll(" ", "");
				if (number.startsWith("+86"))
					number = number.substring(3);
				String name = cursor.getString(0);
				// The same name with the same number is kept once, while the same number under two
				// names stays twice.
				if (seen.contains(name + "\n" + number))
					continue;
				seen.add(name + "\n" + number);
				list.add(new Contact(name, number));
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Collections.sort(list, new Comparator<Contact>() {
			@Override
			public int compare(Contact a, Contact b) {
				// Example: sort letters B, #, A come out as A, B, #, and two contacts under the
				// same letter are ordered by their pinyin.
				boolean aOther = "#".equals(a.sortLetter), bOther = "#".equals(b.sortLetter);
				if (aOther != bOther)
					return aOther ? 1 : -1;
				int r = a.sortLetter.compareTo(b.sortLetter);
				return r != 0 ? r : a.pinyin.compareTo(b.pinyin);
			}
		});
		return list;
	}

	/** The sorted contacts; the first row of each letter shows the letter. */
	protected class ContactAdapter extends BaseAdapter {
		final int itemLayout;
		List<Contact> list = new ArrayList<Contact>();

		public ContactAdapter(int itemLayout) {
			this.itemLayout = itemLayout;
		}

		public void setList(List<Contact> list) {
			// The list is used as given, not copied; filter always passes a new list, so it never
			// changes mAllContacts.
			this.list = list;
			notifyDataSetChanged();
		}

		/** The first row of the letter, or -1 when no name starts with it. */
		public int getPositionForSection(String letter) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).sortLetter.equals(letter))
					return i;
			}
			return -1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Contact getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(AddressBookActivity.this).inflate(itemLayout, parent, false);
			Contact contact = list.get(position);
			// A reused row may still show another letter's tag, which is why the visibility is set
			// on every call.
			TextView tag = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
			// Rows keep the order of mAllContacts even after filtering, so the rows of a letter
			// stay together and only the first of them shows the tag.
			if (position == getPositionForSection(contact.sortLetter)) {
				tag.setVisibility(View.VISIBLE);
				tag.setText(contact.sortLetter);
			} else {
				tag.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.tv_lv_item_name)).setText(contact.name);
			((TextView) convertView.findViewById(R.id.tv_lv_item_num)).setText(contact.number);
			// bindExtra runs after the base fields are set, so an extending screen can change
			// them.
			bindExtra(convertView, contact);
			return convertView;
		}
	}

	/** Lets a screen that extends this one show more on a row. */
	protected void bindExtra(View view, Contact contact) {
	}
}
