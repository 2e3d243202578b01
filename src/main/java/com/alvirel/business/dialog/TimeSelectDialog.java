/*
 * A bottom-anchored dialog for picking the start or end time of a PublishOrderTime with an
 * FTimePicker. The caller first calls setPublishOrderTime, which stores the target object and mode
 * and preloads the picker from its stored hour and minute. Pressing sure writes the picked time
 * back as "HH:mm", asks a BussinessUseRuleActivity context to refresh its time view, and
 * dismisses. An end time must lie at least TimeInterval minutes after the start, or it is refused.
 */
package com.alvirel.business.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.alvirel.business.BussinessUseRuleActivity;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.view.FTimePicker;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.Utility;

/**
 * 选择发单时间的dialog
 */
public class TimeSelectDialog extends BaseDialog implements View.OnClickListener{

	/**
	 * Minimum gap in minutes between start and end, checked only when the end time is confirmed.
	 */
	public int      TimeInterval = 30;//时间间隔

	View            sureView;
	View            canceView;
	FTimePicker     timepicker;
	Context         context;
	BussinessUseRuleActivity.PublishOrderTime currentOrderTime;//当前选择的时间
	int type    = 0;/**当前选中的是开始时间还是结束时间,0:开始时间,1:结束时间*/

	public TimeSelectDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.dialog_select_rule_time);
		InitWindow();
		InitView();
	}

	
	
	private void InitWindow(){
		Window win = this.getWindow();
		if (win != null) {
			win.setGravity(Gravity.BOTTOM);
			LayoutParams params = win.getAttributes();
			params.width = LayoutParams.MATCH_PARENT;
		}
	}
	
	private void InitView(){
		sureView = findViewById(com.alvirel.chat.R.id.sure);
		sureView.setOnClickListener(this);
		canceView = findViewById(com.alvirel.chat.R.id.cancel);
		canceView.setOnClickListener(this);
		timepicker = (FTimePicker) findViewById(com.alvirel.chat.R.id.timepicker);
	}
	
	
	
	public void setTime(int hour,int minute){
		timepicker.setCurrentHour(hour);
		timepicker.setCurrentMinute(minute);
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.equals(sureView)) {
			if(currentOrderTime!=null){
				// Zero-padded, so hour 9 and minute 5 give "09:05".
				String currentTime = String.format("%02d:%02d", timepicker.getCurrentHour(),timepicker.getCurrentMinute());
				if (type==0) {
					currentOrderTime.setStartTime(currentTime);
				}else {
					int[] time = currentOrderTime.getStartTimes();
					int starts = time[0]*60+time[1];
					int ends = timepicker.getCurrentHour()*60+timepicker.getCurrentMinute();
					// Minutes since midnight: start 09:00 is 540 and end 09:20 is 560, so 540 >
					// 530 and the end is refused; end 09:30 gives 540 > 540, false, so a gap of
					// exactly 30 is accepted.
					boolean timeLtentTimeInterval = starts>(ends-TimeInterval);/**开始时间距离结束时间是否小于TimeInterval*/
					if (timeLtentTimeInterval) {
						Utility.toastGolbalMsg(context, "开始时间必须小于结束时间,且开始时间和结束时间的间距必须大于"+TimeInterval+"分钟");
						// Returning here keeps the dialog open so the user can pick again.
						return;
					}else {
						currentOrderTime.setEndTime(currentTime);
					}
				}
			}
			
			// Runs even when no order time was set.
			if (context instanceof BussinessUseRuleActivity) {
				((BussinessUseRuleActivity)context).UpdateTimeView();
			}
			
			dismiss();
		}else if (v.equals(canceView)) {
			dismiss();
		}
		
		
	}
	
	/***
	 * 设置时间
	 * @param publishOrderTime
	 * @param type 当前选中的是开始时间还是结束时间,0:开始时间,1:结束时间
	 */
	public void setPublishOrderTime(BussinessUseRuleActivity.PublishOrderTime publishOrderTime,int type){
		currentOrderTime = publishOrderTime;
		this.type = type;
		int[] times = null;
		if (type==0) {
			times = publishOrderTime.getStartTimes();
		}else {
			times = publishOrderTime.getEndTimes();
		}
		// Each array holds hour at index 0 and minute at index 1.
		setTime(times[0], times[1]);
	}
	
}
