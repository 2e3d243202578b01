/*
 * Shows a custom dialog built from one inflated layout, where setters fill in and reveal a title,
 * a message, an input field and buttons. It has two button modes: an ok/cancel pair in btnLayout,
 * or a single wide button, longOk. setOkText switches to the pair, while setLongText,
 * setLongListner and showOkMsg switch to the single button, so the last of these calls decides the
 * mode. Every button click goes through onClick to the OnBtnClickListener registered for that
 * button. Cancel then always dismisses, while ok and the single button leave dismissing to their
 * listener.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

import java.util.EventListener;

import org.xmlpull.v1.XmlPullParser;

/**
 * 自定义dialog
 */
public class DialogLayout extends Dialog implements android.view.View.OnClickListener
{

	private Context mContext;
	private View view;
	//标题
	private TextView title;
	//内容
	private TextView msg;
	//输入框
	private EditText dialog_edit;
	//确认取消按钮
	private LinearLayout btnLayout;
	private LinearLayout li_dialog;
	//取消
	private Button cancle;
	//确认
	private Button ok;
	//单个按钮
	private Button longOk;
	//取消确认之间的短线
	private ImageView btnLine;
	
	private OnBtnClickListener okListner;
	private OnBtnClickListener cancleListner;
	private OnBtnClickListener longListner;
	
	public DialogLayout(Context context) {
		super(context);
		mContext = context;
		// Child views are looked up on this inflated view, so findChildViews must run after the
		// inflate.
		view = LayoutInflater.from(mContext).inflate(R.layout.control_dialog, null);
		setContentView(view);
		findChildViews();
	}
	
	/**
	 * 弹窗控制类
	 * @param context
	 * 上下文
	 * @param theme
	 * 样式
	 * @param width
	 * 宽度 百分比
	 * @param height
	 * 高度 百分比
	 */
	public DialogLayout(Context context,int theme,double width,double height)
	{
		super(context, theme);
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.control_dialog, null);
		setContentView(view);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Width is a fraction of the screen: 0.8 on a 1080 px wide display gives p.width = 864.
		p.width = (int) (d.getWidth() * width); // 宽度按屏幕宽度的比例设置
		// A height of zero or less leaves the window's own height untouched, so only the width is
		// forced.
		if(height > 0){
			p.height = (int) (d.getHeight() * height); // 高度按屏幕高度的比例设置
		}
		getWindow().setAttributes(p); // 设置生效
		findChildViews();
	}

	/** Looks up the child views that the setters below use, for both constructors. */
	private void findChildViews() {
		li_dialog = (LinearLayout) view.findViewById(R.id.li_dialog);
		title = (TextView) view.findViewById(R.id.dialog_title);
		msg = (TextView) view.findViewById(R.id.dialog_msg);
		dialog_edit = (EditText) view.findViewById(R.id.dialog_edit);
		btnLayout = (LinearLayout) view.findViewById(R.id.dialog_button_lay);
		cancle = (Button) view.findViewById(R.id.dialog_cancle);
		ok = (Button) view.findViewById(R.id.dialog_ok);
		longOk = (Button) view.findViewById(R.id.dialog_button_long);
		btnLine = (ImageView) view.findViewById(R.id.dialog_button_line);
		// All three buttons share this dialog as their listener, and onClick tells them apart by
		// view id.
		cancle.setOnClickListener(this);
		ok.setOnClickListener(this);
		longOk.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 设置背景
	 */
	public void setBackgroud(int resid)
	{
		li_dialog.setBackgroundResource(resid);
	}
	
	
	/**
	 * 设置确认按钮文字颜色
	 */
	public void setSureColor(int resid)
	{
		// resid must name an XML color state list resource, not a plain color value.
		XmlPullParser xrp = mContext.getResources().getXml(resid);  
		try {
			 // If parsing throws, the exception is swallowed and the ok button keeps its current
			 // text color.
			 ColorStateList csl = ColorStateList.createFromXml(mContext.getResources(), xrp); 
			 ok.setTextColor(csl);
		} catch (Exception e) {
			
		}
	}
	/**
	 * 设置标题
	 * @param Value
	 */
	public void setTitle(String Value)
	{
		// The value is parsed as HTML, so markup in it renders as styled text.
		title.setText(Html.fromHtml(Value));
	}
	/**
	 * 设置内容
	 * @param Value
	 */
	public void setMsg(String Value)
	{
		msg.setVisibility(View.VISIBLE);
		msg.setText(Html.fromHtml(Value));
	}
	/**
	 * 设置确认名称
	 * @param value
	 */
	public void setOkText(String value)
	{
		// Setting the ok text switches to the two-button row and hides the single button.
		btnLayout.setVisibility(View.VISIBLE);
		longOk.setVisibility(View.GONE);
		ok.setText(value);
	}
	/**
	 * 设置取消名称
	 * @param value
	 */
	public void setCancelText(String value){cancle.setText(value);}
	/**
	 * 设置单个按钮名称
	 * @param value
	 */
	public void setLongText(String value)
	{
		// The reverse of setOkText: the pair row is hidden and only the single button shows.
		btnLayout.setVisibility(View.GONE);
		longOk.setVisibility(View.VISIBLE);
		longOk.setText(value);
	}
	
	
	/**
	 * 输入框属性
	 * @param hintStr
	 * 提示
	 * @param defaultStr
	 * 默认值
	 */
	public void setEditVisible(String hintStr,String defaultStr)
	{
		dialog_edit.setVisibility(View.VISIBLE);
		dialog_edit.setHint(hintStr);
		dialog_edit.setText(defaultStr);
	}
	
	public String getEditText()
	{
		// Returns "" rather than null when the field holds no text.
		return dialog_edit.getText() == null? "" : dialog_edit.getText().toString();
	}
	
	
	/**
	 * 设置确认键监听
	 * 
	 * @param okListner
	 */
	public void setOkListner(OnBtnClickListener okListner)
	{
		this.okListner = okListner;
	}
	/**
	 * 设置取消键监听
	 * 
	 * @param cancleListner
	 */
	public void setCancleListner(OnBtnClickListener cancleListner)
	{
		this.cancleListner = cancleListner;
	}
	/**
	 * 设置单个键存在和监听
	 * @param longListner
	 */
	public void setLongListner(OnBtnClickListener longListner)
	{
		this.longListner = longListner;
		// Registering the single-button listener also switches the layout into single-button mode.
		btnLayout.setVisibility(View.GONE);
		longOk.setVisibility(View.VISIBLE);
	}
	/**
	 * 单个按钮的背景和文字的颜色
	 * @param btnRes 按钮背景
	 * @param txtRes 文字颜色
	 */
	public void setLongSrc(int btnRes,int txtRes)
	{
		// Hides the divider between the paired buttons but keeps its space, since INVISIBLE is
		// used and not GONE.
		btnLine.setVisibility(View.INVISIBLE);
		// txtRes is a color resource id, resolved here to a color value.
		longOk.setTextColor(mContext.getResources().getColor(txtRes));
		longOk.setBackgroundResource(btnRes);
	}
	
	/**
	 * 弹出单个确认框的方法
	 * @param titleValue 标题
	 * @param value
	 */
	public void showOkMsg(String titleValue,String value)
	{
		msg.setVisibility(View.VISIBLE);
		// Unlike setMsg and setTitle, message and title are set as plain text, with no HTML
		// parsing.
		msg.setText(value);
		btnLayout.setVisibility(View.GONE);
		longOk.setVisibility(View.VISIBLE);
		title.setText(titleValue);
		// Replaces any single-button listener set earlier with one that only closes the dialog.
		setLongListner(new OnBtnClickListener()
		{
			@Override
			public void onBtnClicked()
			{
				dismiss();
			}
		});
		show();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.dialog_cancle:
				// The cancel listener runs first and the dialog is then dismissed, even when no
				// listener is set.
				if(cancleListner != null)
					cancleListner.onBtnClicked();
				
				dismiss();
				
				break;
			case R.id.dialog_ok:
				// The ok button never dismisses by itself, so its listener must call dismiss if
				// the dialog should close.
				if(okListner != null)
					okListner.onBtnClicked();
				break;
			case R.id.dialog_button_long:
				if(longListner != null)
					longListner.onBtnClicked();
				break;
		}
		
	}
	
	private int selectShare = 5;
	public int getSelectShare() {
		return selectShare;
	}

	public void setSelectShare(int selectShare) {
		this.selectShare = selectShare;
	}

	/**
	 * Plain no-argument callback; extending EventListener only marks it as a listener type.
	 */
	public interface OnBtnClickListener extends EventListener
	{
		public void onBtnClicked();
	}
	
	
}
