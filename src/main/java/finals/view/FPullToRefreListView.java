/*
 * A pull-to-refresh list view from the PullToRefresh library that applies one fixed look in every
 * constructor. It turns off the over-scroll pull effect and the indicator, then strips the inner
 * list's cache colour hint, selection highlight and divider.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alvirel.chat.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FPullToRefreListView extends PullToRefreshListView {

	public FPullToRefreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	public FPullToRefreListView(Context context) {
		super(context);
		InitData(context);
	}

	public FPullToRefreListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		InitData(context);
	}

	public FPullToRefreListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
		InitData(context);
	}

	private void InitData(Context context) {
		setPullToRefreshOverScrollEnabled(false);
		setShowIndicator(false);
		// Guards against the inner list not being created yet.
		if (getRefreshableView() != null) {
			getRefreshableView().setCacheColorHint(0);
			getRefreshableView().setSelector(R.color.transparent);
			getRefreshableView().setDivider(null);
		}
	}
}
