/*
 * Chip view for one selected service type, showing its name and an optional delete icon. setData
 * binds a WorkPlatformModel. The delete icon resets the model's type to 0 and then reports
 * onDelete, while a tap on the chip reports onClick. isShowDelete switches the icon on or off.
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

public class ServiceTypeSelectedItemView extends LinearLayout {

    private TextView categoryName;
    private ImageView delete;
    private WorkPlatformModel model;

    private onItemClickListener onItemClickListener;

    public ServiceTypeSelectedItemView(Context context) {
        super(context);
        initView();
    }

    public ServiceTypeSelectedItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceTypeSelectedItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.service_type_selected_item_view, this);
        categoryName = findViewById(R.id.category_name);
        delete = findViewById(R.id.delete);
    }

    public void setData(WorkPlatformModel detalModel) {
        if (detalModel == null) {
            // A null model hides the chip; a later non-null setData does not make it visible
            // again.
            setVisibility(GONE);
            return;
        }
        model = detalModel;
        categoryName.setText(model.getName());
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 marks the model as no longer selected; ServiceTypeSelectedView builds
                // chips only for type 1, so a rebuild after this drops the chip. The change is
                // made before the listener runs, so the listener already sees it.
                model.setType(0);
                if (onItemClickListener != null) {
                    onItemClickListener.onDelete(model);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(detalModel);
                }
            }
        });
    }

    /**
     * true shows the delete icon and false hides it; setData never touches the icon's visibility.
     */
    public void isShowDelete(boolean isOnclick) {
        if (isOnclick) {
            delete.setVisibility(VISIBLE);
        } else {
            delete.setVisibility(GONE);
        }
    }

    public void setOnItemClickListener(ServiceTypeSelectedItemView.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onDelete(WorkPlatformModel detailModel);
        void onClick(WorkPlatformModel detailModel);
    }
}
