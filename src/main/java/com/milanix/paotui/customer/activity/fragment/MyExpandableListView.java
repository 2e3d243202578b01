/*
 * Shows a two-level list of repair options: groups come from mParentList, children from each
 * group's childModels, and deeper levels are drawn inline inside a child row. A header row shows
 * chosen content and a footer row holds a text box for groups that are "other" entries. Expanding
 * a group collapses the others and then does one of three things: shows the text box, loads or
 * refreshes its children, or selects the group as a leaf. Clicks on child rows carry their models
 * in a ClickModelTag to doChildOnClick. Selection lives both in mSelectedModel and in each model's
 * selected flag, and the adapter redraws from those flags.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The list handles its own expand and collapse events, so the selection and text box logic runs
 * from onGroupExpand and onGroupCollapse.
 */
public class MyExpandableListView extends ExpandableListView implements ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener
{

	private MyExpandableAdapter mAdapter;
	/**
	 * The adapter reads this list directly, and group positions are used as indices into it.
	 */
	public ArrayList<RepairChildModel> mParentList = new ArrayList<RepairChildModel>();
	private Context mContext;
	public String Title = "";
	private EditText mInputEditxt;
	public RepairChildModel mParentSelectedModel; // 选中的父item对象
	/**
	 * Holds the single chosen leaf or "other" model. Code that replaces it clears the old model's
	 * selected flag first.
	 */
	public RepairChildModel mSelectedModel; // 选中的子item对象
	private RepairPhoneTypeView repairPhoneTypeView;
	private View divider_line;

	public MyExpandableListView(Context context)
	{
		this(context, null);
	}

	public MyExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Adapter, header and footer are all set up here, so every constructor path ends with a
		// working list.
		initData(context);
	}

	private void initData(Context context)
	{
		this.mContext = context;
		mAdapter = new MyExpandableAdapter();
		// The default dividers and group indicator are removed because each row layout draws its
		// own arrow and dot.
		this.setChildDivider(null);
		this.setDivider(null);
		this.setGroupIndicator(null);
		this.setOnGroupExpandListener(this);
		this.setOnGroupCollapseListener(this);
		// The header and footer are added before setAdapter. Older platform versions only accept
		// header and footer views that are added before the adapter is set.
		initTopContentView();
		initInputView();
		this.setAdapter(mAdapter);
	}

	private void initTopContentView()
	{
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.repair_phone_typeview, null);
		repairPhoneTypeView = (RepairPhoneTypeView) view
				.findViewById(R.id.repairPhoneTypeView);
		divider_line = view.findViewById(R.id.divider_line);
		addHeaderView(view);
	}

	/**
	 * Null or empty content hides the header view and its divider and clears its selected state.
	 * Any other content shows them and passes the text on. Nothing happens if the header layout
	 * had no such view.
	 */
	public void setTopContent(String content)
	{
		if (repairPhoneTypeView != null)
		{
			if (TextUtils.isEmpty(content))
			{
				if (repairPhoneTypeView != null)
				{
					repairPhoneTypeView.setVisibility(View.GONE);
					repairPhoneTypeView.setSelected(false);
				}
				if (divider_line != null)
				{
					divider_line.setVisibility(View.GONE);
				}
			} else
			{
				if (repairPhoneTypeView != null)
				{
					repairPhoneTypeView.setVisibility(View.VISIBLE);
					repairPhoneTypeView.setSelected(true);
					repairPhoneTypeView.updateContent(content);
				}
				if (divider_line != null)
				{
					divider_line.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 显示/隐藏输入框
	 */
	public void showInputView(boolean isShow)
	{
		// This is a no-op until initInputView has found the text box.
		if (mInputEditxt != null)
		{

			if (isShow)
			{
				mInputEditxt.setVisibility(View.VISIBLE);

			} else
			{
				// The keyboard is closed first so it does not stay open over a hidden field.
				HideKeyboard();
				mInputEditxt.setVisibility(View.GONE);
			}
		}
	}

	public void setMaxLength(int mMaxLength)
	{
		if (mInputEditxt != null)
		{
			// This replaces every filter already on the text box with a single length filter.
			mInputEditxt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					mMaxLength) });
		}
	}

	/**
	 * 底部输入view
	 */
	private void initInputView()
	{
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.repair_list_bottom_editview, null);
		mInputEditxt = (EditText) view.findViewById(R.id.input_view);
		// The text box is shared by all "other" groups, so the watcher writes into whichever model
		// onGroupExpand last stored as its tag.
		mInputEditxt.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Non-empty text stores the text into the tagged model and makes that model the
				// selection. Cleared text empties mSelectedModel without touching any flag.
				if (!TextUtils.isEmpty(mInputEditxt.getText().toString()))
				{
					RepairChildModel otherModel = null;
					try
					{
						otherModel = (RepairChildModel) mInputEditxt.getTag();

					} catch (Exception e)
					{
						// If the tag is not a RepairChildModel, the error is printed and
						// otherModel stays null, so mSelectedModel becomes null.
						e.printStackTrace();
					}
					if (otherModel != null)
					{
						otherModel.setInputContent(mInputEditxt.getText()
								.toString());
					}
					RepairChildModel tmpModel = mSelectedModel;
					if (tmpModel != null)
					{
						tmpModel.setSelected(false);
					}
					mSelectedModel = otherModel;

				} else
				{
					mSelectedModel = null;
				}

			}
		});
		addFooterView(view);
	}

	/**
	 * The list is refilled in place so the adapter keeps the same reference. A null argument
	 * throws from addAll.
	 */
	public void updateData(List<RepairChildModel> list)
	{
		mParentList.clear();
		mParentList.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	public void notifyDataSetChanged()
	{
		// This is a no-op while the adapter has not been created.
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGroupCollapse(int groupPosition)
	{
		// 当父view收起后，如果此时是其他的类型，会显示输入框，需要隐藏
		RepairChildModel parentModel = mParentList.get(groupPosition);
		if ((parentModel != null) && parentModel.isOtherModel())
		{
			showInputView(false);
		}
	}

	@Override
	public void onGroupExpand(int groupPosition)
	{
		// The model is read before the other groups are collapsed, because collapsing can run
		// onGroupCollapse and hide the text box.
		RepairChildModel parentModel = mParentList.get(groupPosition);
		// Collapsing first means that any hiding caused by collapsing another "other" group
		// happens before this group shows the text box again.
		collapseOtherGroup(groupPosition);
		if (parentModel != null)
		{
			if (parentModel.isOtherModel())
			{
				// The tag tells the TextWatcher which model should receive typed text.
				mInputEditxt.setTag(parentModel);
				showInputView(true);
				//由于展开之前mSelectedModel和mInputEditxt里面的tag都指向了不同的条目，但是getText()到的内容都是当前这条修复信息，所以需要重新设置一遍对应tag下的实体
				if ((mInputEditxt != null)
						&& !TextUtils.isEmpty(mInputEditxt.getText().toString()))
				{
					RepairChildModel otherModel = null;
					try
					{
						otherModel = (RepairChildModel) mInputEditxt.getTag();

					} catch (Exception e)
					{
						e.printStackTrace();
					}
					RepairChildModel tmpModel = mSelectedModel;
					if (tmpModel != null)
					{
						tmpModel.setSelected(false);
					}
					mSelectedModel = otherModel;
				} 

			} else
			{
				showInputView(false);

				if (parentModel.hasSub())
				{
					// A group with sub items but no loaded children asks the hosting
					// ChooseRepairContentActivity to fetch them. With any other context nothing is
					// fetched.
					if ((parentModel.childModels == null)
							|| (parentModel.childModels.size() == 0))
					{
						// 当展开给view第一次没有数据的时候要重新拉接口
						if (mContext instanceof ChooseRepairContentActivity)
						{
							((ChooseRepairContentActivity) mContext)
									.startGetMonKeyContent(parentModel);
						}

					} else
					{
						notifyDataSetChanged();
					}
				} else
				{
					// A leaf group becomes the selection. Its siblings are matched by self id with
					// equals, so every group needs a non-null id.
					setSelectedModel(parentModel);

					for (int i = 0; i < mParentList.size(); i++)
					{
						RepairChildModel model = mParentList.get(i);
						if (!model.getSelfId().equals(parentModel.getSelfId()))
						{
							model.setSelected(false);
						}
					}
				}

			}

		}

	}

	/**
	 * Passing null clears the selection. The order matters: the old model is cleared first, so
	 * re-selecting the same model leaves it selected.
	 */
	private void setSelectedModel(RepairChildModel currentModel)
	{
		RepairChildModel tmpModel = mSelectedModel;
		if (tmpModel != null)
		{
			tmpModel.setSelected(false);
		}
		mSelectedModel = currentModel;
		if (mSelectedModel != null)
		{
			mSelectedModel.setSelected(true);
		}

	}

	/**
	 * 展开一个group时，收起了其他的group
	 */
	private void collapseOtherGroup(int groupPosition)
	{
		// This keeps at most one group expanded by collapsing every index except the given one.
		for (int i = 0; i < mParentList.size(); i++)
		{
			if (i != groupPosition)
			{
				collapseGroup(i);
			}
		}

	}

	/**
	 * 子view的点击事件
	 */
	private void doChildOnClick(RepairChildModel parentModel,
			RepairChildModel childModel)
	{
		if ((parentModel != null) && (childModel != null))
		{

			// The condition amounts to "leaf, or goes to the next page". Such children become the
			// selection. Other children toggle their inline list instead.
			if (!childModel.hasSub()
					|| (childModel.hasSub() && childModel.isGotoNextPage()))
			{
				setSelectedModel(childModel);

				// 展开二级，如果用户再次点击了其它二级项目，则需要清除之前的选择状态
				for (int i = 0; i < parentModel.childModels.size(); i++)
				{
					RepairChildModel model = parentModel.childModels.get(i);
					if (!model.getSelfId().equals(childModel.getSelfId()))
					{
						model.setSelected(false);
					}
				}
				notifyDataSetChanged();

			} else
			{
				// In the toggle branch, sibling flags are cleared but mSelectedModel is left as it
				// was.
				for (int i = 0; i < parentModel.childModels.size(); i++)
				{
					RepairChildModel model = parentModel.childModels.get(i);
					// 由于一级菜单下只能展开一个二级选项，需要在刷新之前复位其他二级项目的状态
					if (model.isSelected())
					{
						model.setSelected(false);
					}
				}
				if (childModel.isShowSubChildren())
				{
					childModel.setShowSubChildren(false);
					notifyDataSetChanged();
				} else
				{
					// Example: child A has sub items, does not go to the next page, and is not
					// showing them. A is marked as showing and its siblings are marked hidden. If
					// A has no children yet they are fetched, otherwise the list is refreshed.
					showCurrentItemChildren(parentModel, childModel);

					if ((childModel.childModels == null)
							|| (childModel.childModels.size() == 0))
					{
						// 当展开给view第一次没有数据的时候要重新拉接口
						if (mContext instanceof ChooseRepairContentActivity)
						{
							((ChooseRepairContentActivity) mContext)
									.startGetMonKeyContent(childModel);
						}

					} else
					{
						notifyDataSetChanged();
					}

				}

			}
		}

	}

	/**
	 * 显示选中item对应的子view
	 * 
	 * @param parentModel父item对象
	 * @param currentModel选中子item对象
	 */
	private void showCurrentItemChildren(RepairChildModel parentModel,
			RepairChildModel currentModel)
	{
		// Exactly the child whose id matches is marked as showing its sub items, so at most one
		// inline list is open under a parent.
		for (int i = 0; i < parentModel.childModels.size(); i++)
		{
			RepairChildModel model = parentModel.childModels.get(i);
			if (currentModel.getSelfId().equals(model.getSelfId()))
			{
				model.setShowSubChildren(true);
			} else
			{
				model.setShowSubChildren(false);
			}

		}

	}

	/**
	 * 获取最后一个group之后的position（含headerView）
	 */
	public int getLastPosition()
	{
		// add headerView
		int position = mAdapter.getGroupCount() + 1;

		return position;

	}

	/**
	 * Adapter over mParentList. Group and child ids are simply their positions.
	 */
	public class MyExpandableAdapter extends BaseExpandableListAdapter
	{

		@Override
		public int getGroupCount()
		{
			return mParentList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			RepairChildModel model = mParentList.get(groupPosition);
			if (model != null)
			{
				// Each non-null group must have a non-null childModels list, even an empty one.
				return model.childModels.size();
			} else
			{
				return 0;
			}
		}

		@Override
		public RepairChildModel getGroup(int groupPosition)
		{

			return mParentList.get(groupPosition);
		}

		@Override
		public RepairChildModel getChild(int groupPosition, int childPosition)
		{
			RepairChildModel model = mParentList.get(groupPosition);
			if (model != null)
			{
				return model.childModels.get(childPosition);
			}

			return null;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent)
		{
			// Recycled rows without a tag are discarded and a fresh row is inflated.
			if ((convertView == null) || (convertView.getTag() == null))
			{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.repair_group_view, null);
			}
			RepairChildModel model = getGroup(groupPosition);
			if (model != null)
			{
				changeView(convertView, null, model, isExpanded);
				// A list whose only group is an "other" entry expands it while drawing it. That
				// runs onGroupExpand, which shows the text box.
				if ((mParentList.size() == 1) && model.isOtherModel())
				{
					expandGroup(groupPosition);
				}
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent)
		{
			if ((convertView == null) || (convertView.getTag() == null))
			{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.repair_item_view, null);
			}
			RepairChildModel selfmodel = getChild(groupPosition, childPosition);
			if (selfmodel != null)
			{
				// Passing the group as parentModel gives child rows click handling and
				// second-level styling.
				changeView(convertView, getGroup(groupPosition), selfmodel,
						false);
			}

			return convertView;
		}

		/**
		 * Shared by group rows (parentModel null), child rows and nested rows. Only rows with a
		 * parent get a click listener, so group rows rely on the list's own expand handling.
		 */
		private void changeView(View convertView,
				RepairChildModel parentModel, RepairChildModel model,
				boolean isExpanded)
		{
			// 小圆点
			View dot_view = DeviceUtils.getHolderView(convertView,
					R.id.dot_view);
			// 条目名字
			TextView nameView = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.name);
			// 金额
			TextView moneyView = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.money);
			// 金额描述
			TextView moneyDescribeView = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.money_describe);
			// 箭头
			View arrow = DeviceUtils.getHolderView(convertView, R.id.arrow);
			// 二级子容器
			LinearLayout sub_container = (LinearLayout) DeviceUtils
					.getHolderView(convertView, R.id.sub_container);

			final View item_layout = DeviceUtils.getHolderView(convertView,
					R.id.item_layout);
			if ((parentModel != null) && (model != null))
			{
				ClickModelTag modelTag = new ClickModelTag();
				modelTag.selfModel = model;
				modelTag.parentModel = parentModel;
				// The tag holds the models for this binding, so a recycled row's click goes to the
				// models it currently shows.
				item_layout.setTag(modelTag);
				item_layout.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						ClickModelTag tag = null;
						try
						{
							tag = (ClickModelTag) item_layout.getTag();

						} catch (Exception e)
						{
							e.printStackTrace();
						}
						if (tag != null)
						{
							// 子view的点击事件
							doChildOnClick(tag.parentModel, tag.selfModel);
						}

					}
				});
			}

			// These are the TextViews' own paints, so later steps override earlier bold settings.
			// For child rows the name weight ends up following isShowSubChildren. For example, a
			// selected leaf child ends with a bold price and a regular name.
			Paint namePaint = nameView.getPaint();
			Paint moneyPaint = moneyView.getPaint();
			if (parentModel == null)
			{
				// 对第一级的处理
				if (model.hasSub())
				{
					// 说明不是叶子节点
					dot_view.setVisibility(View.GONE);
				} else
				{
					// 到此处说明为叶子节点，可以选中了,修复选中状态
					if (model.isSelected())
					{
						nameView.setSelected(true);
						moneyView.setSelected(true);
						namePaint.setFakeBoldText(true);
						moneyPaint.setFakeBoldText(true);
						dot_view.setVisibility(View.VISIBLE);

					} else
					{
						nameView.setSelected(false);
						moneyView.setSelected(false);
						namePaint.setFakeBoldText(false);
						moneyPaint.setFakeBoldText(false);
						dot_view.setVisibility(View.INVISIBLE);
					}
				}
			} else
			{
				// 对第二级的处理
				if (model.isSelected())
				{
					nameView.setSelected(true);
					moneyView.setSelected(true);
					namePaint.setFakeBoldText(true);
					moneyPaint.setFakeBoldText(true);
					dot_view.setVisibility(View.VISIBLE);
				} else
				{
					nameView.setSelected(false);
					moneyView.setSelected(false);
					namePaint.setFakeBoldText(false);
					moneyPaint.setFakeBoldText(false);
					dot_view.setVisibility(View.INVISIBLE);
				}

			}

			// 当父list中只有一个一级节点，但是这个一级节点却是其他类型，应该直接展开，并将状态改为选中
			if (((mParentList.size() == 1) && (model.isOtherModel())))
			{
				namePaint.setFakeBoldText(true);
				moneyPaint.setFakeBoldText(true);
			}

			nameView.setText(model.getName());
			double moneyNum = 0;
			try
			{
				// Parse failures are printed and leave 0, which hides the price. For example,
				// "0.00" hides it and "12.5" shows "¥ 12.5" using the original string.
				moneyNum = Double.parseDouble(model.getMoney());

			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			if (moneyNum == 0)
			{
				// 当没有设置金额或者输入类的没有文本内容的时候，需要隐藏moneyView
				moneyView.setVisibility(View.GONE);
			} else
			{
				moneyView.setVisibility(View.VISIBLE);
				StringBuffer b = new StringBuffer();
				b.append("¥ ");
				b.append(model.getMoney());
				moneyView.setText(b.toString());

			}
			// 设置价格描述
			if (!TextUtils.isEmpty(model.getPriceDesc()))
			{
				// 当派发有价格描述的时候
				moneyDescribeView.setVisibility(View.VISIBLE);
				StringBuffer sb = new StringBuffer();
				sb.append("(");
				sb.append(model.getPriceDesc());
				sb.append(")");
				moneyDescribeView.setText(sb.toString());

			} else
			{
				moneyDescribeView.setVisibility(View.GONE);

			}

			// 设置箭头
			if (model.hasSub() && !model.isGotoNextPage())
			{
				// 有子view时显示箭头，根据展开状态设置箭头状态
				arrow.setVisibility(View.VISIBLE);
				if (isExpanded)
				{
					arrow.setSelected(true);
					namePaint.setFakeBoldText(true);
				} else
				{
					arrow.setSelected(false);
					namePaint.setFakeBoldText(false);

				}

			} else
			{
				arrow.setVisibility(View.GONE);
			}
			// 设置子项
			if (parentModel != null)
			{
				if (model.isShowSubChildren())
				{
					arrow.setSelected(true);
					namePaint.setFakeBoldText(true);
					sub_container.setVisibility(View.VISIBLE);
					addSubChildView(sub_container, model);
				} else
				{
					arrow.setSelected(false);
					namePaint.setFakeBoldText(false);
					sub_container.setVisibility(View.GONE);
				}
			} else
			{
				sub_container.setVisibility(View.GONE);
			}

		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		/**
		 * 将二级可以展开的项目，进行填充子view，屏蔽二级只有一层的概念
		 */
		private void addSubChildView(LinearLayout sub_container,
				RepairChildModel parentModel)
		{
			if (parentModel != null)
			{
				sub_container.removeAllViews();
				for (int i = 0; i < parentModel.childModels.size(); i++)
				{
					View convertView = LayoutInflater.from(mContext).inflate(
							R.layout.repair_item_view, null);
					RepairChildModel model = parentModel.childModels.get(i);
					if (model != null)
					{
						changeView(convertView, parentModel, model, false);
					}

					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					sub_container.addView(convertView, layoutParams);

				}
			}

		}
	}

	/**
	 * Closing the keyboard is left to the hosting activity. With any other context this does
	 * nothing.
	 */
	private void HideKeyboard()
	{
		if (mContext instanceof ChooseRepairContentActivity)
		{
			((ChooseRepairContentActivity) mContext).HideKeyboard();
		}

	}

	/**
	 * Pairs a row's model with its parent so the row's click listener can pass both to
	 * doChildOnClick.
	 */
	public class ClickModelTag
	{
		RepairChildModel parentModel;
		RepairChildModel selfModel;
	}

}
