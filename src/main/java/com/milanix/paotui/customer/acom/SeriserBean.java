/*
 * Wraps one named SharedPreferences file with typed put and get helpers for subclasses. Every put
 * commits synchronously. Every get returns the caller's default when preferences are missing, and
 * the float, int, long and boolean getters also do so when the stored value has another type.
 * Doubles are stored as text, and the Encry pair encrypts string values with EncryptionUtils
 * before storing them. The constructor opens the file and then calls the InitData hook.
 */
package com.milanix.paotui.customer.acom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.lib.util.EncryptionUtils;

/**
 * 存储类 存储到Sharedpreference中
 */
public class SeriserBean {
	protected Context context;
	protected BaseApplication mApplication;

	/**
	 * Opened in the constructor in private mode. Each helper still checks it for null before use.
	 */
	SharedPreferences mPreferences;

	public SeriserBean(Context context) {
		// Subclasses that pass no name share the default file "Finals_SeriserBean".
		this(context, "Finals_SeriserBean");
	}

	public SeriserBean(Context context, String name) {
		this.context = context;
		// The cast assumes the application object is a BaseApplication; otherwise construction
		// throws ClassCastException.
		mApplication = (BaseApplication) this.context.getApplicationContext();
		mPreferences = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// Runs while the superclass constructor is still executing, before a subclass's field
		// initializers. A subclass override therefore sees mPreferences ready, but any field it
		// sets can later be reset by its own initializer.
		InitData();
	}
	
	
	/**
	 * 初始化数据
	 */
	public void InitData(){
		
	}
	
	/**
	 * 存储字符串
	 * 
	 * @param name
	 * @param password
	 */
	protected void putString(String name, String password) {
		SharedPreferences.Editor mEditor = null;
		if (mPreferences != null) {
			mEditor = mPreferences.edit();
		}
		if (mEditor != null) {
			// commit writes to disk synchronously on the calling thread, and its boolean result is
			// ignored.
			mEditor.putString(name, password).commit();
		}
	}
	
	
	/**
	 * 解密获取
	 * 
	 * @param name
	 * @param defaultstring
	 * @return
	 */
	protected String getStringEncry(String name, String defaultstring) {
		String decrypt = defaultstring;
		if (mPreferences != null) {
			decrypt = mPreferences.getString(name, defaultstring);
			// An empty stored value, or an empty default, is returned as-is without being
			// decrypted. This mirrors putStringEncry, which stores "" unencrypted.
			if (!"".equals(decrypt)) {
				// Uses the same fixed key string as putStringEncry; the two must match for stored
				// values to read back.
				decrypt = EncryptionUtils.getInstance(mApplication).decrypt(
						"YOUR_16_CHAR_KEY", decrypt);
			}
		}
		return decrypt; 
	}
	
	/**
	 * 加密存储
	 * 
	 * @param name
	 * @param password
	 */
	protected void putStringEncry(String name, String password) {
		SharedPreferences.Editor mEditor = null;
		if (mPreferences != null) {
			mEditor = mPreferences.edit();
		}
		if (mEditor != null) {
			// Skipping encryption for "" keeps the round trip through getStringEncry returning "".
			if (!"".equals(password)) {
				password = EncryptionUtils.getInstance(mApplication).encrypt(
						"YOUR_16_CHAR_KEY", password);
			}
			mEditor.putString(name, password).commit();
		}
	}
	
	
	/**
	 * 获取字符串
	 * 
	 * @param name
	 * @param defaultstring
	 * @return
	 */
	protected String getString(String name, String defaultstring) {
		if (mPreferences != null) {
			defaultstring = mPreferences.getString(name, defaultstring);
		}
		return defaultstring;
	}

	/**
	 * 存储float类型
	 * 
	 * @param name
	 * @param password
	 */
	protected void putFloat(String name, float password) {
		SharedPreferences.Editor mEditor = null;
		if (mPreferences != null) {
			mEditor = mPreferences.edit();
		}
		if (mEditor != null) {
			mEditor.putFloat(name, password).commit();
		}
	}
	
	
	/**
	 * 获取float
	 * 
	 * @param name
	 * @param defaultstring
	 * @return
	 */
	protected float getFloat(String name, float defaultstring) {
		if (mPreferences != null) {
			try {
				// SharedPreferences throws ClassCastException when the key holds another type. The
				// exception is caught, and the default is returned instead.
				defaultstring = mPreferences.getFloat(name, defaultstring);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultstring;
	}

	/**
	 * 存储int类型
	 * 
	 * @param name
	 * @param password
	 */
	protected void putInt(String name, int password) {
		SharedPreferences.Editor mEditor = null;
		if (mPreferences != null) {
			mEditor = mPreferences.edit();
		}
		if (mEditor != null) {
			mEditor.putInt(name, password).commit();
		}
	}
	
	
	/**
	 * 获取int
	 * 
	 * @param name
	 * @param defaultstring
	 * @return
	 */
	protected int getInt(String name, int defaultstring) {
		if (mPreferences != null) {
			try {
				defaultstring = mPreferences.getInt(name, defaultstring);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultstring;
	}

	
	/**
	 * 存储Long类型
	 * 
	 * @param name
	 * @param password
	 */
	protected void putLong(String name, long password) {
		SharedPreferences.Editor mEditor = null;
		if (mPreferences != null) {
			mEditor = mPreferences.edit();
		}
		if (mEditor != null) {
			mEditor.putLong(name, password).commit();
		}
	}
	
	
	/**
	 * 获取Long
	 * 
	 * @param name
	 * @param defaultstring
	 * @return
	 */
	protected long getLong(String name, long defaultstring) {
		if (mPreferences != null) {
			try {
				defaultstring = mPreferences.getLong(name, defaultstring);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultstring;  
   }
	
	
	/**
	 * 存储Boolean类型
	 * 
	 * @param name
	 * @param password
	 */
	protected void putBoolean(String name, boolean password) {
		SharedPreferences.Editor mEditor = null;
		if (mPreferences != null) {
			mEditor = mPreferences.edit();
		}
		if (mEditor != null) {
			mEditor.putBoolean(name, password).commit();
		}
	}
	
	
	/**
	 * 获取Boolean
	 * 
	 * @param name
	 * @param defaultstring
	 * @return
	 */
	protected boolean getBoolean(String name, boolean defaultstring) {
		if (mPreferences != null) {
			try {
				defaultstring = mPreferences.getBoolean(name, defaultstring);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultstring;
	}
	
	
	/**
	 * 存储double类型
	 * 
	 * @param name
	 * @param password
	 */
	protected void putDouble(String name, double password) {
		SharedPreferences.Editor mEditor = null;
		if (mPreferences != null) {
			mEditor = mPreferences.edit();
		}
		if (mEditor != null) {
			// Stored as text, for example 3.5 becomes "3.5", so getString on the same key returns
			// that text and only getDouble turns it back into a number.
			mEditor.putString(name, String.valueOf(password)).commit();
		}
	}
	
	
	/**
	 * 获取double
	 * 
	 * @param name
	 * @param defaultstring
	 * @return
	 */
	protected double getDouble(String name, double defaultstring) {
		if (mPreferences != null) {
			// A missing key reads as "". That value, or any text Double.parseDouble rejects,
			// leaves the caller's default in place.
			String tmpString=mPreferences.getString(name, "");
			if(!TextUtils.isEmpty(tmpString)){
				try {
					defaultstring=Double.parseDouble(tmpString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return defaultstring;  
   }

	/**
	 * 清除掉本地数据
	 */
	public void Clean() {
		SharedPreferences.Editor localEditor = null;
		if (mPreferences != null) {
			localEditor = mPreferences.edit();
		}
		if (localEditor != null) {
			// Removes every key in this preference file only; other files are untouched.
			localEditor.clear().commit();
		}
	}
}
