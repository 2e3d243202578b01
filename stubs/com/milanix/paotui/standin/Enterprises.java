/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the enterprise accounts
 * (requests 9001 to 9011). Each enterprise keeps its departments, members, usage rules, ordering
 * hours and invoices; a start or a test creates the enterprise, and the app's requests change it.
 * Members are known by mobile; a user becomes a member's login when enterpriseList binds them.
 */
package com.milanix.paotui.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Enterprises {

    /** Roles of a member: the owner, an administrator, an employee. */
    public static final int OWNER = 1, ADMIN = 2, EMPLOYEE = 3;
    /** What an invoice may be drawn for, and its kinds (1 paper, 2 electronic), as 1017 lists them. */
    static final String[] INVOICE_CONTENTS = {"跑腿服务费", "配送服务费"},
            INVOICE_TYPES = {"普通发票", "电子发票"};

    public static class Department {
        public long id;
        public long parentId;
        public String name;
    }

    public static class Member {
        public long id;
        public long departmentId;
        public String mobile;
        public String name;
        public int roleId;
        /** The user that logged in with the member's mobile, "" before that. */
        public String userId = "";
    }

    public static class Rule {
        public int id;
        public String name;
        /** 1: a switch, value 0 or 1. */
        public int choiceType = 1;
        public String choiceOptions = "0|1";
        public String value;
    }

    public static class Invoice {
        public int id;
        public double money;
        public int head, type, state;
        public String name, content, receiptAddress, receiptPeopleName, mobile, taxpayerCode,
                registeredAddress, registeredPhone, bankName, bankAccount, recEmail;
        public String code = "", addTime;
    }

    public static class Enterprise {
        public int id;
        public String name;
        public String createTime;
        public double accountMoney;
        public int couponNum;
        public String rechargeInfo = "";
        /** Order money that invoices may still be drawn on, before the invoices below. */
        public double invoiceable;
        public double minInvoiceMoney = 100, maxInvoiceMoney = 100000;
        /** The shortest ordering window in minutes. */
        public int timeInterval = 30;
        public final List<Department> departments = new ArrayList<>();
        public final List<Member> members = new ArrayList<>();
        public final List<Rule> rules = new ArrayList<>();
        /** Ordering hours: DayOfWeek (0 Sunday to 6), StartTime, EndTime. */
        public JSONArray hours = new JSONArray();
        public final List<Invoice> invoices = new ArrayList<>();

        public double surplusInvoiceMoney() {
            double left = invoiceable;
            for (Invoice i : invoices)
                left -= i.money;
            return left;
        }

        Department department(long id) {
            for (Department d : departments)
                if (d.id == id)
                    return d;
            return null;
        }

        Member member(long id) {
            for (Member m : members)
                if (m.id == id)
                    return m;
            return null;
        }

        int employees(long departmentId) {
            int n = 0;
            for (Member m : members)
                if (m.departmentId == departmentId)
                    n++;
            return n;
        }
    }

    private final Map<Integer, Enterprise> enterprises = new LinkedHashMap<>();
    private int nextEnterprise = 101;
    private long nextId = 1;

    public Enterprises(ServerStandIn server) {
        server.register(9001, this::department);
        server.register(9002, this::departments);
        server.register(9003, this::employee);
        server.register(9004, this::employees);
        server.register(9005, this::info);
        server.register(9006, this::invoice);
        server.register(9007, this::invoices);
        server.register(9008, this::invoiceDetail);
        server.register(9009, this::config);
        server.register(9010, this::setRule);
        server.register(9011, this::setHours);
    }

    /** A new enterprise whose owner (known by mobile) is in its first department. */
    public synchronized Enterprise create(String name, String ownerMobile, String ownerName,
                                          String firstDepartment) {
        Enterprise e = new Enterprise();
        e.id = nextEnterprise++;
        e.name = name;
        e.createTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Department d = addDepartment(e, firstDepartment);
        addMember(e, d.id, ownerMobile, ownerName, OWNER);
        e.rules.add(rule(e, "员工可用企业余额下单", "1"));
        e.rules.add(rule(e, "员工可用企业优惠券", "1"));
        enterprises.put(e.id, e);
        return e;
    }

    public synchronized Enterprise get(int id) {
        return enterprises.get(id);
    }

    /**
     * The enterprises of a user, as EnterpriseList of the login and user info answers: the
     * members with the user's mobile become the user's, and stay the user's.
     */
    public synchronized JSONArray enterpriseList(String userId, String mobile) throws Exception {
        JSONArray list = new JSONArray();
        for (Enterprise e : enterprises.values()) {
            for (Member m : e.members) {
                if (m.mobile.equals(mobile) || m.userId.equals(userId)) {
                    m.userId = userId;
                    list.put(new JSONObject().put("EnterpriseID", e.id).put("EnterpriseName", e.name)
                            .put("IsEnterpriseManager", m.roleId == EMPLOYEE ? 0 : 1));
                }
            }
        }
        return list;
    }

    private Department addDepartment(Enterprise e, String name) {
        Department d = new Department();
        d.id = nextId++;
        d.name = name;
        e.departments.add(d);
        return d;
    }

    public synchronized Member addMember(Enterprise e, long departmentId, String mobile, String name,
                                         int role) {
        Member m = new Member();
        m.id = nextId++;
        m.departmentId = departmentId;
        m.mobile = mobile;
        m.name = name;
        m.roleId = role;
        e.members.add(m);
        return m;
    }

    private Rule rule(Enterprise e, String name, String value) {
        Rule r = new Rule();
        r.id = e.rules.size() + 1;
        r.name = name;
        r.value = value;
        return r;
    }

    /** The enterprise of field i and the caller's membership; a reply when either is missing. */
    private static class Access {
        Enterprise enterprise;
        Member member;
        ServerStandIn.Reply refusal;
    }

    private synchronized Access access(ServerStandIn.Call call, int field, boolean manage) {
        Access a = new Access();
        if (call.session == null) {
            a.refusal = ServerStandIn.Reply.error(ServerStandIn.USER_LOST, "请先登录");
            return a;
        }
        try {
            a.enterprise = enterprises.get(Integer.parseInt(call.field(field).trim()));
        } catch (NumberFormatException e) {
            a.enterprise = null;
        }
        if (a.enterprise == null) {
            a.refusal = ServerStandIn.Reply.error(0, "企业不存在");
            return a;
        }
        for (Member m : a.enterprise.members)
            if (m.userId.equals(call.session.userId))
                a.member = m;
        if (a.member == null)
            a.refusal = ServerStandIn.Reply.error(0, "您不是该企业的成员");
        else if (manage && a.member.roleId == EMPLOYEE)
            a.refusal = ServerStandIn.Reply.error(0, "只有企业管理员可以操作");
        return a;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * 9001 "op,EnterpriseID,ParentID,Name,DepartmentID" (Name URL-encoded): 1 adds, 2 deletes, 3
     * renames.
     */
    synchronized ServerStandIn.Reply department(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 1, true);
        if (a.refusal != null)
            return a.refusal;
        Enterprise e = a.enterprise;
        int op = (int) number(call.field(0));
        long parentId = number(call.field(2));
        String name = decode(call.field(3)).trim();
        Department d = e.department(number(call.field(4)));
        if (op == 1 || op == 3) {
            if (name.isEmpty())
                return ServerStandIn.Reply.error(0, "部门名称不能为空");
            for (Department other : e.departments)
                if (other.name.equals(name) && other != d)
                    return ServerStandIn.Reply.error(0, "部门“" + name + "”已存在");
        }
        if (op == 1) {
            d = addDepartment(e, name);
            d.parentId = Math.max(parentId, 0);
        } else if (op == 2 || op == 3) {
            if (d == null)
                return ServerStandIn.Reply.error(0, "部门不存在");
            if (op == 2) {
                if (e.employees(d.id) > 0)
                    return ServerStandIn.Reply.error(0, "部门“" + d.name + "”还有人员，不能删除");
                e.departments.remove(d);
            } else {
                d.name = name;
            }
        } else {
            return ServerStandIn.Reply.error(0, "不支持的操作");
        }
        return ServerStandIn.Reply.make(1, "部门“" + d.name + "”", new JSONObject()
                .put("DepartmentID", d.id).put("ParentID", d.parentId)
                .put("DepartmentNum", e.departments.size()));
    }

    /** 9002 "EnterpriseID,ParentID": the departments under the parent. */
    synchronized ServerStandIn.Reply departments(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 0, false);
        if (a.refusal != null)
            return a.refusal;
        long parentId = Math.max(number(call.field(1)), 0);
        JSONArray list = new JSONArray();
        for (Department d : a.enterprise.departments)
            if (d.parentId == parentId)
                list.put(new JSONObject().put("DepartmentId", d.id).put("DepartmentName", d.name)
                        .put("EmployeeNum", a.enterprise.employees(d.id)));
        return ServerStandIn.Reply.ok(new JSONObject().put("DepartmentList", list)
                .put("TotalDepartmentNum", a.enterprise.departments.size())
                .put("TotalEmployeeNum", a.enterprise.members.size()));
    }

    /**
     * 9003 "op,EnterpriseID,DepartmentID,EmployeeID,Mobile,Name,OldDepartmentID" (Name
     * URL-encoded): 1 adds, 2 deletes, 3 moves to the department, 4 makes an administrator, 5 an
     * employee again.
     */
    synchronized ServerStandIn.Reply employee(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 1, true);
        if (a.refusal != null)
            return a.refusal;
        Enterprise e = a.enterprise;
        int op = (int) number(call.field(0));
        Department d = e.department(number(call.field(2)));
        Member m;
        if (op == 1) {
            String mobile = call.field(4).trim();
            String name = decode(call.field(5)).trim();
            if (!mobile.matches("1[0-9]{10}"))
                return ServerStandIn.Reply.error(0, "手机号码格式不正确");
            if (name.isEmpty())
                return ServerStandIn.Reply.error(0, "姓名不能为空");
            if (d == null)
                return ServerStandIn.Reply.error(0, "请选择部门");
            for (Member other : e.members)
                if (other.mobile.equals(mobile))
                    return ServerStandIn.Reply.error(0, mobile + "已是企业成员");
            m = addMember(e, d.id, mobile, name, EMPLOYEE);
        } else {
            m = e.member(number(call.field(3)));
            if (m == null)
                return ServerStandIn.Reply.error(0, "人员不存在");
            if (m.roleId == OWNER)
                return ServerStandIn.Reply.error(0, "不能对企业创建者操作");
            if (op == 2) {
                e.members.remove(m);
            } else if (op == 3) {
                if (d == null)
                    return ServerStandIn.Reply.error(0, "请选择部门");
                m.departmentId = d.id;
            } else if (op == 4 || op == 5) {
                m.roleId = op == 4 ? ADMIN : EMPLOYEE;
            } else {
                return ServerStandIn.Reply.error(0, "不支持的操作");
            }
        }
        return ServerStandIn.Reply.ok(new JSONObject().put("EmployeeID", m.id)
                .put("TotalEmployeeNum", e.members.size()));
    }

    private static String roleName(int role) {
        return role == OWNER ? "创建者" : role == ADMIN ? "管理员" : "";
    }

    /** 9004 "EnterpriseID,DepartmentID,PageIndex,PageSize,Type": one page of a department. */
    synchronized ServerStandIn.Reply employees(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 0, false);
        if (a.refusal != null)
            return a.refusal;
        long departmentId = number(call.field(1));
        long page = Math.max(number(call.field(2)), 1), size = Math.max(number(call.field(3)), 1);
        JSONArray list = new JSONArray();
        long index = 0;
        for (Member m : a.enterprise.members) {
            if (m.departmentId != departmentId)
                continue;
            if (index >= (page - 1) * size && index < page * size)
                list.put(new JSONObject().put("EmployeeID", m.id).put("Photo", "")
                        .put("Name", m.name).put("RoleName", roleName(m.roleId))
                        .put("Mobile", m.mobile).put("RoleID", m.roleId).put("VIPGrade", 0)
                        .put("Note", ""));
            index++;
        }
        return ServerStandIn.Reply.ok(new JSONObject().put("EmployeeList", list));
    }

    /** 9005 "EnterpriseID": the enterprise as the caller sees it. */
    synchronized ServerStandIn.Reply info(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 0, false);
        if (a.refusal != null)
            return a.refusal;
        Enterprise e = a.enterprise;
        Department d = e.department(a.member.departmentId);
        return ServerStandIn.Reply.ok(new JSONObject().put("EnterpriseID", e.id)
                .put("EnterpriseName", e.name).put("AccountMoney", e.accountMoney)
                .put("CreateTime", e.createTime).put("TotalEmployeeNum", e.members.size())
                .put("CouponNum", e.couponNum).put("DepartmentName", d == null ? "" : d.name)
                .put("PushEnterpriseOrderNum", 0).put("UserEnterpriseCouponNum", 0)
                .put("RechargeInfo", e.rechargeInfo)
                .put("SurplusInvoiceMoney", e.surplusInvoiceMoney())
                .put("MinInvoiceMoney", e.minInvoiceMoney).put("MaxInvoiceMoney", e.maxInvoiceMoney));
    }

    private static JSONObject json(Invoice i) throws Exception {
        return new JSONObject().put("Id", i.id).put("InvoiceId", i.id).put("Name", i.name)
                .put("InvoiceHead", i.head).put("InvoiceContent", i.content)
                .put("InvoiceMoney", i.money).put("InvoiceCode", i.code)
                .put("InvoiceType", i.type).put("State", i.state).put("AddTime", i.addTime)
                .put("ReceiptAddress", i.receiptAddress).put("ReceiptPeopleName", i.receiptPeopleName)
                .put("Mobile", i.mobile).put("TaxpayerCode", i.taxpayerCode)
                .put("RegisteredAddress", i.registeredAddress).put("RegisteredPhone", i.registeredPhone)
                .put("BankName", i.bankName).put("BankAccount", i.bankAccount).put("RecEmail", i.recEmail);
    }

    private static String text(String s) {
        return "null".equals(s) ? "" : s.trim();
    }

    /**
     * 9006 "InvoiceId,EnterpriseId,Money,Head,Name,Content,ReceiptAddress,ReceiptPeopleName,
     * Mobile,OperationType,InvoiceType,TaxpayerCode,RegisteredAddress,RegisteredPhone,BankName,
     * BankAccount,RecEmail" (the text fields URL-encoded, Mobile raw): 1 applies, 2 deletes, 3
     * changes.
     */
    synchronized ServerStandIn.Reply invoice(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 1, true);
        if (a.refusal != null)
            return a.refusal;
        Enterprise e = a.enterprise;
        int op = (int) number(call.field(9));
        Invoice old = null;
        for (Invoice i : e.invoices)
            if (i.id == number(call.field(0)))
                old = i;
        if (op == 2 || op == 3) {
            if (old == null)
                return ServerStandIn.Reply.error(0, "发票不存在");
            if (old.state != 0 && old.state != 2)
                return ServerStandIn.Reply.error(0, "发票已开出，不能修改");
            if (op == 2) {
                e.invoices.remove(old);
                return ServerStandIn.Reply.ok(new JSONObject());
            }
        } else if (op != 1) {
            return ServerStandIn.Reply.error(0, "不支持的操作");
        }
        Invoice i = new Invoice();
        try {
            i.money = Double.parseDouble(call.field(2));
        } catch (NumberFormatException ex) {
            return ServerStandIn.Reply.error(0, "开票金额不正确");
        }
        i.head = (int) number(call.field(3));
        i.name = text(decode(call.field(4)));
        i.content = text(decode(call.field(5)));
        i.receiptAddress = text(decode(call.field(6)));
        i.receiptPeopleName = text(decode(call.field(7)));
        i.mobile = text(call.field(8));
        i.type = (int) number(call.field(10));
        i.taxpayerCode = text(decode(call.field(11)));
        i.registeredAddress = text(decode(call.field(12)));
        i.registeredPhone = text(decode(call.field(13)));
        i.bankName = text(decode(call.field(14)));
        i.bankAccount = text(decode(call.field(15)));
        i.recEmail = text(decode(call.field(16)));
        double left = e.surplusInvoiceMoney() + (old == null ? 0 : old.money);
        if (i.money < e.minInvoiceMoney)
            return ServerStandIn.Reply.error(0, "开票金额不能小于" + e.minInvoiceMoney + "元");
        if (i.money > e.maxInvoiceMoney || i.money > left)
            return ServerStandIn.Reply.error(0, "开票金额不能大于可开票金额");
        if (i.head != 1 && i.head != 2)
            return ServerStandIn.Reply.error(0, "请选择发票抬头");
        if (i.head == 2 && (i.name.isEmpty() || i.taxpayerCode.isEmpty()))
            return ServerStandIn.Reply.error(0, "请填写单位名称和纳税人识别号");
        if (i.content.isEmpty())
            return ServerStandIn.Reply.error(0, "请选择发票内容");
        if (i.receiptPeopleName.isEmpty() || !i.mobile.matches("1[0-9]{10}"))
            return ServerStandIn.Reply.error(0, "请填写收票人和手机号");
        if (i.type == 1 && i.receiptAddress.isEmpty())
            return ServerStandIn.Reply.error(0, "请填写邮寄地址");
        if (i.type == 2 && !i.recEmail.contains("@"))
            return ServerStandIn.Reply.error(0, "请填写收票邮箱");
        if (i.type != 1 && i.type != 2)
            return ServerStandIn.Reply.error(0, "请选择发票类型");
        if (old != null) {
            i.id = old.id;
            e.invoices.set(e.invoices.indexOf(old), i);
        } else {
            i.id = (int) nextId++;
            e.invoices.add(0, i);
        }
        i.addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        return ServerStandIn.Reply.ok(new JSONObject().put("InvoiceId", i.id));
    }

    /** 9007 "EnterpriseID,Page,Size": the invoices, newest first. */
    synchronized ServerStandIn.Reply invoices(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 0, true);
        if (a.refusal != null)
            return a.refusal;
        long page = Math.max(number(call.field(1)), 1), size = Math.max(number(call.field(2)), 1);
        JSONArray list = new JSONArray();
        List<Invoice> all = a.enterprise.invoices;
        for (long k = (page - 1) * size; k < Math.min(page * size, all.size()); k++)
            list.put(json(all.get((int) k)));
        return ServerStandIn.Reply.ok(new JSONObject().put("InvoiceListRes", list));
    }

    /** 9008 "EnterpriseID,InvoiceId": one invoice. */
    synchronized ServerStandIn.Reply invoiceDetail(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 0, true);
        if (a.refusal != null)
            return a.refusal;
        for (Invoice i : a.enterprise.invoices)
            if (i.id == number(call.field(1)))
                return ServerStandIn.Reply.ok(json(i));
        return ServerStandIn.Reply.error(0, "发票不存在");
    }

    /** 9009 "EnterpriseID": the usage rules and the ordering hours. */
    synchronized ServerStandIn.Reply config(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 0, false);
        if (a.refusal != null)
            return a.refusal;
        JSONArray rules = new JSONArray();
        for (Rule r : a.enterprise.rules)
            rules.put(new JSONObject().put("ID", r.id).put("SettingName", r.name)
                    .put("ChoiceType", r.choiceType).put("ChoiceOptions", r.choiceOptions)
                    .put("SettingValue", r.value));
        return ServerStandIn.Reply.ok(new JSONObject().put("TimeInterval", a.enterprise.timeInterval)
                .put("EnterpriseSetListRes", rules).put("PublishOrderTime", a.enterprise.hours));
    }

    /** 9010 "EnterpriseID,RuleID,Value": sets a rule to one of its options. */
    synchronized ServerStandIn.Reply setRule(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 0, true);
        if (a.refusal != null)
            return a.refusal;
        for (Rule r : a.enterprise.rules) {
            if (r.id == number(call.field(1))) {
                String value = call.field(2).trim();
                for (String option : r.choiceOptions.split("\\|")) {
                    if (option.equals(value)) {
                        r.value = value;
                        return ServerStandIn.Reply.ok(new JSONObject());
                    }
                }
                return ServerStandIn.Reply.error(0, "设置值不正确");
            }
        }
        return ServerStandIn.Reply.error(0, "规则不存在");
    }

    private static int minutes(String time) {
        if (time == null || !time.matches("[0-2][0-9]:[0-5][0-9]"))
            return -1;
        int m = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
        return m < 24 * 60 ? m : -1;
    }

    /** 9011 "EnterpriseID,enc([{DayOfWeek,StartTime,EndTime}])": replaces the ordering hours. */
    synchronized ServerStandIn.Reply setHours(ServerStandIn.Call call) throws Exception {
        Access a = access(call, 0, true);
        if (a.refusal != null)
            return a.refusal;
        String text = decode(call.field(1));
        JSONArray hours = new JSONArray(text.isEmpty() ? "[]" : text);
        for (int k = 0; k < hours.length(); k++) {
            JSONObject h = hours.getJSONObject(k);
            int day = h.optInt("DayOfWeek", -1);
            int start = minutes(h.optString("StartTime")), end = minutes(h.optString("EndTime"));
            if (day < 0 || day > 6)
                return ServerStandIn.Reply.error(0, "星期不正确");
            if (start < 0 || end < 0 || end - start < a.enterprise.timeInterval)
                return ServerStandIn.Reply.error(0, "结束时间须晚于开始时间"
                        + a.enterprise.timeInterval + "分钟以上");
        }
        a.enterprise.hours = hours;
        return ServerStandIn.Reply.ok(new JSONObject());
    }
}
