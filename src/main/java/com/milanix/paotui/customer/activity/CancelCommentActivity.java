/*
 * Screen for rating an order with stars, reason tags, free text and an anonymity toggle, then
 * submitting the rating. CommentStarAsyn receives the shared maps reasons and reasonsTitle and
 * fills them with the reason tags and titles for each star count. UpdateCommentView is marked as
 * its callback and sets the bar's rating. onRatingChanged then shows the title and tags stored for
 * that star count. Submitting builds a comma-separated string for CommentAsyn, and its callback
 * mSuccess returns the rating to the caller and finishes. Pull-to-refresh clears the maps and
 * reloads them, and the touch handler lets the comment box scroll without starting a refresh.
 */
package com.milanix.paotui.customer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.CommentAsyn;
import com.milanix.paotui.customer.asyn.CommentStarAsyn;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.view.NotesViewGroup;
import com.milanix.paotui.lib.util.Utility;

import finals.view.FSwipeRefreshLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CancelCommentActivity extends BaseActivity implements View.OnClickListener,
        RatingBar.OnRatingBarChangeListener,SwipeRefreshLayout.OnRefreshListener,View.OnTouchListener {


    TextView titleTextView;

    EditText chat_ed;

    Button btn_sure;

    RatingBar ratingBar;

    NotesViewGroup infosView;

    LinearLayout comment_ll;

    TextView comment_tv2;
    View  commentNobody;

    /**
     * Tag list for the current star count, replaced on every rating change.
     */
    List<Map<String, String>> ittemMap;


    /*****
     * 点评
     ******/
    TextView reasionTitleTextView;

    BaseApplication app;

    /**
     * Keyed by star count as a string, such as "3", and filled in place by CommentStarAsyn.
     */
    Map<String, List<Map<String, String>>> reasons;

    /**
     * Same keys as reasons, and each value is the heading shown above that star count's tags.
     */
    Map<String, String> reasonsTitle;

    ImageView backView;


    OrderModel orderModel;
    View commentResultView;
    /**
     * Stays 0 (RESULT_CANCELED) unless mSuccess runs, which sets it to -1, the value of RESULT_OK.
     */
    int result = 0;

    FSwipeRefreshLayout swipeLayout;

    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getApplication();
        setContentView(R.layout.activity_cancle_comment);
        initView();
        initData();
    }


    private void initView() {
        titleTextView = (TextView) findViewById(R.id.appheader_txt_title);
        titleTextView.setText("订单评价");

        backView = (ImageView) findViewById(R.id.appheader_btn_left);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);

        ratingBar = (RatingBar) findViewById(R.id.comment_rating);
        ratingBar.setOnRatingBarChangeListener(this);
        infosView = (NotesViewGroup) findViewById(R.id.infos);
        chat_ed = (EditText) findViewById(R.id.chat_ed);
        chat_ed.setOnTouchListener(this);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        reasionTitleTextView = (TextView) findViewById(R.id.reason_title);

        commentNobody = findViewById(R.id.comment_nobody);
        commentNobody.setOnClickListener(this);
        // The view's selected state is the only record of the anonymity choice, and it starts off.
        setAnonymity(false);

        swipeLayout = (FSwipeRefreshLayout) findViewById(R.id.swipte);
        swipeLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "orderNo" extra holds the whole OrderModel, and without extras it stays null, so
            // submitting shows the missing-order toast.
            orderModel = (OrderModel) bundle.getSerializable("orderNo");
        }
        reasons = new HashMap<String, List<Map<String, String>>>();
        reasonsTitle = new HashMap<String, String>();
        // The task writes into these same map instances, which onRatingChanged reads later.
        new CommentStarAsyn(this, reasons, reasonsTitle, swipeLayout, 0, 0).execute("");
    }

    @FCallback(name = CommentStarAsyn.class)
    public void UpdateCommentView(float rating){
        // Changing the bar's value triggers onRatingChanged, which shows the reasons for the new
        // rating.
        ratingBar.setRating(rating);
    }
    

    @Override
    public void onClick(View v) {
        if (v.equals(backView)) {
            finish();
        } else if (v.equals(btn_sure)) {
            // The cast truncates, so 3.5 stars becomes 3, and 0 means no rating was chosen.
            int ratingInt = (int) ratingBar.getRating();
            if (ratingInt == 0) {
                Toast.makeText(CancelCommentActivity.this, "没有选择服务评价星级", Toast.LENGTH_SHORT).show();
            } else if (orderModel != null) {
                // The fields are the fixed "2017" token, order ID, stars, encoded comment, encoded
                // checked tags and anonymity 0/1. For example, order 88 with 4 stars, comment
                // "ok", no tags and anonymous gives "2017,88,4,ok,,1". URL encoding turns commas
                // typed by the user into %2C, so they cannot split a field.
                StringBuffer sb = new StringBuffer();
                sb.append("2017,");
                sb.append(orderModel.getOrderID() + ",");
                sb.append(ratingInt + ",");
                sb.append(URLEncoder.encode(chat_ed.getText().toString()) + ",");
                sb.append(URLEncoder.encode(infosView.getCheckString()) + ",");
                sb.append(isAnonymity());
                CommentAsyn asyn = new CommentAsyn(this);
                // The rating travels with the task so that mSuccess gets it back for the result
                // intent.
                asyn.setRatingPrise(ratingInt);
                asyn.execute(sb.toString());
            } else {
                Toast.makeText(CancelCommentActivity.this, "没有订单号", Toast.LENGTH_SHORT).show();
            }
        }else if(v.equals(commentNobody)) {
            setAnonymity(!commentNobody.isSelected());
        }
    }
    
    
    private void setAnonymity(boolean anonymity){
        commentNobody.setSelected(anonymity);
    }
    
    private int isAnonymity(){
        // Returns 1 when anonymous and 0 when not, and this is the last field of the submitted
        // string.
        return commentNobody.isSelected()?1:0;
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int ratingInt = (int) rating;
        // A change to zero stars is pushed back up to one, so no rating below one is shown after
        // the bar changes.
        if (ratingInt == 0) {
            ratingInt = 1;
            ratingBar.setRating(ratingInt);
        }
        // An empty title map means the reasons have not loaded yet, so the heading is hidden.
        if (reasonsTitle.size() > 0) {
            String titleString = reasonsTitle.get(String.valueOf(ratingInt));
            if (TextUtils.isEmpty(titleString)) {
                reasionTitleTextView.setText("");
                reasionTitleTextView.setVisibility(View.GONE);
            } else {
            	reasionTitleTextView.setText(titleString);
                reasionTitleTextView.setVisibility(View.VISIBLE);
                reasionTitleTextView.setTextColor(getResources().getColor(R.color.theme_text));
            }
        } else {
            reasionTitleTextView.setText("");
            reasionTitleTextView.setTextColor(getResources().getColor(R.color.lightgray));
            reasionTitleTextView.setVisibility(View.GONE);
        }
        ittemMap = reasons.get(String.valueOf(ratingInt));
        // A star count with no entry gets an empty list, so the tag group is cleared rather than
        // keeping the previous tags.
        if (ittemMap == null) {
            ittemMap = new ArrayList<Map<String, String>>();
        }
        infosView.UpdataChangeView(ittemMap);
        infosView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        if (reasons != null && reasonsTitle != null) {
            // Old entries are removed before the task fills the same maps again.
            reasons.clear();
            reasonsTitle.clear();
            new CommentStarAsyn(this, reasons, reasonsTitle, swipeLayout, 0, 0).execute("");
        }
    }
    
    @FCallback(name = CommentAsyn.class)
    public void mSuccess(int ratingPrise){
 	   result = -1;
        Intent intent = new Intent();
        // The caller reads the submitted star count from the "Praise" extra.
        intent.putExtra("Praise", ratingPrise);
        setResult(result, intent);
        finish();
    }
    
    
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(View v, MotionEvent event) {
    	// The parent is told not to intercept, and refresh is turned off, only when the comment
    	// box has content to scroll. That way a vertical drag scrolls the text. Both are restored
    	// on ACTION_UP.
    	if(Utility.canVerticalScroll(chat_ed)){
    		v.getParent().requestDisallowInterceptTouchEvent(true);
    		swipeLayout.setRefreshable(false);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getParent().requestDisallowInterceptTouchEvent(false);
				swipeLayout.setRefreshable(true);
			}
    	}
        // Returning false leaves the touch to the EditText's own handling.
        return false;
    }
}
