/*
 * Fills a policy detail card from a PolicyModel and builds a list of related interpretation rows
 * under it. setData writes the text fields, passes the model's interpretation list to
 * initInterpretationList, and then picks a vertical level badge from the level map's "name" entry.
 * Each interpretation row is a PolicyInfoAboutInterpretationItemView placed in the
 * interpretation_view container. When there is more than one row, the first row's open/close
 * callback resizes that container, so the rows share state through the container's layout params.
 * Every constructor calls initView before anything else, because the view fields are set only once
 * the layout is inflated.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;

import java.util.List;

public class PolicyInfoItemView extends LinearLayout implements View.OnClickListener{
    private ImageView level;
    private TextView title,scanCount,policyNumber,time,desc;
    private LinearLayout listView;

    public PolicyInfoItemView(Context context) {
        super(context);
        initView();
    }

    public PolicyInfoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PolicyInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.policy_info_item_view, this);
        listView = findViewById(R.id.interpretation_view);
        level = findViewById(R.id.level);
        title = findViewById(R.id.policy_title);
        scanCount = findViewById(R.id.scan_count);
        policyNumber = findViewById(R.id.policy_number);
        time = findViewById(R.id.time);
        desc = findViewById(R.id.desc);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {


        }
    }

    /**
     * A null model returns at once and leaves every field showing its previous data. Text values
     * go straight to setText with no empty check, unlike the other policy row views.
     */
    public void setData(PolicyModel model){
        if(model==null){
            return;
        }
        title.setText(model.getTitle());
        policyNumber.setText(model.getNumber());
        scanCount.setText(model.getViewsNum());
        time.setText(model.getUpdateTimeFormat());
        desc.setText(model.getDescription());
        initInterpretationList(model.getPolicyInterpretations());
        // The badge follows the map's "name" value. A non-empty map that lacks that key gives
        // null, which falls to the generic vertical badge.
        if (model.getLevel()!=null&&model.getLevel().size()>0){
            level.setVisibility(VISIBLE);
            String levelText = model.getLevel().get("name");

            if("国家级".equals(levelText)){
                level.setImageResource(R.mipmap.nation_vertical_level);
            }else if("省级".equals(levelText)){
                level.setImageResource(R.mipmap.provincial_vertical_level);
            }else if("市级".equals(levelText)){
                level.setImageResource(R.mipmap.municipa_vertical_level);
            }else if("地区".equals(levelText)){
                level.setImageResource(R.mipmap.area_vertical_level);
            }else{
                level.setImageResource(R.mipmap.other_vertical_level);
            }
        }else {
            // With no level the badge is hidden, but its image is still reset so a rebound view
            // does not keep an old badge.
            level.setVisibility(GONE);
            level.setImageResource(R.mipmap.other_level);

        }

    }
    private void initInterpretationList(List<PolicyModel> modelList){
        // The height goes back to wrap content because the open/close callback below can leave a
        // fixed pixel height from the previous data.
        listView.removeAllViews();
        listView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        listView.requestLayout();
        boolean isMultiple=modelList!=null&&modelList.size()>1;
        // A null or empty list hides the container after it has been emptied, so no stale rows
        // stay inside it.
        if(modelList==null||modelList.size()<=0){
            listView.setVisibility(GONE);
            return;
        }
        for (int i=0;i<modelList.size();i++){
            // The container was emptied above, so getChildAt gives null here and every row is
            // created new.
            PolicyInfoAboutInterpretationItemView itemView= (PolicyInfoAboutInterpretationItemView) listView.getChildAt(i);
            if(itemView==null){
                itemView = new PolicyInfoAboutInterpretationItemView(getContext());
                listView.addView(itemView);
            }
            // Only the first item toggles the list between one row and all rows
            if (isMultiple&&(i==0)) {
                itemView.isShowOpen(true);
                itemView.setOnOpenOrCloseListener(new PolicyInfoAboutInterpretationItemView.OnOpenOrCloseListener() {
                    @Override
                    public void onOpenOrClose(boolean isOpen) {
                        // When isOpen is true the height drops to a single 32-unit row. Otherwise
                        // it becomes 32 per row, so three interpretations give dp2px(96).
                        LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        if (isOpen){
                            paramsMain.height= UIUtils.dp2px(32.0F);
                        }else {
                            paramsMain.height=UIUtils.dp2px(32*modelList.size());
                        }
                        listView.setLayoutParams(paramsMain);
                    }
                });
            } else {
                // Rows other than the first hide the control and drop any listener left from an
                // earlier binding.
                itemView.isShowOpen(false);
                itemView.setOnOpenOrCloseListener(null);
            }


            itemView.setData(modelList.get(i));
            itemView.setVisibility(VISIBLE);
        }
        // Children past the list size are hidden rather than removed.
        for (int i=modelList.size();i<listView.getChildCount();i++){
            listView.getChildAt(i).setVisibility(GONE);
        }
        listView.setVisibility(VISIBLE);



    }
}
