/*
 * Shows a stack of repair-requirement pages inside one FrameLayout, each a MyExpandableListView
 * tagged with its page index starting at 1. On start it reads SendType, SubSendType and a
 * SearchResultItem from the intent, finishing at once if no location is found, then requests price
 * info to fill page 1. Next on a selected item either opens RepairAddInfoActivity when the item
 * has no sub items, or requests sub items and, on success, pushes a page tagged one higher. Back
 * hides the current page and reshows the page tagged one lower, and the activity finishes from
 * page 1. mCurrentListView is the state that every click, back step and network callback reads and
 * replaces.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetMonKeyContent;
import com.milanix.paotui.customer.asyn.net.NetConGetPriceInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.drag.InputMethodLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseRepairContentActivity extends BaseActivity
{
	private AppBar appheader;
	/**
	 * Page tags start here, and getCurrentPageIndex also falls back to this value, so a page with
	 * no readable tag counts as the first page and back finishes the activity.
	 */
	private static final int FIRST_PAGE_INDEX = 1;
	private TextView next_step;
	private FrameLayout containter;
	/**
	 * The visible page; addView and backPrePage swap it, and the network callbacks write into
	 * whichever page is current when they arrive.
	 */
	private MyExpandableListView mCurrentListView;
	private int SendType;// 项目类型
	private int SubSendType;// 项目二级类型
	/**
	 * Required for this screen: initData finishes when it stays null, and its city and county go
	 * into every request and into the order screen.
	 */
	private SearchResultItem mSearchResultItem;// 用于存储城市区域信息
	private NetConGetPriceInfo mNetConGetPriceInfo;// 访问价格信息列表
	private NetConGetMonKeyContent mNetConGetMonKeyContent;// 访问小管家信息列表

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_repair_content);
		initView();
		initData();
	}

	private void initView()
	{
		containter = (FrameLayout) findViewById(R.id.containter);
		next_step = (TextView) findViewById(R.id.next_step);
		next_step.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no sub items the choice is final and goes to the order form; otherwise
				// isClickNextStep is true, so a successful reply pushes a new page rather than
				// only refreshing this one.
				if (mCurrentListView.mSelectedModel != null)
				{
					if (!mCurrentListView.mSelectedModel.hasSub())
					{// 没有子节点
						gotToAddOrder(mCurrentListView.mSelectedModel);
					} else
					{// 有子节点
						// 访问小管家
						startGetMonKeyContent(
								mCurrentListView.mSelectedModel, true);
					}
				} else
				{
					Utility.toastGolbalMsg(ChooseRepairContentActivity.this,
							"请选择维修要求，才能进行下一步");
				}
			}
		});
		appheader = (AppBar) findViewById(R.id.appheader);
		appheader.setRightText("使用须知");
		appheader.setShowRight(true);
		appheader.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener()
		{
			@Override
			public void onHeadViewClicked(int state, View view)
			{
				// State 0 goes through the same back handling as the hardware key; state 1 opens a
				// web page titled 服务流程 with the current types and the address's city and county,
				// or asks for an address first.
				if (state == 0)
				{
					onBackPressed();
				} else if (state == 1)
				{
					if (mSearchResultItem != null)
					{
						String orderCity = mSearchResultItem.getCity();
						String orderCounty = mSearchResultItem.getCounty();
						MainSlidingMenuActivity.IntentWeb(ChooseRepairContentActivity.this,
								mApplication, "服务流程", "4005", 0, 0, 0, "",
								"", SendType, SubSendType, orderCity,
								orderCounty);
					} else
					{
						Utility.toastGolbalMsg(ChooseRepairContentActivity.this,
								"请先选择地址");
					}
				}
			}
		});
		// Page 1 is created before initData runs, so mCurrentListView is never null when the price
		// reply arrives.
		addView(1);
		
		mInputMethodLayout = new InputMethodLayout(this);
		
		mInputMethodLayout
		.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener()
		{
			@Override
			public void onKeyBoardStateChange(int state,
					int preState, int keyboardHeight,
					int displayHeight)
			{
				// Only changes of state are handled; while the keyboard is shown the next button
				// is taken out of the layout, and a scrollable page whose last row is off screen
				// is moved to a fixed position.
				if (state != preState){
					// -2: keyboard hidden, -3: keyboard shown
					if (state == -2)
					{
						next_step.setVisibility(View.VISIBLE);
					} else if (state == -3)
					{
						next_step.setVisibility(View.GONE);
						if(mCurrentListView != null &&  (mCurrentListView.canScrollVertically(-1) || mCurrentListView.canScrollVertically(1))){
							if(mCurrentListView.getLastVisiblePosition() != mCurrentListView.getLastPosition()) {
								mCurrentListView.setSelection(130);
							}
						}
					}
				}
			}
		});
	}

	private void initData()
	{
		// When both keys are present NewOrderBean wins over SearchResultItem; missing type extras
		// read as 0 through Bundle.getInt.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			SendType = bundle.getInt("SendType");
			SubSendType = bundle.getInt("SubSendType");
			if (bundle.containsKey("NewOrderBean"))
			{
				NewOrderBean mNewOrderBean = (NewOrderBean) bundle
						.get("NewOrderBean");
				if (mNewOrderBean != null)
				{
					mSearchResultItem = NewOrderBean.getSearchResultItem(
							mNewOrderBean, 1);
				}
			} else if (bundle.containsKey("SearchResultItem"))
			{
				mSearchResultItem = (SearchResultItem) bundle
						.get("SearchResultItem");
			}
		}
		// Without a location there is nothing to request, so the screen closes right away.
		if (mSearchResultItem == null)
		{
			finish();
		} else
		{
			// 开始价格信息
			startGetPriceInfo(mSearchResultItem);
		}
	}

	/**
	 * A page's header text is built from the item chosen on the page before it
	 * (mParentSelectedModel), so page 1, which has no parent, gets an empty header.
	 */
	private void changeTopContentView()
	{
		String content = "";
		if (mCurrentListView != null)
		{
			RepairChildModel mParentModel = mCurrentListView.mParentSelectedModel;
			if (mParentModel != null)
			{
				content = getContent(mParentModel);
			}
			mCurrentListView.setTopContent(content);
			appheader.setTitle(mCurrentListView.Title);
		}
	}

	/**
	 * The page index is the view's Integer tag; a null or non-Integer tag throws on the cast,
	 * which is caught, and 1 is returned.
	 */
	private int getCurrentPageIndex()
	{
		int index = 1;
		if (mCurrentListView != null)
		{
			try
			{
				index = (Integer) mCurrentListView.getTag();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return index;
	}

	@Override
	public void onBackPressed()
	{
		if (canFinish())
		{
			finish();
		} else
		{
			backPrePage();
		}
	}

	/**
	 * Walks every child: the one tagged currentIndex - 1 is shown and becomes current, and all
	 * others are hidden, including the page being left. On page 3, for example, page 2 is shown
	 * while pages 1 and 3 are hidden; page 3 stays in the container until addView(3) replaces it.
	 */
	private void backPrePage()
	{
		int currentIndex = getCurrentPageIndex();
		if (currentIndex > 1)
		{
			for (int i = 0; i < containter.getChildCount(); i++)
			{
				View childView = containter.getChildAt(i);
				int viewIndex = 0;
				try
				{
					viewIndex = (Integer) childView.getTag();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if (currentIndex - 1 == viewIndex)
				{
					try
					{
						MyExpandableListView myExpandableListView = (MyExpandableListView) childView;
						myExpandableListView.setVisibility(View.VISIBLE);
						mCurrentListView = myExpandableListView;
						changeTopContentView();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} else
				{
					childView.setVisibility(View.GONE);
				}
			}
		}
	}

	private boolean canFinish()
	{
		boolean canFinish = false;
		if (getCurrentPageIndex() == FIRST_PAGE_INDEX)
		{
			canFinish = true;
		}
		return canFinish;
	}

	/**
	 * Records the current page's selection as the new page's parent, hides the current page, then
	 * removes any child already tagged with this index, so going back and forward again replaces
	 * the stale page instead of stacking a second one. Example: pages 1 and 2, back to 1, next
	 * again, and the old page 2 is removed before a fresh page 2 is added.
	 */
	private void addView(int index)
	{
		if (containter != null)
		{
			RepairChildModel parentSelectedModel = null;
			if (mCurrentListView != null)
			{
				parentSelectedModel = mCurrentListView.mSelectedModel;
				mCurrentListView.setVisibility(View.GONE);
			}
			int exitIndex = -1;
			for (int i = 0; i < containter.getChildCount(); i++)
			{
				View childView = containter.getChildAt(i);
				int viewIndex = -1;
				try
				{
					viewIndex = (Integer) childView.getTag();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if (index == viewIndex)
				{
					exitIndex = i;
					break;
				}

			}
			if (exitIndex != -1)
			{
				containter.removeViewAt(exitIndex);
			}
			MyExpandableListView myExpandableListView = new MyExpandableListView(
					this);
			myExpandableListView.setBackgroundColor(getResources().getColor(
					R.color.white));
			myExpandableListView.setTag(index);
			// Only page 1 receives setMaxLength(10).
			if (index == FIRST_PAGE_INDEX)
			{
				myExpandableListView.setMaxLength(10);
			}
			mCurrentListView = myExpandableListView;
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			containter.addView(myExpandableListView, params);
			// Set before changeTopContentView, which reads it to build the header.
			mCurrentListView.mParentSelectedModel = parentSelectedModel;
			mCurrentListView.showInputView(false);
			changeTopContentView();
		}
	}

	/**
	 * Any running price request is stopped first, so only one exists at a time; lng and lat become
	 * strings by concatenation.
	 */
	private void startGetPriceInfo(SearchResultItem searchResultItem)
	{
		stopGetPriceInfo();
		String lng = searchResultItem.getLng() + "";
		String lat = searchResultItem.getLat() + "";
		String city = searchResultItem.getCity();
		String county = searchResultItem.getCounty();
		NetConGetPriceInfo.PriceReq req = new NetConGetPriceInfo.PriceReq(lng, lat, city, SendType, county,
		 SubSendType);
		mNetConGetPriceInfo = new NetConGetPriceInfo(this, true,
				new NetConnectionThread.FRequestCallBack()
				{

					@Override
					public void onSuccess(Object connection,
							BaseNetConnection.ResponseCode mCode)
					{
						// The title and repairModels go into the page that is current when the
						// reply arrives.
						mCurrentListView.Title = mNetConGetPriceInfo
								.getPriceBean().getTitle();
						appheader.setTitle(mNetConGetPriceInfo.getPriceBean()
								.getTitle());
						mCurrentListView
								.updateData(mNetConGetPriceInfo.getPriceBean().repairModels);
					}

					@Override
					public void onFailure(Object connection,
							BaseNetConnection.ResponseCode mCode)
					{
						Utility.CommonToast(ChooseRepairContentActivity.this, mCode);
					}

					@Override
					public void onCanceled(Object connection)
					{
					}
				});
		mNetConGetPriceInfo.postData(req);
	}

	private void stopGetPriceInfo()
	{
		if (mNetConGetPriceInfo != null)
		{
			mNetConGetPriceInfo.StopThread();
			mNetConGetPriceInfo = null;
		}
	}

	/**
	 * The one-argument form passes isClickNextStep as false, so a reply only refreshes the current
	 * page and pushes none.
	 */
	public void startGetMonKeyContent(RepairChildModel model)
	{
		startGetMonKeyContent(model, false);
	}

	public void startGetMonKeyContent(RepairChildModel model,
			final boolean isClickNextStep)
	{
		if (model != null)
		{
			stopGetMonKeyContent();
			mNetConGetMonKeyContent = new NetConGetMonKeyContent(this,
					isClickNextStep, new NetConnectionThread.FRequestCallBack()
					{

						@Override
						public void onSuccess(Object connection,
								BaseNetConnection.ResponseCode mCode)
						{
							// The next-step flag is read back from the connection; when it is set,
							// the page tagged current + 1 is pushed and filled before the refresh,
							// so notifyDataSetChanged acts on the new page.
							if (mNetConGetMonKeyContent.isClickNextStep())
							{
								int currentIndex = getCurrentPageIndex();
								addView(++currentIndex);
								mCurrentListView.Title = mNetConGetMonKeyContent
										.getTitle();
								appheader.setTitle(mNetConGetMonKeyContent.getTitle());
								mCurrentListView
								.updateData(mNetConGetMonKeyContent
										.getChildList());
							}
							mCurrentListView.notifyDataSetChanged();
						}

						@Override
						public void onFailure(Object connection,
								BaseNetConnection.ResponseCode mCode)
						{
							Utility.CommonToast(
									ChooseRepairContentActivity.this, mCode);
						}

						@Override
						public void onCanceled(Object connection)
						{
						}
					});
			NetConGetMonKeyContent.MonKeyContentReq req = new NetConGetMonKeyContent.MonKeyContentReq();
			req.setCity(mSearchResultItem.getCity());
			req.setCounty(mSearchResultItem.getCounty());
			// The index sent is the page the reply will fill: on page 2, Next sends 3, which
			// matches the addView(3) done in onSuccess, while a plain refresh sends 2.
			int index = getCurrentPageIndex();
			if (isClickNextStep)
			{
				index += 1;
			}
			req.setPageIndex(index);
			// When the item's quick-operation id equals its own id the parent id sent is "0";
			// otherwise the item's own id is sent.
			if (model.getQuickOperationsId().equals(model.getSelfId()))
			{
				req.setParentId("0");
			} else
			{
				req.setParentId(model.getSelfId());
			}
			req.setQuickOperationsId(model.getQuickOperationsId());
			req.setSendType(SendType);
			req.setSubSendType(SubSendType);
			mNetConGetMonKeyContent.postData(req, model, isClickNextStep);
		}
	}

	private void stopGetMonKeyContent()
	{
		if (mNetConGetMonKeyContent != null)
		{
			mNetConGetMonKeyContent.StopThread();
			mNetConGetMonKeyContent = null;
		}
	}

	/**
	 * Passes the location, both types, the header text (type 0) and the note text (type 1) built
	 * from the selection chain, plus both ids; request code 0 is the one onActivityResult checks.
	 */
	private void gotToAddOrder(RepairChildModel repairChildModel)
	{
		Intent intent = new Intent(this, RepairAddInfoActivity.class);
		intent.putExtra("SearchResultItem", mSearchResultItem);
		intent.putExtra("SendType", SendType);
		intent.putExtra("SubSendType", SubSendType);
		intent.putExtra("TopContent", getContent(repairChildModel, 0));
		intent.putExtra("NoteContent", getContent(repairChildModel, 1));
		intent.putExtra("QuickOperationID", repairChildModel.getQuickOperationsId());
		intent.putExtra("QuickOperationsSubId", repairChildModel.getSelfId());

		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// When the order form returns RESULT_OK for request 0 this screen closes too; any other
		// result leaves it open.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 0)
			{
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String getContent(RepairChildModel repairChildModel)
	{
		return getContent(repairChildModel, 0);
	}

	/**
	 * Pairs a shown name with its describe string, so getContent can group names under the same
	 * describe.
	 */
	public class ContentInfo
	{
		String name = "";
		String describe = "";

		public ContentInfo(String name, String describe)
		{
			this.name = name;
			this.describe = describe;
		}
	}

	/**
	 * Walks from the item up through getParentModel, prepending a ContentInfo for each level (so
	 * the root comes first) and collecting distinct describe strings from leaf to root. It then
	 * goes through the describes from the root down, grouping the names that share each one. Type
	 * 0 yields "describe: names" groups separated by \r\n, and type 1 only the names. Example:
	 * root A (X), child B (Y), leaf C (Y) gives array [Y, X]; type 0 returns "X: A \r\nY: B C ",
	 * type 1 returns "A B C ". Levels with an empty describe are left out.
	 */
	private String getContent(RepairChildModel repairChildModel, int type)
	{
		StringBuffer buffer = new StringBuffer();
		if (repairChildModel != null)
		{
			ArrayList<String> array = new ArrayList<String>();
			HashMap<String, ArrayList<String>> describeMap = new HashMap<String, ArrayList<String>>();
			ArrayList<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
			RepairChildModel currentModel = repairChildModel;
			int index = 1;
			while (true)
			{
				RepairChildModel parentModel = currentModel.getParentModel();
				// The starting item is added only on the first pass, since index becomes 2; later
				// passes add only the parent and then move up to it.
				if (currentModel != null && index == 1)
				{
					StringBuffer nameBuffer = new StringBuffer();
					// An item marked as "other" shows what the user typed rather than its name.
					if (currentModel.isOtherModel())
					{
						nameBuffer.append(currentModel.getInputContent());
					} else
					{
						nameBuffer.append(currentModel.getName());
					}
					contentInfoList.add(0, new ContentInfo(nameBuffer
							.toString(), currentModel.getDescribe()));
					array.add(currentModel.getDescribe());
					index++;
				}
				if (parentModel != null)
				{
					StringBuffer nameBuffer = new StringBuffer();
					if (parentModel.isOtherModel())
					{
						nameBuffer.append(parentModel.getInputContent());
					} else
					{
						nameBuffer.append(parentModel.getName());
					}
					contentInfoList.add(0, new ContentInfo(nameBuffer
							.toString(), parentModel.getDescribe()));
					// A describe is kept once, so levels sharing it merge into one group even when
					// they are not adjacent.
					if (!array.contains(parentModel.getDescribe()))
					{
						array.add(parentModel.getDescribe());
					}
					currentModel = parentModel;
				} else
				{
					break;
				}
			}
			for (int i = array.size() - 1; i >= 0; i--)
			{
				String currentDescribe = array.get(i);
				if (!TextUtils.isEmpty(currentDescribe))
				{
					ArrayList<String> nameList = new ArrayList<String>();
					for (ContentInfo contentInfo : contentInfoList)
					{
						if (contentInfo != null
								&& currentDescribe.equals(contentInfo.describe))
						{
							nameList.add(contentInfo.name);
						}
					}
					describeMap.put(currentDescribe, nameList);
				}
			}
			for (int i = array.size() - 1; i >= 0; i--)
			{
				StringBuffer itemBuffer = new StringBuffer();
				String currentDescribe = array.get(i);
				ArrayList<String> names = describeMap.get(currentDescribe);
				if (names != null && !TextUtils.isEmpty(currentDescribe))
				{
					// The separator goes only between groups: it is skipped before the first group
					// and never used for type 1.
					if ((type == 0 && !TextUtils.isEmpty(buffer.toString()))
							&& names.size() > 0)
					{
						buffer.append("\r\n");
					}
					for (int j = 0; j < names.size(); j++)
					{
						if (type == 0
								&& TextUtils.isEmpty(itemBuffer.toString()))
						{
							itemBuffer.append(currentDescribe).append(": ");
						}
						String currentName = names.get(j);
						itemBuffer.append(currentName).append(" ");
					}
				}
				buffer.append(itemBuffer.toString());
			}
		}
		return buffer.toString();
	}

	/**
	 * Hides the soft keyboard using the decor view's window token, and does nothing when there is
	 * no decor view or it is not attached to a window.
	 */
	public void HideKeyboard()
	{
		View view = getWindow().peekDecorView();
		if (view != null && view.getWindowToken() != null)
		{
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
	}
	/**
	 * Created in initView and released in onDestroy through OnDestory.
	 */
	private InputMethodLayout mInputMethodLayout;
	@Override
	protected void onDestroy()
	{
		// Both pending requests are stopped and the keyboard layout is released before the base
		// teardown.
		stopGetPriceInfo();
		stopGetMonKeyContent();
		if(mInputMethodLayout != null){
			mInputMethodLayout.OnDestory();
		}
		mInputMethodLayout = null;
		super.onDestroy();
	}
}
