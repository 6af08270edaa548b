/*
 * Reads a distribution channel name from a marker entry inside the installed APK and keeps it in
 * GenericPref. refresh reads and saves the name on first run, and on later runs clears a saved
 * value that is older than fourteen days. getChannel returns the saved value, or "" when none is
 * stored.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.lorravex.union.sp.GenericPref;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取渠道值
 */

public class ChannelUtil {
    private static final String CHANNEL_KEY = "channel";

    /**
     * Fourteen days in seconds, 14*24*60*60 = 1,209,600; it is multiplied by 1000 where it is
     * used.
     */
    private static final long DEFAULT_EXPIRE_SECONDS = 14 * 24 * 60 * 60L;

    /**
     * 首次运行时从apk中读取渠道值并保存到SharedPreferences,
     * 已保存的渠道值超过有效期后清除
     *
     * @param context 上下文
     */
    public static void refresh(Context context) {
        // The APK is read only when GenericPref reports that no channel has been applied yet; the
        // saved value may be null when no entry matches.
        if (!GenericPref.isChannelCodeAlreadyApply()) {
            String channel = getChannelFromApk(context, CHANNEL_KEY);
            Log.e("ChannelUtil", "" + channel);
            GenericPref.saveChannelCode(channel);
        }else {
            if(GenericPref.getChannelCode()!=null){
                // The expiry is the saved update time plus 1,209,600,000 ms; once the current time
                // passes it, the saved channel is cleared.
                long expiredTime = GenericPref.getChannelUpdateTime()+DEFAULT_EXPIRE_SECONDS * 1000;
                if(System.currentTimeMillis() > expiredTime){
                    GenericPref.clearChannelCode();
                }
            }
        }
    }

    /**
     * 本地SharedPreferences获取渠道
     */
    public static String getChannel() {
        String channelCode = GenericPref.getChannelCode();
        if (channelCode == null) {
            channelCode = "";
        }

        return channelCode;
    }

    /**
     * 从apk中获取渠道值
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        //从apk包中获取
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;
        //默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }

            }
        } catch (IOException e) {
            // On a read failure ret stays "", which leads to a null channel below.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The channel is everything after the first underscore. For example,
        // "META-INF/channel_abc" gives "abc" and "META-INF/channel_a_b" gives "a_b". With no
        // match, ret is "" and splits to one element, so the result is null; an entry with no
        // underscore also gives null.
        String[] split = ret.split("_");
        String channel = null;
        if (split != null && split.length >= 2) {
            channel = ret.substring(split[0].length() + 1);
        }
        return channel;
    }
}
