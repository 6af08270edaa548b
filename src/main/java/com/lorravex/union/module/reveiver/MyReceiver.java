/*
 * Receives JPush SDK broadcasts. It logs every intent's extras through printBundle and then
 * branches on the action. Opening a notification starts MainActivity with the push extras; custom
 * messages go to processCustomMessage. The other handled actions read a value and do nothing with
 * it. Any exception inside onReceive is caught, so the receiver always returns normally.
 */
package com.lorravex.union.module.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.lorravex.union.module.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Each extra becomes one line. The notification id is read as an int and the connection flag
     * as a boolean. The EXTRA JSON is expanded into one line per inner key: {"a":"1","b":"2"}
     * gives "[a - 1]" and "[b - 2]", both tagged with the EXTRA key.
     */
    public static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA string is skipped entirely and adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    continue;
                }

                // If the JSON does not parse, no EXTRA lines are added. The loop then moves on to
                // the remaining keys.
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // A null extras bundle makes printBundle throw on keySet; the outer catch absorbs it,
            // so no branch below runs.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                bundle.getString("cn.jpush.android.REGISTRATION_ID");

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

                //打开自定义的Activity
                Intent i = new Intent(context, MainActivity.class);
                // All push extras are copied so MainActivity can read the notification's data.
                i.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
                // non-activity context. CLEAR_TOP reuses an existing MainActivity by finishing any
                // activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        } catch (Exception e) {

        }

    }

    public void processCustomMessage(Context context, Bundle bundle) {
    }
}
