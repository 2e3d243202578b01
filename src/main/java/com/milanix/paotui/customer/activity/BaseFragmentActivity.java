package com.milanix.paotui.customer.activity;

/**
 * Base of the screens that hold fragments.
 */
public class BaseFragmentActivity extends BaseActivity {
}
