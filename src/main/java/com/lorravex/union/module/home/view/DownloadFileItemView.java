/*
 * One attachment row: it shows the map's "name" value and, when the download text is tapped, hands
 * the whole map to the OnPolicyDetailListener.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.module.home.listener.OnPolicyDetailListener;

import java.util.Map;

public class DownloadFileItemView extends LinearLayout {
    private TextView download;
    private TextView fileName;

    private OnPolicyDetailListener onPolicyDetailListener;

    public DownloadFileItemView(Context context) {
        super(context);
        initView();
    }

    public DownloadFileItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadFileItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.download_file_item_view, this);
        download = findViewById(R.id.download);
        fileName = findViewById(R.id.file_name);
    }

    public void setData(Map<String, String> model) {
        // A null map returns early and leaves the previous name and click handler in place.
        if (model == null || model.size() < 0) return;
        // A map with no "name" key gives null, which the TextView shows as empty text.
        String name = model.get("name");
        fileName.setText(name);
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after setData still receives
                // the click; with none set the tap does nothing.
                if (onPolicyDetailListener != null) onPolicyDetailListener.onDownload(model);
            }
        });
    }

    public void setOnPolicyDetailListener(OnPolicyDetailListener onPolicyDetailListener) {
        this.onPolicyDetailListener = onPolicyDetailListener;
    }
}
