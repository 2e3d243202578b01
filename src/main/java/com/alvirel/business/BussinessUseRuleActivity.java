/*
 * Loads an enterprise's usage rules and open-time schedule from the server. It shows the rules as
 * a list of on/off switches and lets the user pick weekdays plus one start/end time pair to
 * submit. onCreate wires the views, then InitData starts the config request, whose success fills
 * ruleFunctions and orderTimes through onPageLoad. A switch tap goes through onClick and
 * SetEnterpriseConfig, and the list only changes in onSettingSuccess once the server confirms.
 * Each of the three requests lives in a field, is stopped before it is replaced and in onDestroy,
 * and its callbacks ignore any source object that is no longer that field.
 */
package com.alvirel.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.alvirel.business.asyn.NetConGetEnterpriseConfig;
import com.alvirel.business.asyn.NetConSetEnterpriseConfig;
import com.alvirel.business.asyn.NetConSetEnterpriseOpenTime;
import com.alvirel.business.dialog.TimeSelectDialog;
import com.alvirel.view.DaySelectView;
import com.alvirel.view.SwitchView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.ClickTag;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: BussinessUseRuleActivity
 * @Description: (企业使用规则功能设置)
 */
public class BussinessUseRuleActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 返回按钮
     */
    View backView;
    /**
     * 周几
     */
    DaySelectView daySelctView;
    /**
     * 功能列表
     */
    ListView ruleTypeListView;
    /**
     * 编辑时间
     */
    View edit_time;
    View edit_time_icon;
    TextView edit_time_txt;

    View start_time_select;
    TextView start_time_text;
    View end_time_select;
    TextView end_time_text;
    /**
     * Stays 0 until InitData reads the default enterprise; it is sent with every request this
     * screen makes.
     */
    int EnterpriseID = 0;
    /**
     * Step value handed to TimeSelectDialog before each show; it is replaced by the server's value
     * in onPageLoad.
     */
    int TimeInterval = 30;
    /**
     * The single start/end pair shown and edited on screen; submitEditTime applies it to every
     * selected day. UpdateOrderTimes swaps it for the first loaded entry or a blank one.
     */
    PublishOrderTime currentOrderTime = new PublishOrderTime();
    /**
     * Per-day times from the server, passed to the day selector so it can mark which days are set.
     */
    List<PublishOrderTime> orderTimes = new ArrayList<PublishOrderTime>();

    /**
     * One configurable rule from the server. Only ChoiceType 1 gets a switch, and SettingValue is
     * a single integer or several joined with "|", parsed by getSelectRules.
     */
    public static class RuleFunction {
        int ID;
        String SettingName;
        int ChoiceType;
        String ChoiceOptions;
        String SettingValue;

        public int getID() {
            return ID;
        }

        public void setID(int iD) {
            ID = iD;
        }

        public String getSettingName() {
            return SettingName;
        }

        public void setSettingName(String settingName) {
            SettingName = settingName;
        }

        public int getChoiceType() {
            return ChoiceType;
        }

        public void setChoiceType(int choiceType) {
            ChoiceType = choiceType;
        }

        public String getChoiceOptions() {
            return ChoiceOptions;
        }

        public void setChoiceOptions(String choiceOptions) {
            ChoiceOptions = choiceOptions;
        }

        public String getSettingValue() {
            return SettingValue;
        }

        public void setSettingValue(String settingValue) {
            SettingValue = settingValue;
        }

    }

    /**
     * Backing list for the rule adapter; onPageLoad clears and refills it, and switch tags hold
     * positions into it.
     */
    List<RuleFunction> ruleFunctions = new ArrayList<RuleFunction>();
    /**
     * Builds one row per rule with its name and, for single-choice rules, a switch reflecting the
     * first value of SettingValue.
     */
    BaseAdapter mRuleFunctionAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RuleFunction cuRuleFunction = ruleFunctions.get(position);
            // A recycled row is reused only when it carries a tag; a null view or an untagged view
            // is inflated afresh.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(BussinessUseRuleActivity.this)
                        .inflate(R.layout.bussiness_rule_list_item, null);
            }
            TextView titleTextView = (TextView) DeviceUtils.getHolderView(
                    convertView, R.id.title);
            titleTextView.setText(cuRuleFunction.getSettingName());
            SwitchView switchButton = (SwitchView) DeviceUtils.getHolderView(
                    convertView, R.id.switch_button);
            // getSelectRules never returns null or an empty array, so reading index 0 below cannot
            // fail. For example, "1|0" gives {1,0} and a selected switch, while an unparsable
            // value gives {0} and an unselected one.
            int[] selectRules = getSelectRules(cuRuleFunction
                    .getSettingValue());
            // 单选
            if (cuRuleFunction.getChoiceType() == 1) {
                switchButton.setVisibility(View.VISIBLE);
                // The row position rides in the tag so the activity's onClick can find the
                // matching rule.
                switchButton.setTag(new ClickTag(position, 0));
                switchButton.setOnClickListener(BussinessUseRuleActivity.this);
                if (selectRules[0] == 0) {
                    switchButton.setSelected(false);
                } else {
                    switchButton.setSelected(true);
                }
            } else {
                // Any other choice type shows only the title.
                switchButton.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {

            // Row IDs are simply positions.
            return position;
        }

        @Override
        public Object getItem(int position) {

            // Returns the position, not the RuleFunction, so callers must index ruleFunctions
            // themselves.
            return position;
        }

        @Override
        public int getCount() {
            return ruleFunctions.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bussiness_activity_userule);
        // InitView must run first: InitData calls setEdit, which dereferences the edit icon, label
        // and day view found there.
        InitView();
        InitData();
    }

    private void InitView() {
        // The header buttons use a separate listener routed to onViewClick, because the activity's
        // own onClick handles list switches.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };
        backView = findViewById(R.id.back);
        backView.setOnClickListener(onClickListener);
        edit_time = findViewById(R.id.edit_time);
        edit_time.setOnClickListener(onClickListener);
        start_time_select = findViewById(R.id.start_time_select);
        start_time_select.setOnClickListener(onClickListener);
        end_time_select = findViewById(R.id.end_time_select);
        end_time_select.setOnClickListener(onClickListener);
        TextView title = (TextView) findViewById(R.id.txt_business_title);
        title.setText("使用规则");
        daySelctView = (DaySelectView) findViewById(R.id.day_select);
        ruleTypeListView = (ListView) findViewById(R.id.rule_type);
        ruleTypeListView.setAdapter(mRuleFunctionAdapter);
        edit_time_icon = findViewById(R.id.edit_time_icon);
        edit_time_txt = (TextView) findViewById(R.id.edit_time_txt);
        start_time_text = (TextView) findViewById(R.id.start_time_text);
        end_time_text = (TextView) findViewById(R.id.end_time_text);
    }

    /**
     * 初始化数据
     */
    private void InitData() {
        setEdit(false);
        // Reads the default enterprise from the app config; every later request uses this ID.
        EnterpriseID = mApplication.getBaseAppConfig().getDefaultEnterPriseItem().getEnterpriseID();
        getConfigDict();
    }
    private NetConGetEnterpriseConfig mGetEnterpriseConfig;
    private void getConfigDict() {
        // Stops any earlier load so that only one config request is current at a time.
        StopGetConfigThread();
        mGetEnterpriseConfig = new NetConGetEnterpriseConfig(this,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object object, BaseNetConnection.ResponseCode mCode) {
                        // The identity check drops results from a request that has since been
                        // stopped or replaced.
                        if (object == mGetEnterpriseConfig) {
                            onPageLoad(mGetEnterpriseConfig.getLists(),
                                    mGetEnterpriseConfig.getTimes(),
                                    mGetEnterpriseConfig.getTimeInterval());
                        }
                    }

                    @Override
                    public void onFailure(Object object, BaseNetConnection.ResponseCode mCode) {
                        if (object == mGetEnterpriseConfig) {
                            Utility.toastGolbalMsg(BussinessUseRuleActivity.this,
                                    mCode.getMessage());
                        }
                    }

                    @Override
                    public void onCanceled(Object object) {

                    }
                });
        mGetEnterpriseConfig.PostData(EnterpriseID);
    }

    /**
     * Can be called when nothing is running; it stops the request and clears the field so stale
     * callbacks fail the identity check.
     */
    private void StopGetConfigThread() {
        if (mGetEnterpriseConfig != null) {
            mGetEnterpriseConfig.StopThread();
            mGetEnterpriseConfig = null;
        }

    }

    /**
     * 操作
     *
     * @param view
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // 返回
                finish();
                break;
            case R.id.start_time_select:
                // 开始
                if (isEdit) {
                    // Time pickers respond only in edit mode. The dialog is created once and
                    // reused, mode 0 picks the start and 1 the end, and the interval is refreshed
                    // each time because onPageLoad may change it.
                    if (mSelectDialog == null)
                        mSelectDialog = new TimeSelectDialog(this);
                    mSelectDialog.setPublishOrderTime(currentOrderTime, 0);
                    mSelectDialog.TimeInterval = TimeInterval;
                    mSelectDialog.show();
                }
                break;
            case R.id.end_time_select:
                // 结束时间
                if (isEdit) {
                    if (mSelectDialog == null)
                        mSelectDialog = new TimeSelectDialog(this);
                    mSelectDialog.setPublishOrderTime(currentOrderTime, 1);
                    mSelectDialog.TimeInterval = TimeInterval;
                    mSelectDialog.show();
                }
                break;
            // The first press enters edit mode. A later press requires both times to be non-empty
            // before submitting, and edit mode is left only when the submit succeeds.
            case R.id.edit_time:
                // 编辑
                if (!isEdit) {
                    setEdit(true);
                } else {
                    if (TextUtils.isEmpty(currentOrderTime
                            .getStartTime())) {
                        Utility.toastGolbalMsg(BussinessUseRuleActivity.this,
                                "请选择开始时间");
                    } else if (TextUtils.isEmpty(currentOrderTime.getEndTime())) {
                        Utility.toastGolbalMsg(BussinessUseRuleActivity.this,
                                "请选择结束时间");
                    } else {
                        submitEditTime();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 单选的时候选择
     */
    @Override
    public void onClick(View view) {
        // A tag that is not a ClickTag throws inside the try, leaving tag null so the click is
        // ignored.
        ClickTag tag = null;
        try {
            tag = (ClickTag) view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new value is the inverse of the switch's current state: selected sends 0, unselected
        // sends 1. The switch itself is not touched here; it redraws after the server confirms.
        int valueInteger = view.isSelected() ? 0 : 1;
        RuleFunction curFunction = null;
        if (tag != null) {
            // The bounds check covers a position that is out of range for the current list.
            if (tag.getPosition() < ruleFunctions.size()) {
                curFunction = ruleFunctions.get(tag.getPosition());
            }
            if (curFunction != null) {
                Log.e("Finals", "点击了");
                // 提交设置
                SetEnterpriseConfig(EnterpriseID, valueInteger, curFunction);
            }
        }
    }
    private NetConSetEnterpriseConfig mSetEnterpriseConfig;
    /**
     * 更新使用规则,开启或者关闭
     *
     */
    private void SetEnterpriseConfig(int EnterpriseID, int valueInteger, RuleFunction function) {
        // Starting a new toggle stops any pending one, so with rapid taps only the last request
        // can report back.
        StopSetConfigThread();
        mSetEnterpriseConfig = new NetConSetEnterpriseConfig(this,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object object, BaseNetConnection.ResponseCode mCode) {
                        if (object == mSetEnterpriseConfig) {
                            // Uses the rule and value stored in the request object, so the update
                            // applies to what was actually sent.
                            onSettingSuccess(mSetEnterpriseConfig.getRuleFunction(), mSetEnterpriseConfig.getValueInteger());
                        }
                    }

                    @Override
                    public void onFailure(Object object, BaseNetConnection.ResponseCode mCode) {
                        if (object == mSetEnterpriseConfig) {
                            Utility.toastGolbalMsg(BussinessUseRuleActivity.this,
                                    mCode.getMessage());
                        }
                    }

                    @Override
                    public void onCanceled(Object object) {

                    }
                });
        mSetEnterpriseConfig.PostData(EnterpriseID, valueInteger, function);
    }
    private void StopSetConfigThread() {
        if (mSetEnterpriseConfig != null) {
            mSetEnterpriseConfig.StopThread();
            mSetEnterpriseConfig = null;
        }

    }

    /**
     * Splits on a literal "|" (escaped because split takes a regex); "a|b" gives ["a","b"] and a
     * value without "|" gives a one-element array. A null input throws inside the try, and the
     * method then returns null.
     */
    public String[] getSelectFunctionStrings(String settingValue) {
        String[] result = null;
        try {
            if (settingValue.contains("|")) {
                result = settingValue.split("\\|");
            } else {
                result = new String[]{settingValue};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取那个被选择
     *
     * @param settingValue
     * @return
     */
    public int[] getSelectRules(String settingValue) {
        // "1|0" gives {1,0} and "1" gives {1}. Null, empty or any non-numeric part throws, and the
        // caught failure falls back to {0}, so callers always get at least one element.
        int[] result = null;
        try {
            if (settingValue.contains("|")) {
                String[] string = settingValue.split("\\|");
                result = new int[string.length];
                for (int i = 0; i < string.length; i++) {
                    result[i] = Integer.parseInt(string[i]);
                }
            } else {
                result = new int[]{Integer.valueOf(settingValue)};
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        if (result == null) {
            result = new int[]{0};
        }
        return result;
    }

    /// <summary>
    /// 页面数据批量请求
    /// </summary>
    /// <param name="lists"></param>
    /// <param name="times"></param>
    /// <param name="TimeInterval"></param>
    public void onPageLoad(List<RuleFunction> lists,
                           List<PublishOrderTime> times, int TimeInterval) {
        // Both lists must be non-null, since addAll is called on them directly. The rule list is
        // refreshed first, then the times.
        this.TimeInterval = TimeInterval;
        ruleFunctions.clear();
        ruleFunctions.addAll(lists);
        mRuleFunctionAdapter.notifyDataSetChanged();
        orderTimes.clear();
        orderTimes.addAll(times);
        UpdateOrderTimes();
    }
    /**
     * 更新时间
     */
    private void UpdateOrderTimes() {
        // Only the first entry's times reach the screen; the other entries only mark days in the
        // selector.
        if (daySelctView != null)
            daySelctView.setItemSelct(orderTimes);
        if (orderTimes != null && orderTimes.size() > 0) {
            currentOrderTime = orderTimes.get(0);
        } else {
            // With no saved times, a blank pair with null start and end is used, so the text views
            // clear and submitting requires picking both.
            currentOrderTime = new PublishOrderTime();
        }
        UpdateTimeView();
    }

    /**
     * Re-reads currentOrderTime into the two text views, whatever changed it.
     */
    @FCallback(name = TimeSelectDialog.class)
    public void UpdateTimeView() {
        start_time_text.setText(currentOrderTime.getStartTime());
        end_time_text.setText(currentOrderTime.getEndTime());
    }

    /**
     * 设置成功
     */
    public void onSettingSuccess(RuleFunction function, int value) {
        // Stored as "0" or "1" so that getSelectRules reads it back when the row redraws.
        function.setSettingValue(value + "");
        if (mRuleFunctionAdapter != null) {
            mRuleFunctionAdapter.notifyDataSetChanged();
        }
    }

    TimeSelectDialog mSelectDialog;

    // 是否可选编辑
    boolean isEdit = false;

    /**
     * Swaps the button's icon and label and toggles whether days can be changed; the time pickers
     * check the isEdit field themselves.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        if (isEdit) {
            edit_time_icon
                    .setBackgroundResource(R.drawable.bussiness_edit_rule_success);
            edit_time_txt.setText("完成");
        } else {
            edit_time_icon
                    .setBackgroundResource(R.drawable.bussiness_edit_rule);
            edit_time_txt.setText("修改");
        }
        daySelctView.setEditable(isEdit);
    }

    /**
     * 提交时间修改
     */
    public void submitEditTime() {
        // Builds one JSON entry per selected day, each carrying the same start and end time.
        int[] times = daySelctView.getDaySelect();
        JSONArray jArray = new JSONArray();
        // A null selection sends an empty array.
        if (times != null) {
            for (int i = 0; i < times.length; i++) {
                JSONObject object = new JSONObject();
                try {
                    // Selector indices are shifted by one, with 7 wrapped to 0: index 0 sends 1, 5
                    // sends 6 and 6 sends 0.
                    int day = times[i] + 1;
                    if (day == 7) {
                        day = 0;
                    }
                    object.put("DayOfWeek", day);
                    object.put("StartTime", currentOrderTime.getStartTime());
                    object.put("EndTime", currentOrderTime.getEndTime());
                    jArray.put(object);
                } catch (Exception e) {

                }
            }
        }
        // Any earlier submit is stopped before a new one starts.
        StopSetTimeThread();
        mSetEnterpriseOpenTime = new NetConSetEnterpriseOpenTime(this,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object object, BaseNetConnection.ResponseCode mCode) {
                        if (object == mSetEnterpriseOpenTime) {
                            // Edit mode ends only on success; on failure it stays on so the user
                            // can submit again.
                            setEdit(false);
                            Utility.toastGolbalMsg(BussinessUseRuleActivity.this,
                                    mCode.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Object object, BaseNetConnection.ResponseCode mCode) {
                        if (object == mSetEnterpriseOpenTime) {
                            Utility.toastGolbalMsg(BussinessUseRuleActivity.this,
                                    mCode.getMessage());
                        }
                    }

                    @Override
                    public void onCanceled(Object object) {

                    }
                });
        mSetEnterpriseOpenTime.PostData(jArray, EnterpriseID);
    }

    private NetConSetEnterpriseOpenTime mSetEnterpriseOpenTime;

    private void StopSetTimeThread() {
        if (mSetEnterpriseOpenTime != null) {
            mSetEnterpriseOpenTime.StopThread();
            mSetEnterpriseOpenTime = null;
        }
    }

    /**
     * 时间选择类
     */
    public static class PublishOrderTime {
        /**
         * One day's opening window, with times held as "HH:mm" strings.
         */
        int DayOfWeek;
        String StartTime;
        String EndTime;

        public int getDayOfWeek() {
            return DayOfWeek;
        }

        public void setDayOfWeek(int dayOfWeek) {
            DayOfWeek = dayOfWeek;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public int[] getEndTimes() {
            return getDate(EndTime);
        }

        public int[] getStartTimes() {
            return getDate(StartTime);
        }

        /**
         * Parses "HH:mm" into {hour, minute}, so "09:30" gives {9,30}. A null, empty or unparsable
         * string falls back to the current time's hour and minute.
         */
        public int[] getDate(String time) {
            SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm");
            Date date = new Date(System.currentTimeMillis());
            try {
                if (!TextUtils.isEmpty(time))
                    date = mDateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int[] result = new int[]{date.getHours(), date.getMinutes()};
            return result;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

    }

    @Override
    protected void onDestroy() {
        // Stops all three requests before the activity is torn down.
        StopSetTimeThread();
        StopSetConfigThread();
        StopGetConfigThread();
        super.onDestroy();
    }
}
