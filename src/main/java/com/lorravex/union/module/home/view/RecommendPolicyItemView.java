/*
 * Shows a titled section of recommended policies: a list of RecommendPolicyView rows, an empty
 * placeholder and a "more" link. setData rebuilds the rows from a PolicyModel list. Through
 * NavigationUtils it makes each row open the detail screen for its model's id and makes "more"
 * open the policy list screen. setTitleAndMoreText changes only the section title.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.utils.NavigationUtils;

import java.util.List;

public class RecommendPolicyItemView extends LinearLayout {
    private LinearLayout emptyView,content,listView;
    private TextView title,more;

    public RecommendPolicyItemView(Context context) {
        super(context);
        initView();
    }

    public RecommendPolicyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendPolicyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_policy_item_view, this);
        content = findViewById(R.id.content);
        title = findViewById(R.id.title);
        more = findViewById(R.id.more);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
    }
    /**
     * A null or empty list clears the rows, shows the placeholder and returns early. The "more"
     * listener is left as it was.
     */
    public void setData(List<PolicyModel> modelList){
        if(modelList==null||modelList.size()==0){
            listView.removeAllViews();
            emptyView.setVisibility(VISIBLE);
            return;
        }
        // The placeholder is hidden before the rows are rebuilt, so only one of the two ever
        // shows.
        emptyView.setVisibility(GONE);
        listView.removeAllViews();
        for (int i=0;i<modelList.size();i++){
            // The container was just emptied, so getChildAt returns null and every row is a new
            // view.
            RecommendPolicyView itemView = (RecommendPolicyView) listView.getChildAt(i);
            if (itemView==null){
                itemView = new RecommendPolicyView(getContext());
                listView.addView(itemView);
            }
            // The index is copied to a final local so each click uses its own row. The model is
            // read from modelList at click time, so later changes to that list change which id
            // opens.
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.startPolicyDetailActivity(getContext(),modelList.get(position).getId());
                }
            });
            itemView.setData(modelList.get(i));
            itemView.setVisibility(VISIBLE);
        }
        for (int i=modelList.size();i<listView.getChildCount();i++){
            listView.getChildAt(i).setVisibility(GONE);
        }
        // The "more" listener is set again on each non-empty call and replaces the previous one.
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startPolicyActivity(getContext());
            }
        });

    }
    /**
     * Only the title text changes; the "more" view is left untouched.
     */
    public void setTitleAndMoreText(String text){
        title.setText(text);
    }
}
