// Stand-in for the JPush SDK's JPushInterface (not served): no push server here, so it records the
// registration id, alias, tags and badge number in the app's SharedPreferences file "jpush_stand_in".
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The device's registration id: made once, then kept.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    /**
     * Replaces the device's tags with the given set.
     */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    /**
     * Removes the given tags from the device's tags.
     */
    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        SharedPreferences sp = prefs(context);
        Set<String> kept = new HashSet<>(sp.getStringSet("tags", new HashSet<String>()));
        kept.removeAll(tags);
        sp.edit().putStringSet("tags", kept).apply();
    }

    /**
     * The stand-in posts no notifications, so there is nothing to clear.
     */
    public static void clearAllNotifications(Context context) {
    }

    public static void setBadgeNumber(Context context, int num) {
        prefs(context).edit().putInt("badgeNumber", num).apply();
    }
}
