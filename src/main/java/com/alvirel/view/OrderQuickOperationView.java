/*
 * A vertical quick-order panel that inflates one layout holding a goods-type picker, a note
 * editor, a collapsed note bar, an address slot and a next button, and keeps the host activity's
 * order bean in step with them. User picks and note edits are written straight into the
 * MainSlidMenuActivity order bean, while taps and selections go up to the host through
 * QuickOperationCallBack. UpdateGoodType fetches the type list over the network when none is
 * cached, and the response fills mBeanList and relabels the note area through UpdateSubSendType
 * and updateNoteView. UpdateAddress puts a lazily built address view into the address slot
 * according to the send type. The host must forward onPause, onResume and onDestroy so the pending
 * request is stopped and child views get those calls.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.bean.HomeQuickBean;
import com.alvirel.bean.MainSlidOrderBean;
import com.alvirel.net.NetConGetOrderQuickList;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.ClickTag;
import com.milanix.paotui.lib.util.Utility;

import finals.XFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the lazily built address views can send their clicks to onClick,
 * which checks login and the view's ClickTag.
 */
public class OrderQuickOperationView extends LinearLayout implements
		View.OnClickListener {

	BaseApplication mApplication;
	QuickOperationCallBack mOperationCallBack;
	HomeGoodTypeSelectView home_type_view;
	OrderNoteView home_note_view;
	WaitAndHelpAddrView home_custom_addr;
	BuyAddrView home_buy_addr;
	QuickCloseNoteView home_close_note;

	TextView home_type_title;

	XFrameLayout home_addr_ll;

	View order_note_ll;

	View quick_order_next;

	MainSlidMenuActivity menuActivity;

	/**
	 * Cached goods types; the picker's select index is used to index this list, so it must hold
	 * the same items last passed to UpdateData.
	 */
	List<HomeQuickBean> mBeanList = new ArrayList<HomeQuickBean>();

	NetConGetOrderQuickList mGetOrderQuickList;

	/**
	 * Set true once a response is applied, even an empty one, and reset on failure; UpdateGoodType
	 * reads it together with mBeanList to decide whether to request again.
	 */
	boolean isLoadTypeData = false;

	Context mContext;

	public OrderQuickOperationView(Context context) {
		super(context);
		initView(context);
	}

	public OrderQuickOperationView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		// Inflated without a parent, so the root's XML layout params are dropped and the
		// match-parent/wrap-content params are supplied at addView instead.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.view_select_quick_operation, null);
		// Writes the picked bean into the order bean and refreshes the note hint and
		// collapsed-note text for the current send type; selections flagged isAutoSelected update
		// this state without notifying the host.
		HomeGoodTypeSelectView.OnGoodTypeSelectListener onGoodTypeSelectListener = new HomeGoodTypeSelectView.OnGoodTypeSelectListener() {
			@Override
			public void onGoodTypeSelect(HomeQuickBean model,
										 boolean isAutoSelected) {
				if (menuActivity != null) {
					menuActivity.getMainSlidOrderBean().setHomeQuickBean(model);
					int SendType = menuActivity.getMainSlidOrderBean()
							.getOrderEnterBean().getSendType();
					if (home_note_view != null) {
						home_note_view.updateNoteView(model,
								getDefaultNoteHint(SendType));
					}
					updateCloseNoteHint(SendType, model);
					if (mOperationCallBack != null && !isAutoSelected) {
						mOperationCallBack
								.HomeQuickSelect();
					}
				}

			}
		};
		home_type_view = (HomeGoodTypeSelectView) rootView
				.findViewById(R.id.home_type_view);
		home_type_view.setOnGoodTypeSelectListener(onGoodTypeSelectListener);
		home_type_title = (TextView) rootView.findViewById(R.id.home_type_title);
		home_note_view = (OrderNoteView) rootView
				.findViewById(R.id.home_note_view);
		// Each note edit is stored in the order bean at once, so the bean's user note always holds
		// the latest text.
		home_note_view
				.setOnChangeCallback(new OrderNoteView.OnNoteChangeCallBack() {
					@Override
					public void onNoteChanged(String note) {
						if (menuActivity != null) {
							menuActivity.getMainSlidOrderBean().setUserNote(
									note);
						}
					}
				});
		order_note_ll = rootView.findViewById(R.id.order_note_ll);
		home_addr_ll = (XFrameLayout) rootView.findViewById(R.id.home_addr_ll);

		quick_order_next = rootView.findViewById(R.id.quick_order_next);
		quick_order_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOperationCallBack != null) {
					mOperationCallBack.addOrderAction();
				}
			}
		});
		home_close_note = (QuickCloseNoteView) rootView
				.findViewById(R.id.home_close_note);
		home_close_note.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOperationCallBack != null) {
					mOperationCallBack.HomeQuickSelect();
				}
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(rootView, params);
		// The layout editor's context is not the activity, so the cast is skipped there; at
		// runtime the context must be a MainSlidMenuActivity or the cast throws. With menuActivity
		// left null, most methods do nothing.
		if (!isInEditMode()) {
			menuActivity = (MainSlidMenuActivity) context;
			mApplication = Utility.getBaseApplication(mContext);
		}
	}

	/**
	 * Empties only the cache; isLoadTypeData is left as is, but the empty list alone makes the
	 * next UpdateGoodType request again.
	 */
	public void clearTypeData() {
		if (mBeanList != null) {
			mBeanList.clear();
		}
	}

	/**
	 * Applies a fetched type list; nothing happens without the activity and its order bean. A null
	 * or empty list keeps the old cache but still marks the data as loaded.
	 */
	private void UpdateSubSendType(List<HomeQuickBean> list) {
		if (menuActivity != null && home_type_view != null) {
			OrderEnterBean orderEnterBean = menuActivity
					.getMainSlidOrderBean().getOrderEnterBean();
			if (orderEnterBean != null) {
				if (list != null && list.size() > 0) {
					mBeanList.clear();
					mBeanList.addAll(list);
					home_type_view.UpdateData(mBeanList);
					// An index of -1 means nothing is selected; passing null makes the note and
					// collapsed-note hints fall back to the send type's default.
					if (home_type_view.getSelectIndex() == -1) {
						updateNoteView(orderEnterBean.getSendType(), null);
					} else {
						updateNoteView(orderEnterBean.getSendType(),
								mBeanList.get(home_type_view.getSelectIndex()));
					}
				}
				isLoadTypeData = true;
			}
		}
	}

	/**
	 * Types 1 and 5 share one label pair, 6 and 7 another, 4 its own; any other type keeps the
	 * previous labels but still refreshes the hints below.
	 */
	private void updateNoteView(int SendType, HomeQuickBean quickBean) {
		if (home_note_view != null && menuActivity != null) {
			if (home_note_view.getVisibility() != VISIBLE) {
				home_note_view.setVisibility(VISIBLE);
			}
			switch (SendType) {
				case 1:
				case 5:
					home_note_view.updateOrderType("帮我购买：", menuActivity
							.getMainSlidOrderBean().getUserNote());
					home_type_title.setText("请选择您要购买的商品类型：");
					break;
				case 6:
				case 7:
					home_note_view.updateOrderType("帮  我：", menuActivity
							.getMainSlidOrderBean().getUserNote());
					home_type_title.setText("请选择您需要的服务类型：");
					break;
				case 4:
					home_note_view.updateOrderType("帮我排队：", menuActivity
							.getMainSlidOrderBean().getUserNote());
					home_type_title.setText("请选择您需要的排队类型：");
					break;
			}
			home_note_view.updateNoteView(quickBean,
					getDefaultNoteHint(SendType));
			updateCloseNoteHint(SendType, quickBean);
		}
	}

	/**
	 * A selected bean with a non-empty describe overrides the default hint; for example, type 4
	 * with a bean whose describe is empty shows the type-4 default.
	 */
	private void updateCloseNoteHint(int SendType, HomeQuickBean quickBean) {
		if (home_close_note != null) {
			String hint = getDefaultNoteHint(SendType);
			if (quickBean != null
					&& !TextUtils.isEmpty(quickBean.getDescribe())) {
				hint = quickBean.getDescribe();
			}
			home_close_note.updateTextInfo(hint);
		}
	}

	/**
	 * Types 6 and any unlisted value get an empty hint.
	 */
	private String getDefaultNoteHint(int sendType) {
		String hint = "";
		switch (sendType) {
			case 4:
				hint = "请填写您的排队要求";
				break;
			case 1:
			case 5:
				hint = "请填写商品名称和数量";
				break;
			case 7:
				hint = "请填写需要提供的帮帮内容";
				break;
		}
		return hint;
	}

	/**
	 * Clears the slot and then adds at most one view, chosen by sendType; other types leave the
	 * slot empty. Each address view is built once and reused, so its state carries over between
	 * calls.
	 */
	public void UpdateAddress(int sendType, SearchResultItem resultItem) {
		if (home_addr_ll != null) {
			home_addr_ll.removeAllViews();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			switch (sendType) {
				case 1:
				case 5:
					if (home_buy_addr == null) {
						initBuyAddrView();
					}
					if (home_buy_addr != null) {
						boolean isOpenNearBuy = isOpenNearBuy();
						// 是否开通就近购
						home_buy_addr.isOpenNearBuy(isOpenNearBuy);
						home_buy_addr.updateBuyHeader(sendType);

						// Type 5 takes its note text from the price rule for the start location's
						// city and county when that note is non-empty; the start item comes from
						// the order bean, not from resultItem.
						if (sendType == 5) {// 就近购
							String nearNote = "就近购仅支持购买收货地附近的商品，超出范围请与跑男协商";
							SearchResultItem searchResultItem = menuActivity
									.getMainSlidOrderBean().getStartResultItem();
							if (searchResultItem != null) {
								PriceRuleItem priceRuleItem = mApplication
										.getBaseAppConfig().getPriceRuleItem(
												searchResultItem.getCity(),
												searchResultItem.getCounty());
								if (priceRuleItem != null
										&& !TextUtils.isEmpty(priceRuleItem
										.getNearByBuyNote())) {
									nearNote = priceRuleItem.getNearByBuyNote();
								}
							}
							home_buy_addr.updateNearBuyNote(nearNote);
							// Type 5 always uses mode -3 with no item; type 1 uses -2 plus the
							// shake animation when no result item is given, and -1 with the item
							// otherwise.
							home_buy_addr.updateBuyView(-3, null);
						} else {// 帮我购买
							if (resultItem == null) {
								home_buy_addr.updateBuyView(-2, null);
								StartBuySharkAnimation();
							} else {
								home_buy_addr.updateBuyView(-1, resultItem);
							}
						}
					}
					home_addr_ll.addView(home_buy_addr, params);
					break;
				// Types 7 and 4 are handled the same way; the send type is passed on so
				// WaitAndHelpAddrView can tell them apart.
				case 7:
					if (home_custom_addr == null) {
						initCustomAddrView();
					}
					if (home_custom_addr != null) {
						home_custom_addr.UpdateAddrView(sendType, resultItem);
						home_custom_addr.updatePhone(sendType, resultItem);
						home_custom_addr.setVisibility(View.VISIBLE);
					}
					home_addr_ll.addView(home_custom_addr, params);
					break;
				case 4:
					if (home_custom_addr == null) {
						initCustomAddrView();
					}
					if (home_custom_addr != null) {
						home_custom_addr.UpdateAddrView(sendType, resultItem);
						home_custom_addr.updatePhone(sendType, resultItem);
						home_custom_addr.setVisibility(View.VISIBLE);
					}
					home_addr_ll.addView(home_custom_addr, params);
					break;
			}
		}
	}

	/**
	 * Requests when the cache is empty, or when it is non-empty but not marked loaded; otherwise
	 * it only re-applies the selected bean to the order bean, with no request.
	 */
	public void UpdateGoodType() {
		if (home_type_view != null && menuActivity != null) {
			if (mBeanList != null && mBeanList.size() != 0) {
				if (!isLoadTypeData) {
					startGetOrderQuickInfo();
				} else {
					if (home_type_view.getSelectIndex() != -1) {
						menuActivity.getMainSlidOrderBean().setHomeQuickBean(
								mBeanList.get(home_type_view.getSelectIndex()));
					}
				}
			} else {
				startGetOrderQuickInfo();
			}
		}
	}

	public void updateOrderNote(String note) {
		if (home_note_view != null) {
			home_note_view.updateOrderNote(note);
		}
	}

	/**
	 * A missing token starts login and drops the click. Tag action 1 goes to SelectCollectAddress
	 * and 0 to SelectAddress; other actions and untagged views are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
			menuActivity.StartLogin();// 启动登录
			return;
		}
		if (v.getTag() != null && v.getTag() instanceof ClickTag) {
			final ClickTag clickTag = (ClickTag) v.getTag();
			if (clickTag.getAction() == 1) {
				if (mOperationCallBack != null) {
					mOperationCallBack.SelectCollectAddress();
				}
			} else if (clickTag.getAction() == 0) {
				if (mOperationCallBack != null) {
					mOperationCallBack.SelectAddress();
				}
			}
		}
	}

	/**
	 * Maps progress to note alpha: up to 0.4 gives 0, from 0.4 to 0.8 alpha equals progress (0.6
	 * gives 0.6), above 0.8 gives 1.
	 */
	public void UpdateScroll(float progress) {
		if (progress <= 0.4) {
			home_note_view.setAlpha(0);
		} else if (progress > 0.4 && progress <= 0.8) {
			home_note_view.setAlpha(progress);
		} else if (progress > 0.8) {
			home_note_view.setAlpha((float) 1.0);
		}
	}

	/**
	 * Returns the note view's top and the address slot's top in screen coordinates, or null if
	 * either view is missing.
	 */
	public int[] getUnScrollRange() {
		if (home_addr_ll != null && home_note_view != null) {
			return new int[]{home_note_view.getNoteTop(),
					getTopOnScreen(home_addr_ll)};
		}
		return null;
	}

	/**
	 * The argument is the direction handed to canScrollVertically: negative checks upward
	 * scrolling and positive checks downward. Returns false when there is no note scroll view.
	 */
	public boolean isCanScroll(int duration) {
		boolean isCanScroll = false;
		if (home_note_view != null) {
			ScrollView noteScroll = home_note_view.getRequire_scroll();
			if (noteScroll != null) {
				isCanScroll = ViewCompat.canScrollVertically(noteScroll,
						duration);
			}
		}
		return isCanScroll;
	}

	private int getTopOnScreen(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1];
	}

	public void setCallBack(QuickOperationCallBack callBack) {
		mOperationCallBack = callBack;
	}

	/**
	 * 开始获取快捷下单需要用到的信息
	 */
	private void startGetOrderQuickInfo() {
		// Without a start location it only shows a toast, leaving the cache and flag untouched.
		if (menuActivity != null) {
			SearchResultItem searchResultItem = menuActivity
					.getMainSlidOrderBean().getStartResultItem();
			if (searchResultItem == null) {
				Utility.toastGolbalMsg(menuActivity,
						"未获取到您的位置信息，请滑动地图获取位置信息");
				return;
			}
			OrderEnterBean orderEnterBean = menuActivity
					.getMainSlidOrderBean().getOrderEnterBean();
			// Stops any earlier request first; the callbacks compare connection with
			// mGetOrderQuickList, so a result from a stopped or replaced request is ignored.
			stopGetOrderQuickInfo();
			NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
				@Override
				public void onSuccess(Object connection,
									  BaseNetConnection.ResponseCode mCode) {
					if (connection == mGetOrderQuickList) {
						UpdateSubSendType(mGetOrderQuickList.getBeanList());
					}
				}

				@Override
				public void onFailure(Object connection,
									  BaseNetConnection.ResponseCode mCode) {
					if (connection == mGetOrderQuickList) {
						Utility.toastGolbalMsg(mContext, mCode.getMessage());
						// Resetting the flag makes the next UpdateGoodType retry.
						isLoadTypeData = false;
					}
				}

				@Override
				public void onCanceled(Object connection) {

				}
			};
			mGetOrderQuickList = new NetConGetOrderQuickList(mContext, mCallBack);
			mGetOrderQuickList.PostData(orderEnterBean,
					searchResultItem.getCity(), searchResultItem.getCounty());
		}
	}

	/**
	 * After the field is cleared, late callbacks from the stopped request fail the identity check
	 * above.
	 */
	public void stopGetOrderQuickInfo() {
		if (mGetOrderQuickList != null) {
			mGetOrderQuickList.StopThread();
			mGetOrderQuickList = null;
		}
	}

	public void onDestroy() {
		stopGetOrderQuickInfo();
		if (home_type_view != null) {
			home_type_view.onDestory();
		}
		if (home_close_note != null) {
			home_close_note.onDestroy();
		}
	}

	/**
	 * False when there is no host activity.
	 */
	private boolean isOpenNearBuy() {
		if (menuActivity != null) {
			return Utility.isOpenNearBuy(
					menuActivity.getMainSlidOrderBean().getStartResultItem(),
					menuActivity);
		}
		return false;
	}

	/**
	 * HomeQuickSelect fires on a user type pick and on tapping the collapsed note; addOrderAction
	 * fires from the next button.
	 */
	public interface QuickOperationCallBack {
		/**
		 * 选择快捷下单中的子项目时，回调到上级
		 */
		void HomeQuickSelect();

		/**
		 * 选择收货地址，回调到上级
		 */
		void SelectAddress();

		/**
		 * 收藏收货地址，回调到上级
		 */
		void SelectCollectAddress();

		void addOrderAction();
	}

	/**
	 * 更新备注区域高度
	 */
	public void updateNoteHeight(int height, boolean isMaxHeight) {
		// When isMaxHeight is set, height is ignored and wrap content is used; requestLayout is
		// needed because changing the params object in place does not trigger a new layout.
		if (order_note_ll != null) {
			ViewGroup.LayoutParams noteParams = order_note_ll
					.getLayoutParams();
			if (!isMaxHeight) {
				noteParams.height = height;
			} else {
				noteParams.height = LayoutParams.WRAP_CONTENT;
			}
			order_note_ll.requestLayout();
		}
	}

	/**
	 * 获取备注区域测量的高度，没有时返回-1
	 */
	public int getNoteHeight() {
		// A width spec of 0 is an UNSPECIFIED spec, and the height is unspecified too, so this
		// returns the note area's natural content height whatever its current params are.
		if (order_note_ll != null) {
			int h = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			order_note_ll.measure(0, h);
			return order_note_ll.getMeasuredHeight();
		}
		return -1;
	}

	/**
	 * Opening shows the type title and note title and hides the collapsed note, calling its
	 * onDestroy; closing does the reverse and restarts its flash animation.
	 */
	public void changeQuickViewStyle(boolean isOpen) {
		if (isOpen) {
			if (home_type_title != null && home_type_title.getVisibility() != VISIBLE) {
				home_type_title.setVisibility(VISIBLE);
			}
			if (home_note_view != null) {
				home_note_view.isShowTitle(true);
			}
			if (home_close_note != null) {
				if (home_close_note.getVisibility() != GONE) {
					home_close_note.setVisibility(GONE);
				}
				home_close_note.onDestroy();
			}
		} else {
			if (home_type_title != null && home_type_title.getVisibility() != GONE) {
				home_type_title.setVisibility(GONE);
			}
			if (home_note_view != null) {
				home_note_view.isShowTitle(false);
			}
			if (home_close_note != null) {
				if (home_close_note.getVisibility() != VISIBLE) {
					home_close_note.setVisibility(VISIBLE);
				}
				home_close_note.StartFlashAnimation();
			}
		}
	}

	/**
	 * 开始帮我购买动画
	 */
	public void StartBuySharkAnimation() {
		if (home_buy_addr != null) {
			home_buy_addr.SharkBuyInfoView();
		}
	}

	public void onPause() {
		if (home_close_note != null) {
			home_close_note.onPause();
		}
	}

	public void onResume() {
		if (home_close_note != null) {
			home_close_note.onResume();
		}
	}

	/**
	 * 初始化购买帮我购买的view
	 */
	private void initBuyAddrView() {
		// BuyAddrView clicks are sent to this view's onClick. A header click sets the order bean's
		// send type to 1 or 5 and rebuilds the address slot with the end result item; the rebuild
		// reuses this same view because home_buy_addr is now set.
		if (mContext != null) {
			home_buy_addr = new BuyAddrView(mContext);
			home_buy_addr.setViewOnClickListener(this);
			home_buy_addr.initListener();
			home_buy_addr
					.setOnViewClickListener(new AddressBuyHeaderView.OnClickListenerCallback() {
						@Override
						public void onViewClick(int clickType) {
							if (menuActivity != null) {
								MainSlidOrderBean mainSlidOrderBean = menuActivity
										.getMainSlidOrderBean();
								if (mainSlidOrderBean != null) {
									OrderEnterBean orderEnterBean = mainSlidOrderBean
											.getOrderEnterBean();
									if (clickType == 1) {// 帮我购买
										orderEnterBean.setSendType(1);
									} else if (clickType == 0) {// 就近购
										orderEnterBean.setSendType(5);
									}
									UpdateAddress(
											orderEnterBean.getSendType(),
											mainSlidOrderBean.getEndResultItem());
								}
							}
						}
					});
		}
	}

	/**
	 * 初始化帮帮信息和排队信息的view
	 */
	private void initCustomAddrView() {
		// Shares onClick with the buy view, so the login check and ClickTag actions apply to both.
		if (mContext != null) {
			home_custom_addr = new WaitAndHelpAddrView(mContext);
			home_custom_addr.setViewOnClickListener(this);
			home_custom_addr.initListener();
		}
	}

    public void changeFocus(boolean isFocus) {
        if (home_note_view != null) {
            home_note_view.changeFocus(isFocus);
        }
    }
}
