package com.lorravex.union.view.pickview.pickaddressview;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Settings of the address picker. Callers fill in context and layoutRes; the rest have defaults.
 */
public class PickAddressOptions {
    public Context context;
    //选择器内容布局，须含 id 为 optionspicker 的 RelativeLayout
    public int layoutRes;
    //滚轮背景色
    public int bgColorWheel = Color.WHITE;
    //点击外部是否关闭
    public boolean cancelable = true;
    //当前选中的省、市、区索引，-1 表示未选
    public int option1 = -1;
    public int option2 = -1;
    public int option3 = -1;
    public OnOptionsSelectListener optionsSelectListener;
    //是否以对话框样式显示
    public boolean isDialog;
}
