package com.pribenia.commsdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribenia.commsdk.push.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's preference store: the last push message, the promoted packages found installed, the first-run flag,
 * the day of the last fetch per server, and the rotating positions of the dialogs and the banner.
 */
public final class CommonPre {
    private static CommonPre instance;
    private final Context context;
    private final SharedPreferences prefs;

    private CommonPre(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("commsdk_pre", Context.MODE_PRIVATE);
    }

    /** One store per application; callers may pass any of its Contexts. */
    public static synchronized CommonPre getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application Context, as between tests, replaces the store. The same one
        // keeps it.
        if (instance == null || instance.context != app) {
            instance = new CommonPre(app);
        }
        return instance;
    }

    public void savePushMsg(String json) {
        // commit writes to disk before returning, so the caller waits for the write.
        prefs.edit().putString("pushMsg", json).commit();
    }

    /** The stored message; an empty one before any was saved or when the text is not the expected JSON. */
    public PushMessage getPushMessage() {
        PushMessage message = null;
        try {
            // Gson returns null for the empty default, so before any save the empty message below
            // is used.
            message = GsonUtil.fromJson(prefs.getString("pushMsg", ""), PushMessage.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return message != null ? message : new PushMessage();
    }

    /** A fresh copy of the promoted apps (callers change it), empty when there are none. */
    public List<PushModel> getPushModelList() {
        List<PushModel> list = getPushMessage().getPushModelList();
        // A new list each call, so a caller's removals never reach the stored message.
        return list != null ? new ArrayList<PushModel>(list) : new ArrayList<PushModel>();
    }

    public void saveMsgUpdate(boolean updated) {
        prefs.edit().putBoolean("msgUpdate", updated).commit();
    }

    /** True on the first call only: the flag is cleared as it is read. */
    public boolean isFirstRun() {
        // Missing key means true, so a fresh install sees true exactly once.
        boolean first = prefs.getBoolean("firstRun", true);
        if (first) {
            prefs.edit().putBoolean("firstRun", false).commit();
        }
        return first;
    }

    public void savePushDate(String server, int dayOfMonth) {
        // One key per server, e.g. server "a" is stored under "pushDate_a".
        prefs.edit().putInt("pushDate_" + server, dayOfMonth).commit();
    }

    public List<String> getInstalledList() {
        String joined = prefs.getString("installed", "");
        // "" is checked first because "".split(",") gives one empty name, not an empty list.
        return joined.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(joined.split(",")));
    }

    public void saveIntoInstalledList(String packageName) {
        List<String> list = getInstalledList();
        // Duplicates are not stored. Package names hold no commas, so the comma join reads back
        // unchanged.
        if (!list.contains(packageName)) {
            list.add(packageName);
            prefs.edit().putString("installed", android.text.TextUtils.join(",", list)).commit();
        }
    }

    public int getExitFullPosition() {
        // Starts at 0 before any position is saved.
        return prefs.getInt("exitFullPosition", 0);
    }

    public void saveExitFullPosition(int position) {
        prefs.edit().putInt("exitFullPosition", position).commit();
    }

    public int getBannerPosition() {
        return prefs.getInt("bannerPosition", 0);
    }

    public void saveBannerPosition(int position) {
        prefs.edit().putInt("bannerPosition", position).commit();
    }
}
