package com.alvirel.activity;

/**
 * The contacts picker that the order and address screens open (Utility.getContactsIntent): the
 * address book with the app bar; it returns "phoneNum" and "name".
 */
public class FContactsActivity extends SelectAdressBookActivity {
}
