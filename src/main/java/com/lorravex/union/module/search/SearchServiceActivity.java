/*
 * Only overrides getSearchHint with a fixed string; everything else is inherited from
 * SearchActivity.
 */
package com.lorravex.union.module.search;

/**
 * 服务搜索：首页搜索框、浮动搜索栏和服务搜索结果页的搜索入口（可带热门关键词 hotKey）
 */
public class SearchServiceActivity extends SearchActivity {

    @Override
    protected String getSearchHint() {
        return "搜索您需要的服务";
    }
}
