/*
 * Binds one PolicyModel to a recommended-policy row with an image, title, description, view and
 * favorite counts, update time and a level badge. setData is its only entry point and resets every
 * part on each call, so the same row can be rebound without leftovers. RecommendPolicyItemView
 * creates these rows and sets their click handling. The image address is Http.getOSSUrl() followed
 * by the image map's "identify" value, and the badge comes from the level map's "name" value.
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
import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.network.Http;

public class RecommendPolicyView extends LinearLayout {
    private  TextView title,desc,scanCount,favorite,time;
    private SimpleDraweeView image;
    private ImageView level;
    public RecommendPolicyView(Context context) {
        super(context);
        initView();
    }

    public RecommendPolicyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendPolicyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        inflate(getContext(), R.layout.recommend_policy_view, this);
        image = findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
        scanCount = (TextView) findViewById(R.id.scan_count);
        favorite = (TextView) findViewById(R.id.favorite);
        time = (TextView) findViewById(R.id.time);
        level = findViewById(R.id.level);
    }
    /**
     * A null model returns at once and leaves the prior content showing.
     */
    public void setData(PolicyModel model){
        if(model==null){
            return;
        }
        // A missing or empty image map clears the picture with an empty URI instead of keeping the
        // last one.
        if (model.getImage()!=null&&model.getImage().size()>0){
            String imageUrl = Http.getOSSUrl() + model.getImage().get("identify");
            image.setImageURI(imageUrl);
        }else {
            image.setImageURI("");
        }
        // Null or empty text values become an empty string, so a rebound row never shows the
        // previous model's text.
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

        // Four fixed names map to their own badges. Any other value, or a map with no "name" key,
        // falls to other_level.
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
            // The hidden badge is still reset to the generic image before the view is reused.
            level.setVisibility(GONE);
            level.setImageResource(R.mipmap.other_level);
        }

    }
}
