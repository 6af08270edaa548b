/*
 * Dialog that lists groups of tags and lets the user pick some. modelList holds the groups, each
 * carrying its tags in getList(). setData builds one TagViewItem row per group. Tapping a tag
 * toggles it in tagModelList, up to 10 entries, sets its type to 1 when selected or 0 when not,
 * and rebuilds every row to show the change. show and dismiss work like the tip dialog, but at 90%
 * of the screen width.
 */
package com.lorravex.union.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmemex.common.widget.dialog.MYAlertDialog;
import com.lorravex.union.R;
import com.lorravex.union.model.TagModel;

import java.util.ArrayList;
import java.util.List;

public class TagDialog extends MYAlertDialog {

    private AlertDialog dialog;
    private TextView tip;
    private TextView title;
    private TextView negativeBtn;
    private TextView positiveBtn;
    private Context context;
    private LinearLayout listView;
    /**
     * Selected tags, in tap order. The list survives setData calls and is returned live by
     * getSelectTagList.
     */
    List<TagModel> tagModelList = new ArrayList<>();
    /**
     * Groups currently shown. setSelectData edits these in place and redraws from them.
     */
    private List<TagModel> modelList = new ArrayList<>();

    public TagDialog(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    public TagDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setView();
    }

    /**
     * The title is set after setView, because the title view exists only once the layout is
     * inflated.
     */
    public TagDialog(Context context, String title) {
        super(context);
        this.context = context;
        setView();
        this.title.setText(title);
    }

    public void setView() {
        View v = View.inflate(context, R.layout.tag_dialog, null);
        tip = v.findViewById(R.id.tip);
        title = v.findViewById(R.id.title);
        listView = v.findViewById(R.id.tag_view);
        negativeBtn = v.findViewById(R.id.negative_btn);
        positiveBtn = v.findViewById(R.id.positive_btn);
        setView(v);
    }

    public void setData(List<TagModel> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        modelList = list;
        // All rows are removed first, so getChildAt returns null on each pass and every row is a
        // new TagViewItem. The hiding loop below then finds no leftover children.
        listView.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TagViewItem tagViewItem = (TagViewItem) listView.getChildAt(i);
            if (tagViewItem == null) {
                tagViewItem = new TagViewItem(context);
                listView.addView(tagViewItem);
            }
            tagViewItem.setData(list.get(i));
            // Each row forwards taps to setSelectData, which rebuilds all rows.
            tagViewItem.setOnTagListener(new TagViewItem.OnTagListener() {
                @Override
                public void onTagClick(TagModel model) {
                    setSelectData(model);
                }
            });
        }
        for (int i = list.size(); i < listView.getChildCount(); i++) {
            listView.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void setSelectData(TagModel model) {
        // Finds whether the tapped tag is already selected by comparing ids with equals. Position
        // -1 means it is not selected.
        int position = -1;
        for (int j = 0; j < tagModelList.size(); j++) {
            if (tagModelList.get(j).getId().equals(model.getId())) {
                position = j;
                break;
            }
        }
        // locate the clicked tag inside the grouped data: group index and index within the group
        int groupPosition = -1, viewPosition = -1;
        // The break inside the inner loop ends only that group's scan; the outer loop keeps going
        // through the remaining groups.
        for (int i = 0; i < modelList.size(); i++) {
            List<TagModel> data = modelList.get(i).getList();
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getId().equals(model.getId())) {
                    groupPosition = i;
                    viewPosition = j;
                    break;
                }
                if (groupPosition != -1 && viewPosition != -1) {
                    break;
                }
            }
        }
        // If the tag is already selected, it is removed and reset to type 0. Otherwise it is added
        // and marked type 1 while fewer than 10 are selected. For example, with 10 already
        // selected, tapping a new tag changes nothing except redrawing the rows.
        if (groupPosition != -1 && viewPosition != -1){
            TagModel tagModel1 = (TagModel) modelList.get(groupPosition).getList().get(viewPosition);
            if (position != -1){
                tagModelList.remove(position);
                tagModel1.setType(0);
            }else {
                if (tagModelList.size() < 10){
                    tagModel1.setType(1);
                    tagModelList.add(model);
                }
            }
            TagModel tagGroupModel = modelList.get(groupPosition);
            tagGroupModel.getList().set(viewPosition, tagModel1);
            modelList.set(groupPosition, tagGroupModel);
            // The same modelList is passed back to setData, so every row is rebuilt with the
            // updated types.
            setData(modelList);
        }
    }

    public List<TagModel> getSelectTagList(){
        return tagModelList;
    }

    public TagDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public TagDialog setTitle(SpannableString title) {
        this.title.setText(title);
        return this;
    }

    public TagDialog setTip(String tip) {
        this.tip.setText(tip);
        return this;
    }

    public TagDialog setTip(SpannableString tip) {
        this.tip.setText(tip);
        return this;
    }

    /**
     * An id of 0 keeps the layout's label; any other id is used as a string resource.
     */
    public TagDialog setNegativeBtn(int id, View.OnClickListener listener) {
        if (id != 0) {
            this.negativeBtn.setText(id);
        }
        this.negativeBtn.setVisibility(View.VISIBLE);
        this.negativeBtn.setOnClickListener(listener);
        return this;
    }

    public TagDialog setNegativeBtn(CharSequence btnTxt, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(btnTxt)) {
            negativeBtn.setText(btnTxt);
        }
        negativeBtn.setVisibility(View.VISIBLE);
        negativeBtn.setOnClickListener(listener);
        return this;
    }

    public TagDialog setPositiveBtn(int id, View.OnClickListener listener) {
        if (id != 0) {
            this.positiveBtn.setText(id);
        }
        this.positiveBtn.setVisibility(View.VISIBLE);
        this.positiveBtn.setOnClickListener(listener);
        return this;
    }

    public TagDialog setPositiveBtn(CharSequence btnTxt, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(btnTxt)) {
            positiveBtn.setText(btnTxt);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    @Override
    public AlertDialog show() {
        dialog = create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080px-wide display gives (int)(1080 * 0.90) = 972px.
        lp.width = (int) (((double) context.getResources().getDisplayMetrics().widthPixels) * 0.90);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // dialog is assigned only in show, so dismiss must follow a show call.
        dialog.dismiss();
    }
}
