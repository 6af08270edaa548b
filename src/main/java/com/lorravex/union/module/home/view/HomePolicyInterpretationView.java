/*
 * Card that shows one PolicyModel: a cover image, loaded from the OSS base URL joined to the cover
 * map's "identify" value, plus title, description, view count and update time as text. Each
 * constructor runs initView first, so the cached child views exist before setData or isShowLine
 * touches them. For a non-null model, setData writes every view on each call, using the model's
 * value or an empty string, so a reused card never keeps text from an earlier model.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.network.Http;

public class HomePolicyInterpretationView extends LinearLayout{
    private SimpleDraweeView image;
    private TextView title;
    private TextView desc;
    private TextView scanCount;
    private TextView time;
    private View line;

    public HomePolicyInterpretationView(Context context) {
        super(context);
        initView();
    }

    public HomePolicyInterpretationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomePolicyInterpretationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout's children to this LinearLayout, so
     * findViewById resolves them here.
     */
    private void initView(){
        inflate(getContext(), R.layout.home_policy_interpretation_view, this);
        image = (SimpleDraweeView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
        scanCount = (TextView) findViewById(R.id.scan_count);
        time = (TextView) findViewById(R.id.time);
        line = (View) findViewById(R.id.line);
    }

    /**
     * A null model returns early and leaves whatever the card showed before.
     */
    public void setData(PolicyModel model){
        if(model == null){
            return;
        }
        // The cover map must be non-null and non-empty before the URL is built; the empty URI in
        // the else branch clears any image from an earlier model.
        if(model.getCover() != null && model.getCover().size() > 0){
            image.setImageURI(Http.getOSSUrl()+model.getCover().get("identify"));
        }else{
            image.setImageURI("");
        }
        // TextUtils.isEmpty treats null and "" the same, so each label falls back to "" rather
        // than keeping old text.
        if(!TextUtils.isEmpty(model.getTitle())){
            title.setText(model.getTitle());
        }else{
            title.setText("");
        }
        if(!TextUtils.isEmpty(model.getDescription())){
            desc.setText(model.getDescription());
        }else{
            desc.setText("");
        }
        if(!TextUtils.isEmpty(model.getViewsNum())){
            scanCount.setText(model.getViewsNum());
        }else{
            scanCount.setText("");
        }
        if(!TextUtils.isEmpty(model.getUpdateTimeFormat())){
            time.setText(model.getUpdateTimeFormat());
        }else{
            time.setText("");
        }
    }

    /**
     * GONE removes the divider from layout entirely, so it takes no space while hidden.
     */
    public void isShowLine(boolean isShow){
        line.setVisibility(isShow ? VISIBLE : GONE);
    }
}
