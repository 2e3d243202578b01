package com.alvirel.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.business.bean.BussinessApplyTicket;
import com.alvirel.business.dialog.TimeSelectDialog;
import com.alvirel.net.NetconnectionLogin;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.standin.Enterprises;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The enterprise account (codes 9001 to 9011) against the server stand-in: the home screen by
 * role, help, departments, members, usage rules and hours, invoices.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseAccountTest {

    static final String OWNER = "13800000001", WORKER = "13800000002";
    LoginFlow flow;
    Enterprises enterprises;
    Enterprises.Enterprise company;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        enterprises = flow.server.enterprises;
        company = enterprises.create("优优科技", OWNER, "张三", "总经办");
        logIn(OWNER);
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    /** Logs the user of the phone in through the app's login, which brings the user's enterprises. */
    private void logIn(String phone) throws Exception {
        flow.server.users.add(phone, "abc123");
        LoginFlow.Result result = new LoginFlow.Result();
        new NetconnectionLogin(flow.app, result).PostData(phone, "abc123");
        LoginFlow.until(() -> result.code != null);
        assertTrue(result.code.getMessage(), result.success);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The title of the result dialog when it is the latest one, else "". */
    private static String tipTitle() {
        TextView title = dialog().getWindow().getDecorView().findViewById(R.id.tip_title);
        return title == null ? "" : title.getText().toString();
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheEnterpriseAndTheManagersFunctions() throws Exception {
        company.invoiceable = 500;
        ActivityBussinessInfo home = Robolectric.buildActivity(ActivityBussinessInfo.class).setup().get();
        LoginFlow.until(() -> "优优科技".equals(text(home, R.id.txt_enterprise_name)));
        assertEquals("企业信息", text(home, R.id.txt_business_title));
        ViewGroup functions = home.findViewById(R.id.businessList);
        assertEquals(6, functions.getChildCount());
        assertEquals("管理人员(1人)", text(functions.getChildAt(1), R.id.business_txt_desc));

        functions.getChildAt(0).performClick();
        assertEquals(BussinessSetDepartmentActivity.class.getName(), started(home));
        // The invoice page gets what is left to invoice from the enterprise info.
        functions.getChildAt(4).performClick();
        Intent invoice = shadowOf(home).getNextStartedActivity();
        assertEquals(BussinessApplyTicketActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals(500, invoice.getDoubleExtra("SurplusInvoiceMoney", 0), 0.001);
        assertEquals(company.id, invoice.getIntExtra("EnterpriseID", 0));
    }

    @Test
    public void anEmployeeSeesTheColleagueFunctionsOnly() throws Exception {
        enterprises.addMember(company, company.departments.get(0).id, WORKER, "李四", Enterprises.EMPLOYEE);
        logIn(WORKER);
        ActivityBussinessInfo home = Robolectric.buildActivity(ActivityBussinessInfo.class).setup().get();
        LoginFlow.until(() -> "总经办".equals(text(home, R.id.txt_department)));
        assertEquals(View.GONE, home.findViewById(R.id.ll_business_panel).getVisibility());
        ViewGroup functions = home.findViewById(R.id.businessList);
        assertEquals(4, functions.getChildCount());
        assertEquals("我的同事(2)", text(functions.getChildAt(2), R.id.business_txt_desc));
        // The first two rows only show counts.
        functions.getChildAt(0).performClick();
        assertNull(started(home));
        functions.getChildAt(2).performClick();
        Intent colleagues = shadowOf(home).getNextStartedActivity();
        assertEquals(BussinessPersnManageListActivity.class.getName(), colleagues.getComponent().getClassName());
        assertEquals(1, colleagues.getIntExtra("Type", 0));
    }

    /** An answer with an error status frees its connection, so the enterprise requests after it still go out. */
    @Test
    public void requestsStillGoOutAfterServerErrors() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        failing.start();
        String url = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        try {
            for (int i = 0; i < 3; i++) {
                String answer = CompletableFuture.supplyAsync(() -> HttpUtil.getResult(
                        new ArrayList<NameValuePair>(), url, flow.app, null)).get(10, TimeUnit.SECONDS);
                assertTrue(answer, answer.contains("错误码(500)"));
            }
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void helpOpensTheEnterprisesIntroductionPage() {
        BusinessGuideActivity guide = Robolectric.buildActivity(BusinessGuideActivity.class).setup().get();
        guide.findViewById(R.id.business_introduce).performClick();
        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebViewtActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.contains("action=4065") && url.endsWith("EnterpriseId=" + company.id));
    }

    @Test
    public void departmentsAreAddedRenamedAndKeptWhileTheyHaveMembers() throws Exception {
        BussinessSetDepartmentActivity page = Robolectric.buildActivity(BussinessSetDepartmentActivity.class).setup().get();
        ListView list = page.findViewById(R.id.bussiness_list);
        LoginFlow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("总部门：1个", text(page, R.id.persons_num));

        page.findViewById(R.id.add_person).performClick();
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.input)).setText("研发 部");
        add.findViewById(R.id.submit).performClick();
        LoginFlow.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("研发部", company.departments.get(1).name);
        assertEquals("添加成功！", tipTitle());

        list.getAdapter().getView(1, null, list).findViewById(R.id.department_edit).performClick();
        Dialog rename = dialog();
        ((EditText) rename.findViewById(R.id.input)).setText("产品部");
        rename.findViewById(R.id.submit).performClick();
        LoginFlow.until(() -> "产品部".equals(company.departments.get(1).name));

        // The owner's department still has a member: the server keeps it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.department_delete).performClick();
        dialog().findViewById(R.id.button_left).performClick();
        LoginFlow.until(() -> "删除失败！".equals(tipTitle()));
        assertEquals(2, company.departments.size());
    }

    /** A comma in a department's or a member's name stays in the name the server keeps. */
    @Test
    public void namesWithACommaReachTheServerWhole() throws Exception {
        BussinessSetDepartmentActivity departments = Robolectric.buildActivity(BussinessSetDepartmentActivity.class)
                .setup().get();
        ListView list = departments.findViewById(R.id.bussiness_list);
        LoginFlow.until(() -> list.getAdapter() != null);
        departments.findViewById(R.id.add_person).performClick();
        ((EditText) dialog().findViewById(R.id.input)).setText("研发,测试部");
        dialog().findViewById(R.id.submit).performClick();
        LoginFlow.until(() -> !tipTitle().isEmpty());
        assertEquals("添加成功！", tipTitle());
        assertEquals("研发,测试部", company.departments.get(1).name);

        BussinessPersnManageListActivity people = Robolectric.buildActivity(BussinessPersnManageListActivity.class,
                new Intent(flow.app, BussinessPersnManageListActivity.class).putExtra("Type", 2)
                        .putExtra("ParentID", 0L)).setup().get();
        people.findViewById(R.id.add_person).performClick();
        BussinessAddPersnDialog add = (BussinessAddPersnDialog) dialog();
        ((EditText) add.findViewById(R.id.phone_numb)).setText(WORKER);
        ((EditText) add.findViewById(R.id.person_name)).setText("李四,小李");
        add.setNewDepartmentIDandName(company.departments.get(0).id, "总经办");
        add.findViewById(R.id.sure).performClick();
        LoginFlow.until(() -> company.members.size() == 2);
        assertEquals("李四,小李", company.members.get(1).name);
    }

    @Test
    public void aMemberIsAddedToAChosenDepartmentAndMadeAnAdministrator() throws Exception {
        Intent intent = new Intent(flow.app, BussinessPersnManageListActivity.class).putExtra("Type", 2)
                .putExtra("ParentID", 0L);
        BussinessPersnManageListActivity page = Robolectric.buildActivity(BussinessPersnManageListActivity.class,
                intent).setup().get();
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        LoginFlow.until(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        page.findViewById(R.id.add_person).performClick();
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.phone_numb)).setText(WORKER);
        ((EditText) add.findViewById(R.id.person_name)).setText("李四");
        // Without a department the dialog sends nothing.
        add.findViewById(R.id.sure).performClick();
        assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.choose_department_ll).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(page).getNextStartedActivityForResult();
        BussinessChooseDepartmentActivity chooser = Robolectric.buildActivity(
                BussinessChooseDepartmentActivity.class, choose.intent).setup().get();
        ListView departments = chooser.findViewById(R.id.listview_department);
        LoginFlow.until(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 1);
        departments.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        shadowOf(page).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("总经办", text(add.getWindow().getDecorView(), R.id.choose_department_tv));

        add.findViewById(R.id.sure).performClick();
        LoginFlow.until(() -> company.members.size() == 2);
        Enterprises.Member worker = company.members.get(1);
        assertEquals("李四", worker.name);
        assertEquals(company.departments.get(0).id, worker.departmentId);

        // The department's people, then the new member selected in edit mode.
        page.onGroupClick(list, null, 0, 0);
        list.expandGroup(0);
        LoginFlow.until(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
        page.onItemLongClick(list, null, 0, 0);
        page.onChildClick(list, null, 0, 0, 0);
        assertEquals("请先选择人员", clickAndToast(page, R.id.set_administrator_ll));
        page.onChildClick(list, null, 0, 1, 1);
        assertEquals("设置管理员", text(page, R.id.set_administrator));
        page.findViewById(R.id.set_administrator_ll).performClick();
        dialog().findViewById(R.id.button_left).performClick();
        LoginFlow.until(() -> worker.roleId == Enterprises.ADMIN);
    }

    private static String clickAndToast(Activity page, int id) {
        page.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rulesAreSwitchedAndOrderingHoursSet() throws Exception {
        BussinessUseRuleActivity page = Robolectric.buildActivity(BussinessUseRuleActivity.class).setup().get();
        ListView rules = page.findViewById(R.id.rule_type);
        LoginFlow.until(() -> rules.getAdapter().getCount() == 2);
        View first = rules.getAdapter().getView(0, null, rules).findViewById(R.id.switch_button);
        assertTrue(first.isSelected());
        first.performClick();
        // The switch turns when the app has the server's answer.
        LoginFlow.until(() -> !rules.getAdapter().getView(0, null, rules).findViewById(R.id.switch_button)
                .isSelected());
        assertEquals("0", company.rules.get(0).value);

        // Out of edit mode the days and times don't change.
        ViewGroup days = page.findViewById(R.id.day_select);
        days.getChildAt(0).performClick();
        assertFalse(days.getChildAt(0).isSelected());
        page.findViewById(R.id.edit_time).performClick();
        days.getChildAt(0).performClick();
        days.getChildAt(6).performClick();
        setTime(page, R.id.start_time_select, 9, 0);
        // An end less than the interval after the start is refused and the dialog stays.
        TimeSelectDialog end = setTime(page, R.id.end_time_select, 9, 20);
        assertTrue(end.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始时间必须小于结束时间"));
        end.setTime(18, 0);
        end.findViewById(R.id.sure).performClick();
        assertEquals("18:00", text(page, R.id.end_time_text));

        page.findViewById(R.id.edit_time).performClick();
        LoginFlow.until(() -> company.hours.length() == 2);
        JSONObject monday = company.hours.getJSONObject(0), sunday = company.hours.getJSONObject(1);
        assertEquals(1, monday.getInt("DayOfWeek"));
        assertEquals(0, sunday.getInt("DayOfWeek"));
        assertEquals("09:00", monday.getString("StartTime"));
        assertEquals("18:00", sunday.getString("EndTime"));
    }

    private static TimeSelectDialog setTime(Activity page, int row, int hour, int minute) {
        page.findViewById(row).performClick();
        TimeSelectDialog dialog = (TimeSelectDialog) dialog();
        dialog.setTime(hour, minute);
        dialog.findViewById(R.id.sure).performClick();
        return dialog;
    }

    @Test
    public void theInvoiceFormKeepsAnIncompleteInvoiceBackAndSendsOnACompleteOne() throws Exception {
        Intent intent = new Intent(flow.app, BussinessApplyTicketActivity.class)
                .putExtra("EnterpriseID", company.id).putExtra("SurplusInvoiceMoney", 300.0)
                .putExtra("MinInvoiceMoney", 100.0).putExtra("MaxInvoiceMoney", 100000.0);
        BussinessApplyTicketActivity page = Robolectric.buildActivity(BussinessApplyTicketActivity.class, intent)
                .setup().get();
        BussinessApplyTicketFragmentOn form = (BussinessApplyTicketFragmentOn) page.currentFragment;
        // The invoice contents come from another request (1017); its answer is awaited first.
        LoginFlow.until(() -> form.rootView != null && (form.netconnectionGetCommonQuestion == null
                || form.netconnectionGetCommonQuestion.getStatus() == AsyncTask.Status.FINISHED));
        EditText money = form.rootView.findViewById(R.id.enter_money_edit);

        money.setText("50");
        assertEquals("最小金额不能小于100.00元", text(form.rootView, R.id.error_tips));
        assertEquals("开票金额不能小于100.0元", clickAndToast(form.rootView, R.id.sure));
        money.setText("400");
        assertEquals("开票金额不能大于最大可用发票金额", clickAndToast(form.rootView, R.id.sure));
        money.setText("260");
        form.rootView.findViewById(R.id.ticket_type1).performClick();
        assertEquals(View.VISIBLE, form.rootView.findViewById(R.id.ll_taxpayer_code).getVisibility());
        assertEquals("请输入企业名称", clickAndToast(form.rootView, R.id.sure));
        assertNull(started(page));
        // With the name and tax number, the first content and type that 1017 gave go on.
        ((EditText) form.rootView.findViewById(R.id.enter_enterprise_edit)).setText("优优科技有限公司");
        ((EditText) form.rootView.findViewById(R.id.edit_taxpayer_code)).setText("91410100MA000001X");
        ((ViewGroup) form.rootView.findViewById(R.id.infos)).getChildAt(0).performClick();
        form.rootView.findViewById(R.id.sure).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BussinessSubmitTicketActivity.class.getName(), next.getComponent().getClassName());
        BussinessApplyTicket ticket = next.getParcelableExtra("BussinessApplyTicket");
        assertEquals(260, ticket.getInvoiceMoney(), 0.001);
        assertEquals("跑腿服务费", ticket.getInvoiceContent());
    }

    /** Commas in the company's details keep every field of the invoice in its place. */
    @Test
    public void anInvoicesDetailsWithCommasReachTheServerInPlace() throws Exception {
        company.invoiceable = 300;
        BussinessApplyTicket ticket = new BussinessApplyTicket(0, company.id, 200, 2, "优优科技有限公司", "跑腿服务费", "",
                "", "", 1);
        ticket.setInvoiceType(2);
        ticket.setTaxpayerCode("91410100MA000001X");
        ticket.setRegisteredAddress("郑州市金水区农业路1号,3楼");
        ticket.setBankName("工商银行,金水支行");
        BussinessSubmitTicketActivity submit = submitPage(ticket);
        ((EditText) submit.findViewById(R.id.ticket_receive_name)).setText("张三");
        ((EditText) submit.findViewById(R.id.ticket_email)).setText("zhangsan@example.com");
        submit.findViewById(R.id.sure).performClick();
        LoginFlow.until(() -> !company.invoices.isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        Enterprises.Invoice invoice = company.invoices.get(0);
        assertEquals("郑州市金水区农业路1号,3楼", invoice.registeredAddress);
        assertEquals("工商银行,金水支行", invoice.bankName);
        assertEquals("", invoice.bankAccount);
        assertEquals("zhangsan@example.com", invoice.recEmail);
    }

    /** The page that sends the ticket, opened as the invoice form opens it. */
    private BussinessSubmitTicketActivity submitPage(BussinessApplyTicket ticket) {
        return Robolectric.buildActivity(BussinessSubmitTicketActivity.class,
                new Intent(flow.app, BussinessSubmitTicketActivity.class).putExtra("BussinessApplyTicket", ticket))
                .setup().get();
    }

    private static String clickAndToast(View root, int id) {
        root.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anInvoiceIsSentListedAndDeleted() throws Exception {
        company.invoiceable = 300;
        BussinessApplyTicket ticket = new BussinessApplyTicket(0, company.id, 200, 1, "", "跑腿服务费", "",
                "", "", 1);
        ticket.setInvoiceType(2);
        BussinessSubmitTicketActivity submit = submitPage(ticket);
        assertEquals(OWNER, text(submit, R.id.ticket_receive_phone));
        ((EditText) submit.findViewById(R.id.ticket_receive_name)).setText("张三");
        ((EditText) submit.findViewById(R.id.ticket_email)).setText("zhangsan");
        // An electronic invoice needs a mailbox.
        assertEquals("请输入正确的邮箱", clickAndToast(submit, R.id.sure));
        ((EditText) submit.findViewById(R.id.ticket_email)).setText("zhangsan@example.com");
        submit.findViewById(R.id.sure).performClick();
        LoginFlow.until(() -> company.invoices.size() == 1);
        assertEquals(100, company.surplusInvoiceMoney(), 0.001);
        assertEquals("zhangsan@example.com", company.invoices.get(0).recEmail);

        BussinessTicketRecordActvity records = Robolectric.buildActivity(BussinessTicketRecordActvity.class,
                new Intent(flow.app, BussinessTicketRecordActvity.class).putExtra("EnterpriseID", company.id))
                .setup().get();
        LoginFlow.until(() -> records.ticketDatas.size() == 1);
        // The list's first position is the pull header.
        records.onItemClick(null, null, 1, 1);
        Intent detailIntent = shadowOf(records).getNextStartedActivity();
        BussinessTicketRecordDetialActvity detail = Robolectric.buildActivity(
                BussinessTicketRecordDetialActvity.class, detailIntent).setup().get();
        // The receiver comes with the invoice's details (9008), not with the list.
        LoginFlow.until(() -> "张三".equals(text(detail, R.id.receive_name_mobile)));
        assertEquals("zhangsan@example.com", text(detail, R.id.tv_receive_email));
        assertEquals("200.00元", text(detail, R.id.ticket_money));
        detail.findViewById(R.id.del_button).performClick();
        LoginFlow.until(detail::isFinishing);
        assertTrue(company.invoices.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
