/*
 * Shows one system notice with a title, a send time and body text that folds to three lines when
 * it is longer, plus an arrow to expand or collapse it. setData measures how many lines the body
 * would need at the screen width minus 52dp. It does this by building a StaticLayout that copies
 * the TextView's text settings, and it shows the arrow only when that count reaches three. The
 * open or closed state is stored in the model, not the view, so each setData call restores it from
 * isOpen. Each toggle writes the state back and reports the row index and new state to the
 * optional listener.
 */
package com.lorravex.union.module.notice.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.OrderNoticeModel;

public class SystemNoticeItemView extends LinearLayout {
    private TextView title;
    private TextView time;
    private TextView content;
    private ImageView openClose;
    private LinearLayout openCloseView;

    /**
     * Optional; called after every expand or collapse click.
     */
    private onItemClickListener onItemClickListener;
    private OrderNoticeModel model;

    public SystemNoticeItemView(Context context) {
        super(context);
        initView();
    }

    public SystemNoticeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SystemNoticeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.system_notice_item_view, this);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        openClose = findViewById(R.id.open_close);
        openCloseView = findViewById(R.id.open_close_view);

    }

    public void setData(final int index, final OrderNoticeModel model) {
        if (model == null) {
            return;
        }
        this.model = model;
        title.setText(model.getTitle());
        String formatTime = model.getSendTimeFormat();
        time.setText(formatTime);
        content.setText(model.getContentTextArea());
        // Measuring happens before max lines is changed, and the count is capped at the TextView's
        // current max lines. For example, if an earlier bind left max lines at 3 and the new text
        // wraps to 6 lines, the layout stops at 3 and the result is 3, which still reaches the
        // threshold below.
        int maxLines = getTextViewLines(content, UIUtils.getScreenWidth() - UIUtils.dp2px(52.0F));
        Log.e("SystemNoticeItemView", "SystemNoticeItemView = " + maxLines);
        Log.e("SystemNoticeItemView", "getContentTextArea = " + model.getContentTextArea());
        boolean isOpen = model.isOpen();
        // Three or more lines fold to three unless the model is open, and the arrow is shown.
        // Shorter text shows in full, hides the arrow and resets its image, so no state from an
        // earlier notice carries over.
        if (maxLines >= 3) {
            if (isOpen) {//已打开
                openClose.setImageResource(R.mipmap.more_arrow_top);
                content.setMaxLines(Integer.MAX_VALUE);
            } else {
                openClose.setImageResource(R.mipmap.more_arrow_bottom);
                content.setMaxLines(3);
            }
            openClose.setVisibility(VISIBLE);
        } else {
            openClose.setImageResource(R.mipmap.more_arrow_bottom);
            content.setMaxLines(Integer.MAX_VALUE);
            openClose.setVisibility(GONE);
        }
        // The handler flips the model's flag and reapplies the same arrow and max-lines settings
        // without measuring again. It then passes index and the new state to the listener if one
        // is set.
        openCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                model.setOpen(!model.isOpen());
                if (model.isOpen()) {//已打开
                    openClose.setImageResource(R.mipmap.more_arrow_top);
                    content.setMaxLines(Integer.MAX_VALUE);
                } else {
                    openClose.setImageResource(R.mipmap.more_arrow_bottom);
                    content.setMaxLines(3);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index, model.isOpen());
                }
            }
        });
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * index is whatever value the caller gave to setData; this view does not interpret it.
     */
    public interface onItemClickListener {
        void onItemClick(int index, boolean isOpen);
    }

    /**
     * 获取TextView在给定宽度下显示的行数（不超过其最大行数）
     */
    public int getTextViewLines(TextView textView, int width) {
        // The compound paddings (padding plus any drawables) are subtracted so the layout width
        // matches the text area. For example, width 1000 with 20 on each side lays out at 960.
        StaticLayout staticLayout = getStaticLayout(textView, width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight());
        int textViewLines = staticLayout.getLineCount();
        int maxLines = textView.getMaxLines();
        // Returns the smaller of the laid-out line count and getMaxLines; for example, 5 lines
        // with a maximum of 3 gives 3.
        return maxLines > textViewLines ? textViewLines : maxLines;
    }

    /**
     * From API 23 the builder copies alignment, line spacing, font padding, break strategy,
     * hyphenation and max lines from the TextView, so the line count matches what the view would
     * draw. A max lines of -1 is treated as unlimited.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private StaticLayout getStaticLayout23(TextView textView, int width) {
        StaticLayout staticLayout;
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode only exists from API 26, so it needs its own version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // Ellipsizing is copied only when the TextView has an ellipsize setting and no key
        // listener; the ellipsized width equals the layout width.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(width);
        }
        staticLayout = builder.build();
        return staticLayout;
    }

    private StaticLayout getStaticLayout(TextView textView, int width) {
        StaticLayout staticLayout;
        // Below API 23 the older constructor is used. Its arguments put the spacing multiplier
        // before the extra spacing, the reverse of setLineSpacing on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = getStaticLayout23(textView, width);
        } else {
            staticLayout = new StaticLayout(
                    textView.getText(),
                    0,
                    textView.getText().length(),
                    textView.getPaint(),
                    width,
                    Layout.Alignment.ALIGN_NORMAL,
                    textView.getLineSpacingMultiplier(),
                    textView.getLineSpacingExtra(),
                    textView.getIncludeFontPadding(),
                    textView.getEllipsize(),
                    width);
        }
        return staticLayout;
    }
}
