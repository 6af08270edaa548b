/*
 * Binds one PolicyModel to a policy list row: cover image, title, description, view and favorite
 * counts, update time, a level badge and one line of tag chips. setData is the only entry point
 * and rebuilds every part on each call, so a row can be rebound to another model without
 * leftovers. Null or empty text becomes an empty string. The image address is Http.getOSSUrl()
 * joined to the image map's "identify" entry, and each label becomes a new PolicyTagItemView
 * inside the FlowLayout.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.widget.FlowLayout;
import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.model.TagModel;
import com.lorravex.union.network.Http;

public class PolicyItemView extends LinearLayout {
    private SimpleDraweeView image;
    private ImageView level;

    private FlowLayout tagView;

    private TextView title,desc,scanCount,favorite,time;

    public PolicyItemView(Context context) {
        super(context);
        initView();
    }

    public PolicyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PolicyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.policy_item_view, this);
        image = findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
        scanCount = (TextView) findViewById(R.id.scan_count);
        favorite = (TextView) findViewById(R.id.favorite);
        time = (TextView) findViewById(R.id.time);
        level = findViewById(R.id.level);
        tagView=findViewById(R.id.tag_view);

    }
    /**
     * A null model returns before anything changes, so the row keeps its previous content.
     */
    public void setData(PolicyModel model){
        if(model==null){
            return;
        }
        if (model.getImage()!=null&&model.getImage().size()>0){
            // The URL is the OSS base string followed directly by the "identify" value. A map
            // without that key appends the text "null".
            String imageUrl = Http.getOSSUrl() + model.getImage().get("identify");
            image.setImageURI(imageUrl);
        }else {
            // An empty URI clears any image left from an earlier binding.
            image.setImageURI("");
        }
        if (!TextUtils.isEmpty(model.getTitle())){
            title.setText(model.getTitle());
        }else {
            title.setText("");
        }
        if (!TextUtils.isEmpty(model.getDescription())){
            desc.setText(model.getDescription());
        }else {
            desc.setText("");
        }
        if (!TextUtils.isEmpty(model.getViewsNum())){
            scanCount.setText(model.getViewsNum());
        }else {
            scanCount.setText("");
        }
        if (!TextUtils.isEmpty(model.getCollectionNum())){
            favorite.setText(model.getCollectionNum());
        }else {
            favorite.setText("");
        }
        if (!TextUtils.isEmpty(model.getUpdateTimeFormat())){
            time.setText(model.getUpdateTimeFormat());
        }else {
            time.setText("");
        }
        // Four fixed level names each select their own badge. Any other name, including a missing
        // "name" key, gets other_level.
        if (model.getLevel()!=null&&model.getLevel().size()>0){
            level.setVisibility(VISIBLE);
            String levelText = model.getLevel().get("name");
            if("国家级".equals(levelText)){
                level.setImageResource(R.mipmap.nation_level);
            }else if("省级".equals(levelText)){
                level.setImageResource(R.mipmap.provincial_level);
            }else if("市级".equals(levelText)){
                level.setImageResource(R.mipmap.municipa_level);
            }else if("地区".equals(levelText)){
                level.setImageResource(R.mipmap.area_level);
            }else{
                level.setImageResource(R.mipmap.other_level);
            }
        }else {
            level.setVisibility(GONE);
            level.setImageResource(R.mipmap.other_level);
        }
        // Old chips are removed first because chips are appended, not reused, and the FlowLayout
        // is limited to a single line.
        tagView.removeAllViews();
       tagView.setMaxLines(1);
        if (model.getLabels()!=null&&model.getLabels().size()>0){
            for (int i=0;i< model.getLabels().size();i++){
                PolicyTagItemView tagItemView=new PolicyTagItemView(getContext());
                // Each label entry is cast to TagModel, so a list holding any other type throws
                // ClassCastException here.
                tagItemView.setData(((TagModel) model.getLabels().get(i)).getName());
                tagView.addView(tagItemView);
            }
            tagView.setVisibility(VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the tag area's space in the layout when there are
            // no labels.
            tagView.setVisibility(INVISIBLE);
        }
    }
}
