/*
 * Typed getters and setters over PreferenceHelper for the signed-in user's session, brand assets,
 * login credentials, push flags, team id and report filter. Each value lives under a fixed string
 * key, and a getter finds what a setter wrote only if both spell the key exactly the same.
 * setUserLoginEntity and setUserInfoEntity copy server response objects into these keys, with the
 * function list stored as Gson JSON. clearUserData resets them by writing empty strings. It leaves
 * the login name, team id, push flags and employee paths untouched.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;

import com.veltavel.microPos.model.photo.NameCode;
import com.veltavel.microPos.model.photo.StoreLogoResponse;
import com.veltavel.microPos.model.photo.UserInfoResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class UserPreferences {
    /**
     * Blanks the seven keys that setUserLoginEntity writes, storing empty strings rather than
     * removing the entries.
     */
    private static void clearStoreUserInfo(Context context) {
        setUserStoreId(context, "");
        setUserStoreName(context, "");
        setUserUserId(context, "");
        setUserUserName(context, "");
        setUserUserFuncList(context, "");
        setUserReturnMain(context, "");
        setUserCustomerId(context, "");
    }

    /**
     * Blanks the five keys that setUserInfoEntity writes.
     */
    private static void clearBrandInfo(Context context) {
        setUserStoreLogo(context, "");
        setUserStoreUrl(context, "");
        setUserGold(context, "");
        setUserCustomerH5PicUrl(context, "");
        setUserEmployeeLogo(context, "");
    }

    /**
     * Only the password is wiped; the user_name entry stays.
     */
    private static void clearLoginPassword(Context context) {
        setUserLoginPassword(context, "");
    }

    /**
     * Shares the RPTTIMECHOOSEENTITY key with getFileterData and setFileterData.
     */
    public static void cleanFileterData(Context context) {
        PreferenceHelper.setSharedPreferences(context, "RPTTIMECHOOSEENTITY", "");
    }

    public static void clearUserData(Context context) {
        // Every clear step below writes through the application context instead of the caller's.
        context = context.getApplicationContext();

        clearStoreUserInfo(context);
        clearBrandInfo(context);
        clearLoginPassword(context);
        cleanFileterData(context);
    }

    public static String getCkyEmployeePath(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "ckyEmployeePath");
    }

    public static String getFileterData(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "RPTTIMECHOOSEENTITY");
    }

    public static boolean getOnlinePush(Context context) {
        return PreferenceHelper.getSharedPreferencesBool(context, "onlinePush");
    }

    public static boolean getPushTags(Context context) {
        return PreferenceHelper.getSharedPreferencesBool(context, "pushTags");
    }

    public static String getStoreEmployeePath(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "storeEmployeePath");
    }

    public static boolean getTaskPush(Context context) {
        return PreferenceHelper.getSharedPreferencesBool(context, "taskPush");
    }

    public static String getTeamId(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "team_id");
    }

    public static String getUserCustomerH5PicUrl(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "customerH5PicUrl");
    }

    public static String getUserCustomerId(Context context) {
        // The key ends with a space. setUserCustomerId writes the same spelling, so the two must
        // change together or stored ids can no longer be read.
        return PreferenceHelper.getSharedPreferences(context, "customerId ");
    }

    public static int getUserCustomerId2Int(Context context) {
        String strId = getUserCustomerId(context);
        int id = 0;
        // Returns 0 for a null or empty id, and also when the text is not a valid int such as
        // "12a"; the parse error is only printed.
        if (!StringUtils.isEmpty(strId)) {
            try {
                id = Integer.parseInt(strId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public static String getUserEmployeeLogo(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "employeeLogo");
    }

    public static String getUserGold(Context context, String defaultValue) {
        String gold = PreferenceHelper.getSharedPreferences(context, "gold");
        // A null or empty stored value yields defaultValue, so a gold entry blanked by
        // clearUserData falls back as well.
        return StringUtils.isEmpty(gold) ? defaultValue : gold;
    }

    public static String getUserLoginName(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "user_name");
    }

    public static String getUserLoginPassword(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "user_password");
    }

    public static String getUserReturnMain(Context context) {
        // The key ends with a space, matching setUserReturnMain; both spellings must stay
        // identical.
        return PreferenceHelper.getSharedPreferences(context, "returnMainUrl ");
    }

    public static String getUserStoreId(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "storeId");
    }

    public static String getUserStoreLogo(Context context) {
        String url = PreferenceHelper.getSharedPreferences(context, "storeLogo");
        return url.replaceAll("https:", "http:");
    }

    public static String getUserStoreName(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "storeName");
    }

    public static String getUserStoreUrl(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "storeUrl");
    }

    /**
     * Returns null when nothing is stored, when the value has been blanked, or when the JSON does
     * not parse; callers must handle null.
     */
    public static List<NameCode> getUserUserFuncList(Context context) {
        String json = PreferenceHelper.getSharedPreferences(context, "funcList");
        List<NameCode> list = null;
        if (!StringUtils.isEmpty(json)) {
            try {
                // The TypeToken subclass keeps the generic element type so Gson builds NameCode
                // objects.
                Type type = new FuncListTypeToken().getType();
                list = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static String getUserUserId(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "userId");
    }

    public static String getUserUserName(Context context) {
        return PreferenceHelper.getSharedPreferences(context, "userName");
    }

    public static void setCkyEmployeePath(Context context, String path) {
        PreferenceHelper.setSharedPreferences(context, "ckyEmployeePath", path);
    }

    public static void setFileterData(Context context, String data) {
        PreferenceHelper.setSharedPreferences(context, "RPTTIMECHOOSEENTITY", data);
    }

    public static void setOnlinePush(Context context, boolean isOnline) {
        PreferenceHelper.setSharedPreferences(context, "onlinePush", isOnline);
    }

    public static void setPushTags(Context context, boolean pushTags) {
        PreferenceHelper.setSharedPreferences(context, "pushTags", pushTags);
    }

    public static void setStoreEmployeePath(Context context, String path) {
        PreferenceHelper.setSharedPreferences(context, "storeEmployeePath", path);
    }

    public static void setTaskPush(Context context, boolean taskPush) {
        PreferenceHelper.setSharedPreferences(context, "taskPush", taskPush);
    }

    /**
     * Stored as text, so 42 becomes "42", and getTeamId hands it back as a String.
     */
    public static void setTeamId(Context context, int teamId) {
        PreferenceHelper.setSharedPreferences(context, "team_id", teamId + "");
    }

    public static void setUserCustomerH5PicUrl(Context context, String url) {
        PreferenceHelper.setSharedPreferences(context, "customerH5PicUrl", url);
    }

    public static void setUserCustomerId(Context context, String customerId) {
        PreferenceHelper.setSharedPreferences(context, "customerId ", customerId);
    }

    public static void setUserEmployeeLogo(Context context, String url) {
        PreferenceHelper.setSharedPreferences(context, "employeeLogo", url);
    }

    public static void setUserGold(Context context, String gold) {
        PreferenceHelper.setSharedPreferences(context, "gold", gold);
    }

    public static void setUserInfoEntity(Context context, StoreLogoResponse.StoreLogoData entity) {
        // A null entity writes nothing.
        if (entity != null) {
            Context appContext = context.getApplicationContext();
            setUserStoreLogo(appContext, entity.storeLogo);
            setUserStoreUrl(appContext, entity.storeUrl);
            setUserGold(appContext, entity.gold);
            setUserCustomerH5PicUrl(appContext, entity.customerH5PicUrl);
            setUserEmployeeLogo(context, entity.employeeLogo);
        }
    }

    /**
     * Writes the password string as given under user_password; clearUserData later blanks it but
     * keeps the name.
     */
    public static void setUserLoginData(Context context, String username, String password) {
        context = context.getApplicationContext();
        setUserLoginName(context, username);
        setUserLoginPassword(context, password);
    }

    public static void setUserLoginEntity(Context context, UserInfoResponse.UserInfoData entity) {
        // A null entity writes nothing.
        if (entity != null) {
            context = context.getApplicationContext();
            setUserStoreId(context, entity.storeId);
            setUserStoreName(context, entity.storeName);
            setUserUserId(context, entity.userId);
            setUserUserName(context, entity.userName);
            setUserReturnMain(context, entity.returnMainUrl);
            setUserCustomerId(context, entity.customerId);

            List<NameCode> funcList = entity.funcList;
            // A null or empty list skips the write, so a function list stored earlier stays in
            // place.
            if (funcList != null && funcList.size() > 0) {
                Gson gson = new Gson();
                setUserUserFuncList(context, gson.toJson(funcList));
            }
        }
    }

    public static void setUserLoginName(Context context, String username) {
        PreferenceHelper.setSharedPreferences(context, "user_name", username);
    }

    public static void setUserLoginPassword(Context context, String password) {
        PreferenceHelper.setSharedPreferences(context, "user_password", password);
    }

    public static void setUserReturnMain(Context context, String returnMain) {
        PreferenceHelper.setSharedPreferences(context, "returnMainUrl ", returnMain);
    }

    public static void setUserStoreId(Context context, String storeId) {
        PreferenceHelper.setSharedPreferences(context, "storeId", storeId);
    }

    public static void setUserStoreLogo(Context context, String url) {
        PreferenceHelper.setSharedPreferences(context, "storeLogo", url);
    }

    public static void setUserStoreName(Context context, String storeName) {
        PreferenceHelper.setSharedPreferences(context, "storeName", storeName);
    }

    public static void setUserStoreUrl(Context context, String url) {
        PreferenceHelper.setSharedPreferences(context, "storeUrl", url);
    }

    /**
     * Expects a JSON array of NameCode as produced by setUserLoginEntity; the empty string written
     * on clear reads back as null from getUserUserFuncList.
     */
    public static void setUserUserFuncList(Context context, String json) {
        PreferenceHelper.setSharedPreferences(context, "funcList", json);
    }

    public static void setUserUserId(Context context, String userId) {
        PreferenceHelper.setSharedPreferences(context, "userId", userId);
    }

    public static void setUserUserName(Context context, String username) {
        PreferenceHelper.setSharedPreferences(context, "userName", username);
    }
}
