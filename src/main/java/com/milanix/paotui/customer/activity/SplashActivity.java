/*
 * Splash screen that registers the device with the bind server and may show a cached start-up ad
 * before moving on. showAdPic runs before link because link reads AdIsExisted to decide whether to
 * schedule its own one-second exit. Leaving the screen needs two flags together: isTimeUp, set
 * when the ad countdown ends, when the ad is clicked or after the one-second delay, and isLink,
 * set by successRoute. intentNext is called from each of those places and does nothing until both
 * are true, so whichever happens last triggers the move. Back or onDestroy cancel every pending
 * handler task through StopSplash.
 */
package com.milanix.paotui.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.BindLinkAsyn;
import com.milanix.paotui.customer.global.ConstGloble;
import com.milanix.paotui.customer.req.BindLinkReq;
import com.milanix.paotui.customer.view.DialogLayout;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.MD5Utils;
import com.milanix.paotui.lib.util.SPFUtile;
import com.milanix.paotui.lib.util.TelephonyInfo;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity implements View.OnClickListener{
	private String version;
	private ImageView splash_ad;
	private TextView countdown_tv;
	private BaseApplication app;
	private Context mContext;
	/**
	 * Countdown seconds left; CountDownThread decrements it once per tick.
	 */
	private int Num = 5 ; 
	Handler mHandler;
	private boolean isTimeUp ;
	private boolean isLink;
	private boolean AdIsExisted ; //判断广告是否存在
	private boolean AdIsClicked ; //判断是否点击广告
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initView();
		mContext = this;
		app = (BaseApplication) getApplication();
		mHandler = new Handler(Looper.getMainLooper());
		isTimeUp = false ; 
		isLink = false ; 

		version = SPFUtile.getSharePreferensUpdate("appVersion",mContext);
		// The value of this comparison is not used; the version is compared again in intentNext.
		version.equals(DeviceUtils.getVersion(mContext));

		showAdPic() ; 
		link();

	}
	
	private void initView(){
		splash_ad = (ImageView) findViewById(R.id.splash_ad) ;
		splash_ad.setOnClickListener(this);
		countdown_tv = (TextView) findViewById(R.id.countdown_tv) ;
		countdown_tv.setVisibility(View.GONE);
	}
	
	/**
	 * 是否展示广告，如果没有用户ID或者StartUpPhotoUrl为空，则不展示广告，或者当前日期超过广告截止日期则不展示广告
	 */
	private void showAdPic(){
		
		// The ad needs a user id, a photo URL and a non-positive time difference to the end date.
		// Even then it only appears if the image is already cached locally.
		if(!TextUtils.isEmpty(app.getUUserId()) && !TextUtils.isEmpty(app.getBaseAppConfig().getStartUpPhotoUrl())){
			int diffTime = FormatUtile.timeDifferences(FormatUtile.getCurrentTime(), app.getBaseAppConfig().getStartUpEndDate()) ;
			if(diffTime <= 0){
				File root = FileUtils.getDownloadFile(this);  
				// The cache file name is the MD5 of the photo URL plus ".jpg" in the download
				// folder, so a changed URL looks for a different file.
				String picName = MD5Utils.string2MD5(app.getBaseAppConfig().getStartUpPhotoUrl()) ;
				String cachePath = root.getAbsolutePath() + File.separator + picName + ".jpg";
				
				Bitmap bitmap = Utility.getLocalBitmap(cachePath) ;
				if(bitmap != null){
					countdown_tv.setVisibility(View.VISIBLE);
					AdIsExisted = true ;
					splash_ad.setImageBitmap(bitmap) ;
					
					//5秒倒计时
					CountDownThread mCountDownThread = new CountDownThread();
					mHandler.post(mCountDownThread);
				}
			}
		}
	}
	
	
	/**
	 * 点击广告动作
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// A click counts only once the bind has succeeded. Otherwise intentNext would not move on
		// and the countdown would already be cancelled.
		if(v.equals(splash_ad) && AdIsExisted && isLink){
			if(!TextUtils.isEmpty(app.getBaseAppConfig().getStartUpJumpUrl())){
				isTimeUp = true ; 
				AdIsClicked = true ;
				// Cancels the pending countdown ticks so they cannot start a second transition
				// after this one.
				mHandler.removeCallbacksAndMessages(null);
				intentNext() ;
			}
		}
	}
	
	
	/**
	 * 倒计时广告类
	 */
	public class CountDownThread implements Runnable{
		@Override
		public void run() {
			// Starting from 5, the text runs from "5 秒" to "0 秒" at one-second steps. The seventh
			// tick, with Num at -1, moves on, about six seconds after the ad appears.
			if(Num<0){
				isTimeUp = true ; 
				intentNext() ;
			}else{
				countdown_tv.setText(Num + " 秒");
				Num-- ; 
				mHandler.postDelayed(this, 1000) ;
			}
		}
	}
	
	/**
	 * 与Bind服务器建立联系
	 */
	private void link() {
		if (!DeviceUtils.isHasNetWork(mContext)) {
			final DialogLayout dialog = new DialogLayout(mContext,R.style.DialogFinish,0.8,-1);
			dialog.setTitle("网络异常");
			dialog.setMsg("网络不可用，请检查您的网络环境设置");
			dialog.setCancelable(false);
			dialog.setLongListner(new DialogLayout.OnBtnClickListener() {

				@Override
				public void onBtnClicked() {
					dialog.dismiss();
					app.exit();
				}
			});
			dialog.show();
			
		} else {
			// Clears any earlier token before binding again.
			app.setToken("");
			
			BindLinkReq req = new BindLinkReq();
			if(DeviceUtils.isTablet(mContext)){
				// Tablets report device type "3" and other devices "4". The resolution array is
				// read as width at index 0 and height at index 1.
				req.setDeviceType("3");
			}else{
				req.setDeviceType("4");
			}
			req.setModel(DeviceUtils.getModel());
			req.setIMEI(DeviceUtils.getIMEI(mContext));
			req.setWLan(DeviceUtils.getMAC(mContext));
			Integer[] resolution = DeviceUtils.getResolution(mContext);
			req.setScreenHeight(String.valueOf(resolution[1]));
			req.setScreenWidth(String.valueOf(resolution[0]));
			if(DeviceUtils.isRoot()){
				req.setRooted("1");
			}else{
				req.setRooted("0");
			}
			
			TelephonyInfo info = TelephonyInfo.getInstance(mContext);
			req.setNetWork(DeviceUtils.getNetType(mContext));
			req.setSim1Sn(info.getImeiSIM1());
			req.setSim2Sn(info.getImeiSIM2());
			req.setBluetooth(DeviceUtils.getBlueTooth(mContext));
			req.setOSVer(DeviceUtils.getOSVesion());
			req.setOSCore(System.getProperty("os.version"));
			BindLinkAsyn asyn = new BindLinkAsyn(mContext);
			asyn.execute(req);
			// With no ad shown, the splash waits one second before moving on; with an ad, the
			// countdown sets the time instead.
			if(mHandler != null && AdIsExisted == false){
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isTimeUp = true ; 
						intentNext() ;
					}
					}, 1000);
			}
		}
	}
	
	/**
	 * 跳转界面
	 */
	private void intentNext() {
		//如果 倒计时时间到了就跳转,并且连接成功才能算正确
		if(isTimeUp && isLink){
		
			// A version different from the stored one is saved. The ConstGloble.direc directory is
			// then deleted on a background thread, without waiting for it before moving on.
			if (!version.equals(DeviceUtils.getVersion(mContext))) {
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("appVersion", DeviceUtils.getVersion(mContext));
				SPFUtile.saveSharePreferensUpdate(map1,mContext);
				new Thread() {
					@Override
					public void run() {
						File file = new File(ConstGloble.direc);
						if (file.exists()) {
							FileUtils.deleteDirectory(file);
						}
					}
				} .start();
				Intent intent;
				// GuideActivity opens while the "isFirst" flag reads false, and the main screen
				// opens otherwise, told whether the ad was clicked.
				if (!SPFUtile.getIsFirst("isFirst",mContext)) {
					intent = new Intent(mContext, GuideActivity.class);
				} else {
					intent = new Intent(mContext, MainSlidingMenuActivity.class);
					intent.putExtra("AdIsClicked", AdIsClicked) ;
				}
				startActivity(intent);
				finish();
			} else {
				Intent intent;
				if (!SPFUtile.getIsFirst("isFirst",mContext)) {
					intent = new Intent(mContext, GuideActivity.class);
				} else {
					intent = new Intent(mContext, MainSlidingMenuActivity.class);
					intent.putExtra("AdIsClicked", AdIsClicked) ;
				}
				startActivity(intent);
				finish();
			}
		}
	}
	
	public void successRoute() {
		// Called from outside this class when binding succeeds. If the time is not up yet, the
		// pending countdown or delay makes the transition later.
		isLink=true;

		intentNext();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Pending tasks are cancelled before exiting, so a queued transition cannot start
			// another activity.
			StopSplash() ;
			app.exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void StopSplash(){
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			// Nulling the handler also keeps link from scheduling its one-second exit afterwards.
			mHandler = null ;
		}
	}
	
	protected void onPause() {

		JPushInterface.onPause(this);

		super.onPause();

	}

	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	protected void onDestroy() {
		
		StopSplash() ;
		
		if(splash_ad != null){
			// Releases the background drawable when the screen is destroyed.
			splash_ad.setBackgroundResource(0);
		}
		super.onDestroy();
	}
}
