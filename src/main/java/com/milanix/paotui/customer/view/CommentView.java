/*
 * Grid of selectable tag TextViews, two per row, built from maps that carry a "Title" to display
 * and a "ReasonID". The recomment_type attribute picks the mode. Type 0 uses comment_item rows and
 * lets each tag toggle on its own. Any other value uses ticket_content_item rows, and a click
 * leaves only the clicked tag selected. Callers rebuild the grid with UpdataChangeView and read
 * the selection back as comma-joined IDs or titles.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentView extends LinearLayout implements View.OnClickListener{
	Context context;
	TextView[]allCheckbox;
	public List<Map<String,String>> checkList ;

	/**
	 * Tags per row; both the row count and the rb_lineN view names follow from it.
	 */
	int Len = 2;

    /**
     * 0：为原有备注 1:新增发票样式备注
     */
	int Type = 0;

	public CommentView(Context context) {
		super(context);
		initData(context);
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
        InitAttr(context,attrs);
		initData(context);
	}

    private void InitAttr(Context context, AttributeSet attrs) {
        if (attrs!=null) {
            TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.recomment_type);
            // Only the two-argument constructor reads this attribute, so a view created with just
            // a Context stays in type 0.
            Type = mArray.getInteger(0,0);
            mArray.recycle();
        }
    }

    private void initData(Context context) {
		this.context = context;
		checkList=new ArrayList<Map<String,String>>();
	}


	public void UpdataChangeView(List<Map<String,String>> checkList) {
		this.checkList.clear();
		removeAllViews();
		this.checkList.addAll(checkList);


		allCheckbox = new TextView[checkList.size()];
		// Rows needed, rounded up: 5 tags give 2 + 1 = 3 rows, and in the last row the second cell
		// (index 5) is hidden.
		int count = checkList.size() / 2 + (checkList.size() % 2 > 0 ? 1 : 0);

		for (int i = 0; i < count; i++) {
            ViewGroup item;
            if (Type==0) {
                item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.comment_item, null);
            }else{
                item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ticket_content_item, null);
            }
			for (int j = 0; j < Len; j++) {
				int current = Len * i + j;
				// Each cell is found by resource name, rb_line1 or rb_line2, so both row layouts
				// must define those IDs.
				TextView itemCheckBox = (TextView) item.findViewById(getResources().getIdentifier("rb_line" + (j + 1),"id",
						context.getPackageName()));
				if (current < checkList.size()) {
						allCheckbox[current] = itemCheckBox;
						allCheckbox[current].setText(checkList.get(current).get("Title"));
						allCheckbox[current].setOnClickListener(this);
				} else {
					// INVISIBLE keeps the empty cell's space in the row.
					itemCheckBox.setVisibility(View.INVISIBLE);
				}
			}

            int itemHeight;
            if (Type==0) {
                itemHeight = getResources().getDimensionPixelSize(R.dimen.comment_item_height);
            }else{
                itemHeight = getResources().getDimensionPixelSize(R.dimen.finals_ticket_item_height);
            }

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,itemHeight);
			addView(item,params);
		}
	}





    /**
	 * 评论图标父级控件的点击事件
	 * @param view
	 */
    @Override
    public void onClick(View view) {
        if (Type==0) {
            selectCurrent(view);
        }else{
            setSelectOne(view);
        }
    }

    /**
     * 发票列表选择模式
     * @param view
     */
    private void setSelectOne(View view) {
        for (int i = 0; i < allCheckbox.length; i++) {
            if (view.equals(allCheckbox[i])) {
                allCheckbox[i].setSelected(true);
            } else {
                allCheckbox[i].setSelected(false);
            }
        }
    }

	/**
	 * 评论图标父级控件的点击更新选中状态
	 */
	private  void selectCurrent(View view){
		view.setSelected(!view.isSelected());
	}

	/**
	 * 选中某个评论标签栏
	 * @param index
	 */
	public void  setSelect(int index){
		// Toggles the tag rather than setting it, in either mode, so calling this twice for one
		// index clears it again. Indexes at or past the end are ignored.
		if (allCheckbox!=null) {
			if (index < allCheckbox.length) {
				View currentView = allCheckbox[index];
				if (currentView != null) {
					selectCurrent(currentView);
				}
			}
		}
	}

	/**
	 * Returns the position whose ReasonID equals keyString. It returns 0 when nothing matches or
	 * no grid is built, which a caller cannot tell apart from a match on the first tag.
	 */
	public int  getSelectByString(String keyString){
		if (allCheckbox!=null){
			for (int i = 0; i < checkList.size() ; i++) {
				String text = checkList.get(i).get("ReasonID");
				if (keyString.equals(text)){
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * 得到选中评论编号
	 * @return
	 */
	public String getCheckString(){
		// Joins the selected tags' ReasonIDs with commas and drops the trailing comma. Selecting
		// tags 0 and 2 with IDs 3 and 7 gives "3,7"; no selection gives "".
		StringBuffer sb = new StringBuffer();
		if (allCheckbox!=null){
			for (int i = 0; i < allCheckbox.length ; i++) {
				if (allCheckbox[i].isSelected()){
					String text = checkList.get(i).get("ReasonID");
					sb.append(text);
					sb.append(",");
				}
			}
		}
		if (sb.toString().length()>0){
			sb.deleteCharAt(sb.length()-1);
		}

		return  sb.toString();
	}

    /**
     * 获取发票抬头数据
     * @return
     */
	public String getCheckReason(){

		// Same joining as getCheckString, but with the Title values.
		StringBuffer sb = new StringBuffer();
        if (allCheckbox!=null){
            for (int i = 0; i < allCheckbox.length ; i++) {
                if (allCheckbox[i].isSelected()){
                    String text = checkList.get(i).get("Title");
                    sb.append(text);
                    sb.append(",");
                }
            }
        }
        if (sb.toString().length()>0){
            sb.deleteCharAt(sb.length()-1);
        }
		return sb.toString();
	}


}
