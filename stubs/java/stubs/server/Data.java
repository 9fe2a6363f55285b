// Stand-in for the app's own server, which cannot be had: reads the server's settings and content
// (common_details, the points table, spin plans, redeem criteria, vocabulary, offers and feeds)
// from a plain .properties file, and checks that everything the app reads unconditionally is there.
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Data {
    /** Every key of common_details[0] the app reads (Splash/Login), in the app's order. */
    static final String[] COMMON_KEYS = {
        "common_id", "Appnext_Limit", "Unity_Limit", "Voungle_Limit", "AppLovin_Limit", "AdColony_Limit",
        "NativeX_Limit", "RevMob_Limit", "StartApp_Limit", "ChartBoost_Limit", "AdMob_Limit", "VideoZoneVisible",
        "OfferWallVisible", "InterstitialAdVisible", "SimpleTaskVisible", "QuickPayOfferVisible", "BannerAdVisible",
        "Appnext_Visible", "Unity_Visible", "Voungle_Visible", "AppLovin_Visible", "AdColony_Visible",
        "NativeX_Visible", "RevMob_Visible", "StartApp_Visible", "ChartBoost_Visible", "AdMob_Visible",
        "AdscendMediaVisible", "AdxmiVisible", "NativeXVisible", "SuperRewardVisible", "StartAppVisible",
        "InterstitialAppNextVisible", "InterstitialRevMobVisible", "InterstitialLeadBoltVisible",
        "InterstitialStartAppVisible", "InterstitialNativeXVisible", "InterstitialChartBoostVisible",
        "InterstitialAppLovinVisible", "InterstitialAdMobVisible", "InterstitialInMobiVisible",
        "bannerAdMobZoneVisible", "bannerRevMobZoneVisible", "AppMaintenance", "MaintenanceMsg",
        "AppCurrentVersion", "AppUpdate", "AppUpdateMsg", "AdColonyAppId", "AdColonyZoneId", "AppnextId",
        "UnityDeveloperId", "VoungleAppId", "fbLink", "twtLink", "googleLink", "SuperSonicOfferWall",
        "SuperRewardOfferWall", "AdscendMediaPublisherId", "AdscendMediaOfferWallId", "WhitemobiOfferWall",
        "AdxmiAppIdOfferWall", "AdxmiAppSecretOfferWall", "NativeXAppIdOfferWall", "PersonaLYOfferWallId",
        "CPALeadOfferWallUrl", "TrialPayOfferWallAppKey", "TrialPayOfferWallButtonClickText", "StartAppID",
        "chartboost_client_id", "chartboost_app_id", "appnext_app_id", "admob_video_ad_id", "revmob_app_id",
        "inmobi_app_id", "inmobi_inter_id", "admob_inter_id", "leadbolt_video_app_id", "admob_banner_id1",
        "admob_banner_id2", "admob_banner_id3", "admob_banner_id4", "admob_banner_id5",
        "InterstitialAdCountLimit", "SaleImage_Visible", "SaleImage_Date", "WhiteMobiVisible", "PersonalyVisible",
        "InterstitialLimit", "RubickoAppKey", "RubickoPubKey", "RubickoVisible", "SuperSonicVisible",
        "admob_native_id", "hotOfferUrl", "AppnextPoint", "simple_task_count", "simple_task_count2",
        "appUpdateUrl", "max_vocabulary_count", "vocabulary_status", "apnext_visable", "cpalead_offer_url",
        "cpalead_offer_visible"};

    /** Kept per user by the store, not read from the file. */
    static final String PER_USER_COMMON_KEY = "vocabulary_status";

    /** common_details values the app passes to Integer.parseInt. */
    private static final String[] INT_COMMON_KEYS = {
        "Appnext_Limit", "Unity_Limit", "AppLovin_Limit", "AdMob_Limit", "AppCurrentVersion",
        "InterstitialAdCountLimit", "AppnextPoint", "simple_task_count", "simple_task_count2", "max_vocabulary_count"};

    /** tp_tag names the app reads as "<tp_tag>_points". */
    static final String[] TAGS = {
        "DailyCheckIn", "Simple Task", "Simple Task2", "surpriseOffer", "AdMob", "AppLovin", "Appnext", "Unity",
        "Banner AdMob1", "Interstitial AppNext", "Interstitial RevMob", "Interstitial LeadBolt",
        "Interstitial StartApp", "Interstitial NativeX", "Interstitial ChartBoost", "Interstitial AppLovin",
        "Interstitial AdMob", "Interstitial InMobi", "Parent Code Verification", "RatingDone"};

    private final Properties props = new Properties();
    private final Map<String, String> common = new LinkedHashMap<>();
    private final List<Map<String, String>> tags;
    private final Map<String, Integer> points = new LinkedHashMap<>();
    private final Set<String> pictures = new HashSet<>();

    /** Loads the file; "${base}" in any value becomes this server's own address, "http://127.0.0.1:PORT/";
     *  each value "${base}img/NAME" names a picture this server serves. */
    Data(Path file, String base) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        for (String k : props.stringPropertyNames()) {
            String v = props.getProperty(k).replace("${base}", base);
            props.setProperty(k, v);
            if (v.startsWith(base + "img/")) pictures.add(v.substring(base.length() + "img/".length()));
        }
        for (String k : COMMON_KEYS) {
            if (k.equals(PER_USER_COMMON_KEY)) continue;
            String v = props.getProperty("common." + k);
            if (v == null) throw new IllegalStateException(file + ": missing common." + k);
            common.put(k, v);
        }
        for (String k : INT_COMMON_KEYS) Integer.parseInt(common.get(k).trim());
        integer("after_install_days");
        tags = list("tag");
        for (Map<String, String> t : tags) {
            points.put(t.get("tp_tag"), Integer.parseInt(t.get("tp_points").trim()));
        }
        for (String t : TAGS) {
            if (!points.containsKey(t)) throw new IllegalStateException(file + ": no tag entry for \"" + t + "\"");
        }
    }

    /** common_details values from the file, in the app's key order (without the per-user key). */
    Map<String, String> common() {
        return Collections.unmodifiableMap(common);
    }

    /** The NAMEs of the "${base}img/NAME" values. */
    Set<String> pictures() {
        return Collections.unmodifiableSet(pictures);
    }

    int commonInt(String key) {
        return Integer.parseInt(common.get(key).trim());
    }

    /** tag_details rows {tp_tag, tp_points}. */
    List<Map<String, String>> tags() {
        return tags;
    }

    int points(String tag) {
        Integer p = points.get(tag);
        if (p == null) throw new IllegalStateException("no points for tag " + tag);
        return p;
    }

    String get(String key) {
        return props.getProperty(key, "");
    }

    int integer(String key) {
        String v = props.getProperty(key);
        if (v == null) throw new IllegalStateException("missing " + key);
        return Integer.parseInt(v.trim());
    }

    /** Rows written as prefix.N.field=value, ordered by N; each row maps field to value. */
    List<Map<String, String>> list(String prefix) {
        Pattern p = Pattern.compile(Pattern.quote(prefix) + "\\.(\\d+)\\.([A-Za-z0-9_]+)");
        TreeMap<Integer, Map<String, String>> rows = new TreeMap<>();
        for (String k : props.stringPropertyNames()) {
            Matcher m = p.matcher(k);
            if (m.matches()) {
                rows.computeIfAbsent(Integer.parseInt(m.group(1)), n -> new TreeMap<>())
                        .put(m.group(2), props.getProperty(k));
            }
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows.values()) out.add(Collections.unmodifiableMap(r));
        return Collections.unmodifiableList(out);
    }
}
