/*
 * Grid of city names laid out as rows of four TextViews inflated from item_citylist.
 * UpdataChangeView rebuilds every row from a copy of the given list. A click on a name finds its
 * index and reports it to the item click listener, and getCity reads the name back from the same
 * copied list.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.PriceRuleItem;

import java.util.ArrayList;
import java.util.List;

public class CityListView extends LinearLayout implements View.OnClickListener {
	int Len = 4;// 列数
	TextView[] allCheckbox;
	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	public List<PriceRuleItem> checkList;

	public CityListView(Context context) {
		super(context);
		initData(context);
	}

	public CityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	private void initData(Context context) {
		this.context = context;
		checkList = new ArrayList<PriceRuleItem>();
	}

	public void UpdataChangeView(List<PriceRuleItem> checkList) {
		this.checkList.clear();
		removeAllViews();
		for (int i = 0; i < checkList.size(); i++) {
			this.checkList.add(checkList.get(i));
		}
		allCheckbox = new TextView[checkList.size()];
		// Ceiling of size over Len: 9 cities give 2 + 1 = 3 rows, the last showing one name and
		// three invisible cells.
		int Len_long = checkList.size()
				/ Len
				+ (checkList.size() % Len > 0 ? 1 : 0);

		View item;
		for (int i = 0; i < Len_long; i++) {
			item = LayoutInflater.from(context).inflate(
					R.layout.item_citylist, null);
			for (int j = 0; j < Len; j++) {
				int position = Len * i + j;
				// Views are found by the resource names item0 to item3, so the row layout must
				// define those ids for every column.
				TextView currentItem = (TextView) item.findViewById(getResources()
						.getIdentifier("item" + j, "id",
								context.getPackageName()));
				if (position < checkList.size()) {
					allCheckbox[position] = currentItem;
					allCheckbox[position].setText(checkList.get(position)
							.getCityName());
					allCheckbox[position].setOnClickListener(this);
				} else {
					currentItem.setVisibility(View.INVISIBLE);
				}
			}
			LinearLayout.LayoutParams mParamsParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) getResources()
							.getDimension(R.dimen.comment_item_height));
			addView(item, mParamsParams);
		}
	}
	
	@Override
	public void onClick(View v) {
		int position=-1;
		// Linear search by reference; a view not in the array is ignored. The listener must be set
		// before any name is clicked.
		for(int i=0;i<allCheckbox.length;i++){
			if(v==allCheckbox[i]){
				position=i;
				break;
			}
		}
		if(position>=0)
			onItemClickListener.onItemClick(null, v, position, position);
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		onItemClickListener = l;
	}

	public String getCity(int position) {
		// Out-of-range positions give null instead of an exception.
		if (position >= checkList.size() || position < 0)
			return null;
		else {
			return checkList.get(position).getCityName();
		}
	}
	
}
