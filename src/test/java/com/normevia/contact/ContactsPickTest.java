/*
 * Drives the contact pickers against a fake contacts provider. setUp registers Contacts under the
 * ContactsContract authority, so every query the screens make returns the same four rows whatever
 * its selection. FContactsActivity shows them sorted, filters by pinyin and returns one picked
 * number and name. ShareAddressBookActivity lets rows be marked and returns the marked numbers.
 * Both lists are read through their ListView adapter, whose items the name helper reads.
 */
package com.normevia.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.FContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Picking phone numbers from the contacts provider, as the order and invite screens do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactsPickTest {

	/** The phone's contacts provider with a few numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The rows mix a Latin name, two Chinese names and a name starting with digits. The
			// numbers mix a country code, dashes and spaces, so both sorting and number clean-up
			// are exercised.
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER });
			c.addRow(new Object[] { "张三", "+86 138-0000-0001" });
			c.addRow(new Object[] { "123店", "13800000004" });
			c.addRow(new Object[] { "Alice", "13800000002" });
			c.addRow(new Object[] { "李四", "138 0000 0003" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// Registering under ContactsContract.AUTHORITY routes the screens' contact queries to this
		// provider for the rest of the test.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
	}

	private static String name(ListView list, int i) {
		return ((AddressBookActivity.Contact) list.getAdapter().getItem(i)).name;
	}

	@Test
	public void picksOneContactSortedByPinyin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FContactsActivity.class);
		intent.putExtra("title", "选择收货人");
		Activity activity = Robolectric.buildActivity(FContactsActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Sorted, the Latin name comes first, the Chinese names follow in pinyin order (li before
		// zhang), and the name starting with digits comes last.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Alice", name(list, 0));
		assertEquals("李四", name(list, 1));
		assertEquals("张三", name(list, 2));
		assertEquals("123店", name(list, 3));

		// searching by pinyin keeps only the matching name
		((EditText) activity.findViewById(R.id.f_search)).setText("zhang");
		assertEquals(1, list.getAdapter().getCount());
		// Clicking the single remaining row picks it, and the screen finishes with RESULT_OK.
		list.performItemClick(null, 0, 0);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		// The returned number is stripped of +86, spaces and dashes, so +86 138-0000-0001 comes
		// back as 13800000001.
		assertEquals("13800000001", data.getStringExtra("phoneNum"));
		assertEquals("张三", data.getStringExtra("name"));
	}

	@Test
	public void invitesTheSelectedNumbers() {
		ActivityController<ShareAddressBookActivity> controller = Robolectric.buildActivity(ShareAddressBookActivity.class);
		ShareAddressBookActivity activity = controller.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Pressing invite with nothing marked leaves the screen open.
		activity.findViewById(R.id.invite).performClick();
		assertTrue("nothing is sent before a contact is marked", !activity.isFinishing());

		// Each click toggles a mark. Rows 1 and 2 end up marked, while row 3 is marked and then
		// unmarked again, so the count shows 2.
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 3, 3);
		list.performItemClick(null, 3, 3);
		list.performItemClick(null, 2, 2);
		assertEquals("2", ((TextView) activity.findViewById(R.id.invite_num)).getText().toString());
		activity.findViewById(R.id.invite).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		ArrayList<String> numbers = shadowOf(activity).getResultIntent().getStringArrayListExtra("ContactList");
		assertEquals(2, numbers.size());
		// In sorted order, row 1 holds 138 0000 0003 and row 2 holds the +86 number, and both come
		// back in cleaned form.
		assertTrue(numbers.contains("13800000003"));
		assertTrue(numbers.contains("13800000001"));
	}

	@Test
	public void selectAllMarksEveryShownContactAndAgainNone() {
		ShareAddressBookActivity activity = Robolectric.buildActivity(ShareAddressBookActivity.class).setup().get();
		TextView selectAll = (TextView) activity.findViewById(R.id.selectAll);
		// Select all marks all four shown rows, and a second click clears them, bringing the count
		// back to 0.
		selectAll.performClick();
		assertEquals("4", ((TextView) activity.findViewById(R.id.invite_num)).getText().toString());
		selectAll.performClick();
		assertEquals("0", ((TextView) activity.findViewById(R.id.invite_num)).getText().toString());
	}
}
