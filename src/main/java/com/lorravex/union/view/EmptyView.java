/*
 * Shows a placeholder layout with an image, a title, a description and a button, inflated into
 * this LinearLayout by every constructor through initView. Only the title can be set here, and
 * setTitle also makes it visible.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravex.union.R;

public class EmptyView extends LinearLayout {

    private ImageView emptyImage;
    private TextView title,dec,btn;

    public EmptyView(Context context, String title) {
        super(context);
        initView();
        setTitle(title);
    }

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's views as children, so the findViewById
        // calls below search them.
        inflate(getContext(), R.layout.empty_view,this);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        title = (TextView) findViewById(R.id.title);
        dec = (TextView) findViewById(R.id.dec);
        btn = (TextView) findViewById(R.id.btn);
    }

    public void setTitle(String title) {
        this.title.setVisibility(VISIBLE);
        // Called from the two-argument constructor right after initView, so title is already
        // looked up.
        this.title.setText(title);
    }
}
