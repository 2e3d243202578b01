/*
 * A title bar that inflates one layout holding a name text, an icon and a container. The
 * container's background depends on the FeedbackMore attribute or on later IsShowLine calls.
 * Callers set the text and the icon URL and toggle the visibility of each. The icon is loaded
 * through an FImageLoader that is created on the first setMoreIcon and released by onDestroy.
 */
package com.dramenia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;

public class FeedbackMoreView extends FrameLayout{

	Context mContext;

	FImageLoader fImageLoader;
	View feedback_more_icon;
	TextView feedback_more_name;
	boolean isShowLine = false;
	View feedback_more_ll;
	public FeedbackMoreView(@NonNull Context context) {
		super(context);
		initView(context,null);
	}

	public FeedbackMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}
	
	private void initView(Context context,AttributeSet attrs){
		mContext = context;

		if (attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FeedbackMore);
			// Index 0 of the FeedbackMore styleable, defaulting to false when absent.
			this.isShowLine = a.getBoolean(0,false);
			a.recycle();
		}

		View view = LayoutInflater.from(mContext).inflate(R.layout.include_feedback_more_title,null);
		feedback_more_name = (TextView) view.findViewById(R.id.feedback_more_name);
		feedback_more_icon = view.findViewById(R.id.feedback_more_icon);
		feedback_more_ll = view.findViewById(R.id.feedback_more_ll);
		addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background is applied only at runtime, so the layout editor shows the layout's own
		// background.
		if (!isInEditMode()) {
			showRootLine();
		}
	}

	public void updateMoreInfo(String moreInfo){
		if (feedback_more_name != null){
			feedback_more_name.setText(moreInfo);
		}
	}

	public void isShowMoreInfo(boolean isShow){
		if (feedback_more_name != null){
			if (isShow){
				// Visibility changes only when it differs; hiding uses GONE, so the text takes no
				// space.
				if (feedback_more_name.getVisibility() != VISIBLE){
					feedback_more_name.setVisibility(VISIBLE);
				}
			}else{
				if (feedback_more_name.getVisibility() != GONE){
					feedback_more_name.setVisibility(GONE);
				}
			}
		}
	}

	public void isShowMoreIcon(boolean isShow){
		if (feedback_more_icon != null){
			if (isShow){
				if (feedback_more_icon.getVisibility() != VISIBLE){
					feedback_more_icon.setVisibility(VISIBLE);
				}
			}else{
				if (feedback_more_icon.getVisibility() != GONE){
					feedback_more_icon.setVisibility(GONE);
				}
			}
		}
	}

	public void setMoreIcon(String iconUrl){
		if (feedback_more_icon != null){
			// The icon image is fetched by URL through the loader, which is created on demand and
			// then reused.
			getImageLoader().display(feedback_more_icon, iconUrl);
		}
	}

	private FImageLoader getImageLoader(){
		if (fImageLoader == null){
			fImageLoader = new FImageLoader(mContext);
		}
		return fImageLoader;
	}

	public void onDestroy(){
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
			// Clearing the field lets a later setMoreIcon create a fresh loader instead of reusing
			// the destroyed one.
			fImageLoader = null;
		}
	}

	public void IsShowLine(boolean isShowLine) {
		// Stores the flag and applies it at once, unlike the constructor, which applies it only
		// outside the layout editor.
		this.isShowLine = isShowLine;
		showRootLine();
	}
	private void showRootLine() {
		if (feedback_more_ll != null) {
			if (isShowLine) {
				// True sets the transparent color from the chat library's resources as the
				// background; false removes the background drawable.
				feedback_more_ll.setBackgroundColor(getResources().getColor(com.alvirel.chat.R.color.transparent));
			} else {
				feedback_more_ll.setBackgroundDrawable(null);
			}
		}
	}
}
