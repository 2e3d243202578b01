/*
 * A bottom-sheet dialog with two share buttons and a cancel button. Each share tap first logs a
 * statistics event whose code depends on redBagType; values other than 1 or 2 log nothing. If the
 * application is a BaseApplication and content has been set, the tap then hands the content's
 * link, title, text and image to FAuthUtil.ShareContent. The first button passes target 0 and the
 * second passes 1, each with the stored UMShareListener. Every tap dismisses the dialog, so
 * content, type and listener must be set before it is shown.
 */
package finals.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.SharedContent;
import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.UMShareListener;

/**
 * 分享dialog类
 */
public class ShareDialog extends Dialog implements OnClickListener {
	Context context;
	FAuthUtil mAuthUtil;
	BaseApplication mApplication;
	View shareView, cancel, sharePengyou;
	SharedContent content;
	TextView share_title;
	//红包种类
	private int redBagType;
	/**
	 * Passed unchanged to ShareContent, and null unless setShareListener was called.
	 */
	private UMShareListener umShareListener;

	public ShareDialog(Activity context, FAuthUtil mAuthUtil) {
		super(context, R.style.FDialog);
		// The layout must be set before InitView looks up its views.
		this.setContentView(R.layout.finals_fshare);
		this.context = context;
		InitWindow();
		this.mAuthUtil = mAuthUtil;
		Context mContext = context.getApplicationContext();
		// If the application object is another type, mApplication stays null; share taps then only
		// log and dismiss.
		if (mContext instanceof BaseApplication) {
			mApplication = (BaseApplication) mContext;
		}
		InitView();
	}

	private void InitView() {
		shareView = this.findViewById(R.id.share_webchat);
		sharePengyou = this.findViewById(R.id.share_pengyou);
		cancel = this.findViewById(com.alvirel.chat.R.id.cancel);
		share_title = (TextView) findViewById(R.id.share_title);
		shareView.setOnClickListener(this);
		sharePengyou.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(shareView)) {
			//统计，分享给微信好友
			if (redBagType == 1) {
				Utility.statistics(context,
						ShareDialog.class.getSimpleName(), "toWeiXin", "0086");
			} else if (redBagType == 2) {
				Utility.statistics(context,
						ShareDialog.class.getSimpleName(), "toWeiXin", "0089");
			}
			// If content is null, nothing is shared, although the statistic above was already
			// logged.
			if (mApplication != null && content != null) {
				// The empty string and the 0 are fixed arguments. The 1 in the other branch is the
				// only difference between the two share calls.
				mAuthUtil.ShareContent(context, content.getShareLink(),
						content.getShareTitle(), content.getShareContent(), "",
						0, content.getShareImage(), umShareListener);
			}
		} else if (v.equals(sharePengyou)) {
			//统计，分享到微信朋友圈
			if (redBagType == 1) {
				Utility.statistics(context,
						ShareDialog.class.getSimpleName(), "toWeiXinCircle",
						"0087");
			} else if (redBagType == 2) {
				Utility.statistics(context,
						ShareDialog.class.getSimpleName(), "toWeiXinCircle",
						"0090");
			}
			if (mApplication != null && content != null) {
				mAuthUtil.ShareContent(context, content.getShareLink(),
						content.getShareTitle(), content.getShareContent(), "",
						1, content.getShareImage(), umShareListener);
			}
		} else if (v.equals(cancel)) {
		}
		// Runs after any click, even when nothing was shared.
		this.dismiss();
	}

	private void InitWindow() {
		//让对话框填充父类
		Window mWindow = this.getWindow();
		if (mWindow != null) {
			ViewGroup.LayoutParams mParams = mWindow.getAttributes();
			mParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mWindow.setGravity(Gravity.BOTTOM);
			mWindow.setWindowAnimations(com.alvirel.chat.R.style.mystyle);
		}
	}

	public SharedContent getContent() {
		return content;
	}

	public void setContent(SharedContent content) {
		this.content = content;
	}

	/**
	 * Null or empty text hides the title with GONE, so it takes up no space.
	 */
	public void setShareDialogTitle(String text) {
		if (null != share_title) {
			if (!TextUtils.isEmpty(text)) {
				share_title.setVisibility(View.VISIBLE);
				share_title.setText(text);
			} else {
				share_title.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置红包种类
	 * @param type
	 */
	public void setRedBagType(int type){
		this.redBagType=type;
	}

	public void setShareListener(UMShareListener umShareListener) {
		this.umShareListener = umShareListener;
	}
}
