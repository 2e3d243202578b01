/*
 * Hosts one of four order-entry fragments, chosen by the "SendType" intent extra, and forwards
 * results from dialogs and views to whichever fragment is current. onCreate wires the header bar
 * first, then initData reuses any fragment the FragmentManager already holds, creates the missing
 * one from the intent extras, sets the title and places the fragment in the container. The public
 * callbacks cast mCurrentFragment and forward only while it is attached. They dereference
 * mCurrentFragment without a null check, so they rely on initData having run.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseFragmentActivity;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.customer.view.BuyTipsViewGroup;
import com.milanix.paotui.customer.view.FgbGoodsWeightDialog;
import com.milanix.paotui.customer.view.FgbTransportToolsDialog;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.List;

public class FgbQueueAddInfoActivity extends BaseFragmentActivity
{
	/**
	 * The fragment placed in the container; every forwarding method and openUserNotification picks
	 * its cast by this object's runtime type.
	 */
	private Fragment mCurrentFragment;
	private int SendType;
	private int SubSendType;
	private QueueAddInfoFragment mQueueAddInfoFragment;
	private UUHelpAddInfoFragment mUUHelpAddInfoFragment;
	private BuyAddInfoFragment mBuyAddInfoFragment;
	private CustomUUHelpAddInfoFragment mUUSpecialAddInfoFragment;
	private String mTitleString;
	private BaseApplication mApp;
    AppBar mAppBar;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queue_addinfo);
		mApp=(BaseApplication)getApplication();
		initView();
		initData();
	}

	private void initView()
	{
        mAppBar=(AppBar)findViewById(R.id.appheader);
        // Header item 0 closes the page and item 1 opens the usage notes; any other id is ignored.
        AppBar.onHeadViewClickListener onHeadViewClickListener=new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int viewid, View v) {
                if(viewid==0){
                    finish();
                }else if(viewid==1){
                    //使用须知
                    openUserNotification();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(onHeadViewClickListener);
        mAppBar.setRightText("使用须知");

	}

	private void initData()
	{
		mTitleString= getIntent().getStringExtra("Title");
		// A missing extra defaults to 4, which selects the queue fragment and its title.
		this.SendType = getIntent().getIntExtra("SendType", 4);
		this.SubSendType = getIntent().getIntExtra("SubSendType", 0);
		// Restored fragments are scanned so that a recreated activity reuses the existing instance
		// instead of building a second one; if several share a class, the last in the list wins.
		if(getSupportFragmentManager().getFragments()!=null)
		{
			List<Fragment> lists=getSupportFragmentManager().getFragments();
			for(int i=0;i<lists.size();i++)
			{
				if(lists.get(i) instanceof QueueAddInfoFragment)
					mQueueAddInfoFragment=(QueueAddInfoFragment)lists.get(i);
				else if(lists.get(i) instanceof UUHelpAddInfoFragment)
					mUUHelpAddInfoFragment=(UUHelpAddInfoFragment)lists.get(i);
				else if(lists.get(i) instanceof CustomUUHelpAddInfoFragment)
					mUUSpecialAddInfoFragment=(CustomUUHelpAddInfoFragment)lists.get(i);
				else if(lists.get(i) instanceof BuyAddInfoFragment)
					mBuyAddInfoFragment=(BuyAddInfoFragment)lists.get(i);
			}
		}
		// Mapping: 4 gives the queue fragment, 7 or 8 the help fragment, 1 or 5 the buy fragment,
		// and any other value (for example 10) the custom help fragment. Each new fragment
		// receives the whole intent extras bundle.
		if(this.SendType==4)
		{
			if(mQueueAddInfoFragment==null)
				mQueueAddInfoFragment=QueueAddInfoFragment.newInstance(getIntent().getExtras());
			mCurrentFragment=mQueueAddInfoFragment;
		}else if(this.SendType==8||this.SendType==7)
		{

			if(mUUHelpAddInfoFragment==null)
				mUUHelpAddInfoFragment=UUHelpAddInfoFragment.newInstance(getIntent().getExtras());
			mCurrentFragment=mUUHelpAddInfoFragment;
		}else if(this.SendType==1||this.SendType==5)
		{
			if(mBuyAddInfoFragment==null)
				mBuyAddInfoFragment=BuyAddInfoFragment.newInstance(getIntent().getExtras());
			mCurrentFragment=mBuyAddInfoFragment;
		}else
		{
			if(mUUSpecialAddInfoFragment==null)
				mUUSpecialAddInfoFragment=CustomUUHelpAddInfoFragment.newInstance(getIntent().getExtras());
			mCurrentFragment=mUUSpecialAddInfoFragment;
		}
		// The title mapping is separate from the fragment mapping. For example, SendType 3 shows
		// the custom help fragment but gets the default title.
		changeView(SendType);
		if(!isFinishing()&&mCurrentFragment!=null)
		{
			FragmentTransaction mTransaction=getSupportFragmentManager().beginTransaction();
			// replace removes whatever else sits in the container, so only mCurrentFragment is
			// shown there.
			mTransaction.replace(R.id.frameLayout_addInfo_container, mCurrentFragment);
			try{
				// Allowing state loss lets the commit go ahead after the state has been saved. If
				// the commit throws, the exception is only printed and the container stays without
				// this fragment.
				mTransaction.commitAllowingStateLoss();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private void changeView(int sendType)
	{
		switch (sendType)
		{
		case 4:
			if(mAppBar!=null)
                mAppBar.setTitle("代排队");
            else
                Log.i("Finals","mAppBar== NULL");
			break;
		case 8:
			if(mAppBar!=null)
                mAppBar.setTitle("车服务");
            else
                Log.i("Finals","mAppBar== NULL");
			break;
		case 5:
		case 1:
			if(mAppBar!=null)
                mAppBar.setTitle("帮我买");
            else
                Log.i("Finals","mAppBar== NULL");
			break;
		case 7:
			if(mAppBar!=null)
                mAppBar.setTitle("帮帮");
            else
                Log.i("Finals","mAppBar== NULL");
			break;
		// Type 10 takes its title from the "Title" extra and strips every "UU" from it, so
		// "UUHelp" becomes "Help". Otherwise the extra is used unchanged, even when it is empty.
		case 10:
			if (!TextUtils.isEmpty(mTitleString) && mTitleString.contains("UU"))
            {
                if(mAppBar!=null)
                    mAppBar.setTitle(mTitleString.replace("UU", ""));
                else
                    Log.i("Finals","mAppBar== NULL");

            }
            else
            {
                if(mAppBar!=null)
                    mAppBar.setTitle(mTitleString);
            }

			break;
		default:
			if(mAppBar!=null)
                mAppBar.setTitle("代排队");
            else
                Log.i("Finals","mAppBar== NULL");
			break;
		}

	}

	/**
	 * Price results reach the fragment only while it is attached; a fragment of any other class is
	 * ignored.
	 */
	public void showPriceInfo(PriceBean pBean, String errorMsg) {
		if(mCurrentFragment.isAdded())
		{
			if(mCurrentFragment instanceof QueueAddInfoFragment)
				((QueueAddInfoFragment)mCurrentFragment).showPriceInfo(pBean, errorMsg);
			else if(mCurrentFragment instanceof UUHelpAddInfoFragment)
				((UUHelpAddInfoFragment)mCurrentFragment).showPriceInfo(pBean, errorMsg);
			else if(mCurrentFragment instanceof CustomUUHelpAddInfoFragment)
				((CustomUUHelpAddInfoFragment)mCurrentFragment).showPriceInfo(pBean, errorMsg);
			else if(mCurrentFragment instanceof BuyAddInfoFragment)
				((BuyAddInfoFragment)mCurrentFragment).showPriceInfo(pBean, errorMsg);
		}
	}

	@FCallback(name=QuickOperationsView.class)
	public void setGoodsType(QuickOperationModel resultModel, int index, boolean ISINITIAL) {
		if(mCurrentFragment.isAdded())
		{
		}
	}

	/**
	 * Transport, weight and note callbacks are used only by the buy fragment; for the other three
	 * fragment types they are dropped.
	 */
	@FCallback(name=FgbTransportToolsDialog.class)
	public void setToolInfo(TransportModel resultModel, boolean isCalcPrice) {
		if(mCurrentFragment.isAdded())
		{
			//设置交通工具信息
			if(mCurrentFragment instanceof BuyAddInfoFragment)
				((BuyAddInfoFragment)mCurrentFragment).setToolInfo(resultModel, isCalcPrice);
		}
	}

	@FCallback(name=FgbGoodsWeightDialog.class)
	public void setGoodsWeightInfo(GoodsWeightModel resultModel, boolean isCalcPrice) {
		if(mCurrentFragment.isAdded())
		{
			//设置物品重量信息
			if(mCurrentFragment instanceof BuyAddInfoFragment)
				((BuyAddInfoFragment)mCurrentFragment).setGoodsWeightInfo(resultModel, isCalcPrice);
		}
	}

	@FCallback(name=BuyTipsViewGroup.class)
	public void setNoteString(String noteString) {
		if(mCurrentFragment.isAdded())
		{
			//设置标签信息
			if(mCurrentFragment instanceof BuyAddInfoFragment)
				((BuyAddInfoFragment)mCurrentFragment).setNoteString(noteString);
		}
	}

	/**
	 * Reads the current fragment's mAddOrderHelper and passes the fragment's simple class name to
	 * it. If the type is unknown or the helper is still null, the user gets a toast asking them to
	 * reopen the page.
	 */
	private void openUserNotification(){
		AddOrderHelper addOrderHelper=null;
		if(mCurrentFragment instanceof QueueAddInfoFragment)
			addOrderHelper=((QueueAddInfoFragment)mCurrentFragment).mAddOrderHelper;
		else if(mCurrentFragment instanceof UUHelpAddInfoFragment)
			addOrderHelper=((UUHelpAddInfoFragment)mCurrentFragment).mAddOrderHelper;
		else if(mCurrentFragment instanceof CustomUUHelpAddInfoFragment)
			addOrderHelper=((CustomUUHelpAddInfoFragment)mCurrentFragment).mAddOrderHelper;
		else if(mCurrentFragment instanceof BuyAddInfoFragment)
			addOrderHelper=((BuyAddInfoFragment)mCurrentFragment).mAddOrderHelper;
		if(addOrderHelper!=null)
			addOrderHelper.openUserNotification(mCurrentFragment.getClass().getSimpleName());
		else
			Utility.toastGolbalMsg(FgbQueueAddInfoActivity.this, "页面数据异常，请关闭页面重新打开");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
