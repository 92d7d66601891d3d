/*
 * Stand-in for the BrateVio SDK backend (a game's server, which is not rebuilt here), used by the
 * start and the tests. A plain in-memory server on 127.0.0.1 that answers every path of
 * BrateVioHttpSetting the SDK calls; every answer is computed from the request and its state,
 * unless a test set the next one.
 */
package com.bratevio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The BrateVio backend in memory. Every answer is HTTP 200 with the envelope
 * {"ret":1|0,"msg":"...","data":...}, where data is a JSON object, a JSON array or absent.
 * <pre>
 * BackendServer server = BackendServer.start();
 * System.setProperty("bratevio.server", server.getBaseUrl());
 * </pre>
 */
public final class BackendServer {

    /** Gift points of a new account. */
    private static final int START_GIFTDOT = 100;
    private static final int SIGN_GIFTDOT = 10;
    private static final int SHARE_GIFTDOT = 10;
    /** vipdot needed for VIP level i. */
    private static final int[] VIP_DOTS = {0, 100, 500, 2000, 5000, 10000};
    private static final int MODEL_COMMON = 1;
    private static final int MODEL_FACEBOOK = 3;
    private static final int MODEL_GOOGLE = 4;
    private static final int MODEL_APP = 5;
    private static final int MODEL_GUEST = 6;
    private static final String SHARE_ITEM = "share_daily";
    private static final String SERVICE = "客服";
    private static final String[][] FAQ = {
            {"忘記密碼怎麼辦?", "<p>在登入頁點選「忘記密碼」,輸入綁定的手機號碼,收到驗證碼後即可設定新密碼。</p>"},
            {"如何綁定手機?", "<p>登入後打開懸浮選單的「用戶中心」,點選「綁定手機」並輸入簡訊驗證碼。</p>"},
            {"儲值後沒有收到道具?", "<p>請先確認儲值記錄中的訂單狀態,若已成功仍未到帳,請在「客服中心」提交問題並附上截圖。</p>"},
            {"禮券如何取得?", "<p>每日簽到、分享遊戲與邀請好友都可以獲得禮券,禮券可在「禮包中心」兌換禮包。</p>"},
            {"遊客帳號會遺失嗎?", "<p>遊客帳號只保存在本機,建議盡快升級為正式帳號或綁定手機。</p>"},
    };

    private final HttpServer http;
    private final String gameName;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new SecureRandom();
    private final Clock clock = Clock.systemDefaultZone();
    private int nextId = 10001;

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<InviteItem> inviteItems = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Answer> nextAnswers = new HashMap<>();

    private BackendServer(String gameName) throws IOException {
        this.gameName = gameName;
        gifts.add(new Gift(1, "新手禮包", 30, 50));
        gifts.add(new Gift(2, "進階禮包", 80, 20));
        gifts.add(new Gift(3, "豪華禮包", 500, 5));
        gifts.add(new Gift(4, "限量紀念禮包", 10, 1));
        gifts.add(new Gift(5, "金幣禮包", 10, 100));
        gifts.add(new Gift(6, "體力禮包", 20, 100));
        gifts.add(new Gift(7, "經驗禮包", 20, 100));
        gifts.add(new Gift(8, "鑽石禮包", 60, 30));
        gifts.add(new Gift(9, "寵物禮包", 120, 10));
        gifts.add(new Gift(10, "時裝禮包", 200, 10));
        gifts.add(new Gift(11, "坐騎禮包", 300, 5));
        inviteItems.add(new InviteItem("invite_1", "邀請1位好友,領取20禮券", 1, 20, 100));
        inviteItems.add(new InviteItem("invite_5", "邀請5位好友,領取100禮券", 5, 100, 10));
        addRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    // ------------------------------------------------------------------ public API for runs and tests

    /** Starts a server on 127.0.0.1 with a free port. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer("BrateVio 遊戲");
        System.out.println("backend: listening on " + server.getBaseUrl());
        return server;
    }

    /** Base URL with a trailing slash, e.g. "http://127.0.0.1:40123/" (for bratevio.server). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The uid of the account with this userName, or null. */
    public synchronized String uidOf(String userName) {
        Account a = find(x -> x.userName.equals(userName));
        return a == null ? null : a.uid;
    }

    /** Adds an unread message for the account and returns its id. */
    public synchronized String addMessage(String uid, String title, String content) {
        return addMessage(accountOf(uid), title, content);
    }

    /** Adds a successful recharge (also raising vipdot by money) and returns its order id. */
    public synchronized String addRecharge(String uid, String serverName, String productName,
                                           String money, String payMethod) {
        String order = newOrderId();
        recharge(accountOf(uid), serverName, productName, money, payMethod, order);
        return order;
    }

    /** The next request on path gets this answer (data a JSON text or null) instead of its own, once. */
    public synchronized void answerNext(String path, int ret, String msg, String data) {
        nextAnswers.put(path, new Answer(ret, msg, data == null ? null : JSON.parse(data)));
    }

    /** The orders created through mobile/gp/createOrder, oldest first. */
    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** An order as created by the client: every sent field, and whether handleOrder accepted it. */
    public static final class Order {
        public final String orderId;
        public final String uid;
        /** Every parameter of the createOrder request. */
        public final Map<String, String> fields;
        private volatile boolean handled;
        private volatile String purchaseData;

        Order(String orderId, String uid, Map<String, String> fields) {
            this.orderId = orderId;
            this.uid = uid;
            this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
        }

        public boolean isHandled() {
            return handled;
        }

        /** The purchaseData that handled the order, or null. */
        public String getPurchaseData() {
            return purchaseData;
        }
    }

    // ------------------------------------------------------------------ routes

    private void addRoutes() {
        routes.put("login/mobilelogin", this::login);
        routes.put("register/mobileregister", this::register);
        routes.put("register/sendmessage", this::sendSms);
        routes.put("register/phoneregister", this::phoneRegister);
        routes.put("register/guestregister", this::guestRegister);
        routes.put("mobile/ThirdLogin/facebook", this::facebookLogin);
        routes.put("mobile/ThirdLogin/google", r -> thirdLogin(r, "google", MODEL_GOOGLE));
        routes.put("mobile/ThirdLogin/app", r -> thirdLogin(r, "app", MODEL_APP));
        routes.put("mobile/user/sendMessage", this::sendMessage);
        routes.put("mobile/user/bindPhone", this::bindPhone);
        routes.put("mobile/user/unbindPhone", this::unbindPhone);
        routes.put("mobile/user/phoneUpgrade", this::phoneUpgrade);
        routes.put("mobile/user/messageVerify", this::messageVerify);
        routes.put("mobile/user/resetPassword", this::resetPassword);
        routes.put("mobile/user/formUpgrade", this::formUpgrade);
        routes.put("mobile/user/modifyPassword", this::modifyPassword);
        routes.put("mobile/user/sign", this::sign);
        routes.put("mobile/user/getGiftList", this::giftRecords);
        routes.put("mobile/user/getRechargeList", this::rechargeList);
        routes.put("mobile/user/agreement", r -> ok("", obj("content", agreementHtml())));
        routes.put("mobile/user/vipExplain", r -> ok("", obj("content", vipExplainHtml())));
        routes.put("mobile/message/getMessageList", this::messageList);
        routes.put("mobile/message/getOneMessage", this::oneMessage);
        routes.put("mobile/message/getUnreadCount", this::unreadCount);
        routes.put("mobile/gift/getGiftList", this::giftList);
        routes.put("mobile/gift/getGiftKey", this::giftKey);
        routes.put("mobile/gift/myGiftBox", this::myGiftBox);
        routes.put("mobile/gp/createOrder", this::createOrder);
        routes.put("mobile/gp/handleOrder", this::handleOrder);
        routes.put("mobile/service/faq", r -> ok("", page(faqList(), r)));
        routes.put("mobile/service/doQuestion", this::doQuestion);
        routes.put("mobile/service/myQuestion", this::myQuestion);
        routes.put("mobile/service/questionDetail", this::questionDetail);
        routes.put("mobile/service/additionalQuestion", this::additionalQuestion);
        routes.put("mobile/event/center", this::awardCenter);
        routes.put("mobile/event/getShareInfo", this::shareInfo);
        routes.put("mobile/event/getInviteInfo", this::inviteInfo);
        routes.put("mobile/event/shareRecord", this::shareRecord);
        routes.put("mobile/event/drawShareAward", this::drawShareAward);
        routes.put("mobile/event/inviteRecord", this::inviteRecord);
        routes.put("mobile/event/drawInviteAward", this::drawInviteAward);
    }

    // ------------------------------------------------------------------ accounts

    private Answer login(Req r) {
        String name = r.need("userName", "請輸入帳號");
        String password = r.need("password", "請輸入密碼");
        Account a = find(x -> x.userName.equals(name));
        if (a == null) {
            a = find(x -> name.equals(x.phone));
        }
        if (a == null) {
            throw refused("帳號不存在");
        }
        if (!password.equals(a.password)) {
            throw refused("密碼錯誤");
        }
        return ok("登入成功", userInfo(a, true));
    }

    private Answer register(Req r) {
        String name = r.need("userName", "請輸入帳號");
        String password = r.need("password", "請輸入密碼");
        if (nameTaken(name)) {
            throw refused("帳號已存在");
        }
        Account a = create(name, MODEL_COMMON, "account", null);
        a.password = password;
        return ok("註冊成功", userInfo(a, false));
    }

    private Answer sendSms(Req r) {
        sendCode(r.need("phone", "請輸入手機號碼"));
        return ok("驗證碼已發送", null);
    }

    private Answer phoneRegister(Req r) {
        String phone = r.need("phone", "請輸入手機號碼");
        checkCode(phone, r.need("code", "請輸入驗證碼"));
        Account a = find(x -> phone.equals(x.phone));
        if (a != null) {
            return ok("登入成功", userInfo(a, true));
        }
        a = create(nameTaken(phone) ? "phone_" + phone : phone, MODEL_COMMON, "phone", null);
        a.phone = phone;
        return ok("註冊成功", userInfo(a, false));
    }

    private Answer guestRegister(Req r) {
        String origin = "guest:" + r.need("deviceId", "缺少設備號");
        Account a = find(x -> origin.equals(x.origin));
        if (a == null) {
            a = create(null, MODEL_GUEST, "guest", origin);
        }
        return ok("遊客登入成功", userInfo(a, true));
    }

    private Answer facebookLogin(Req r) {
        String id = r.need("facebookId", "缺少Facebook帳號");
        Account a = find(x -> ("facebook:" + id).equals(x.origin));
        if (a == null) {
            a = create("fb_" + id, MODEL_FACEBOOK, "facebook", "facebook:" + id);
        }
        return ok("登入成功", userInfo(a, true));
    }

    /** POST of the third-party sign-in page (kind "google" or "app"). */
    private Answer thirdLogin(Req r, String kind, int model) {
        String id = r.need("thirdId", "請輸入帳號");
        Account a = find(x -> (kind + ":" + id).equals(x.origin));
        if (a == null) {
            a = create(kind + "_" + id, model, kind, kind + ":" + id);
        }
        return ok("登入成功", userInfo(a, true));
    }

    /** type: 1 upgrade guest, 2 bind, 3 change bound phone (code to the bound one), 4 forgot password. */
    private Answer sendMessage(Req r) {
        String phone = r.need("phone", "請輸入手機號碼");
        int type = r.intParam("type", 0);
        Account owner = find(x -> phone.equals(x.phone));
        if (type == 1 || type == 2) {
            Account a = account(r);
            if (type == 1 && a.loginModel != MODEL_GUEST) {
                throw refused("該帳號不是遊客帳號");
            }
            if (type == 2 && a.phone != null) {
                throw refused("帳號已綁定手機,請先解除綁定");
            }
            if (owner != null && owner != a) {
                throw refused("該手機號碼已綁定其他帳號");
            }
        } else if (type == 3) {
            Account a = account(r);
            if (!phone.equals(a.phone)) {
                throw refused("手機號碼與綁定的不一致");
            }
        } else if (type == 4) {
            if (owner == null) {
                throw refused("帳號不存在");
            }
        } else {
            throw refused("驗證碼類型錯誤");
        }
        sendCode(phone);
        return ok("驗證碼已發送", null);
    }

    private Answer bindPhone(Req r) {
        Account a = account(r);
        String phone = r.need("phone", "請輸入手機號碼");
        if (a.phone != null) {
            throw refused("帳號已綁定手機,請先解除綁定");
        }
        checkPhoneFree(a, phone);
        checkCode(phone, r.need("code", "請輸入驗證碼"));
        a.phone = phone;
        return ok("綁定成功", null);
    }

    private Answer unbindPhone(Req r) {
        Account a = account(r);
        String phone = r.need("phone", "請輸入手機號碼");
        if (!phone.equals(a.phone)) {
            throw refused("手機號碼與綁定的不一致");
        }
        checkCode(phone, r.need("code", "請輸入驗證碼"));
        a.phone = null;
        return ok("解除綁定成功", null);
    }

    private Answer phoneUpgrade(Req r) {
        Account a = account(r);
        String phone = r.need("phone", "請輸入手機號碼");
        if (a.loginModel != MODEL_GUEST) {
            throw refused("該帳號不是遊客帳號");
        }
        checkPhoneFree(a, phone);
        checkCode(phone, r.need("code", "請輸入驗證碼"));
        a.phone = phone;
        becomeCommon(a);
        return ok("升級成功", null);
    }

    private Answer messageVerify(Req r) {
        String phone = r.need("phone", "請輸入手機號碼");
        checkCode(phone, r.need("code", "請輸入驗證碼"));
        return ok("驗證成功", null);
    }

    private Answer resetPassword(Req r) {
        String phone = r.need("phone", "請輸入手機號碼");
        Account a = find(x -> phone.equals(x.phone));
        if (a == null) {
            throw refused("帳號不存在");
        }
        checkCode(phone, r.need("code", "請輸入驗證碼"));
        a.password = r.need("password", "請輸入新密碼");
        return ok("密碼已重設", null);
    }

    private Answer formUpgrade(Req r) {
        Account a = account(r);
        String name = r.need("userName", "請輸入帳號");
        String password = r.need("password", "請輸入密碼");
        if (a.loginModel != MODEL_GUEST) {
            throw refused("該帳號不是遊客帳號");
        }
        if (nameTaken(name)) {
            throw refused("帳號已存在");
        }
        a.userName = name;
        a.password = password;
        becomeCommon(a);
        return ok("升級成功", userInfo(a, false));
    }

    private Answer modifyPassword(Req r) {
        Account a = account(r);
        String oldPassword = r.need("oldPassword", "請輸入原密碼");
        String newPassword = r.need("newPassword", "請輸入新密碼");
        if (!oldPassword.equals(a.password)) {
            throw refused("原密碼錯誤");
        }
        a.password = newPassword;
        return ok("密碼修改成功", null);
    }

    private Answer sign(Req r) {
        Account a = account(r);
        String today = today();
        if (today.equals(a.lastSignDay)) {
            throw refused("簽到失敗,今天已簽到");
        }
        a.lastSignDay = today;
        addGiftdot(a, SIGN_GIFTDOT, "每日簽到");
        return ok("簽到成功", obj("total_gift", a.giftdot, "add_gift", SIGN_GIFTDOT));
    }

    // ------------------------------------------------------------------ messages

    private Answer messageList(Req r) {
        return ok("", page(newestFirst(account(r).messages), r));
    }

    private Answer oneMessage(Req r) {
        Account a = account(r);
        String id = r.need("msgId", "缺少消息編號");
        for (JSONObject m : a.messages) {
            if (id.equals(m.getString("id"))) {
                m.put("is_read", "1");
                return ok("", m);
            }
        }
        throw refused("消息不存在");
    }

    private Answer unreadCount(Req r) {
        int count = 0;
        for (JSONObject m : account(r).messages) {
            count += "0".equals(m.getString("is_read")) ? 1 : 0;
        }
        return ok("", obj("unreadCount", count));
    }

    // ------------------------------------------------------------------ gifts and records

    private Answer giftList(Req r) {
        Account a = account(r);
        List<Object> list = new ArrayList<>();
        for (Gift g : gifts) {
            list.add(obj("giftId", g.giftId, "name", g.name, "pic", "", "cost", g.cost, "remain", g.remain));
        }
        return ok("", obj("username", a.userName, "giftdot", a.giftdot, "giftList", page(list, r)));
    }

    private Answer giftKey(Req r) {
        Account a = account(r);
        int giftId = r.intParam("giftId", -1);
        Gift g = null;
        for (Gift x : gifts) {
            g = x.giftId == giftId ? x : g;
        }
        if (g == null) {
            throw refused("禮品不存在");
        }
        if (g.remain <= 0) {
            throw refused("禮品已兌換完畢");
        }
        if (a.giftdot < g.cost) {
            throw refused("禮券不足");
        }
        g.remain--;
        String key = "BV" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        addGiftdot(a, -g.cost, "兌換" + g.name);
        a.giftBox.add(obj("name", g.name, "pic", "", "key", key));
        return ok("兌換成功", obj("key", key));
    }

    private Answer myGiftBox(Req r) {
        Account a = account(r);
        return ok("", obj("username", a.userName, "giftdot", String.valueOf(a.giftdot),
                "giftBox", page(newestFirst(a.giftBox), r)));
    }

    /** Gift point records grouped by day, newest first; a page holds pageSize days. */
    private Answer giftRecords(Req r) {
        Account a = account(r);
        Map<LocalDate, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject o : newestFirst(a.giftRecords)) {
            long time = o.getLongValue("time");
            days.computeIfAbsent(Instant.ofEpochMilli(time).atZone(clock.getZone()).toLocalDate(),
                    d -> new JSONArray()).add(o);
        }
        return ok("", obj("giftdot", String.valueOf(a.giftdot), "giftList", page(new ArrayList<>(days.values()), r)));
    }

    private Answer rechargeList(Req r) {
        return ok("", page(newestFirst(account(r).recharges), r));
    }

    // ------------------------------------------------------------------ orders

    private Answer createOrder(Req r) {
        Account a = account(r);
        Order o = new Order(newOrderId(), a.uid, r.params);
        orders.put(o.orderId, o);
        return ok("訂單已創建", obj("orderId", o.orderId));
    }

    /** Accepts a paid purchase (Google Play purchaseData JSON) for an open order of the user. */
    private Answer handleOrder(Req r) {
        Account a = account(r);
        JSONObject purchase;
        try {
            purchase = JSON.parseObject(r.need("purchaseData", "缺少購買數據"));
        } catch (RuntimeException e) {
            purchase = null;
        }
        if (purchase == null) {
            throw refused("購買數據無效");
        }
        String orderId = r.param("orderId").isEmpty() ? purchase.getString("developerPayload") : r.param("orderId");
        Order o = orderId == null ? null : orders.get(orderId);
        if (o == null) {
            throw refused("訂單不存在");
        }
        if (!o.uid.equals(a.uid)) {
            throw refused("訂單不屬於該帳號");
        }
        if (o.handled) {
            throw refused("訂單已處理");
        }
        if (!orderId.equals(purchase.getString("developerPayload"))) {
            throw refused("購買數據與訂單不符");
        }
        if (!String.valueOf(o.fields.get("googleProductId")).equals(purchase.getString("productId"))) {
            throw refused("商品與訂單不符");
        }
        Integer state = purchase.getInteger("purchaseState");
        if (state != null && state != 0) {
            throw refused("購買未完成");
        }
        o.handled = true;
        o.purchaseData = r.param("purchaseData");
        recharge(a, o.fields.get("serverName"), o.fields.get("productName"), o.fields.get("productPrice"),
                "Google Play", o.orderId);
        return ok("訂單處理成功", null);
    }

    // ------------------------------------------------------------------ customer service

    private Answer doQuestion(Req r) {
        Account a = account(r);
        String title = r.param("title");
        String content = r.param("content");
        if (title.isEmpty() || content.isEmpty()) {
            throw refused("請填寫問題標題和內容");
        }
        int imageBytes = 0;
        if (!r.param("image").isEmpty()) {
            try {
                imageBytes = Base64.getMimeDecoder().decode(r.param("image")).length;
            } catch (IllegalArgumentException e) {
                throw refused("截圖格式錯誤");
            }
        }
        Question q = new Question(String.valueOf(nextId++), title, clock.millis());
        a.questions.add(q);
        q.add(a.userName, title + "\n" + content, false, clock.millis());
        q.add(SERVICE, "您好,關於「" + title + "」,我們已收到您的問題" + (imageBytes > 0 ? "及截圖" : "")
                + ",客服人員會盡快為您處理。", true, clock.millis());
        q.status = 1;
        return ok("提交成功", null);
    }

    private Answer myQuestion(Req r) {
        List<Object> list = new ArrayList<>();
        for (Question q : newestFirst(account(r).questions)) {
            list.add(obj("id", q.id, "gameName", gameName, "title", q.title, "createTime", q.createTime,
                    "status", q.status));
        }
        return ok("", page(list, r));
    }

    private Answer questionDetail(Req r) {
        JSONArray records = new JSONArray();
        records.addAll(question(r).records);
        return ok("", records);
    }

    private Answer additionalQuestion(Req r) {
        Account a = account(r);
        Question q = question(r);
        String content = r.need("content", "請輸入補充內容");
        q.status = 0;
        q.add(a.userName, content, false, clock.millis());
        q.add(SERVICE, "您好,已收到您的補充說明,我們會一併為您處理。", true, clock.millis());
        q.status = 1;
        return ok("提交成功", null);
    }

    private Question question(Req r) {
        String id = r.need("questionId", "缺少問題編號");
        for (Question q : account(r).questions) {
            if (q.id.equals(id)) {
                return q;
            }
        }
        throw refused("問題不存在");
    }

    // ------------------------------------------------------------------ award center

    private Answer awardCenter(Req r) {
        Account a = account(r);
        JSONArray share = new JSONArray();
        share.add(obj("itemId", SHARE_ITEM, "name", "每日分享遊戲到Facebook,領取" + SHARE_GIFTDOT + "禮券",
                "alreadyShareToday", today().equals(a.lastShareDay)));
        JSONArray invite = new JSONArray();
        for (InviteItem item : inviteItems) {
            invite.add(obj("itemId", item.itemId, "name", item.name, "needNum", item.needNum,
                    "remain", item.remain, "alreadyDraw", a.drawnInvites.contains(item.itemId)));
        }
        return ok("", obj("inviteCount", a.invited.size(), "share", share, "invite", invite));
    }

    private Answer shareInfo(Req r) {
        Account a = account(r);
        return ok("", obj("name", gameName, "description", a.userName + "邀請你一起玩" + gameName + "!",
                "link", getBaseUrl() + "share/" + a.uid, "picutre", getBaseUrl() + "share/" + a.uid + ".png",
                "displayName", gameName));
    }

    private Answer inviteInfo(Req r) {
        Account a = account(r);
        return ok("", obj("title", "邀請好友一起玩" + gameName,
                "message", a.userName + "邀請你加入" + gameName + ",一起冒險吧!"));
    }

    private Answer shareRecord(Req r) {
        Account a = account(r);
        a.lastShareDay = today();
        return ok("分享已記錄", null);
    }

    private Answer drawShareAward(Req r) {
        Account a = account(r);
        if (!SHARE_ITEM.equals(r.param("itemId"))) {
            throw refused("獎勵不存在");
        }
        String today = today();
        if (!today.equals(a.lastShareDay)) {
            throw refused("今天還未分享");
        }
        if (today.equals(a.lastShareDrawDay)) {
            throw refused("今天已領取");
        }
        a.lastShareDrawDay = today;
        addGiftdot(a, SHARE_GIFTDOT, "分享獎勵");
        return ok("領取成功", null);
    }

    private Answer inviteRecord(Req r) {
        Account a = account(r);
        if (r.param("to").isEmpty()) {
            throw refused("沒有邀請對象");
        }
        for (String id : r.param("to").split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals(r.param("facebookId"))) {
                a.invited.add(id.trim());
            }
        }
        return ok("邀請成功", null);
    }

    private Answer drawInviteAward(Req r) {
        Account a = account(r);
        InviteItem item = null;
        for (InviteItem x : inviteItems) {
            item = x.itemId.equals(r.param("itemId")) ? x : item;
        }
        if (item == null) {
            throw refused("獎勵不存在");
        }
        if (a.drawnInvites.contains(item.itemId)) {
            throw refused("已領取");
        }
        if (a.invited.size() < item.needNum) {
            throw refused("邀請人數不足");
        }
        if (item.remain <= 0) {
            throw refused("獎品已被領取完畢");
        }
        item.remain--;
        a.drawnInvites.add(item.itemId);
        addGiftdot(a, item.award, "邀請獎勵");
        return ok("領取成功", null);
    }

    // ------------------------------------------------------------------ texts

    private String agreementHtml() {
        return "<h3>" + gameName + " 用戶協議</h3>"
                + "<p>歡迎使用BrateVio遊戲服務。註冊或登入即表示您同意本協議。</p>"
                + "<p>一、請妥善保管帳號與密碼,因個人保管不當造成的損失由用戶自行承擔。</p>"
                + "<p>二、儲值一經完成,除法律規定外恕不退款。</p>"
                + "<p>三、我們依隱私政策保護您的個人資料,僅用於提供遊戲服務。</p>";
    }

    private String vipExplainHtml() {
        StringBuilder html = new StringBuilder("<h3>VIP說明</h3><p>每儲值1元可獲得1點VIP成長值,成長值達到以下門檻即可升級:</p><ul>");
        for (int i = 1; i < VIP_DOTS.length; i++) {
            html.append("<li>VIP").append(i).append(":").append(VIP_DOTS[i]).append("點</li>");
        }
        return html.append("</ul>").toString();
    }

    private List<Object> faqList() {
        List<Object> list = new ArrayList<>();
        for (String[] f : FAQ) {
            list.add(obj("title", f[0], "content", f[1]));
        }
        return list;
    }

    /** The third-party sign-in page: its script posts the id to the same path and hands data to the app. */
    private String thirdLoginPage(String kind) {
        String title = "google".equals(kind) ? "Google 登入" : "APP 帳號登入";
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>"
                + "<form id=\"form\"><input id=\"thirdId\" name=\"thirdId\" placeholder=\"請輸入帳號\">"
                + "<button id=\"login\" type=\"submit\">登入</button></form>"
                + "<p id=\"error\"></p>"
                + "<script>"
                + "document.getElementById('form').onsubmit = function () {"
                + " var id = document.getElementById('thirdId').value;"
                + " var x = new XMLHttpRequest();"
                + " x.open('POST', location.pathname, true);"
                + " x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded; charset=UTF-8');"
                + " x.onload = function () {"
                + "  var envelope = JSON.parse(x.responseText);"
                + "  if (envelope.ret == 1) { window.BrateVio.onLoginResult(JSON.stringify(envelope.data)); }"
                + "  else { document.getElementById('error').textContent = envelope.msg; }"
                + " };"
                + " x.send('thirdId=' + encodeURIComponent(id));"
                + " return false;"
                + "};"
                + "</script></body></html>";
    }

    // ------------------------------------------------------------------ state helpers

    /** A new account (userName null: "guest" + uid). */
    private Account create(String userName, int loginModel, String from, String origin) {
        Account a = new Account();
        a.uid = String.valueOf(nextId++);
        a.userName = userName != null ? userName : "guest" + a.uid;
        a.loginModel = loginModel;
        a.fromGameServer = from;
        a.origin = origin;
        a.token = newToken();
        accounts.add(a);
        return a;
    }

    private String addMessage(Account a, String title, String content) {
        String id = String.valueOf(nextId++);
        a.messages.add(obj("id", id, "title", title, "content", content, "createTime", clock.millis(), "is_read", "0"));
        return id;
    }

    private void recharge(Account a, String serverName, String productName, String money, String payMethod,
                          String order) {
        a.recharges.add(obj("gameName", gameName, "serverName", serverName, "money", money, "time", clock.millis(),
                "productName", productName, "payMethod", payMethod, "order", order, "status", 1));
        try {
            a.vipdot += (int) Double.parseDouble(money);
        } catch (RuntimeException e) {
            // a money that is no number adds nothing
        }
    }

    private void addGiftdot(Account a, int change, String desc) {
        a.giftdot += change;
        a.giftRecords.add(obj("desc", desc, "change", String.valueOf(change), "time", clock.millis()));
    }

    private void becomeCommon(Account a) {
        a.loginModel = MODEL_COMMON;
        a.origin = null;
        a.fromGameServer = "account";
    }

    private JSONObject userInfo(Account a, boolean newToken) {
        if (newToken) {
            a.token = newToken();
        }
        int vip = vipLevel(a.vipdot);
        String today = today();
        return obj("uid", a.uid, "userName", a.userName, "token", a.token, "fromGameServer", a.fromGameServer,
                "phone", a.phone == null ? "" : a.phone, "loginModel", a.loginModel, "vip", vip,
                "vipdot", a.vipdot, "next_vipdot", VIP_DOTS[Math.min(vip + 1, VIP_DOTS.length - 1)],
                "mydot", a.mydot, "giftdot", a.giftdot, "already_sign", today.equals(a.lastSignDay),
                "already_bind_phone", a.phone != null);
    }

    private static int vipLevel(int vipdot) {
        int level = 0;
        for (int i = 0; i < VIP_DOTS.length; i++) {
            level = vipdot >= VIP_DOTS[i] ? i : level;
        }
        return level;
    }

    private void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("backend: SMS code for " + phone + " is " + code);
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(smsCodes.get(phone))) {
            throw refused("驗證碼錯誤");
        }
    }

    private void checkPhoneFree(Account a, String phone) {
        Account owner = find(x -> phone.equals(x.phone));
        if (owner != null && owner != a) {
            throw refused("該手機號碼已綁定其他帳號");
        }
    }

    private boolean nameTaken(String name) {
        return find(x -> name.equals(x.userName) || name.equals(x.phone)) != null;
    }

    private Account find(Predicate<Account> p) {
        for (Account a : accounts) {
            if (p.test(a)) {
                return a;
            }
        }
        return null;
    }

    /** The account of the request's uid; refused when unknown. */
    private Account account(Req r) {
        String uid = r.param("uid");
        Account a = find(x -> x.uid.equals(uid));
        if (a == null) {
            throw refused("帳號不存在");
        }
        return a;
    }

    private Account accountOf(String uid) {
        Account a = find(x -> x.uid.equals(uid));
        if (a == null) {
            throw new IllegalArgumentException("no account with uid " + uid);
        }
        return a;
    }

    private String today() {
        return LocalDate.now(clock).toString();
    }

    private String newOrderId() {
        return "BV" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(clock.instant().atZone(clock.getZone()))
                + (nextId++);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** One page (pageIndex 0-based, pageSize default 10) of the list. */
    private static JSONArray page(List<?> list, Req r) {
        int size = r.intParam("pageSize", 10) > 0 ? r.intParam("pageSize", 10) : 10;
        int from = Math.max(0, r.intParam("pageIndex", 0)) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** An ordered JSON object from key, value pairs. */
    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            boolean page = path.equals("mobile/ThirdLogin/google") || path.equals("mobile/ThirdLogin/app");
            if (page && "GET".equals(method)) {
                send(ex, "text/html; charset=UTF-8", thirdLoginPage(path.substring(path.lastIndexOf('/') + 1)));
                System.out.println("backend: GET /" + path + " -> sign-in page");
                return;
            }
            String body;
            Answer answer;
            synchronized (this) {
                Route route = routes.get(path);
                try {
                    answer = nextAnswers.containsKey(path) ? nextAnswers.remove(path)
                            : route == null ? fail("未知的接口: " + path) : route.answer(new Req(params));
                } catch (Refused e) {
                    answer = fail(e.getMessage());
                }
                JSONObject envelope = obj("ret", answer.ret, "msg", answer.msg);
                if (answer.data != null) {
                    envelope.put("data", answer.data);
                }
                body = JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect);
            }
            send(ex, "application/json; charset=UTF-8", body);
            System.out.println("backend: " + method + " /" + path + " -> ret " + answer.ret
                    + (answer.ret == 1 ? "" : " " + answer.msg));
        } catch (RuntimeException e) {
            System.out.println("backend: " + method + " /" + path + " -> error " + e);
            e.printStackTrace();
            send(ex, "application/json; charset=UTF-8", "{\"ret\":0,\"msg\":\"伺服器錯誤\"}");
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!key.isEmpty()) {
                into.put(key, value);
            }
        }
    }

    private static void send(HttpExchange ex, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Answer ok(String msg, Object data) {
        if (data != null && !(data instanceof JSONObject) && !(data instanceof JSONArray)) {
            // the client reads data with getJSONObject/getJSONArray only
            throw new IllegalArgumentException("data must be a JSON object or array: " + data);
        }
        return new Answer(1, msg.isEmpty() ? "成功" : msg, data);
    }

    private static Answer fail(String msg) {
        return new Answer(0, msg, null);
    }

    private static Refused refused(String msg) {
        return new Refused(msg);
    }

    // ------------------------------------------------------------------ small types

    private interface Route {
        Answer answer(Req r);
    }

    private static final class Answer {
        final int ret;
        final String msg;
        final Object data;

        Answer(int ret, String msg, Object data) {
            this.ret = ret;
            this.msg = msg;
            this.data = data;
        }
    }

    /** A refusal: answered as ret 0 with the message. */
    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String msg) {
            super(msg, null, false, false);
        }
    }

    /** The request's form parameters. */
    private static final class Req {
        final Map<String, String> params;

        Req(Map<String, String> params) {
            this.params = params;
        }

        /** The trimmed value, "" when absent. */
        String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String msgWhenEmpty) {
            if (param(key).isEmpty()) {
                throw refused(msgWhenEmpty);
            }
            return param(key);
        }

        int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final class Account {
        String uid;
        String userName;
        String password;
        /** The bound phone, null when none. */
        String phone;
        int loginModel;
        String fromGameServer;
        /** "guest:deviceId", "facebook:id", "google:id" or "app:id" for accounts found by that key. */
        String origin;
        String token;
        int giftdot = START_GIFTDOT;
        int mydot;
        int vipdot;
        String lastSignDay;
        String lastShareDay;
        String lastShareDrawDay;
        final List<JSONObject> messages = new ArrayList<>();
        final List<JSONObject> giftRecords = new ArrayList<>();
        final List<JSONObject> giftBox = new ArrayList<>();
        final List<JSONObject> recharges = new ArrayList<>();
        final List<Question> questions = new ArrayList<>();
        final Set<String> invited = new LinkedHashSet<>();
        final Set<String> drawnInvites = new HashSet<>();
    }

    private static final class Gift {
        final int giftId;
        final String name;
        final int cost;
        int remain;

        Gift(int giftId, String name, int cost, int remain) {
            this.giftId = giftId;
            this.name = name;
            this.cost = cost;
            this.remain = remain;
        }
    }

    private static final class InviteItem {
        final String itemId;
        final String name;
        final int needNum;
        final int award;
        int remain;

        InviteItem(String itemId, String name, int needNum, int award, int remain) {
            this.itemId = itemId;
            this.name = name;
            this.needNum = needNum;
            this.award = award;
            this.remain = remain;
        }
    }

    private static final class Question {
        final String id;
        final String title;
        final long createTime;
        int status;
        /** QuestionRecord objects in time order. */
        final List<JSONObject> records = new ArrayList<>();

        Question(String id, String title, long createTime) {
            this.id = id;
            this.title = title;
            this.createTime = createTime;
        }

        void add(String userName, String content, boolean reply, long now) {
            long last = records.isEmpty() ? 0 : records.get(records.size() - 1).getLongValue("createTime");
            records.add(obj("userName", userName, "content", content, "createTime", Math.max(now, last + 1),
                    "reply", reply));
        }
    }
}
