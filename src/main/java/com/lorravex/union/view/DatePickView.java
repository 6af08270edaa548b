/*
 * A FrameLayout holding a year-month-day picker from the pickerview library.
 * initCustomOptionPicker builds the picker with its initial date and allowed range, and show
 * displays it. When the user confirms, the chosen Date goes to the registered listener and the
 * picker closes. initCustomOptionPicker must run before show, because show uses the picker it
 * builds.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorravex.union.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickView extends FrameLayout {

    private TextView tvTitle;
    private TimePickerView pickerView;

    private String title;

    public DatePickView(Context context) {
        super(context);
    }

    public DatePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call builds a new picker that replaces any earlier one. selectCalender is the first
     * date shown, and startDate and endDate bound the wheels.
     */
    public void initCustomOptionPicker(Calendar selectCalender, Calendar startDate, Calendar endDate, String title) {//时间选择器初始化

        pickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The listener is optional; it must be set before the user confirms to receive the
                // date.
                if (onPickViewSelectedListener != null) {
                    onPickViewSelectedListener.onSelected(date);
                }
                // The picker is closed only after the listener has been notified.
                pickerView.dismiss();
            }

        })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(getResources().getColor(R.color.color_999999))
                .setSubmitText("完成")//确认按钮文字
                .setContentTextSize(14)//滚轮文字大小
                .setSubCalSize(14)//自定义控件中确定、取消文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText(title)//标题文字
                .setLineSpacingMultiplier(2.5f)
                .setItemVisibleCount(7)//设置选中项上下显示选项个数
                .setDividerColor(Color.parseColor("#DCDDE0"))
                .setOutSideCancelable(false)
                .isCyclic(false)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.color_333333))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.app_color))//确定按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.time_pick_color))//标题背景颜色
                .setBgColor(getResources().getColor(R.color.time_pick_color))//滚轮背景颜色
                .setDate(selectCalender)//初始选中日期
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .build();
    }

    /**
     * The picker that show displays takes its title from the argument given to
     * initCustomOptionPicker, not from this field.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * pickerView is null until initCustomOptionPicker has run.
     */
    public void show() {
        pickerView.show();
    }

    private OnPickViewSelectedListener onPickViewSelectedListener;

    public void setOnPickViewSelectedListener(OnPickViewSelectedListener onPickViewSelectedListener) {
        this.onPickViewSelectedListener = onPickViewSelectedListener;
    }

    public interface OnPickViewSelectedListener {
        void onSelected(Date date);
    }
}
