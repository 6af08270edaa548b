/*
 * Takes a keyword from the text box, the keyboard search action, a hot-keyword tag or a history
 * tag, and routes all four to search(). search() trims the keyword, rejects a blank one with a
 * toast, writes it back into the box, saves it through SearchPref and opens the result list
 * through NavigationUtils. Hot keywords come only from the launching intent's "hotKey" string
 * list, and that section is hidden when the list is null or empty. History is read from SearchPref
 * in onResume, so a keyword saved before leaving the screen appears on return. A subclass can
 * override getSearchHint to change the placeholder.
 */
package com.lorravex.union.module.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.ToastUtils;
import com.lorravex.union.R;
import com.lorravex.union.module.search.view.HistorySearchRecordView;
import com.lorravex.union.sp.SearchPref;
import com.lorravex.union.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：输入关键词、搜索历史（SearchPref，最多十个）和热门关键词（intent 的 hotKey），
 * 搜索结果在服务列表 SearchServiceMallListActivity 中显示。
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        HistorySearchRecordView.OnHistorySearchRecordViewClickListener {

    /**
     * Looked up once in onCreate; initListener must run after that lookup, or its listener calls
     * would hit null fields.
     */
    private ImageView back;
    private EditText searchEdit;
    private ImageView searchDelete;
    private TextView search;

    private HistorySearchRecordView hotView;
    private HistorySearchRecordView historyView;
    private TextView clearHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        back = findViewById(R.id.back);
        searchEdit = findViewById(R.id.search_edit_text);
        searchDelete = findViewById(R.id.delete);
        search = findViewById(R.id.search);
        hotView = findViewById(R.id.hot_view);
        historyView = findViewById(R.id.history_view);
        clearHistory = findViewById(R.id.clear_history);

        // Goes through the overridable getSearchHint so a subclass can supply its own placeholder.
        searchEdit.setHint(getSearchHint());

        // Both sections use the same view type, and only these titles tell them apart.
        hotView.getTitle().setText("热门搜索");
        historyView.getTitle().setText("搜索历史");

        // getStringArrayListExtra returns null when the extra is absent, so a launch without
        // "hotKey" hides the hot section and leaves only history visible.
        ArrayList<String> hotKey = getIntent().getStringArrayListExtra("hotKey");
        if (hotKey != null && hotKey.size() > 0) {
            hotView.setSearchDataList(hotKey);
            hotView.setVisibility(View.VISIBLE);
        } else {
            hotView.setVisibility(View.GONE);
        }

        initListener();
    }

    /**
     * onResume also runs right after onCreate, so this call does the first history load as well as
     * the reload on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 从结果页返回时显示最新的搜索历史
        refreshHistory();
    }

    /**
     * 输入框的提示文字
     */
    protected String getSearchHint() {
        return "请输入搜索关键词";
    }

    /**
     * This activity is the single click listener for four views and tells them apart by id in
     * onClick; taps on both record views go to onHistorySearchRecordViewClick.
     */
    private void initListener() {
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        searchDelete.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
        hotView.setOnHistorySearchRecordViewClickListener(this);
        historyView.setOnHistorySearchRecordViewClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the delete icon only while there is text; clearing the box through the
                // delete icon fires this watcher and hides the icon again.
                searchDelete.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action, so the keyboard's default
                // handling does not also run; any other action returns false and is left to the
                // system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                search(searchEdit.getText().toString());
                break;
            case R.id.delete:
                searchEdit.setText("");
                break;
            case R.id.clear_history:
                // History is cleared first and then re-read, so the history list and the clear
                // button both hide in the same click.
                SearchPref.clear();
                refreshHistory();
                break;
            default:
                break;
        }
    }

    /**
     * 点击热门关键词或历史标签
     */
    @Override
    public void onHistorySearchRecordViewClick(String keyword) {
        // Tapped tags take the same path as typed text, so a tapped keyword is also saved to
        // history.
        search(keyword);
    }

    /**
     * 记入搜索历史并打开搜索结果
     */
    private void search(String keyword) {
        // A null keyword becomes empty and whitespace is trimmed; for example, "  tea " becomes
        // "tea", while "   " becomes "" and gets the toast with no navigation.
        keyword = keyword == null ? "" : keyword.trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToastMessage("请输入搜索关键词");
            return;
        }
        // Writes the trimmed keyword back so the box shows exactly what was searched, with the
        // cursor placed at its end.
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());
        // Saved before navigating, so the onResume that runs on return already sees it.
        SearchPref.setSearchTag(keyword);
        NavigationUtils.startSearchServiceMallListActivity(this, keyword);
    }

    /**
     * Reloads history from SearchPref and shows or hides the history view and the clear button
     * together.
     */
    private void refreshHistory() {
        List<String> historyList = SearchPref.getSearchTag();
        boolean isEmpty = historyList == null || historyList.isEmpty();
        // The list is passed on even when it is null or empty; the visibility lines below then
        // hide the section and the clear button.
        historyView.setSearchDataList(historyList);
        historyView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        clearHistory.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
