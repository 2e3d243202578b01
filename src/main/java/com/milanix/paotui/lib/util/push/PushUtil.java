/*
 * Lazily builds one shared push helper from the first caller's context and returns that same
 * helper to every later caller.
 */
package com.milanix.paotui.lib.util.push;

import android.content.Context;

public class PushUtil {
	
	static PushBaseUtil instance;
	
	public static PushBaseUtil getInstance(Context mContext){
		if(instance == null){
			instance = new JPushUtil(mContext);
		}
		return instance;
	}
}
