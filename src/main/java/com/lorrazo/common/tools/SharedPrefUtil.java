/*
 * Keeps the signed-in user's profile fields and the client edition in one private
 * SharedPreferences file. All accessors go through the static sp, so init must run before any
 * getter or setter is called, or sp is still null and the call throws NullPointerException. Each
 * setter writes through its own editor with apply(). With apply(), the in-memory value changes at
 * once and the disk write happens in the background. clearUser is the only method that removes
 * data, and it keeps the edition key.
 */
package com.lorrazo.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息，Application 启动时 init
 */
public class SharedPrefUtil {

    /**
     * Assigned only by init. Every read and write below shares this one instance.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("lorrazo_user", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads back as an empty string rather than null, so callers can test the result
     * with isEmpty() without a null check.
     */
    private static String get(String key) {
        return sp.getString(key, "");
    }

    /**
     * Each call opens and applies its own editor, so setting several fields makes several separate
     * asynchronous commits rather than one batch.
     */
    private static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * These keys are stored as ints with putInt. No getter here reads them back. get must not be
     * pointed at them, because getString on an int entry throws ClassCastException.
     */
    private static void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static String getUserID() {
        return get("uid");
    }

    public static void setUserID(String value) {
        put("uid", value);
    }

    public static String getUserName() {
        return get("name");
    }

    public static void setUserName(String value) {
        put("name", value);
    }

    public static String getUserHead() {
        return get("head");
    }

    public static void setUserHead(String value) {
        put("head", value);
    }

    public static String getUserPhone() {
        return get("phone");
    }

    public static void setUserPhone(String value) {
        put("phone", value);
    }

    public static String getUserPswd() {
        return get("pswd");
    }

    public static void setUserPswd(String value) {
        put("pswd", value);
    }

    public static String getUserSignature() {
        return get("signature");
    }

    public static void setUserSignature(String value) {
        put("signature", value);
    }

    public static void setUserISCG(int value) {
        put("iscg", value);
    }

    public static void setUserISCQ(int value) {
        put("iscq", value);
    }

    public static void setUserIsManager(int value) {
        put("is_manager", value);
    }

    public static String getTelePhone() {
        return get("telephone");
    }

    public static void setTelePhone(String value) {
        put("telephone", value);
    }

    public static void setProvinceName(String value) {
        put("province_name", value);
    }

    public static void setProvinceCode(String value) {
        put("province_code", value);
    }

    public static void setCityName(String value) {
        put("city_name", value);
    }

    public static void setCityCode(String value) {
        put("city_code", value);
    }

    /** 退出登录：清除保存的用户，客户端版本保留 */
    public static void clearUser() {
        // The edition is read before the wipe because clear() removes every key, client_edition
        // included. Within one editor commit, clear() is applied before the puts, so the edition
        // is written back afterwards.
        String edition = getAppClientEdition();
        sp.edit().clear().putString("client_edition", edition).apply();
    }

    /** 客户端版本，默认 doctor，销售版为 sale */
    public static String getAppClientEdition() {
        // This reads sp directly instead of through get, so an absent key yields the "doctor"
        // default rather than an empty string.
        return sp.getString("client_edition", "doctor");
    }

    public static void setAppClientEdition(String value) {
        put("client_edition", value);
    }
}
