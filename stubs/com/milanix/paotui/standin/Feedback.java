/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the help centre and the
 * feedback threads. It serves the problem tree (7004) and a problem's answer (7006), keeps each
 * user's feedback threads with their messages and pictures, opens a thread or adds to it (7001),
 * lists a user's threads (7002), pages through one thread (7003) and takes a thread's pictures
 * (upload 5011).
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Feedback {

    /** The app's CType of what a customer writes; customer service writes as 3. */
    static final int CUSTOMER = 1;
    /** MessageType of a text and of a picture. */
    static final int TEXT = 1, PICTURE = 2;
    /** The state that the app takes as "no such thread" and shows nothing for. */
    static final int NO_THREAD = -700301;
    static final int PAGE_SIZE = 20;

    /**
     * The problem tree: id, parent id (0 for a category), the scores it is shown for ("1" from an
     * order, "2" from the menu), whether it is a common problem, its text and its answer.
     */
    public final List<String[]> problems = new ArrayList<>();

    /** One message of a thread. */
    public static class Message {
        public final long id;
        public final int cType, messageType;
        public final String userId, opinion, addTime, problemId, image;

        Message(long id, int cType, int messageType, String userId, String opinion,
                String addTime, String problemId, String image) {
            this.id = id;
            this.cType = cType;
            this.messageType = messageType;
            this.userId = userId;
            this.opinion = opinion;
            this.addTime = addTime;
            this.problemId = problemId;
            this.image = image;
        }
    }

    /** A feedback thread: its messages, oldest first, the opening one (its opinion) first. */
    public static class Thread {
        public final long id;
        public final String userId, orderId, orderCode, opinion, opinionSubject, addTime;
        public int state;
        public final List<Message> messages = new ArrayList<>();

        Thread(long id, String userId, String orderId, String orderCode, String opinion,
               String opinionSubject, String addTime) {
            this.id = id;
            this.userId = userId;
            this.orderId = orderId;
            this.orderCode = orderCode;
            this.opinion = opinion;
            this.opinionSubject = opinionSubject;
            this.addTime = addTime;
        }
    }

    /** The threads by id, in the order they were opened. */
    public final Map<Long, Thread> threads = new LinkedHashMap<>();
    /** The pictures of the threads, by their file name. */
    public final Map<String, byte[]> pictures = new LinkedHashMap<>();
    private final ServerStandIn server;
    private long nextId = 1;

    public Feedback(ServerStandIn server) {
        this.server = server;
        problem(1, 0, "12", true, "如何下单？", "在首页选择帮我送、帮我取或帮我买，填好地址后提交订单并支付即可。");
        problem(2, 0, "12", true, "如何取消订单？", "在订单详情页点击取消订单；跑男接单后取消可能产生费用。");
        problem(10, 0, "12", false, "订单问题", "");
        problem(11, 10, "12", false, "跑男迟迟未接单怎么办？", "高峰时段接单会稍慢，可以加小费或稍后重新下单。");
        problem(12, 10, "1", false, "物品损坏或丢失怎么办？", "请在订单详情页投诉并上传照片，客服会尽快为您处理。");
        problem(20, 0, "12", false, "支付问题", "");
        problem(21, 20, "12", false, "支付失败怎么办？", "请检查网络和账户余额后重试，重复扣款会在三个工作日内退回。");
        problem(30, 0, "2", false, "账户问题", "");
        problem(31, 30, "2", false, "如何更换手机号？", "在设置中选择更换手机号，验证原手机号和新手机号即可。");
        server.register(7001, this::submit);
        server.register(7002, this::list);
        server.register(7003, this::chat);
        server.register(7004, this::problems);
        server.register(7006, this::detail);
        server.register(5011, this::upload);
    }

    private void problem(int id, int parentId, String scores, boolean common, String problem,
                         String detail) {
        problems.add(new String[]{"" + id, "" + parentId, scores, common ? "1" : "0", problem,
                detail});
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isEmptyId(String id) {
        return id == null || id.isEmpty() || "0".equals(id) || "null".equals(id);
    }

    /** 7004 "ProblemScore,cType": the common problems and the categories with their problems. */
    synchronized Reply problems(Call call) throws Exception {
        String score = call.field(0);
        JSONArray common = new JSONArray();
        JSONArray tree = new JSONArray();
        for (String[] p : problems) {
            if (!p[2].contains(score))
                continue;
            if ("1".equals(p[3])) {
                common.put(new JSONObject().put("ID", Integer.parseInt(p[0])).put("Problem", p[4]));
            } else {
                tree.put(new JSONObject().put("ID", Integer.parseInt(p[0]))
                        .put("ParentID", Integer.parseInt(p[1])).put("Problem", p[4])
                        .put("Icon", ""));
            }
        }
        return Reply.ok(new JSONObject().put("ComonProblemList", common)
                .put("ProblemList", tree));
    }

    /** 7006 "id": a problem's text and answer. */
    synchronized Reply detail(Call call) throws Exception {
        for (String[] p : problems) {
            if (p[0].equals(call.field(0)))
                return Reply.ok(new JSONObject().put("ProblemName", p[4])
                        .put("ProblemDetail", p[5]));
        }
        return Reply.error(0, "问题不存在");
    }

    /**
     * 7001 "Content,OrderID,Pid,ProblemId,OpinionSubject": without a Pid it opens a thread,
     * otherwise the text goes into the user's thread Pid. Answers the thread's Id.
     */
    synchronized Reply submit(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        String content = call.text(0);
        if (content.trim().isEmpty())
            return Reply.error(0, "请输入内容");
        String userId = call.session.userId;
        String pid = call.field(2);
        Thread thread;
        if (isEmptyId(pid)) {
            String orderId = isEmptyId(call.field(1)) ? "" : call.field(1);
            thread = new Thread(nextId++, userId, orderId, "", content, call.text(4), now());
            threads.put(thread.id, thread);
            thread.messages.add(new Message(nextId++, CUSTOMER, TEXT, userId, content, thread.addTime,
                    call.field(3), ""));
        } else {
            thread = find(userId, pid);
            if (thread == null)
                return Reply.error(NO_THREAD, "反馈不存在");
            thread.messages.add(new Message(nextId++, CUSTOMER, TEXT, userId, content, now(),
                    call.field(3), ""));
        }
        return Reply.ok(new JSONObject().put("Id", "" + thread.id));
    }

    private Thread find(String userId, String id) {
        try {
            Thread thread = threads.get(Long.parseLong(id));
            return thread != null && thread.userId.equals(userId) ? thread : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int page(String text) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** 7002 "page,size": the user's threads, the newest first. */
    synchronized Reply list(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        List<Thread> mine = new ArrayList<>();
        for (Thread t : threads.values()) {
            if (t.userId.equals(call.session.userId))
                mine.add(0, t);
        }
        int size = page(call.field(1));
        int from = (page(call.field(0)) - 1) * size;
        JSONArray array = new JSONArray();
        for (int i = from; i < mine.size() && i < from + size; i++) {
            Thread t = mine.get(i);
            array.put(new JSONObject().put("ID", t.id).put("OrderID", t.orderId)
                    .put("OrderCode", t.orderCode).put("CType", CUSTOMER).put("UserID", t.userId)
                    .put("Opinion", t.opinion).put("AddTime", t.addTime).put("State", t.state));
        }
        return Reply.ok(new JSONObject().put("FeedBackList", array));
    }

    /**
     * 7003 "id,valueType,page,size,subject": the thread (valueType 1: its id; 2: the user's
     * latest thread about that order) and one page of its messages, page 1 the newest.
     */
    synchronized Reply chat(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        Thread thread = null;
        if ("2".equals(call.field(1))) {
            for (Thread t : threads.values()) {
                if (t.userId.equals(call.session.userId) && t.orderId.equals(call.field(0)))
                    thread = t;
            }
        } else {
            thread = find(call.session.userId, call.field(0));
        }
        if (thread == null)
            return Reply.error(NO_THREAD, "暂无反馈记录");
        int size = page(call.field(3));
        int end = thread.messages.size() - (page(call.field(2)) - 1) * size;
        JSONArray array = new JSONArray();
        // the opening message goes as the thread's own (POpinion), the page lists those after it
        for (int i = Math.max(1, end - size); i < end; i++) {
            Message m = thread.messages.get(i);
            array.put(new JSONObject().put("ID", m.id).put("CType", m.cType)
                    .put("UserID", m.userId).put("Opinion", m.opinion).put("AddTime", m.addTime)
                    .put("ProblemId", m.problemId).put("MessageType", m.messageType)
                    .put("StateSolve", thread.state).put("FeedbackImg", m.image));
        }
        return Reply.ok(new JSONObject().put("PID", thread.id).put("PCType", CUSTOMER)
                .put("PUserID", thread.userId).put("POpinion", thread.opinion)
                .put("PAddTime", thread.addTime).put("OpinionSubject", thread.opinionSubject)
                .put("OrderCode", thread.orderCode).put("FeedBackDetailList", array));
    }

    /**
     * Upload 5011 "token,UserId,1,1,ChatId,": a picture of the user's thread. The reply has no
     * State, only FileUrl or Error.
     */
    synchronized Reply upload(Call call) throws Exception {
        Thread thread = find(call.field(1), call.field(4));
        Reply reply = new Reply();
        if (thread == null || call.files.isEmpty()) {
            reply.json.put("Error", thread == null ? "反馈不存在" : "没有图片");
            return reply;
        }
        long id = nextId++;
        String name = "feedback_" + id + ".jpg";
        pictures.put(name, call.files.values().iterator().next());
        String url = server.url() + "upload/" + name;
        thread.messages.add(new Message(id, CUSTOMER, PICTURE, thread.userId, "", now(), "",
                url));
        reply.json.put("FileUrl", url);
        return reply;
    }
}
