/*
 * Runs seller registration as two steps. Step 0 shows FragmentRegister and step 1 shows
 * FragmentAuditted in register_panel, and a progress header is restyled to match the step. The
 * current step is saved with the instance state and reapplied through setStep on every onResume.
 * setStep first reuses any matching fragment the fragment manager already holds, so a recreated
 * activity does not build a second copy, and then swaps that fragment in. updateTings and
 * setRechargeAdImg pass data on only to a fragment that exists and is attached.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.fragment.FragmentAuditted;
import com.milanix.paotui.customer.fragment.FragmentRegister;
import com.milanix.paotui.customer.view.DialogEnterThings;

import finals.head.AppBar;

import java.util.List;

public class SellerRegisterActivity extends FragmentActivity{
	FragmentRegister fragmentRegister;
	FragmentAuditted fragmentAuditted;
	Fragment currentFragment;
	
	View line_seller_register;
	View step2;
	TextView sus_text;
	/**
	 * Starts at 0, is changed only by setStep and onRestoreInstanceState, and is saved under
	 * "Step".
	 */
	int step = 0;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("Step", step);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onRestoreInstanceState runs after onStart and before onResume, so the restored step is
		// the one refreshState applies.
		step = savedInstanceState.getInt("Step");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_register);
		initView();
	}
	
	AppBar mAppBar;
	
	private void initView() {
		
		mAppBar = (AppBar)findViewById(R.id.app_bar);
		mAppBar.setTitle("商户注册");
			AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
				
				@Override
				public void onHeadViewClicked(int type, View view) {
					// 0: 左侧返回
					if (type == 0) {
						finish();
					} 
				}};
				
			mAppBar.setOnHeadViewClickListener(listener);
			mAppBar.setShowRight(false);		
	
		line_seller_register = findViewById(R.id.line_seller_register);
		step2 = findViewById(R.id.step2);
		sus_text = (TextView)findViewById(R.id.sus_text);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to the activity repeats the fragment replace for
		// the current step.
		refreshState();
	}

	private void refreshState() {
		
		setStep(step);
	}

	/**
	 * 0:填写注册信息， 1:审核结果
	 * 
	 * @param step
	 */
	public void setStep(int step) {

		// The field is set first so that RefreshStepTitle and the saved state both use the new
		// step.
		this.step = step;
		
		// Fragments that survived recreation are picked up here, so the cached fields point at
		// them instead of at new instances.
		List<Fragment> list = getSupportFragmentManager().getFragments();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Fragment curFragment = list.get(i);
				if (curFragment instanceof FragmentRegister) {
					fragmentRegister = (FragmentRegister) curFragment;
				} else if(curFragment instanceof FragmentAuditted){
					fragmentAuditted = (FragmentAuditted) curFragment;
				}
			}
		}
		// Only 0 and 1 choose a fragment; any other value leaves currentFragment as it was.
		switch (step) {
		case 0:
			if(fragmentRegister == null)
				fragmentRegister = new FragmentRegister();
			
			currentFragment = fragmentRegister;
			break;
		case 1:
			if(fragmentAuditted == null)
				fragmentAuditted = new FragmentAuditted();
			currentFragment = fragmentAuditted;
			break;
		}
		RefreshStepTitle();
		// The replace is skipped while finishing. commitAllowingStateLoss lets it go through even
		// after state has been saved, and any exception it throws is caught and ignored.
		if (!isFinishing()) {
			FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
			mTransaction.replace(R.id.register_panel, currentFragment);

			if (!isFinishing()) {
				try {
					mTransaction.commitAllowingStateLoss();
				} catch (Exception e) {
				}

			}
		}

	}
	
	/**
	 * The registration DialogEnterThings callback target; the values are passed on only while the
	 * register fragment is attached and are dropped otherwise.
	 */
	@FCallback(name = DialogEnterThings.class)
	public void updateTings(String things, String CategoryID){
		if(fragmentRegister != null && fragmentRegister.isAdded()){
			fragmentRegister.updateTings(things, CategoryID);
		}
	}
	
	public void setRechargeAdImg(String imgUri) {
		// Like updateTings, the image is passed on only while the audit fragment is attached.
		if(fragmentAuditted != null && fragmentAuditted.isAdded()){
			fragmentAuditted.setRechargeAdImg(imgUri);
		}
	}
	
	private void RefreshStepTitle() {
		// Step 0 shows the waiting connector and step-two images with gray success text. Step 1
		// switches to the audited images and the theme text color.
		switch (step) {
		case 0:
			line_seller_register.setBackgroundResource(R.drawable.line1);
			step2.setBackgroundResource(R.drawable.step2_auditting);
			sus_text.setTextColor(getResources().getColor(R.color.lightgray));
			break;
		case 1:
			line_seller_register.setBackgroundResource(R.drawable.line2);
			step2.setBackgroundResource(R.drawable.step2_auditted);
			sus_text.setTextColor(getResources().getColor(R.color.theme_text));
			break;

		default:
			break;
		}
	}

}
