/*
 * Shows the full details of one invoice application, passed in through the "BussinessApplyTicket"
 * parcelable extra, and then refreshes them from the server. InitView finds every view first, so
 * RefreshInfo can fill them from the passed object at once and again when getTicketInfo's reply
 * arrives. The delete button posts the same ticket with operation type 2 and, on success, returns
 * RESULT_OK so the list screen reloads. The app bar's right action opens the apply screen for
 * editing, and a RESULT_OK from it closes this screen. Both requests are kept in fields and
 * stopped on destroy.
 */
package com.alvirel.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvirel.business.asyn.NetConGetEnterpriseTicketInfo;
import com.alvirel.business.asyn.NetConSubmitEnterpriseTicketInfo;
import com.alvirel.business.bean.BussinessApplyTicket;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.FPullToRefreListView;

/**
 * 
 * 发票记录详情
 *
 */

public class BussinessTicketRecordDetialActvity extends BaseActivity implements android.view.View.OnClickListener {


	AppBar mAppBar;


	FPullToRefreListView mListView;

	TextView order_code,		//单号
			ticketNameTextView,//抬头
			receiveNameMobile,//收件人
			receiveAddr,	//收件地址
			ticket_money,	//金额
			ticket_detial,//内容
			apply_ticket_time; //时间

	/**
	 * ticket_state carries the selected flag from setTicketState, and ticket_detial_ll wraps the
	 * content line, which is hidden when the content is empty.
	 */
	View ticket_state,ticket_detial_ll;

	/**
	 * delView is shown only for states 0 and 2, and ticket_code_ll only for other states.
	 * ll_enterprise_info holds the company tax and bank fields.
	 */
	View	delView,
			ll_enterprise_info,
			ticket_code_ll;

	TextView tv_taxpayer_code,
			tv_register_address,
			tv_register_phone,
			tv_bank_name,
			tv_bank_accout,
			tv_receive_phone,
			tv_receive_email;



	/**
	 * Callbacks compare the connection with this field, so a reply from a stopped fetch is
	 * ignored.
	 */
	private NetConGetEnterpriseTicketInfo mGetTicketInfo;

	/**
	 * Holds the delete request. Its callbacks act only when the connection matches this field.
	 */
	private NetConSubmitEnterpriseTicketInfo mSubmitEnterpriseTicketInfo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bussiness_activity_ticketrecord_detial);
		InitView();
		// Must follow InitView, because RefreshInfo writes into the views that InitTicketView
		// looks up.
		InitData();
	}

	private void InitView(){
		mAppBar=(AppBar)findViewById(R.id.app_bar);
		mAppBar.setTitle("开票记录");
		AppBar.onHeadViewClickListener listener=new AppBar.onHeadViewClickListener(){
			@Override
			public void onHeadViewClicked(int type, View view) {
				if (type == 0) {
					finish();
				}else if (type == 1) {
					// Type 1 is the right-hand action, labelled "编辑修改".
					EditTicket();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setShowRight(true);
		mAppBar.setRightText("编辑修改");

		InitTicketView();
	}
	private void InitData() {

		// A missing or unreadable parcel leaves currentApplyTicket null, which closes the screen
		// with a toast.
		try {
			if(getIntent().hasExtra("BussinessApplyTicket")){
				currentApplyTicket=getIntent().getParcelableExtra("BussinessApplyTicket");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(currentApplyTicket==null){
			Utility.toastGolbalMsg(this, "详情打开失败。");
			finish();
		}else {

			if (currentApplyTicket.getState() == 0) {
				mAppBar.setShowRight(false);
			} else {
				mAppBar.setShowRight(false);
			}
			// The passed copy is shown at once, and getTicketInfo then replaces it with the
			// server's version.
			RefreshInfo(currentApplyTicket);
			getTicketInfo();
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_button: {
                detTicketInfo();
                break;
            }
        }
    }

	/**
	 * 编辑
	 */
	private void EditTicket() {
		if(currentApplyTicket==null){
			Utility.toastGolbalMsg(this, "请重新获取发票信息再操作");
		}else {
			// Operation type 3 is set on the shared ticket object before it is handed to the apply
			// screen.
			currentApplyTicket.setOperationType(3);
			Intent intent=new Intent(this, BussinessApplyTicketActivity.class);
			intent.putExtra("BussinessApplyTicket", currentApplyTicket);
			// The enterprise's remaining, minimum and maximum invoice amounts are read from the
			// application config and passed along with Type 1.
			intent.putExtra("SurplusInvoiceMoney",mApplication.getBaseAppConfig().getEnterPriseInfoModel().getSurplusInvoiceMoney());
			intent.putExtra("MinInvoiceMoney",mApplication.getBaseAppConfig().getEnterPriseInfoModel().getMinInvoiceMoney());
			intent.putExtra("MaxInvoiceMoney",mApplication.getBaseAppConfig().getEnterPriseInfoModel().getMaxInvoiceMoney());
			intent.putExtra("Type", 1);
			// Request code 1 is matched in onActivityResult, which closes this screen on
			// RESULT_OK.
			startActivityForResult(intent, 1);
		}
	}

	private void InitTicketView() {
		ticket_code_ll=findViewById(R.id.ticket_code_ll);
		order_code=(TextView)findViewById(R.id.order_code);
		ticketNameTextView=(TextView)findViewById(R.id.ticket_name);
		receiveNameMobile=(TextView)findViewById(R.id.receive_name_mobile);
		receiveAddr=(TextView)findViewById(R.id.receive_addr);
		ticket_money=(TextView)findViewById(R.id.ticket_money);
		ticket_detial=(TextView)findViewById(R.id.ticket_detial);
		ticket_detial_ll = findViewById(R.id.ticket_detial_ll);
		apply_ticket_time=(TextView)findViewById(R.id.apply_ticket_time);
		delView = findViewById(R.id.del_button);
		delView.setOnClickListener(this);
		ticket_state = findViewById(R.id.ticket_state);
		tv_taxpayer_code = (TextView)findViewById(R.id.tv_taxpayer_code);//纳税人识别号
		tv_register_address = (TextView)findViewById(R.id.tv_register_address);
		tv_register_phone = (TextView)findViewById(R.id.tv_register_phone);
		tv_bank_name = (TextView)findViewById(R.id.tv_bank_name);
		tv_bank_accout = (TextView)findViewById(R.id.tv_bank_accout);
		tv_receive_phone = (TextView)findViewById(R.id.tv_receive_phone);
		tv_receive_email = (TextView)findViewById(R.id.tv_receive_email);
		ll_enterprise_info = findViewById(R.id.ll_enterprise_info);
	}

	/**
	 * 
	 * 刷新界面显示
	 */
	
	public void RefreshInfo(BussinessApplyTicket item){
		// Looked up on every call rather than kept in a field. It shows the type text and the head
		// text joined by a slash.
		TextView type_and_head=(TextView)findViewById(R.id.type_and_head);
		StringBuffer typeBuffer = new StringBuffer();
		typeBuffer.append(item.getInvoiceTypeString());
		typeBuffer.append("/");
		typeBuffer.append(item.getInvoiceHeadString());
		type_and_head.setText(typeBuffer.toString());
		order_code.setText(item.getInvoiceCode());
		ticketNameTextView.setText(item.getInvoiceHeadName());
		receiveNameMobile.setText(item.getReceiptPeopleName());
		receiveAddr.setText(item.getReceiptAddress());
		ticket_money.setText(BussinessApplyTicket.formate2FString(item.getInvoiceMoney())+"元");
		// States 0 and 2 hide the invoice code section and show delete; any other state shows the
		// code and hides delete.
		if(item.getState()!=0&&item.getState()!=2){
			ticket_code_ll.setVisibility(View.VISIBLE);
			delView.setVisibility(View.GONE);
		}else {
			ticket_code_ll.setVisibility(View.GONE);
			delView.setVisibility(View.VISIBLE);
		}

		if(TextUtils.isEmpty(item.getInvoiceContent())){
			ticket_detial_ll.setVisibility(View.GONE);
		}else{
			ticket_detial_ll.setVisibility(View.VISIBLE);
			ticket_detial.setText(item.getInvoiceContent());
		}

		apply_ticket_time.setText("申请时间   "+item.getAddTime());

		setTicketState(ticket_state,item.getState());

		//企业的信息  如果是个人不显示

		//纳税人识别号
        String taxpayerCode = item.getTaxpayerCode();
		// Each optional field is written only when non-empty, so an empty value leaves whatever
		// text the view already shows.
		if(!TextUtils.isEmpty(taxpayerCode)) {
			tv_taxpayer_code.setText(taxpayerCode);
		}

		//注册地址
		String registerAddress = item.getRegisteredAddress();
		if(!TextUtils.isEmpty(registerAddress)) {
			tv_register_address.setText(registerAddress);
		}

		//注册电话
		String registerPhone = item.getRegisteredPhone();
		if(!TextUtils.isEmpty(registerPhone)) {
			tv_register_phone.setText(registerPhone);
		}

		//开户银行
		String bankName = item.getBankName();
		if(!TextUtils.isEmpty(bankName)) {
			tv_bank_name.setText(bankName);
		}

		//开户账号
        String bankAccount = item.getBankAccount();
		if(!TextUtils.isEmpty(bankAccount)) {
			tv_bank_accout.setText(bankAccount);
		}

		//接收电话
		String receivePhone = item.getMobile();
		if(!TextUtils.isEmpty(receivePhone)) {
			tv_receive_phone.setText(receivePhone);
		}

		//接收邮箱
		String receiveEmail = item.getRecEmail();
		if(!TextUtils.isEmpty(receiveEmail)) {
			tv_receive_email.setText(receiveEmail);
		}

		// 1=个人
        if(item.getInvoiceHead()==1){
			ll_enterprise_info.setVisibility(View.GONE);
        }

	}


	/**
	 * Same mapping as the list rows: states 0 and 2 select the view, and every other state clears
	 * it.
	 */
	private void setTicketState(View view, int state) {
		switch (state) {
			case 0:
			case 2:{
				view.setSelected(true);
				break;
			}
			default:
				view.setSelected(false);
				break;
		}
	}

	
	public void onPageLoad(BussinessApplyTicket resultApplyTicket) {
		RefreshInfo(resultApplyTicket);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1&&resultCode==RESULT_OK){
			//代表提交成功
            finish();
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void getTicketInfo(){
		// Stops any earlier fetch so that only the latest reply updates the screen.
		StopGetTicketInfo();
		mGetTicketInfo=new NetConGetEnterpriseTicketInfo(this, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if(connection==mGetTicketInfo){
					onPageLoad(mGetTicketInfo.getResultApplyTicket());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				if(connection==mGetTicketInfo){
					Utility.toastGolbalMsg(BussinessTicketRecordDetialActvity.this, mCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {
			}
		});
		// The whole current ticket is posted, and the reply is read back through
		// getResultApplyTicket.
		mGetTicketInfo.PostData(currentApplyTicket);
	}
     
	
	private void StopGetTicketInfo() {
		if(mGetTicketInfo!=null){
			mGetTicketInfo.StopThread();
			mGetTicketInfo=null;
		}
	}
	
	private void detTicketInfo(){
		// Operation type 2 is set before posting, and onSuccess checks it is still 2 before
		// treating the reply as a delete.
		currentApplyTicket.setOperationType(2);
		StopSubmitThread();
		mSubmitEnterpriseTicketInfo=new NetConSubmitEnterpriseTicketInfo(this, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if(connection==mSubmitEnterpriseTicketInfo&&currentApplyTicket!=null){
					if(currentApplyTicket.getOperationType()==2){
						//删除
						onDelSuccess();
					}
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				if(connection==mSubmitEnterpriseTicketInfo){
					Utility.toastGolbalMsg(BussinessTicketRecordDetialActvity.this, mCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {
			}
		});
		mSubmitEnterpriseTicketInfo.PostData(currentApplyTicket);
	}
	
	private void StopSubmitThread() {
		if(mSubmitEnterpriseTicketInfo!=null){
			mSubmitEnterpriseTicketInfo.StopThread();
			mSubmitEnterpriseTicketInfo=null;
		}
	}
	
	
	public void onDelSuccess(){
		Utility.toastGolbalMsg(this, "删除成功");
		// RESULT_OK tells the list screen, which opened this one with request code 4, to reload
		// from page one.
		setResult(RESULT_OK);
		finish();
	}


	@Override
	protected void onDestroy() {
		// Stops both the fetch and the delete request when the screen is destroyed.
		StopGetTicketInfo();
		StopSubmitThread();
		super.onDestroy();
	}
	//传过来的对象
	BussinessApplyTicket currentApplyTicket;
	
}
