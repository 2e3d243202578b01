/*
 * Shows the signed-in user's profile (avatar, nickname, phone, registration city, sex, birthday)
 * and lets the user change it. Displayed values are always re-read from the shared user config by
 * InitData, which runs at creation, on every resume and after each successful update. Sex and
 * birthday changes come back from dialogs through the annotated callbacks, and a new avatar comes
 * back through onActivityResult. All of these funnel into SubmitUserInfo, which keeps at most one
 * submission connection in the netConnectionSubmitUserInfo field.
 */
package com.milanix.paotui.customer.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.alvirel.anno.FCallback;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseAppConfig;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.acom.BaseUserConfig;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionSubmitUserInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.view.DialogChooseSex;
import com.milanix.paotui.customer.view.DialogSelectBirthday;
import com.milanix.paotui.lib.util.Utility;
import com.milanix.paotui.lib.util.takephoto.TakePhotoUtil;
import com.milanix.paotui.lib.util.takephoto.UpImgAlertDialog;

import finals.head.AppBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Registers itself as the click listener for every editable row and the avatar, so all taps are
 * dispatched in onClick by comparing the clicked view with the stored row views.
 */
public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView person_head_view;
	TextView person_name;
	TextView person_phone;
	TextView person_sex_text;
	TextView person_industry_text;
	TextView person_address;
	View person_address_ll;
	View person_sex_ll;
	TextView person_birthday_text;
	View person_birthday_ll;
	View person_industry_ll;
	View person_birthday_star;
	View person_industry_star;
	/**
	 * Created on the first sex-row tap and then reused; dismissed and cleared in onDestroy.
	 */
	private DialogChooseSex sexDialod;
	BaseUserConfig userConfig;
	BaseAppConfig config;
	/**
	 * Avatar source chooser, created lazily on the first avatar tap with the bottom dialog style
	 * and reused afterwards.
	 */
	private UpImgAlertDialog ImageDialod;
	View person_sex_star;
	AppBar mAppBar;
	View change_phone_ll;
	View edit_name_ll;
	private FImageLoader fImageLoader;
	/**
	 * Confirmation shown before the birthday picker; created once, but its listener and texts are
	 * set again on every tap.
	 */
	CommonDialog birthdayTipDialog;
	View tv_must_fill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before InitView looks up views, and InitView must run before
		// InitData, which writes into those views.
		setContentView(R.layout.activity_personinfo);

		// 初始化
		fImageLoader = new FImageLoader(this);

		InitView();

		InitData();
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);

		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int mType, View v) {
				// 0 为左侧返回按钮
				if (mType == 0) {
					finish();
				}
			}
		};

		mAppBar.setOnHeadViewClickListener(listener);

		person_head_view = (ImageView) findViewById(R.id.person_head_view);// 头像控件
		person_name = (TextView) findViewById(R.id.person_name);// 姓名
		person_phone = (TextView) findViewById(R.id.person_phone);// 电话
		person_sex_text = (TextView) findViewById(R.id.person_sex_text);// 性别
		person_address = (TextView) findViewById(R.id.person_address);// 注册地
		person_address_ll = findViewById(R.id.person_address_ll);// 注册地文字
		change_phone_ll = findViewById(R.id.change_phone_ll);// 更换手机
		edit_name_ll = findViewById(R.id.edit_name_ll);// 更改姓名
		person_sex_ll = findViewById(R.id.person_sex_ll);// 修改性别
		person_birthday_ll = findViewById(R.id.person_birthday_ll);// 修改生日
		person_birthday_text = (TextView) findViewById(R.id.person_birthday_text);
		person_industry_text = (TextView) findViewById(R.id.person_industry_text);
		person_industry_ll = findViewById(R.id.person_industry_ll);// 修改职业信息
		
		
		person_sex_star = findViewById(R.id.person_sex_star);// 性别
		person_birthday_star = findViewById(R.id.person_birthday_star);// 生日
		person_industry_star = findViewById(R.id.person_industry_star);// 职业
		
		tv_must_fill = findViewById(R.id.tv_must_fill);

		person_head_view.setOnClickListener(this);
		edit_name_ll.setOnClickListener(this);
		change_phone_ll.setOnClickListener(this);
		person_sex_ll.setOnClickListener(this);
		person_birthday_ll.setOnClickListener(this);
		person_industry_ll.setOnClickListener(this);
	}
	
	
	/**
	 * 如果需要填写直接显示红色星号
	 */
	private void isShowRed(){
		// The "isEdit" extra defaults to false, so the stars and the must-fill hint stay in their
		// layout state unless the caller passes true.
		boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
		if(isEdit){
			person_sex_star.setVisibility(View.VISIBLE);
			person_birthday_star.setVisibility(View.VISIBLE);
			person_industry_star.setVisibility(View.VISIBLE);
			tv_must_fill.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		// Both configs come from the application object, so this screen shows whatever the shared
		// user config holds at call time.
		config = mApplication.getBaseAppConfig();
		// 用户信息
		userConfig = mApplication.getBaseUserConfig();

		if (person_name != null) {
			person_name.setText(userConfig.getNickName());// 昵称
		} else
			Log.e("Finals", "");

		if (person_phone != null) {
			person_phone.setText(userConfig.getUserPhone());
		} else
			Log.e("Finals", "");

		if (person_address != null && person_address_ll != null) {
			// An empty or null city hides the whole city row instead of showing a blank value.
			if (TextUtils.isEmpty(userConfig.getCityName())) {
				person_address_ll.setVisibility(View.GONE);
			} else {
				person_address_ll.setVisibility(View.VISIBLE);
				person_address.setText(userConfig.getCityName());
			}
		} else
			Log.e("Finals", "注册地没有初始化");

		if (person_sex_text != null) {
			// Sex code 1 shows female, 2 shows male, and any other value, including 0, shows
			// "undisclosed".
			if (userConfig.getSex() == 1) {
				person_sex_text.setText("女");
			} else if (userConfig.getSex() == 2) {
				person_sex_text.setText("男");
			} else {
				person_sex_text.setText("保密");
			}
		} else
			Log.e("Finals", "姓名没有初始化");

		if (person_birthday_text != null) {
			person_birthday_text.setText(userConfig.getBirthday());
		} else
			Log.e("Wt", "生日没有初始化");

		if (person_head_view != null) {
			// With no photo URL the image view keeps its current or default image.
			if(!TextUtils.isEmpty(userConfig.getPhoto())){
				if (fImageLoader != null) {
					fImageLoader.display(person_head_view,
							userConfig.getPhoto());
				}
			}else{
				Log.e("Finals", "没有头像");
			}
		} else
			Log.e("Finals", "头像没有初始化");
	}

	/**
	 * Receives the sex code chosen in DialogChooseSex; choosing code 2, for example, sends
	 * SubmitUserInfo(3, "2").
	 */
	@FCallback(name = DialogChooseSex.class)
	public void saveSexInfo(int type) {
		// 修改性别
		SubmitUserInfo(3, "" + type);
	}

	/**
	 * The one submission in flight; replaced on each new submission and cleared when stopped.
	 */
	private NetConnectionSubmitUserInfo netConnectionSubmitUserInfo;

	/**
	 * 修改用户信息
	 * 
	 * @param InfoType
	 *            更改类型 1 修改头像 3修改性别 4修改出生日期
	 * @param InfoValue
	 *            更改的值
	 */
	private void SubmitUserInfo(int InfoType, String InfoValue) {
		// Stopping the previous submission first means a quick second change replaces the first
		// rather than running beside it.
		StopSubmitUserInfo();

		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object mConnection,
					BaseNetConnection.ResponseCode mCode) {
				// The identity check drops callbacks from a connection that has since been
				// replaced, so only the latest submission refreshes the screen.
				if (mConnection == netConnectionSubmitUserInfo) {
					updateSuccess(netConnectionSubmitUserInfo.getInfoType(),
							netConnectionSubmitUserInfo.getInfoValue());
				}
			}

			@Override
			public void onFailure(Object mConnection,
					BaseNetConnection.ResponseCode mCode) {
				// Failures show the server or connection message and leave the displayed values
				// unchanged.
				Utility.toastGolbalMsg(PersonalInfoActivity.this, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object mConnection) {

			}
		};

		netConnectionSubmitUserInfo = new NetConnectionSubmitUserInfo(this,
				mCallBack);
		// Type codes in use here are 1 for the avatar file path, 3 for sex and 4 for the birthday
		// string.
		netConnectionSubmitUserInfo.PostData(InfoType, InfoValue);
	}

	/**
	 * Safe to call when nothing is running; afterwards the field is null, so late callbacks fail
	 * the identity check.
	 */
	private void StopSubmitUserInfo() {
		if (netConnectionSubmitUserInfo != null) {
			netConnectionSubmitUserInfo.StopThread();
			netConnectionSubmitUserInfo = null;
		}
	}

	DialogSelectBirthday pickerView;

	/**
	 * Receives the date string from the birthday picker and submits it as type 4.
	 */
	@FCallback(name = DialogSelectBirthday.class)
	public void saveBirthday(String birthday) {
		SubmitUserInfo(4, birthday);
	}

	/**
	 * 更新成功
	 * 
	 * @param type
	 *            更新类型
	 * @param data
	 *            更新的值
	 */
	public void updateSuccess(int type, String data) {

		// Redraws every field from the user config rather than writing only the changed value into
		// one view.
		InitData();

		// 头像更新后通知其他页面
		if (type == 1) {
			// Only an avatar change (type 1) notifies other screens.
			sendLocalReceive();
		}
	}

	private void sendLocalReceive() {

		// Other screens listen for the "UPDATE_USERINFO" local broadcast; the extra "type" is
		// always 0 here.
		Intent mIntent = new Intent("UPDATE_USERINFO");

		mIntent.putExtra("type", 0);

		Utility.sendLocalBroadcast(this, mIntent);
	}

	@Override
	public void onClick(View v) {
		// Rows are matched by equals against the fields set in InitView, so a view not listed
		// falls through and the tap is ignored.
		if (v == null) {
			Log.e("Finals", "回调失败");
		} else if (v.equals(change_phone_ll)) {// 更改手机号
			String IntentFrom = PersonalInfoActivity.class.getSimpleName();
			String IntentTo = ChangephoneActivity.class.getSimpleName();
			Utility.statistics(this, IntentFrom, IntentTo,
					"ToChangephoneActivity");
			Intent changePhoneIntent = new Intent(PersonalInfoActivity.this,
					ChangephoneActivity.class);
			// Both the phone and nickname screens are started with request code 1, which
			// onActivityResult also handles.
			startActivityForResult(changePhoneIntent, 1);

		} else if (v.equals(edit_name_ll)) {// 更改昵称
			String IntentFrom = PersonalInfoActivity.class.getSimpleName();
			String IntentTo = EnterNickNameActivity.class.getSimpleName();
			Utility.statistics(this, IntentFrom, IntentTo,
					"ToEnterNickNameActivity");
			Intent NickNameIntent = new Intent(PersonalInfoActivity.this,
					EnterNickNameActivity.class);
			startActivityForResult(NickNameIntent, 1);
		} else if (v.equals(person_sex_ll)) {// 修改性别
			// The dialog is built once and only shown when it is not already visible, so repeated
			// taps do not stack copies.
			if (sexDialod == null) {
				sexDialod = new DialogChooseSex(this);
			}
			if (!sexDialod.isShowing()) {
				sexDialod.show();
			}
		} else if (v.equals(person_birthday_ll)) {// 修改出生日期
			
			// 0 表示生日还可以修改
			if (mApplication.getBaseUserConfig().getIsUpdateBirthday() == 0) {
				
            // When getIsUpdateBirthday() is not 0 the tap does nothing, because the birthday can
            // no longer be changed.
            if(birthdayTipDialog==null){
            	birthdayTipDialog=new CommonDialog(this, 0);
            }
					CommonDialog.onCommonDialogClickListener mListener = new CommonDialog.onCommonDialogClickListener() {
						@Override
						public void onClick(BaseDialog mDialog, int mWhich) {
							// Only button index 1, the confirm button, opens the picker;
							// cancelling just closes the warning.
							if (mWhich == 1) {
								ShowPickBirth();
							}
						}
					};
					
					birthdayTipDialog.setOnCommonDialogClickListener(mListener);
					birthdayTipDialog.setCommonContent("生日一旦设置,将无法进行修改，请务必选择正确的日期");
					birthdayTipDialog.setSureButtonText("确定");
					birthdayTipDialog.setCancelButtonText("取消");
					
					birthdayTipDialog.show();
			}

		}else if(v.equals(person_industry_ll)){
			// Request code 6 makes onActivityResult fill the industry row from the "industry" and
			// "jobs" extras.
			Intent intent=new Intent(this,EditPersonalActivity.class);
			startActivityForResult(intent, 6);
		} else if (v.equals(person_head_view)) {// 更换头像
			if (ImageDialod == null) {
				ImageDialod = new UpImgAlertDialog(PersonalInfoActivity.this,
						R.style.bottom_dialog_style, true);
			}
			if (!ImageDialod.isShowing()) {
				ImageDialod.show();
			}
		}
	}

	/**
	 * 日期选择
	 */
	private void ShowPickBirth() {
		// The picker is created once in year-month-day mode; the non-cyclic setting and title are
		// applied before each show.
		if (pickerView == null) {
			pickerView = new DialogSelectBirthday(PersonalInfoActivity.this,
					TimePickerView.Type.YEAR_MONTH_DAY);
		}

		pickerView.setCyclic(false);
		pickerView.setTitle("选择出生日期");
		pickerView.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
		// Cancelled results are ignored entirely, and super is called only for RESULT_OK.
		if (resultCode == RESULT_OK) {
			// Code 5 uploads the file at TakePhotoUtil.photoPath as the new avatar, type 1.
			if (requestCode == 5) {
				SubmitUserInfo(1,
						TakePhotoUtil.photoPath);
			} else if (requestCode == 3) {
				// Code 3 carries a content URI that is copied to photoPath before cropping starts.
				SaveAndCut(Data);

			}else if(requestCode==1){
				TakePhotoUtil.startCropImage(this,1,1);
			}else if(requestCode==6){
				// For example extras "IT" and "Developer" show as "IT/Developer".
				person_industry_text.setText(Data.getStringExtra("industry")+"/"+Data.getStringExtra("jobs"));
			}
			super.onActivityResult(requestCode, resultCode, Data);
		}

	}

	/**
	 * 保存成本文件并开启裁剪
	 */
	private void SaveAndCut(Intent Data) {
		// The two failure toasts end in -1 for a missing intent and -2 for a missing URI so the
		// cases can be told apart.
		if (Data == null) {
			Utility.toastGolbalMsg(this, "获取图片失败-1");
		} else {
			Uri mUri = Data.getData();
			if (mUri == null) {

				Utility.toastGolbalMsg(this, "获取图片失败-2");

			} else {
				boolean isSave = false;
				InputStream is = null;
				FileOutputStream fos = null;

				// The chosen image is copied through the content resolver into
				// TakePhotoUtil.photoPath, so the crop step reads a local file.
				ContentResolver mResolver = getContentResolver();

				try {
					is = mResolver.openInputStream(mUri);
					fos = new FileOutputStream(new File(
							TakePhotoUtil.photoPath));

					// Copies in 40960-byte chunks until read returns -1; a 100000-byte image takes
					// three reads of 40960, 40960 and 18080 bytes.
					byte[] readData = new byte[10 * 4096];
					int len = 0;
					while ((len = is.read(readData)) != -1) {
						fos.write(readData, 0, len);
					}
					is.close();
					fos.close();
					// Set only after the whole copy and both closes succeed, so any exception
					// leaves it false and shows the save-failed toast.
					isSave = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closes again in finally so the streams are released when the copy threw
					// midway; a second close after success is caught.
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				if (!isSave) {
					Utility.toastGolbalMsg(
							PersonalInfoActivity.this,
							"保存图片失败-1");
				} else {
					// Cropping starts only once the file was fully written.
					TakePhotoUtil.startCropImage(PersonalInfoActivity.this,1,1);
				}

			}

		}
	}

	@Override
	protected void onDestroy() {
		// 释放
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}

		// Dismissing each dialog before the activity is destroyed keeps a showing dialog's window
		// from outliving it.
		if (ImageDialod != null) {
			ImageDialod.dismiss();
			ImageDialod = null;
		}

		if (sexDialod != null) {
			sexDialod.dismiss();
			sexDialod = null;
		}
		
		if (birthdayTipDialog != null) {
			birthdayTipDialog.dismiss();
			birthdayTipDialog = null;
		}

		if (pickerView != null) {
			pickerView.dismiss();
			pickerView = null;
		}

		// Also stops any in-flight submission so its callback is not delivered to a destroyed
		// screen.
		StopSubmitUserInfo();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Refreshes the fields when returning from the phone, nickname or industry screens; on
		// first start this runs right after onCreate's own InitData.
		InitData();
		super.onResume();
	}
}
