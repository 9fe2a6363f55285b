// Stand-in for the app's own server, which cannot be had: the users, balances, daily flags and
// counters, histories, redeem requests, support messages and hot-offer installs, kept in memory
// for the life of the process, and the rules of every endpoint the app calls.
package stubs.server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
    static final String API_KEY = "ApiKey-Local-1";

    /** Every key of user_details[0] the app reads, in the app's order. */
    static final String[] USER_KEYS = {
        "user_id", "UserInvitationCode", "UserParentCode", "UserStatus", "UserStatusMsg", "UserMode", "UserName",
        "UserLastName", "UserEmail", "UserCountry", "UserTotalBalance", "UserReedemBalance", "UserNetBalance",
        "DailyCheckIn", "DaillyBannerAd", "Appnext", "Unity", "Voungle", "AppLovin", "AdColony", "NativeX", "RevMob",
        "StartApp", "ChartBoost", "AdMob", "surpriseOffer", "ProfileUpdate", "FbShare", "TwtShare", "MailShare",
        "WhatsAppShare", "RatingDone", "token", "last_update", "parentCodeReturnFlag", "Android_ID", "manufacturer",
        "Model_Name", "Android_version", "release_info", "AdMobBanner_one", "AdMobBanner_two", "AdMobBanner_three",
        "AdMobBanner_four", "InterAd_1", "InterAd_7", "InterAd_8", "simple_task_count_flag",
        "simple_task_count_flag2", "spin_count"};

    /** Flags and counters that start again at "0" on a new day. */
    private static final String[] DAILY_KEYS = {
        "DailyCheckIn", "DaillyBannerAd", "Appnext", "Unity", "Voungle", "AppLovin", "AdColony", "NativeX", "RevMob",
        "StartApp", "ChartBoost", "AdMob", "AdMobBanner_one", "AdMobBanner_two", "AdMobBanner_three",
        "AdMobBanner_four", "InterAd_1", "InterAd_7", "InterAd_8", "simple_task_count_flag",
        "simple_task_count_flag2", "vocabulary_status"};

    private static final Set<String> ENDPOINTS = new HashSet<>(Arrays.asList(
        "register", "getSpecificUserCommonDetails", "addCreditForUser", "getAllBalnceForSpecificUser",
        "userReportForSupport", "addSurpriseCreditForUser", "addSimpleTaskCredit", "addSimpleTask2Credit",
        "wordcat", "wordCredit", "spinPlan", "spinPlanBuy", "spin", "addBannerCredit", "addInterstitialCredit",
        "parentCodeVerification", "getReedemCriteria", "paytmReedemRequest", "paypalReedemRequest",
        "addSharingCredit", "getReedemHistory", "getOfferHistory", "getCustomOfferWallList",
        "checkHotOfferWallUsed", "addAppInstallCredit", "addAfterAppInstallCredit", "userBlockForHotOfferWall"));

    private static final Set<String> WHEEL = new HashSet<>(Arrays.asList("5", "10", "15", "20", "25"));
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static final class User {
        final Map<String, String> f = new HashMap<>();
        LocalDate day = LocalDate.now();
        final List<Map<String, Object>> credits = new ArrayList<>();
        final List<Map<String, Object>> redeems = new ArrayList<>();
        final Map<String, Install> installs = new HashMap<>();

        int num(String k) {
            return Integer.parseInt(f.get(k));
        }

        void set(String k, int v) {
            f.put(k, String.valueOf(v));
        }

        int net() {
            return num("UserNetBalance");
        }

        void addTotal(int n) {
            set("UserTotalBalance", num("UserTotalBalance") + n);
            set("UserNetBalance", num("UserTotalBalance") - num("UserReedemBalance"));
        }

        void addReedem(int n) {
            set("UserReedemBalance", num("UserReedemBalance") + n);
            set("UserNetBalance", num("UserTotalBalance") - num("UserReedemBalance"));
        }
    }

    /** A hot-offer install of one user and one package. */
    private static final class Install {
        boolean installed;
        boolean afterInstalled;
        boolean blocked;
        LocalDate checkIn;
    }

    private final Data data;
    private final Map<String, User> byId = new HashMap<>();
    private final Map<String, User> byEmail = new HashMap<>();
    private final Set<String> codes = new HashSet<>();
    private final List<Map<String, String>> supportMessages = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextRedeemId = 1;

    Store(Data data) {
        this.data = data;
    }

    /** Answers a Base_url endpoint, or null when there is no such endpoint. */
    synchronized Map<String, Object> handle(String endpoint, Map<String, String> p) {
        if (!ENDPOINTS.contains(endpoint)) return null;
        if (!API_KEY.equals(p.get("api_key"))) return fail("0", "Invalid api_key.");
        switch (endpoint) {
            case "register": return register(p);
            case "getSpecificUserCommonDetails": return userDetails(p);
            case "spinPlan": return listAnswer("spin", data.list("spin"), "No spin plans right now.");
            case "getReedemCriteria":
                return listAnswer("criteriaList", data.list("criteria"), "No rewards right now.");
            case "getCustomOfferWallList":
                return listAnswer("offerWallDetails", data.list("customoffer"), "No offers right now.");
            default:
                break;
        }
        User u = user(p.get("user_id"));
        if (u == null) return fail("0", "Unknown user.");
        switch (endpoint) {
            case "addCreditForUser": return addCredit(u, p.get("credit_tag"));
            case "getAllBalnceForSpecificUser": return balances(ok("Your balance."), u);
            case "userReportForSupport": return support(u, p);
            case "addSurpriseCreditForUser":
                return flagCredit(u, "surpriseOffer", "surpriseOffer", "Wait for the next surprise offer.");
            case "addSimpleTaskCredit":
                return flagCredit(u, "simple_task_count_flag", "Simple Task", "Today's task is done. Come back tomorrow.");
            case "addSimpleTask2Credit":
                return flagCredit(u, "simple_task_count_flag2", "Simple Task2", "Today's task is done. Come back tomorrow.");
            case "wordcat": return wordcat(u);
            case "wordCredit": return wordCredit(u, p.get("wd_qa_id"));
            case "spinPlanBuy": return spinPlanBuy(u, p.get("plan_id"));
            case "spin": return spin(u, p.get("point"));
            case "addBannerCredit": return bannerCredit(u, p.get("credit_tag"));
            case "addInterstitialCredit": return interstitialCredit(u, p.get("credit_tag"));
            case "parentCodeVerification": return parentCode(u, p.get("parent_code"));
            case "paytmReedemRequest": return paytm(u, p);
            case "paypalReedemRequest": return paypal(u, p);
            case "addSharingCredit": return sharingCredit(u, p.get("sharecredit_tag"));
            case "getReedemHistory": return history("reedemHistory", u.redeems, "No redeem requests yet.");
            case "getOfferHistory": return history("offerHistory", u.credits, "No offers completed yet.");
            case "checkHotOfferWallUsed": return checkHotOffer(u, p.get("package_name"));
            case "addAppInstallCredit": return installCredit(u, p);
            case "addAfterAppInstallCredit": return afterInstallCredit(u, p);
            case "userBlockForHotOfferWall": return blockHotOffer(u, p.get("package_name"));
            default: return null;
        }
    }

    // ---- users and the bundle ----

    private Map<String, Object> register(Map<String, String> p) {
        String email = trim(p.get("email"));
        if (email.isEmpty()) return fail("0", "E-mail is required.");
        String key = email.toLowerCase(Locale.ROOT);
        User u = byEmail.get(key);
        if (u == null) {
            u = newUser(String.valueOf(nextUserId++), email, newCode());
            byId.put(u.f.get("user_id"), u);
            byEmail.put(key, u);
        }
        rollDay(u);
        if (!trim(p.get("name")).isEmpty()) u.f.put("UserName", trim(p.get("name")));
        if (!trim(p.get("last_name")).isEmpty()) u.f.put("UserLastName", trim(p.get("last_name")));
        String[][] device = {{"android_id", "Android_ID"}, {"manufacturer", "manufacturer"},
            {"model_name", "Model_Name"}, {"android_version", "Android_version"}, {"release_info", "release_info"}};
        for (String[] d : device) {
            if (p.containsKey(d[0])) u.f.put(d[1], trim(p.get(d[0])));
        }
        u.f.put("last_update", LocalDateTime.now().format(TIME));
        return bundle(u, "Login successfully.");
    }

    private Map<String, Object> userDetails(Map<String, String> p) {
        User u = user(p.get("user_id"));
        if (u == null) {
            // Not stored: the only answer that sends the app back to Login.
            u = newUser(trim(p.get("user_id")), "", "");
            u.f.put("UserStatus", "1");
            u.f.put("UserStatusMsg", "This account does not exist. Please sign in again.");
        }
        return bundle(u, "User details.");
    }

    private static User newUser(String id, String email, String code) {
        User u = new User();
        for (String k : USER_KEYS) u.f.put(k, "0");
        for (String k : new String[] {"UserParentCode", "UserStatusMsg", "UserName", "UserLastName", "UserCountry",
                "token", "Android_ID", "manufacturer", "Model_Name", "Android_version", "release_info"}) {
            u.f.put(k, "");
        }
        u.f.put("user_id", id);
        u.f.put("UserEmail", email);
        u.f.put("UserInvitationCode", code);
        u.f.put("last_update", LocalDateTime.now().format(TIME));
        u.f.put("vocabulary_status", "0");
        return u;
    }

    private String newCode() {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            if (codes.add(sb.toString())) return sb.toString();
        }
    }

    /** The one user bundle of register and getSpecificUserCommonDetails. */
    private Map<String, Object> bundle(User u, String message) {
        Map<String, Object> r = ok(message);
        Map<String, Object> user = new LinkedHashMap<>();
        for (String k : USER_KEYS) user.put(k, u.f.get(k));
        Map<String, Object> common = new LinkedHashMap<>();
        for (String k : Data.COMMON_KEYS) {
            common.put(k, k.equals(Data.PER_USER_COMMON_KEY) ? u.f.get(k) : data.common().get(k));
        }
        r.put("user_details", Collections.singletonList(user));
        r.put("common_details", Collections.singletonList(common));
        r.put("tag_details", data.tags());
        return r;
    }

    private User user(String id) {
        User u = byId.get(trim(id));
        if (u != null) rollDay(u);
        return u;
    }

    private static void rollDay(User u) {
        LocalDate today = LocalDate.now();
        if (!today.equals(u.day)) {
            for (String k : DAILY_KEYS) u.f.put(k, "0");
            u.day = today;
        }
    }

    // ---- credits ----

    /** Adds points, records a credit-history row and answers balances plus CreditedPoints. */
    private Map<String, Object> credit(User u, int points, String tag, String message) {
        record(u, points, tag);
        Map<String, Object> r = balances(ok(message), u);
        r.put("CreditedPoints", String.valueOf(points));
        return r;
    }

    private static void record(User u, int points, String tag) {
        u.addTotal(points);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("credit_tag", tag);
        row.put("credit_points", String.valueOf(points));
        row.put("credit_time", LocalDateTime.now().format(TIME));
        u.credits.add(row);
    }

    private Map<String, Object> addCredit(User u, String tag) {
        String t = trim(tag);
        Map<String, Object> r;
        if (t.equals("2")) {
            if (!u.f.get("DailyCheckIn").equals("0")) return fail("0", "You have already checked in today.");
            u.f.put("DailyCheckIn", "1");
            r = credit(u, data.points("DailyCheckIn"), "DailyCheckIn", "Daily check-in points added.");
        } else {
            String video = t.equals("15") ? "Appnext" : t.equals("16") ? "Unity"
                    : t.equals("18") ? "AppLovin" : t.equals("35") ? "AdMob" : null;
            if (video == null) return fail("0", "Unknown credit tag.");
            if (u.num(video) >= data.commonInt(video + "_Limit")) {
                return fail("0", "Today's " + video + " video limit is reached. Please wait for the next day.");
            }
            u.set(video, u.num(video) + 1);
            r = credit(u, data.points(video), video, "Video points added.");
        }
        for (String k : new String[] {"DailyCheckIn", "Appnext", "Unity", "AppLovin", "AdMob"}) r.put(k, u.f.get(k));
        return r;
    }

    /** A once-only task: flag "0" -> credit the tag's points and set the flag to "1". */
    private Map<String, Object> flagCredit(User u, String flag, String tag, String refusal) {
        if (!u.f.get(flag).equals("0")) return fail("0", refusal);
        u.f.put(flag, "1");
        Map<String, Object> r = credit(u, data.points(tag), tag, "Points added.");
        r.put(flag, "1");
        return r;
    }

    private Map<String, Object> bannerCredit(User u, String tag) {
        String t = trim(tag);
        String flag = t.equals("33") ? "AdMobBanner_one" : t.equals("36") ? "AdMobBanner_two"
                : t.equals("37") ? "AdMobBanner_three" : t.equals("38") ? "AdMobBanner_four" : null;
        if (flag == null) return fail("0", "Unknown credit tag.");
        if (!u.f.get(flag).equals("0")) return fail("52", "You have already got this banner's points today.");
        u.f.put(flag, "1");
        Map<String, Object> r = credit(u, data.points("Banner AdMob1"), "Banner AdMob1", "Banner points added.");
        for (String k : new String[] {"AdMobBanner_one", "AdMobBanner_two", "AdMobBanner_three", "AdMobBanner_four"}) {
            r.put(k, u.f.get(k));
        }
        return r;
    }

    private Map<String, Object> interstitialCredit(User u, String tag) {
        String t = trim(tag);
        String flag = t.equals("24") ? "InterAd_1" : t.equals("30") ? "InterAd_7" : t.equals("31") ? "InterAd_8" : null;
        if (flag == null) return fail("0", "Unknown credit tag.");
        String name = flag.equals("InterAd_1") ? "Interstitial AppNext"
                : flag.equals("InterAd_7") ? "Interstitial AppLovin" : "Interstitial AdMob";
        if (!u.f.get(flag).equals("0")) return fail("0", "You have already got these points today.");
        u.f.put(flag, "1");
        Map<String, Object> r = credit(u, data.points(name), name, "Points added.");
        for (String k : new String[] {"InterAd_1", "InterAd_7", "InterAd_8"}) r.put(k, u.f.get(k));
        return r;
    }

    private Map<String, Object> sharingCredit(User u, String tag) {
        if (!trim(tag).equals("13")) return fail("0", "Unknown credit tag.");
        if (!u.f.get("RatingDone").equals("0")) return fail("0", "You have already got the rating points.");
        u.f.put("RatingDone", "1");
        Map<String, Object> r = credit(u, data.points("RatingDone"), "RatingDone", "Rating points added.");
        r.put("RatingDone", "1");
        return r;
    }

    private Map<String, Object> parentCode(User u, String code) {
        String c = trim(code);
        if (!u.f.get("UserParentCode").isEmpty()) return fail("0", "You have already used an invitation code.");
        User parent = null;
        for (User o : byId.values()) {
            if (o != u && !c.isEmpty() && o.f.get("UserInvitationCode").equalsIgnoreCase(c)) parent = o;
        }
        if (parent == null) return fail("0", "Invalid code.");
        int points = data.points("Parent Code Verification");
        u.f.put("UserParentCode", parent.f.get("UserInvitationCode"));
        u.f.put("parentCodeReturnFlag", "1");
        record(parent, points, "Parent Code Verification");
        Map<String, Object> r = credit(u, points, "Parent Code Verification", "Your Points Updated Successfully.");
        r.put("UserParentCode", u.f.get("UserParentCode"));
        return r;
    }

    // ---- vocabulary ----

    /** Today's category: the categories that have words, taken in turn day by day. */
    private Map<String, String> todayCategory() {
        List<Map<String, String>> cats = new ArrayList<>();
        for (Map<String, String> c : data.list("vocab")) {
            if (!words(c.get("id")).isEmpty()) cats.add(c);
        }
        if (cats.isEmpty()) return null;
        return cats.get((int) (LocalDate.now().toEpochDay() % cats.size()));
    }

    private List<Map<String, String>> words(String catId) {
        List<Map<String, String>> out = new ArrayList<>();
        int max = data.commonInt("max_vocabulary_count");
        for (Map<String, String> w : data.list("word")) {
            if (out.size() < max && w.get("cat") != null && w.get("cat").equals(catId)) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", w.get("id"));
                m.put("word", w.get("word"));
                m.put("description", w.get("description"));
                out.add(m);
            }
        }
        return out;
    }

    private Map<String, Object> wordcat(User u) {
        if (!u.f.get("vocabulary_status").equals("0")) {
            return fail("0", "You have learned today's words. Come back tomorrow.");
        }
        Map<String, String> cat = todayCategory();
        if (cat == null) return fail("0", "No words right now.");
        Map<String, Object> r = ok("Today's words.");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", cat.get("id"));
        c.put("name", cat.get("name"));
        c.put("credit", cat.get("credit"));
        r.put("word_cat", c);
        r.put("word", words(cat.get("id")));
        return r;
    }

    private Map<String, Object> wordCredit(User u, String catId) {
        if (!u.f.get("vocabulary_status").equals("0")) {
            return fail("0", "You have already got today's vocabulary points.");
        }
        Map<String, String> cat = todayCategory();
        if (cat == null || !cat.get("id").equals(trim(catId))) return fail("0", "Unknown word category.");
        u.f.put("vocabulary_status", "1");
        Map<String, Object> r = credit(u, Integer.parseInt(cat.get("credit").trim()), "Vocabulary", "Points added.");
        r.put("vocabulary_status", "1");
        return r;
    }

    // ---- spins ----

    private Map<String, Object> spinPlanBuy(User u, String planId) {
        Map<String, String> plan = find(data.list("spin"), "id", trim(planId));
        if (plan == null) return fail("0", "Unknown spin plan.");
        int price = Integer.parseInt(plan.get("price").trim());
        int spins = Integer.parseInt(plan.get("point").trim());
        if (u.net() < price) return fail("0", "You do not have enough points for this plan.");
        u.addReedem(price);
        u.set("spin_count", u.num("spin_count") + spins);
        Map<String, Object> r = balances(ok("You got " + spins + " spins for " + price + " points."), u);
        r.put("spin_count", u.f.get("spin_count"));
        return r;
    }

    private Map<String, Object> spin(User u, String point) {
        String pt = trim(point);
        if (!WHEEL.contains(pt)) return fail("0", "Invalid spin value.");
        if (u.num("spin_count") <= 0) return fail("0", "You have no spins left. Buy a spin plan.");
        u.set("spin_count", u.num("spin_count") - 1);
        Map<String, Object> r = credit(u, Integer.parseInt(pt), "Spin", "Spin points added.");
        r.put("spin_count", u.f.get("spin_count"));
        return r;
    }

    // ---- redeem ----

    private Map<String, Object> paytm(User u, Map<String, String> p) {
        Map<String, String> c = criterion(p.get("ptm_id"), "1");
        if (c == null) return fail("0", "Unknown Paytm reward.");
        String mobile = trim(p.get("pt_mobile"));
        if (!mobile.matches("[0-9]{10}")) return fail("0", "Please enter a valid 10 digit mobile number.");
        return redeem(u, c, "0", mobile, "");
    }

    private Map<String, Object> paypal(User u, Map<String, String> p) {
        Map<String, String> c = criterion(p.get("ptm_id"), "2");
        if (c == null) return fail("0", "Unknown PayPal reward.");
        String email = trim(p.get("pp_email"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("0", "Please enter a valid PayPal e-mail.");
        return redeem(u, c, "1", "", email);
    }

    private Map<String, String> criterion(String id, String type) {
        Map<String, String> c = find(data.list("criteria"), "ptm_id", trim(id));
        return c != null && type.equals(c.get("ptm_reedem_type")) ? c : null;
    }

    private Map<String, Object> redeem(User u, Map<String, String> c, String type, String mobile, String email) {
        int points = Integer.parseInt(c.get("ptm_points").trim());
        if (u.net() < points) return fail("0", "You do not have enough points for this reward.");
        u.addReedem(points);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("reedem_id", String.valueOf(nextRedeemId++));
        row.put("reedem_points", String.valueOf(points));
        row.put("reedem_status", "0");
        row.put("reedem_type", type);
        row.put("reedem_status_message", "Requested");
        row.put("user_pp_email", email);
        row.put("user_pt_mobile", mobile);
        row.put("reedem_money", c.get("ptm_money"));
        row.put("reedem_name", c.get("ptm_name"));
        row.put("reedem_time", LocalDateTime.now().format(TIME));
        u.redeems.add(row);
        return balances(ok("Your request has been sent."), u);
    }

    // ---- support ----

    private Map<String, Object> support(User u, Map<String, String> p) {
        String subject = trim(p.get("subject"));
        String message = trim(p.get("message"));
        if (subject.isEmpty() || message.isEmpty()) return fail("0", "Subject and message are required.");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("user_id", u.f.get("user_id"));
        m.put("subject", subject);
        m.put("message", message);
        m.put("time", LocalDateTime.now().format(TIME));
        supportMessages.add(m);
        return ok("Your message has been received.");
    }

    // ---- hot-offer installs, per user and package ----

    /** {install points, after-install points} from the server's own offer data, or null. */
    private int[] offerPoints(String pkg) {
        int appnextPoint = data.commonInt("AppnextPoint");
        Map<String, String> o = find(data.list("hotoffer"), "androidPackage", pkg);
        String rate = o != null ? o.get("revenueRate") : null;
        if (rate == null) {
            o = find(data.list("cpalead"), "mobile_app_id", pkg);
            rate = o != null ? o.get("amount") : null;
        }
        if (rate != null) {
            // The app's own arithmetic (Fragment/AppnextOffer.java), so the points match what it shows.
            float r = Float.parseFloat(rate.trim());
            return new int[] {(int) (r * (appnextPoint * 80 / 100)), (int) (r * (appnextPoint * 20 / 100))};
        }
        o = find(data.list("customoffer"), "tco_package_name", pkg);
        if (o == null) return null;
        return new int[] {Integer.parseInt(o.get("tco_install_credit").trim()),
                Integer.parseInt(o.get("tco_after_install_credit").trim())};
    }

    private Map<String, Object> checkHotOffer(User u, String pkg) {
        Install in = u.installs.get(trim(pkg));
        if (in != null && in.blocked) return fail("27", "This offer is no longer available to you.");
        Map<String, Object> r = in == null ? fail("0", "Offer not used yet.") : ok("Offer in progress.");
        r.put("install_credit_flag", in != null && in.installed ? "1" : "0");
        r.put("after_install_credit_flag", in != null && in.afterInstalled ? "1" : "0");
        if (in != null && in.checkIn != null) r.put("after_install_request_time", in.checkIn.format(DAY));
        return r;
    }

    private Map<String, Object> installCredit(User u, Map<String, String> p) {
        String pkg = trim(p.get("package_name"));
        Install in = u.installs.get(pkg);
        if (in != null && in.blocked) return fail("27", "This offer is no longer available to you.");
        if (in != null && in.installed) return fail("27", "You have already used this offer.");
        int[] points = offerPoints(pkg);
        if (points == null) return fail("28", "Unknown offer.");
        in = new Install();
        in.installed = true;
        in.checkIn = LocalDate.now().plusDays(data.integer("after_install_days"));
        u.installs.put(pkg, in);
        Map<String, Object> r = credit(u, points[0], offerName(p, pkg), "Install points added.");
        r.put("after_install_request_time", in.checkIn.format(DAY));
        return r;
    }

    private Map<String, Object> afterInstallCredit(User u, Map<String, String> p) {
        String pkg = trim(p.get("package_name"));
        Install in = u.installs.get(pkg);
        if (in == null || !in.installed) return fail("0", "Install the app through this offer first.");
        if (in.blocked) return fail("27", "This offer is no longer available to you.");
        if (in.afterInstalled) return fail("0", "You have already got this offer's check-in points.");
        if (LocalDate.now().isBefore(in.checkIn)) return fail("0", "Check in on " + in.checkIn.format(DAY) + ".");
        int[] points = offerPoints(pkg);
        if (points == null) return fail("28", "Unknown offer.");
        in.afterInstalled = true;
        return credit(u, points[1], offerName(p, pkg) + " check-in", "Check-in points added.");
    }

    private Map<String, Object> blockHotOffer(User u, String pkg) {
        String k = trim(pkg);
        if (k.isEmpty()) return fail("0", "package_name is required.");
        u.installs.computeIfAbsent(k, x -> new Install()).blocked = true;
        return ok("This offer is closed for you.");
    }

    private static String offerName(Map<String, String> p, String pkg) {
        String t = trim(p.get("app_title"));
        return t.isEmpty() ? pkg : t;
    }

    // ---- outside feeds ----

    Map<String, Object> hotOfferFeed() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("apps", data.list("hotoffer"));
        return r;
    }

    Map<String, Object> cpaleadFeed(String show) {
        List<Map<String, String>> all = data.list("cpalead");
        int n = all.size();
        try {
            n = Math.min(n, Integer.parseInt(trim(show)));
        } catch (NumberFormatException e) {
            // no or bad "show": all offers
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("offers", all.subList(0, Math.max(0, n)));
        return r;
    }

    // ---- answers ----

    private static Map<String, Object> ok(String message) {
        return fail("1", message);
    }

    private static Map<String, Object> fail(String status, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("message", message);
        return r;
    }

    private static Map<String, Object> balances(Map<String, Object> r, User u) {
        for (String k : new String[] {"UserTotalBalance", "UserReedemBalance", "UserNetBalance"}) r.put(k, u.f.get(k));
        return r;
    }

    private static Map<String, Object> listAnswer(String key, List<?> rows, String emptyMessage) {
        if (rows.isEmpty()) return fail("0", emptyMessage);
        Map<String, Object> r = ok("OK");
        r.put(key, rows);
        return r;
    }

    /** Newest first. */
    private static Map<String, Object> history(String key, List<Map<String, Object>> rows, String emptyMessage) {
        List<Map<String, Object>> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return listAnswer(key, copy, emptyMessage);
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String field, String value) {
        for (Map<String, String> r : rows) {
            if (value.equals(r.get(field))) return r;
        }
        return null;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
