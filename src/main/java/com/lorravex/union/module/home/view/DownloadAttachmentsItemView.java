/*
 * Shows a header with the attachment count and one DownloadFileItemView per attachment map in a
 * vertical container. setData hands each row the listener stored by setOnPolicyDetailListener, but
 * only when it creates that row. The listener must therefore be set before setData for it to reach
 * the download buttons.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.module.home.listener.OnPolicyDetailListener;

import java.util.List;
import java.util.Map;

public class DownloadAttachmentsItemView extends LinearLayout {
    private TextView attachmentText;
    private LinearLayout attachmentView;

    private OnPolicyDetailListener onPolicyDetailListener;

    public DownloadAttachmentsItemView(Context context) {
        super(context);
        initView();
    }

    public DownloadAttachmentsItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadAttachmentsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.download_attachments_item_view, this);
        attachmentText = findViewById(R.id.attachment_text);
        attachmentView = findViewById(R.id.attachment_view);

    }


    public void setData(PolicyModel model) {
        if (model == null) return;
        // The attachment list is read directly and its size feeds both the header and the loop;
        // for three maps the header reads 附件（3个） and three rows follow.
        List<Map<String, String>> attachments = model.getAttachments();
        attachmentText.setText("附件（" + attachments.size() + "个）");
        // Clearing first means every row is created anew and gets the listener current at this
        // call, and the trailing hide loop finds nothing to hide.
        attachmentView.removeAllViews();
        for (int i = 0; i < attachments.size(); i++) {
            DownloadFileItemView downloadFileItemView = (DownloadFileItemView) attachmentView.getChildAt(i);
            if (downloadFileItemView == null) {
                downloadFileItemView = new DownloadFileItemView(getContext());
                attachmentView.addView(downloadFileItemView);
                // A listener set after setData does not reach rows already built; setData has to
                // run again to pass it on.
                downloadFileItemView.setOnPolicyDetailListener(onPolicyDetailListener);
            }
            downloadFileItemView.setData(attachments.get(i));
            downloadFileItemView.setVisibility(VISIBLE);
        }
        for (int i = attachments.size(); i < attachmentView.getChildCount(); i++) {
            attachmentView.getChildAt(i).setVisibility(GONE);
        }
    }

    public void setOnPolicyDetailListener(OnPolicyDetailListener onPolicyDetailListener) {
        this.onPolicyDetailListener = onPolicyDetailListener;
    }
}
