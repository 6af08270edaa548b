/*
 * Keeps search history as a JSON string list in the "search" file, newest first and capped at ten
 * entries.
 */
package com.lorravex.union.sp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索相关
 */
@PrefName("search")
public class SearchPref extends BasePref {

    private static final String SEARCH_TAG = "search_tag";

    /**
     * 设置搜索标签，最多十个！
     */
    public static void setSearchTag(List<String> list) {
        edit().putString(SEARCH_TAG, new Gson().toJson(list)).commit();
    }

    /**
     * 设置搜索标签，最多十个！
     */
    public static void setSearchTag(String tag) {
        // Null or empty tags are ignored.
        if (TextUtils.isEmpty(tag))
            return;

        List<String> searchTagList = getSearchTag();

        if (searchTagList != null && searchTagList.size() > 0) {
            // A repeated tag is removed first, so it moves to the front instead of appearing
            // twice: for example, [a,b,c] plus b becomes [b,a,c].
            for (int i = 0; i < searchTagList.size(); i++) {
                String history = searchTagList.get(i);
                if (tag.equals(history)) {
                    searchTagList.remove(i);
                    break;
                }
            }
            // At ten entries the last, oldest one is dropped before the insert, so the size stays
            // at ten.
            if (searchTagList.size() >= 10)     //最多保存十个
                searchTagList.remove(searchTagList.size() - 1);
        } else {
            if (searchTagList == null)
                searchTagList = new ArrayList<>();
        }
        searchTagList.add(0, tag);
        setSearchTag(searchTagList);
    }

    /**
     * 获取搜索标签，最多十个！
     */
    public static List<String> getSearchTag() {
        // Starts as an empty list, so callers get [] rather than null when no history is stored.
        List<String> searchTagList = new ArrayList<>();
        String history = getPref().getString(SEARCH_TAG, "");
        if (!TextUtils.isEmpty(history)) {
            searchTagList = new Gson().fromJson(history, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return searchTagList;
    }

    /**
     * 清空
     */
    public static void clear() {
        // apply writes asynchronously, unlike the commit used by the setters.
        edit().clear().apply();
    }

}
