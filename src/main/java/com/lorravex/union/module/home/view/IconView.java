/*
 * Vertical icon-and-label tile. When built from XML, initView reads the IconView styleable
 * attributes for a drawable, a label and an image size, plus a separate textColor attribute, and
 * applies them. At runtime, setData can replace the image and label from an IconModel and make a
 * tap open a service mall screen. getImage gives callers direct access to the image view.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.model.IconModel;
import com.lorravex.union.utils.NavigationUtils;

public class IconView extends LinearLayout{
    private ImageView image;
    private TextView name;

    private Drawable iconRes;
    private String iconName;
    private int textColor;

    public IconView(Context context) {
        // With null attrs, initView skips all attribute reading, so a tile created in code keeps
        // the layout's defaults until setData is called.
        super(context, null);
        initView(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        // Vertical orientation is set before inflating so the inflated image and label stack top
        // to bottom.
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.home_icon_item_view, this);
        image = (ImageView) findViewById(R.id.image);
        name = (TextView) findViewById(R.id.name);
        if(attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconView);
            if(array != null){
                // Styleable entries are read by raw index: 2 is the drawable, 3 the label, 1 the
                // width and 0 the height.
                iconRes = array.getDrawable(2);
                iconName = array.getString(3);
                // textColor is read through its own TypedArray and falls back to color_999999 when
                // the attribute is absent; that array is recycled straight away.
                TypedArray colorArray = context.obtainStyledAttributes(attrs, new int[] { R.attr.textColor });
                textColor = colorArray.getColor(0, getResources().getColor(R.color.color_999999));
                colorArray.recycle();
                // getDimension returns pixels, and the default of 40 is also taken as raw pixels,
                // not dp; the float is truncated to int.
                int width = (int) array.getDimension(1, 40);
                int height = (int) array.getDimension(0, 40);
                if(iconRes != null){
                    image.setImageDrawable(iconRes);
                }
                // New LayoutParams replace the ones from the layout file and centre the image
                // horizontally within the vertical tile.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                image.setLayoutParams(params);
                if(!TextUtils.isEmpty(iconName)){
                    name.setText(iconName);
                }else{
                    name.setText("");
                }
                name.setTextColor(textColor);
                array.recycle();
            }
        }
    }

    /**
     * A null or empty name returns before anything changes, leaving the XML-configured image and
     * label and attaching no click listener.
     */
    public void setData(IconModel iconModel){
        if(TextUtils.isEmpty(iconModel.getName())){
            return;
        }
        // getImage supplies a drawable resource id, not a URL.
        image.setImageResource(iconModel.getImage());
        if(!TextUtils.isEmpty(iconModel.getName())){
            name.setText(iconModel.getName());
        }else{
            name.setText("");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "全部" opens the whole service list; any other icon searches the service mall
                // using its name as the keyword.
                if ("全部".equals(iconModel.getName())) {
                    NavigationUtils.startServiceMallListActivity(getContext());
                } else {
                    NavigationUtils.startSearchServiceMallListActivity(getContext(), iconModel.getName());
                }
            }
        });
    }

    public ImageView getImage(){
        return image;
    }
}
