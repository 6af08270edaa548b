/*
 * Policy interpretation section on the home page: a vertical list of HomePolicyInterpretationView
 * rows with isShowLine(false), an empty view for no data, and a "more" text. Tapping "more" opens
 * the policy interpretation screen through NavigationUtils.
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

public class HomePolicyInterpretationItemView extends LinearLayout {
    private LinearLayout content;
    private TextView more;
    private LinearLayout listView;
    private LinearLayout emptyView;

    public HomePolicyInterpretationItemView(Context context) {
        super(context);
        initView();
    }

    public HomePolicyInterpretationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomePolicyInterpretationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.home_policy_interpretation_item_view, this);
        content = findViewById(R.id.content);
        more = findViewById(R.id.more);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
    }

    public void setData(List<PolicyModel> data) {
        // Null or empty data shows the empty view, clears earlier rows and leaves the "more"
        // listener unchanged.
        if (data == null || data.size() == 0) {
            listView.removeAllViews();
            emptyView.setVisibility(VISIBLE);
            return ;
        }
        emptyView.setVisibility(GONE);
        // The list is cleared before it is filled, so getChildAt(i) is null on each pass and every
        // row is built anew; the hide loop after it then finds no extra children.
        listView.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            HomePolicyInterpretationView homePolicyInterpretationView = (HomePolicyInterpretationView) listView.getChildAt(i);
            if (homePolicyInterpretationView == null) {
                homePolicyInterpretationView = new HomePolicyInterpretationView(getContext());
                listView.addView(homePolicyInterpretationView);
            }
            homePolicyInterpretationView.isShowLine(false);
            homePolicyInterpretationView.setData(data.get(i));
            homePolicyInterpretationView.setVisibility(VISIBLE);
        }

        for (int i = data.size(); i < listView.getChildCount(); i++) {
            listView.getChildAt(i).setVisibility(GONE);
        }

        // The listener is attached only on a non-empty call, so tapping "more" does nothing until
        // such a call happens. Each non-empty call replaces it, and it passes an empty string to
        // the navigation helper.
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.startPolicyInterpretationActivity(getContext(), "");
            }
        });
    }
}
