/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.alvirel.anno;

public  interface OnCallback
{
	void onCallBack();
}
