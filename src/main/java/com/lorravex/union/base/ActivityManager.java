/*
 * Keeps one process-wide list of opened pages as weak references, so the list never keeps a page
 * alive, and finishes them together, optionally sparing one class by simple name.
 */
package com.lorravex.union.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的页面，用于一次关闭多个页面
 */
public class ActivityManager {

    private static final ActivityManager manager = new ActivityManager();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityManager getManager() {
        return manager;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭所有记录的页面
     */
    public void finishAllActivity() {
        finishAllActivityExclude(null);
    }

    /**
     * 关闭除类名（getSimpleName）为 simpleName 之外的所有页面
     */
    public void finishAllActivityExclude(String simpleName) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            // A match is skipped before removal, so every listed instance of that class stays in
            // the list; a null name equals nothing, so every page is finished.
            if (activity != null && activity.getClass().getSimpleName().equals(simpleName)) {
                continue;
            }
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            // Removal also covers cleared references and pages already finishing; for example, [A,
            // cleared, Main] with "Main" excluded leaves only Main.
            iterator.remove();
        }
    }
}
