/*
 * Builds the add-order screen's widgets inside rootView and wires them to the presenter and
 * fragment. It also serves as the entry point those two use to read and update the widgets. Init
 * picks one setup method from mFragment.SendType, and each setup looks up a different set of
 * views. Fields that the chosen setup does not assign stay null, and most accessors below guard
 * against null, returning 0, "", null or false or doing nothing. Listeners either call mPresenter
 * or write fragment fields such as mPayType, and amount listeners read mIsCalcCosting and
 * mPriceBean. Call Init before initViewData, because initViewData relies on the view fields Init
 * sets.
 */
package com.alvirel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.activity.BaseViewController;
import com.alvirel.dialog.CollectionDialog;
import com.alvirel.dialog.GoodsWeightDialog;
import com.alvirel.dialog.InsuranceDialog;
import com.alvirel.dialog.TransportDialog;
import com.alvirel.view.AddOrderAddrView;
import com.alvirel.view.AddOrderCouponView;
import com.alvirel.view.AddOrderGoodsMoneyView;
import com.alvirel.view.AddOrderNoteRootView;
import com.alvirel.view.AddOrderPlusMoneyView;
import com.alvirel.view.AddOrderQueueTimeLengthView;
import com.alvirel.view.AddOrderScrollView;
import com.alvirel.view.AddOrderTimeView;
import com.alvirel.view.AddorderCostView;
import com.alvirel.view.NewGoodTypeView;
import com.alvirel.view.ServiceViewGroup;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.lib.util.Utility;

import finals.CornerLinearLayout;
import finals.head.AppBar;

import java.util.List;

/**
 * Keeps references to the screen's widgets, so the presenter never looks up views itself.
 */
public class AddOrderViewController extends BaseViewController {

	private AddOrderAddrView mAddOrderAddrView;
	private NewGoodTypeView mGoodtypeView;
	private AddOrderCouponView mAddOrderCouponView;
	private AddorderCostView addorderCostView;
	private AppBar mAppBar;
	private View mRefreshView;
	private AddOrderScrollView mScrollview;
	private ServiceViewGroup mServiceViewGroup;
	private AddOrderNoteRootView mNoteRootView;
	private Activity mActivity;
	private AddOrderBaseFragment mFragment;
	private AddOrderPresenter mPresenter;
	private View rootView;
	private CornerLinearLayout mOtherInfoPanel;
	private TextView mAddorderTipsView;
	/**
	 * Assigned only by initUUHelpView and initBuyView; null for the other order types.
	 */
	private AddOrderGoodsMoneyView mAddOrderGoodsMoneyView;
	/**
	 * Assigned only by initBuyView, so plus-money reads return 0 elsewhere.
	 */
	private AddOrderPlusMoneyView mAddOrderPlusMoneyView;
	private View content_top_fade_view;
	private AddOrderTimeView mAddOrderTimeView;
	/**
	 * Assigned only by initQueueView.
	 */
	private AddOrderQueueTimeLengthView mAddOrderQueueTimeLengthView;

	/**
	 * Only stores references; no view is looked up until Init runs.
	 */
	public AddOrderViewController(Activity mActivity,
			AddOrderBaseFragment mFragment, AddOrderPresenter mPresenter,
			View rootView) {
		this.mActivity = mActivity;
		this.mFragment = mFragment;
		this.mPresenter = mPresenter;
		this.rootView = rootView;
	}

	@Override
	public void Init() {
		// SendType 0 and 3 share one layout setup, 1 and 5 share another, 4 and 7 each have their
		// own. Any other value matches no case, so no view is looked up and every later
		// null-guarded call does nothing.
		switch (mFragment.SendType) {
		case 0:
		case 3:
			initSendAndGetView();
			break;
		case 1:
		case 5:
			initBuyView();
			break;
		case 4:
			initQueueView();
			break;
		case 7:
			initUUHelpView();
			break;
		}
	}

	private void initQueueView() {
		// One listener serves several views and tells them apart by comparing v with the fields.
		// This works because the fields are assigned below, before any click can arrive.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(mAddOrderTimeView)) {
					mPresenter.showAppointTimeDialog();
				} else if (v.equals(mAddOrderQueueTimeLengthView)) {
					mPresenter.showQueueTimeLengthDialog();
				} else if (v.equals(mRefreshView)) {
					// Refreshing redraws the map first and then updates the distance tips, passing
					// false.
					mPresenter.updateMapView();
					mFragment.updateDistanceTips(false);
				}
			}
		};
		content_top_fade_view = rootView
				.findViewById(R.id.content_top_fade_view);
		mAppBar = (AppBar) rootView.findViewById(R.id.appheader);
		mAppBar.setShowRight(true);
		mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int type, View v) {
				// Header type 0 is the back action and type 1 the right-side button, which
				// setShowRight(true) just made visible.
				if (type == 0) {
					mFragment.goBackToMain();
				} else if (type == 1) {
					mFragment.openUseNotice();
				}

			}
		});

		mScrollview = (AddOrderScrollView) rootView
				.findViewById(com.alvirel.chat.R.id.scrollview);
		mScrollview.setShowDash(false);
		// The handler ignores the l/t arguments and reads getScrollY() itself, so it always uses
		// the view's current offset.
		mScrollview.setOnScrollChangeListener(new AddOrderScrollView.onScrollChangeListener() {

			@Override
			public void onFgbScrollChanged(int l, int t, int oldl, int oldt) {
				mFragment.changeTitleBarAlpha(mAppBar, mRefreshView,
						mScrollview.getScrollY(), content_top_fade_view);
			}
		});
		// Applies the title bar alpha once for the starting scroll position, so the header looks
		// right before any scroll event fires.
		mFragment.changeTitleBarAlpha(mAppBar, mRefreshView,
				mScrollview.getScrollY(), content_top_fade_view);
		mRefreshView = rootView.findViewById(R.id.refreshView);
		mRefreshView.setOnClickListener(onClickListener);

		addorderCostView = (AddorderCostView) rootView
				.findViewById(R.id.addorderCostView);
		addorderCostView.setOnPayListener(new AddorderCostView.OnPayListener() {
			@Override
			public void goToPay() {
				mPresenter.goToPay();
			}
		});
		// The cost view receives the bottom fade view so it can manage it together with its own
		// display.
		View mBottomFadeView = rootView.findViewById(R.id.bottom_fade);
		addorderCostView.setBottomFadeView(mBottomFadeView);

		mAddOrderTimeView = (AddOrderTimeView) rootView
				.findViewById(R.id.addOrderTimeView);
		mAddOrderTimeView.setOnClickListener(onClickListener);

		mAddOrderQueueTimeLengthView = (AddOrderQueueTimeLengthView) rootView
				.findViewById(R.id.addOrderQueueTimeLengthView);
		mAddOrderQueueTimeLengthView.setOnClickListener(onClickListener);

		mAddOrderAddrView = (AddOrderAddrView) rootView
				.findViewById(R.id.addorderAddrView);

		mAddOrderCouponView = (AddOrderCouponView) rootView
				.findViewById(R.id.addOrderCouponView);

		mOtherInfoPanel = (CornerLinearLayout) rootView
				.findViewById(R.id.other_info_panel);

		mNoteRootView = (AddOrderNoteRootView) rootView
				.findViewById(R.id.noteRootView);

		// The voice speak view is found in rootView rather than inside the note view, so it has to
		// be handed over explicitly.
		View mVoiceSpeak = rootView.findViewById(R.id.voice_speak);
		mNoteRootView.setVoiceSpeckView(mVoiceSpeak);

		mServiceViewGroup = (ServiceViewGroup) rootView
				.findViewById(R.id.service_viewGroup);
		View serviceParent = rootView.findViewById(R.id.serviceParent);
		mServiceViewGroup.setServiceParentView(serviceParent);
		mServiceViewGroup
				.setOnPayTypeSelectedListener(new ServiceViewGroup.OnPayTypeSelectedListener() {

					@Override
					public void onPayTypeSelected(int payType) {
						// Stores the chosen pay type on the fragment; this controller keeps no
						// copy of it.
						mFragment.mPayType = payType;
					}
				});
		TextView service_title = (TextView) rootView
				.findViewById(R.id.service_title);
		// Passes the two characters of the service title to the fragment's setSpecialTxt for
		// styling.
		mFragment.setSpecialTxt(service_title, "服", "务");

		mAddorderTipsView = (TextView) rootView.findViewById(R.id.addorder_tips);
	}

	/**
	 * Sets up the same base widgets as the queue setup, without the queue-length view. It adds the
	 * goods money view, whose changes trigger a cost recalculation.
	 */
	private void initUUHelpView() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(mAddOrderTimeView)) {
					mPresenter.showAppointTimeDialog();
				} else if (v.equals(mRefreshView)) {
					mPresenter.updateMapView();
					mFragment.updateDistanceTips(false);
				}
			}
		};
		content_top_fade_view = rootView
				.findViewById(R.id.content_top_fade_view);
		mAppBar = (AppBar) rootView.findViewById(R.id.appheader);
		mAppBar.setShowRight(true);
		mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int type, View v) {
				if (type == 0) {
					mFragment.goBackToMain();
				} else if (type == 1) {
					mFragment.openUseNotice();
				}

			}
		});

		mScrollview = (AddOrderScrollView) rootView
				.findViewById(com.alvirel.chat.R.id.scrollview);
		mScrollview.setShowDash(false);
		mScrollview.setOnScrollChangeListener(new AddOrderScrollView.onScrollChangeListener() {

			@Override
			public void onFgbScrollChanged(int l, int t, int oldl, int oldt) {
				mFragment.changeTitleBarAlpha(mAppBar, mRefreshView,
						mScrollview.getScrollY(), content_top_fade_view);
			}
		});
		mFragment.changeTitleBarAlpha(mAppBar, mRefreshView,
				mScrollview.getScrollY(), content_top_fade_view);
		mRefreshView = rootView.findViewById(R.id.refreshView);
		mRefreshView.setOnClickListener(onClickListener);

		addorderCostView = (AddorderCostView) rootView
				.findViewById(R.id.addorderCostView);
		addorderCostView.setOnPayListener(new AddorderCostView.OnPayListener() {
			@Override
			public void goToPay() {
				mPresenter.goToPay();
			}
		});
		View mBottomFadeView = rootView.findViewById(R.id.bottom_fade);
		addorderCostView.setBottomFadeView(mBottomFadeView);

		mAddOrderAddrView = (AddOrderAddrView) rootView
				.findViewById(R.id.addorderAddrView);

		mAddOrderTimeView = (AddOrderTimeView) rootView
				.findViewById(R.id.addOrderTimeView);
		mAddOrderTimeView.setOnClickListener(onClickListener);

		mAddOrderCouponView = (AddOrderCouponView) rootView
				.findViewById(R.id.addOrderCouponView);

		mOtherInfoPanel = (CornerLinearLayout) rootView
				.findViewById(R.id.other_info_panel);

		mNoteRootView = (AddOrderNoteRootView) rootView
				.findViewById(R.id.noteRootView);

		View mVoiceSpeak = rootView.findViewById(R.id.voice_speak);
		mNoteRootView.setVoiceSpeckView(mVoiceSpeak);

		mAddOrderGoodsMoneyView = (AddOrderGoodsMoneyView) rootView
				.findViewById(R.id.addOrderGoodsMoneyView);
		// The price title depends on SendType, so the same view can serve several order types.
		mAddOrderGoodsMoneyView.initPriceTitle(mFragment.SendType);
		mAddOrderGoodsMoneyView
				.setOnGoodsMoneyChangedListener(new AddOrderGoodsMoneyView.OnGoodsMoneyChangedListener() {

					@Override
					public void onGoodsMoneyChanged(boolean isChanged) {
						// Recalculates only when the amount really changed and no calculation is
						// already running. This keeps calcCost from being issued again while a
						// previous request is in flight.
						if (isChanged && !mFragment.mIsCalcCosting) {
							mPresenter.calcCost();
						}
					}
				});

		mAddorderTipsView = (TextView) rootView.findViewById(R.id.addorder_tips);

		mServiceViewGroup = (ServiceViewGroup) rootView
				.findViewById(R.id.service_viewGroup);
		View serviceParent = rootView.findViewById(R.id.serviceParent);
		mServiceViewGroup.setServiceParentView(serviceParent);
		mServiceViewGroup
				.setOnPayTypeSelectedListener(new ServiceViewGroup.OnPayTypeSelectedListener() {

					@Override
					public void onPayTypeSelected(int payType) {
						mFragment.mPayType = payType;
					}
				});
		TextView service_title = (TextView) rootView
				.findViewById(R.id.service_title);
		mFragment.setSpecialTxt(service_title, "服", "务");
	}

	/**
	 * Builds the widget set used for SendType 1 and 5. It adds the incubator, transport and
	 * goods-weight service choices, and both goods money and plus money inputs, each of which can
	 * trigger calcCost.
	 */
	private void initBuyView() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(mAddOrderTimeView)) {
					mPresenter.showAppointTimeDialog();
				} else if (v.equals(mRefreshView)) {
					mPresenter.updateMapView();
					mFragment.updateDistanceTips(false);
				}
			}
		};
		content_top_fade_view = rootView
				.findViewById(R.id.content_top_fade_view);
		mAppBar = (AppBar) rootView.findViewById(R.id.appheader);
		mAppBar.setShowRight(true);
		mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int type, View v) {
				if (type == 0) {
					mFragment.goBackToMain();
				} else if (type == 1) {
					mFragment.openUseNotice();
				}

			}
		});

		mScrollview = (AddOrderScrollView) rootView
				.findViewById(com.alvirel.chat.R.id.scrollview);
		mScrollview.setShowDash(false);
		mScrollview.setOnScrollChangeListener(new AddOrderScrollView.onScrollChangeListener() {

			@Override
			public void onFgbScrollChanged(int l, int t, int oldl, int oldt) {
				mFragment.changeTitleBarAlpha(mAppBar, mRefreshView,
						mScrollview.getScrollY(), content_top_fade_view);
			}
		});
		mFragment.changeTitleBarAlpha(mAppBar, mRefreshView,
				mScrollview.getScrollY(), content_top_fade_view);
		mRefreshView = rootView.findViewById(R.id.refreshView);
		mRefreshView.setOnClickListener(onClickListener);

		addorderCostView = (AddorderCostView) rootView
				.findViewById(R.id.addorderCostView);
		addorderCostView.setOnPayListener(new AddorderCostView.OnPayListener() {
			@Override
			public void goToPay() {
				mPresenter.goToPay();
			}
		});
		View mBottomFadeView = rootView.findViewById(R.id.bottom_fade);
		addorderCostView.setBottomFadeView(mBottomFadeView);

		mAddOrderAddrView = (AddOrderAddrView) rootView
				.findViewById(R.id.addorderAddrView);

		mAddOrderTimeView = (AddOrderTimeView) rootView
				.findViewById(R.id.addOrderTimeView);
		mAddOrderTimeView.setOnClickListener(onClickListener);

		mAddOrderCouponView = (AddOrderCouponView) rootView
				.findViewById(R.id.addOrderCouponView);

		mOtherInfoPanel = (CornerLinearLayout) rootView
				.findViewById(R.id.other_info_panel);

		mNoteRootView = (AddOrderNoteRootView) rootView
				.findViewById(R.id.noteRootView);

		View mVoiceSpeak = rootView.findViewById(R.id.voice_speak);
		mNoteRootView.setVoiceSpeckView(mVoiceSpeak);

		mServiceViewGroup = (ServiceViewGroup) rootView
				.findViewById(R.id.service_viewGroup);
		mServiceViewGroup
				.setOnIncubatorSelectListener(new ServiceViewGroup.OnIncubatorSelectListener() {

					@Override
					public void onIncubatorSelect(boolean isSelected) {
						mPresenter.onIncubatorSelect(isSelected);
					}
				});
		mServiceViewGroup
				.setOnTransportSelectedListener(new TransportDialog.OnTransportSelectedListener() {

					@Override
					public void onTransportSelected(
							TransportModel mTransportModel,
							boolean isReCalculate) {
						// This branch forwards the transport model even when it is null, unlike
						// the send-and-get setup.
						mPresenter.onTransportSelected(mTransportModel,
								isReCalculate);
					}
				});
		mServiceViewGroup
				.setOnGoodsWeightSelectedListener(new GoodsWeightDialog.OnGoodsWeightSelectedListener() {

					@Override
					public void OnGoodsWeightSelected(
							GoodsWeightModel mGoodsWeightModel,
							boolean isReCalculate) {
						mPresenter.OnGoodsWeightSelected(mGoodsWeightModel,
								isReCalculate);
					}
				});

		mServiceViewGroup
				.setOnPayTypeSelectedListener(new ServiceViewGroup.OnPayTypeSelectedListener() {

					@Override
					public void onPayTypeSelected(int payType) {
						mFragment.mPayType = payType;
					}
				});
		mAddOrderGoodsMoneyView = (AddOrderGoodsMoneyView) rootView
				.findViewById(R.id.addOrderGoodsMoneyView);
		mAddOrderGoodsMoneyView.initPriceTitle(mFragment.SendType);
		mAddOrderGoodsMoneyView
				.setOnGoodsMoneyChangedListener(new AddOrderGoodsMoneyView.OnGoodsMoneyChangedListener() {

					@Override
					public void onGoodsMoneyChanged(boolean isChanged) {
						if (isChanged && !mFragment.mIsCalcCosting) {
							mPresenter.calcCost();
						}
					}
				});
		mAddOrderPlusMoneyView = (AddOrderPlusMoneyView) rootView
				.findViewById(R.id.addOrderPlusMoneyView);
		mAddOrderPlusMoneyView
				.setOnPlusMoneyChangedListener(new AddOrderPlusMoneyView.OnPlusMoneyChangedListener() {

					@Override
					public void onPlusMoneyChanged(EditText plus_money) {
						// Validates the typed tip and recalculates cost if it moved from the
						// PrePlusMoney baseline. An empty field skips both clamps, and
						// currentMoney stays whatever getPlusMoney returns. Example: max 50, user
						// types 80, baseline 20. A toast shows the cap, the field is set to 50,
						// and currentMoney is re-read as 50. Because 50 differs from 20, calcCost
						// runs unless mIsCalcCosting is true.
						if (plus_money == null || mFragment.mPriceBean == null)
							return;
						int currentMoney = getPlusMoney();
						if (!TextUtils.isEmpty(plus_money.getText().toString())) {
							// Zero or negative input is treated as no tip: the value becomes 0 and
							// the field is cleared.
							if (currentMoney <= 0) {
								currentMoney = 0;
								plus_money.setText("");
							}
							int onlineFeeMaxMoney = mFragment.mPriceBean.getOnlineFeeMaxMoney();
							if (currentMoney > onlineFeeMaxMoney) {
								Utility.toastGolbalMsg(mActivity, "小费上限为"+ onlineFeeMaxMoney+"元");
								setPlusMoney(onlineFeeMaxMoney);
								// Re-reads from the view rather than reusing onlineFeeMaxMoney, so
								// the comparison below uses whatever the field now holds.
								currentMoney = getPlusMoney();
							}
						}
						if (currentMoney != getPrePlusMoney()
								&& !mFragment.mIsCalcCosting) {
							mPresenter.calcCost();
						}
					}
				});
		TextView service_title = (TextView) rootView
				.findViewById(R.id.service_title);
		mFragment.setSpecialTxt(service_title, "服", "务");

		mAddorderTipsView = (TextView) rootView.findViewById(R.id.addorder_tips);
	}

	/**
	 * Builds the widget set for SendType 0 and 3. It adds the goods type picker and the insurance,
	 * transport, goods weight and collection-money choices, each forwarded to the presenter.
	 */
	private void initSendAndGetView() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(mAddOrderTimeView)) {
					mPresenter.showAppointTimeDialog();
				} else if (v.equals(mRefreshView)) {
					mPresenter.updateMapView();
					mFragment.updateDistanceTips(false);
				}
			}
		};
		content_top_fade_view = rootView
				.findViewById(R.id.content_top_fade_view);
		mAppBar = (AppBar) rootView.findViewById(R.id.appheader);
		mAppBar.setShowRight(true);
		mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int type, View v) {
				if (type == 0) {
					mFragment.goBackToMain();
				} else if (type == 1) {
					mFragment.openUseNotice();
				}

			}
		});

		mScrollview = (AddOrderScrollView) rootView
				.findViewById(com.alvirel.chat.R.id.scrollview);
		mScrollview.setShowDash(false);
		mScrollview.setOnScrollChangeListener(new AddOrderScrollView.onScrollChangeListener() {

			@Override
			public void onFgbScrollChanged(int l, int t, int oldl, int oldt) {
				mFragment.changeTitleBarAlpha(mAppBar, mRefreshView,
						mScrollview.getScrollY(), content_top_fade_view);
			}
		});
		mFragment.changeTitleBarAlpha(mAppBar, mRefreshView,
				mScrollview.getScrollY(), content_top_fade_view);
		mRefreshView = rootView.findViewById(R.id.refreshView);
		mRefreshView.setOnClickListener(onClickListener);

		addorderCostView = (AddorderCostView) rootView
				.findViewById(R.id.addorderCostView);

		addorderCostView.setOnPayListener(new AddorderCostView.OnPayListener() {
			@Override
			public void goToPay() {
				mPresenter.goToPay();
			}
		});
		View mBottomFadeView = rootView.findViewById(R.id.bottom_fade);
		addorderCostView.setBottomFadeView(mBottomFadeView);

		mAddOrderAddrView = (AddOrderAddrView) rootView
				.findViewById(R.id.addorderAddrView);

		mGoodtypeView = (NewGoodTypeView) rootView
				.findViewById(R.id.goodtypeView);
		mGoodtypeView
				.setOnGoodTypeSelectListener(new NewGoodTypeView.OnGoodTypeSelectListener() {

					@Override
					public void onGoodTypeSelect(
							QuickOperationModel mQuickOperationModel,
							boolean isReCalculate) {
						// The isReCalculate flag from the picker is passed through unchanged; the
						// presenter decides whether to recalculate.
						mPresenter.onGoodTypeSelect(mQuickOperationModel, isReCalculate);
					}
				});

		mAddOrderTimeView = (AddOrderTimeView) rootView
				.findViewById(R.id.addOrderTimeView);
		mAddOrderTimeView.setOnClickListener(onClickListener);

		mAddOrderCouponView = (AddOrderCouponView) rootView
				.findViewById(R.id.addOrderCouponView);

		mOtherInfoPanel = (CornerLinearLayout) rootView
				.findViewById(R.id.other_info_panel);

		mNoteRootView = (AddOrderNoteRootView) rootView
				.findViewById(R.id.noteRootView);

		View mVoiceSpeak = rootView.findViewById(R.id.voice_speak);
		mNoteRootView.setVoiceSpeckView(mVoiceSpeak);
		// Only this setup links the note view to the other-info panel.
		mNoteRootView.setNoteInfoPanel(mOtherInfoPanel);

		mServiceViewGroup = (ServiceViewGroup) rootView
				.findViewById(R.id.service_viewGroup);
		mServiceViewGroup
				.setOnIncubatorSelectListener(new ServiceViewGroup.OnIncubatorSelectListener() {

					@Override
					public void onIncubatorSelect(boolean isSelected) {
						mPresenter.onIncubatorSelect(isSelected);
					}
				});
		mServiceViewGroup
				.setOnInsuranceSelectedListener(new InsuranceDialog.OnInsuranceSelectedListener() {

					@Override
					public void onInsuranceSelected(
							InsuranceModel mInsuranceModel,
							boolean isReCalculate) {
						mPresenter.onInsuranceSelected(mInsuranceModel,
								isReCalculate);
					}
				});
		mServiceViewGroup
				.setOnTransportSelectedListener(new TransportDialog.OnTransportSelectedListener() {

					@Override
					public void onTransportSelected(
							TransportModel mTransportModel,
							boolean isReCalculate) {
						// A null transport selection is dropped here and never reaches the
						// presenter.
						if (mTransportModel != null) {
							mPresenter.onTransportSelected(mTransportModel,
									isReCalculate);
						}
					}
				});
		mServiceViewGroup
				.setOnGoodsWeightSelectedListener(new GoodsWeightDialog.OnGoodsWeightSelectedListener() {

					@Override
					public void OnGoodsWeightSelected(
							GoodsWeightModel mGoodsWeightModel,
							boolean isReCalculate) {
						mPresenter.OnGoodsWeightSelected(mGoodsWeightModel,
								isReCalculate);
					}
				});
		mServiceViewGroup
				.setOnCollectionMoneySureListener(new CollectionDialog.OnCollectionMoneySureListener() {

					@Override
					public void onCollectionMoneySure(int collectionMoney) {
						// The confirmed collection amount goes straight to the presenter, with no
						// validation in this controller.
						mPresenter.onCollectionMoneySure(collectionMoney);
					}
				});

		mServiceViewGroup
				.setOnPayTypeSelectedListener(new ServiceViewGroup.OnPayTypeSelectedListener() {

					@Override
					public void onPayTypeSelected(int payType) {
						mFragment.mPayType = payType;
					}
				});
		TextView service_title = (TextView) rootView
				.findViewById(R.id.service_title);
		mFragment.setSpecialTxt(service_title, "服", "务");

		mAddorderTipsView = (TextView) rootView.findViewById(R.id.addorder_tips);
	}

	/**
	 * Fills the widgets built by Init. It scrolls first, then initializes note, map, time, coupon,
	 * service, cost and address views. Last, it resets both amount baselines to 0, so the first
	 * nonzero amount afterwards counts as a change and triggers calcCost.
	 */
	protected void initViewData() {
		scrollToDown();
		initNoteView();
		initMapView();
		initTime();
		initCouponView();
		initServiceView();
		initCostView();
		initAddrView();
		initPrePlusMoney();
		initPreGoodsMoney();
	}

	private void initPreGoodsMoney() {
		if (mAddOrderGoodsMoneyView != null) {
			// A baseline of 0 means any later nonzero goods amount compares as changed.
			mAddOrderGoodsMoneyView.PreGoodsMoney = 0;
		}
	}

	private void initPrePlusMoney() {
		if (mAddOrderPlusMoneyView != null) {
			mAddOrderPlusMoneyView.PrePlusMoney = 0;
		}

	}
	
	/**
	 * Returns null if Init has not run or SendType matched no setup.
	 */
	public TextView getAddorderTipsView() {
		return mAddorderTipsView;
	}

	private void initAddrView() {
		if (mAddOrderAddrView != null) {
			// Address results and buy-mode switches picked inside the address view are all routed
			// to the presenter.
			mAddOrderAddrView.initView(mActivity, mFragment,
					new AddOrderAddrView.OnReceiveAddrResultListener() {

						@Override
						public void resultForSendAddr(
								SearchResultItem searchResultItem) {
							mPresenter.resultForSendAddr(searchResultItem);
						}

						@Override
						public void resultForReceiveAddr(
								SearchResultItem searchResultItem) {
							mPresenter.resultForReceiveAddr(searchResultItem);
						}

						@Override
						public void switchToNearBuy() {
							mPresenter.switchToNearBuy();
						}

						@Override
						public void switchToBuy() {
							mPresenter.switchToBuy();
						}
					});
		}
	}

	private void initCostView() {
		if (addorderCostView != null) {
			addorderCostView.init(mActivity,mFragment);
		}
	}

	private void initServiceView() {
		// Resets the service view with no rule or price data, type 0, incubator "0" and insurance
		// 0.
		updateServiceView(null, null, 0, 0, "0", 0);
	}

	private void initCouponView() {
		if (mAddOrderCouponView != null) {
			mAddOrderCouponView.init(mActivity, mFragment);
		}
	}

	/**
	 * The presenter's time state is initialized before the time view's title is set from SendType.
	 */
	private void initTime() {
		if (mPresenter != null) {
			mPresenter.initTime();
		}
		if (mAddOrderTimeView != null) {
			mAddOrderTimeView.initTimeTitle(mFragment.SendType);
		}
	}

	private void initMapView() {
		// Unlike its neighbours this has no null guard, so mFragment must be non-null.
		mFragment.initMapView();
	}

	private void initNoteView() {
		if (mNoteRootView != null) {
			mNoteRootView.init(mActivity,mFragment);
		}
	}

	/**
	 * Returns 0 when the plus money view is absent. The plus-money listener then compares 0
	 * against a baseline that is also 0, so it never recalculates.
	 */
	protected int getPlusMoney() {
		if (mAddOrderPlusMoneyView != null) {
			return mAddOrderPlusMoneyView.getPlusMoney();
		}
		return 0;
	}

	protected void setPlusMoney(int plusMoney) {
		if (mAddOrderPlusMoneyView != null) {
			mAddOrderPlusMoneyView.setPlusMoney(plusMoney);
		}
	}

	/**
	 * The baseline is the amount last accepted for cost calculation. initPrePlusMoney resets it to
	 * 0 and setPrePlusMoney replaces it.
	 */
	protected int getPrePlusMoney() {
		if (mAddOrderPlusMoneyView != null) {
			return mAddOrderPlusMoneyView.PrePlusMoney;
		}
		return 0;
	}

	protected void setPrePlusMoney(int PrePlusMoney) {
		if (mAddOrderPlusMoneyView != null) {
			mAddOrderPlusMoneyView.PrePlusMoney = PrePlusMoney;
		}
	}

	/**
	 * Passes the chosen address to the service group so its insurance choice can use it.
	 */
	protected void updateInsuranceAddress(SearchResultItem searchResultItem) {
		if (mServiceViewGroup != null) {
			mServiceViewGroup.setOrderSearchResultItem(searchResultItem);
		}
	}

	protected void updateGoodsTypeView(List<QuickOperationModel> list,
			String QuickOperationsID) {
		if (mGoodtypeView != null) {
			mGoodtypeView.updateView(list, QuickOperationsID);
		}
	}

	protected void updateSenderNum(String phone, String name) {
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.updateSenderNum(phone, name);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.onPause();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.onResume();
		}

	}

	protected void showErrorMsg(String errorMsg, int type) {
		if (addorderCostView != null) {
			addorderCostView.showErrorMsg(errorMsg, type);
		}

	}

	protected void showCostResult(String needPayMoney) {
		if (addorderCostView != null) {
			addorderCostView.showCostResult(needPayMoney);
		}

	}

	/**
	 * Called by initServiceView with empty values and presumably by the presenter with real price
	 * data; it does nothing when the service group is absent.
	 */
	protected void updateServiceView(PriceRuleItem item,
			PriceBean pBean, int sendType, int collectMoney,
			String Incubator, int GoodsInsuranceID) {
		if (mServiceViewGroup != null) {
			mServiceViewGroup.updateView(item, pBean, sendType, collectMoney, Incubator,
					 GoodsInsuranceID);
		}
	}

	protected void initTimeContent(int sendType,
			int ImmediatelyIsOpen) {
		if (mAddOrderTimeView != null) {
			mAddOrderTimeView.initTimeContent(sendType, ImmediatelyIsOpen);
		}
	}

	/**
	 * Returns null when the time view was not built.
	 */
	protected TextView getTimeContentView() {
		if (mAddOrderTimeView != null) {
			return mAddOrderTimeView.getTimeContentView();
		}
		return null;
	}

	protected void updateReceiverNum(String phone, String name) {
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.updateReceiverNum(phone, name);
		}
	}

	protected void updateSendAddress(String addressTitle, String userNote) {
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.updateSendAddress(addressTitle, userNote);
		}
	}

	protected void updateReceiveAddress(String addressTitle, String userNote) {
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.updateReceiveAddress(addressTitle, userNote);
		}
	}

	/**
	 * Besides resetting the cost view, clears coupon content by passing a null result with
	 * NotUseCoupon false.
	 */
	protected void resetCostView(boolean isCalCost) {
		if (addorderCostView != null) {
			addorderCostView.resetCostView(isCalCost);
		}
		updateCouponContent(null, false);
	}

	public void showStartMoney(String startMoney) {
		if (addorderCostView != null) {
			addorderCostView.showStartMoney(startMoney);
		}

	}

	/**
	 * Returns the coupon view's own result, or false when the coupon view is absent.
	 */
	protected boolean updateCouponContent(PreCalcCostResult calcResult, boolean NotUseCoupon) {
		if (mAddOrderCouponView != null) {
			return mAddOrderCouponView.updateCouponContent(calcResult, NotUseCoupon);
		}
		return false;
	}

	protected void showCostView() {
		if (addorderCostView != null) {
			addorderCostView.showCostView();
		}
	}

	protected void hideCostView() {
		if (addorderCostView != null) {
			addorderCostView.hideCostView();
		}

	}

	protected void showVoiceSpeak() {
		if (mNoteRootView != null) {
			mNoteRootView.showVoiceSpeak();
		}
	}

	protected void hideVoiceSpeak() {
		if (mNoteRootView != null) {
			mNoteRootView.hideVoiceSpeak();
		}
	}

	protected void changeAddrPhoneCornerView() {
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.changeAddrPhoneCornerView();
		}
	}

	public void setNote(String note) {
		if (mNoteRootView != null) {
			mNoteRootView.setNote(note);
		}
	}

	protected void setNoteHint(String hint) {
		if (mNoteRootView != null) {
			mNoteRootView.setNoteHint(hint);
		}
	}

	/**
	 * Returns "" rather than null when no note view exists, so callers can use the result
	 * directly.
	 */
	protected String getNoteString() {
		if (mNoteRootView != null) {
			return mNoteRootView.getNoteString();
		}
		return "";
	}

	protected void showSwitchNearBuyView(boolean isShow) {
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.showSwitchToNearBuyView(isShow);
		}
	}

	protected void switchToBuy() {
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.switchToBuy();
		}
	}

	protected void switchToNearBuy() {
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.switchToNearBuy();
		}
	}

	/**
	 * The flag is passed to the panel as a corner-drawing state.
	 */
	protected void otherInfoIsCompleted(boolean isCompleted) {
		if (mOtherInfoPanel != null) {
			mOtherInfoPanel.drawCorner(isCompleted);
		}
	}

	protected void setGoodsMoney(int goodsMoney) {
		if (mAddOrderGoodsMoneyView != null) {

			mAddOrderGoodsMoneyView.setGoodsMoney(goodsMoney);

		}
	}

	protected int getGoodsMoney() {
		if (mAddOrderGoodsMoneyView != null) {

			return mAddOrderGoodsMoneyView.getGoodsMoney();

		}
		return 0;
	}

	/**
	 * Writes the goods money baseline that the goods money view compares against; this is a no-op
	 * when that view is absent.
	 */
	protected void setPreGoodsMoney(int preGoodsMoney) {
		if (mAddOrderGoodsMoneyView != null) {
			mAddOrderGoodsMoneyView.PreGoodsMoney = preGoodsMoney;
		}
	}
	protected int getPreGoodsMoney() {
		if (mAddOrderGoodsMoneyView != null) {
			return mAddOrderGoodsMoneyView.PreGoodsMoney;
		}
		return 0;
	}

	protected AppBar getAppBar() {
		return mAppBar;
	}

	protected View getScrollView() {
		return mScrollview;
	}

	/**
	 * Scrolls with false as the argument; initViewData calls it first so the other views
	 * initialize at the scrolled position.
	 */
	private void scrollToDown() {
		if (mScrollview != null) {
			mScrollview.scrollToDown(false);
		}
	}

	/**
	 * Every state is forwarded to the scroll view, and only -2 also reaches the two amount views.
	 * Those views may be absent depending on the setup.
	 */
	protected void onKeyBoardStateChange(int state) {
		if (mScrollview != null) {
			mScrollview.onKeyBoardStateChange(state);
		}
		// -2: keyboard hidden
		if (state == -2) {
			if (mAddOrderPlusMoneyView != null) {
				mAddOrderPlusMoneyView.onKeyBoardHide();
			}
			if (mAddOrderGoodsMoneyView != null) {
				mAddOrderGoodsMoneyView.onKeyBoardHide();
			}
		}
	}

	protected void updateAddressInfo(Intent data) {
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.updateAddressInfo(data);
		}
	}
	
	/**
	 * Returns null outside the queue setup, since only initQueueView builds this view.
	 */
	protected TextView getQueueTimeLengthView() {
		if (mAddOrderQueueTimeLengthView != null) {
			return mAddOrderQueueTimeLengthView.getQueueTimeLengthView();
		}
		return null;
	}

	protected void setQueueLengthTxt(String timeLength) {
		if (mAddOrderQueueTimeLengthView != null) {
			mAddOrderQueueTimeLengthView.setQueueLengthTxt(timeLength);
		}
	}
	
	/**
	 * Returns "" when the time view or its content view is missing; otherwise returns the content
	 * view's current text.
	 */
	protected String getAppointTimeContent() {
		if (mAddOrderTimeView != null && mAddOrderTimeView.getTimeContentView() != null) {
			return mAddOrderTimeView.getTimeContentView().getText().toString();
		}
		return "";
	}

	/**
	 * Calls super first, then gives each view that has an onDestory hook the chance to release its
	 * resources, skipping any view the chosen setup never built.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mServiceViewGroup != null) {
			mServiceViewGroup.onDestory();
		}
		if (mScrollview != null) {
			mScrollview.onDestory();
		}
		if (mGoodtypeView != null) {
			mGoodtypeView.onDestory();
		}
		if (mNoteRootView != null) {
			mNoteRootView.onDestory();
		}
		if (mAddOrderAddrView != null) {
			mAddOrderAddrView.onDestory();
		}
	}


}
