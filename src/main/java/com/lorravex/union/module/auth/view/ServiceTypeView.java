/*
 * Shows one WorkPlatformModel as a tappable tag whose background and marker image follow the
 * model's type field, and lets a tap flip that field between 0 and 1. setData stores the row and
 * column indices, the model and a color variant string, then calls refresh to pick the drawables.
 * onClick flips the type, redraws with the stored variant, stamps the model's sort time and
 * reports the stored indices and model to the registered listener. setData must run with a
 * non-null model before any tap, because onClick reads model without a null check.
 */
package com.lorravex.union.module.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.WorkPlatformModel;

public class ServiceTypeView extends LinearLayout implements View.OnClickListener{
    private TextView tag;
    private ImageView isSelected;
    private WorkPlatformModel model;
    private String tagText;
    private View wholeView;
    private int parentIndex;
    private int childIndex;
    private String type;

    public ServiceTypeView(Context context) {
        this(context, null);
    }

    public ServiceTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initView() {
        // Because this view is passed as root, the layout is attached as its children and inflate
        // returns this view, so wholeView is the view itself.
        wholeView = View.inflate(getContext(), R.layout.service_type_view, this);
        tag = (TextView) wholeView.findViewById(R.id.tag);
        isSelected = (ImageView) wholeView.findViewById(R.id.isSelected);
    }

    public void setData(int parentIndex, int childIndex, WorkPlatformModel model, String type){
        // A null model is ignored, and the view keeps its earlier indices, model and drawing.
        if(model == null){
            return;
        }
        this.parentIndex = parentIndex;
        this.childIndex = childIndex;
        this.model = model;
        this.type = type;
        tagText = model.getName();
        tag.setText(tagText);
        // refresh decides from model.getType(); the type string only chooses the color of the
        // selected look.
        refresh(type);
    }

    // type 0: not selected, 1: selected, others: unselected marker
    private void refresh(String type){
        if(model.getType() == 0){
            tag.setBackgroundResource(R.drawable.bg_color_tag_shape_radius_4);
            // The transparent color clears the marker image for an unselected tag.
            isSelected.setImageResource(R.color.transparent);
        }else if(model.getType() == 1){
            // Only the exact string "yellow" picks the yellow selected look; any other value, null
            // included, gets the default selected drawables.
            if("yellow".equals(type)){
                tag.setBackgroundResource(R.drawable.service_yellow_selected_shape_radius_4);
                isSelected.setImageResource(R.mipmap.service_yellow_selected);
            }else{
                tag.setBackgroundResource(R.drawable.service_selected_shape_radius_4);
                isSelected.setImageResource(R.mipmap.service_selected);
            }
        }else{
            // Any model type other than 0 or 1 shows the plain background with the unselected
            // marker.
            tag.setBackgroundResource(R.drawable.bg_color_tag_shape_radius_4);
            isSelected.setImageResource(R.mipmap.service_unselected);
        }
    }


    private void initListener() {
        tag.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tag) {
            // A tap toggles 1 to 0 and 0 to 1; for any other type it returns early, so nothing is
            // redrawn, stamped or reported.
            if(model.getType() == 1){
                model.setType(0);
            }else if(model.getType() == 0){
                model.setType(1);
            }else{
                return;
            }
            refresh(type);
            // The timestamp is set after the toggle, so it records when this item last changed
            // state, in milliseconds.
            model.setSortTime(System.currentTimeMillis());
            if (serviceTypeViewClickListener != null) {
                serviceTypeViewClickListener.onClickItem(parentIndex, childIndex, model);
            }
        }
    }

    /**
     * Optional: when it is null, taps still toggle and redraw the tag but nobody is notified.
     */
    private ServiceTypeViewClickListener serviceTypeViewClickListener;

    public void setOnServiceTypeViewClickListener(ServiceTypeViewClickListener serviceTypeViewClickListener) {
        this.serviceTypeViewClickListener = serviceTypeViewClickListener;
    }

    public interface ServiceTypeViewClickListener {
        void onClickItem(int parentIndex, int childIndex, WorkPlatformModel model);
    }


}
