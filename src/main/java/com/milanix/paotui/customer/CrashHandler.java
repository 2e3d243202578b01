package com.milanix.paotui.customer;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Catches an uncaught exception, writes its stack trace to crash.log in the app's files folder and
 * hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public CrashHandler(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void Init() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("Finals", "uncaught exception in " + thread.getName(), ex);
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true));
			ex.printStackTrace(writer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
