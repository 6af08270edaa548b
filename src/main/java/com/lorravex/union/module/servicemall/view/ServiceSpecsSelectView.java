/*
 * A bottom-sheet dialog where the user picks one price spec of a service and a quantity, then
 * confirms. initData fills the header with the cover image and the price or price range, and
 * builds one ServiceSpecsView tag per price entry. Tag taps come back through OnTagClick, which
 * moves the single selection and updates the price and spec text. The stepper keeps the quantity
 * at 1 or more, and commit passes the current selection and quantity to the registered listener
 * without closing the dialog.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melmemex.common.utils.UIUtils;
import com.melmemex.common.widget.FlowLayout;
import com.lorravex.union.R;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.utils.DecimalFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceSpecsSelectView extends BottomSheetDialog implements View.OnClickListener, ServiceSpecsView.OnTagClickListener {
    private ImageView serviceNumberMinus, serviceNumberAdd, close;
    private TextView serviceNumber, commit, specs, price;
    private FlowLayout specsView;

    /**
     * This starts at 1 and initData does not reset it, so the quantity carries over when the
     * dialog is filled again.
     */
    private int number = 1;

    public ServiceSpecsSelectView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ServiceSpecsSelectView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected ServiceSpecsSelectView(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private SimpleDraweeView serviceImage;

    /**
     * The content height is 0.6 of the screen height, for example 2000px gives 1200px. If the
     * screen height reads 0, the content gets height 0.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.service_specs_select_view, null);
        // 默认高度为屏幕高度的0.6
        int mHeight = UIUtils.getScreenHeight(getContext());
        if (mHeight != 0) {
            mHeight = (int) (mHeight * 0.6);
        }
        serviceImage = (SimpleDraweeView) view.findViewById(R.id.service_image);
        specsView = (FlowLayout) view.findViewById(R.id.specs_view);
        price = (TextView) view.findViewById(R.id.price);
        specs = (TextView) view.findViewById(R.id.specs);
        close = (ImageView) view.findViewById(R.id.close);
        serviceNumberMinus = (ImageView) view.findViewById(R.id.service_number_minus);
        serviceNumber = (TextView) view.findViewById(R.id.service_number);
        serviceNumberAdd = (ImageView) view.findViewById(R.id.service_number_add);
        commit = (TextView) view.findViewById(R.id.commit);
        // 禁止拖动隐藏弹窗
        view.post(() -> {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
            behavior.setHideable(false);
        });
        // 设置ContentView的高度
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        view.setLayoutParams(params);

        // 设置弹窗内容
        setContentView(view);
        initEvent();
    }

    private void initEvent() {
        serviceNumberMinus.setOnClickListener(this);
        serviceNumberAdd.setOnClickListener(this);
        close.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    /**
     * Minus stops at 1. After either step, the minus button gets the active colour when the count
     * is above 1 and the page colour at 1. For example, 2 then minus gives 1 and the page colour.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_number_minus: {
                if (number > 1) {
                    number--;
                }
                if (number > 1) {
                    serviceNumberMinus.setBackgroundResource(R.color.color_eeeeee);
                } else {
                    serviceNumberMinus.setBackgroundResource(R.color.bg_page);
                }
                serviceNumber.setText(number + "");
                break;
            }
            case R.id.service_number_add: {
                number++;
                if (number > 1) {
                    serviceNumberMinus.setBackgroundResource(R.color.color_eeeeee);
                } else {
                    serviceNumberMinus.setBackgroundResource(R.color.bg_page);
                }
                serviceNumber.setText(number + "");
                break;
            }
            case R.id.close: {
                dismiss();
                break;
            }
            case R.id.commit: {
                if (onSelectServiceSpecsListener != null) {
                    // selectModel is null until a tag has been tapped or a spec came pre-selected.
                    onSelectServiceSpecsListener.OnSelect(selectModel, number);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads the "identify" key of the cover map. A null or empty map gives an empty string, and a
     * map without that key gives null.
     */
    public String getImageUrl(ServiceDetailModel detailModel) {
        Map<String, String> coverMap = detailModel.getCover();
        if (coverMap != null && coverMap.size() > 0) {
            return coverMap.get("identify");
        } else {
            return "";
        }
    }

    public String getServicePrice(double price) {
        return DecimalFormat.formatRebatePriceDown(price);
    }

    /**
     * selectedIndex and selectModel track the single chosen entry. specsList is the dialog's own
     * list of price entries, indexed the same way as the tag views.
     */
    private ServiceDetailModel model;
    private ServiceDetailPriceModel selectModel;
    private List<ServiceDetailPriceModel> specsList = new ArrayList<>();

    /**
     * A null detail closes the dialog. Otherwise the price shows one value when min equals max, or
     * "min - max" otherwise. Selection is reset and then rebuilt from each entry's own selected
     * flag, and if several entries are flagged, the last one wins.
     */
    public void initData(ServiceDetailModel detailModel) {
        if (detailModel == null) {
            dismiss();
            return;
        }
        model = detailModel;
        serviceImage.setImageURI(getImageUrl(detailModel));
        if (detailModel.getMinPrice() == detailModel.getMaxPrice()) {
            price.setText(DecimalFormat.formatRebatePriceDown(detailModel.getMinPrice()));
        } else {
            price.setText(DecimalFormat.formatRebatePriceDown(detailModel.getMinPrice()) + " - " + DecimalFormat.formatRebatePriceDown(detailModel.getMaxPrice()));
        }
        specs.setText("请选择：规格");
        specsList.clear();
        selectedIndex = -1;
        selectModel = null;
        for (int i = 0; i < detailModel.getPrice().size(); i++) {
            specsList.add(detailModel.getPrice().get(i));
        }
        // Every tag view is removed first, so getChildAt returns null in the loop below and a
        // fresh ServiceSpecsView is created and added for each entry.
        removeAllView();
        for (int i = 0; i < specsList.size(); i++) {
            ServiceSpecsView specsView = (ServiceSpecsView) this.specsView.getChildAt(i);
            if (specsView == null) {
                specsView = new ServiceSpecsView(getContext());
                this.specsView.addView(specsView);
            }
            if (specsList.get(i).isSelected()) {
                selectedIndex = i;
                selectModel = specsList.get(i);
                specsView.setBackgroundResource(R.drawable.service_specs_shape);
                specs.setText("已选择：" + specsList.get(i).getName());
            } else {
                specsView.setBackgroundResource(R.drawable.service_specs_shape_unselected);
            }
            // setData also writes the index into the entry, and the tag reports that same index
            // when tapped.
            specsView.setData(i, specsList.get(i));
            specsView.setVisibility(View.VISIBLE);
            specsView.setOnTagClickListener(this);
        }
        for (int i = specsList.size(); i < specsView.getChildCount(); i++) {
            this.specsView.getChildAt(i).setVisibility(View.GONE);
        }
        this.specsView.setVisibility(View.VISIBLE);
    }

    private int selectedIndex = -1;

    /**
     * Clears the previous entry's flag and background, then marks the tapped entry, shows its
     * single price in place of the range, and records it as selectModel. Tapping the already
     * selected tag clears it and marks it again, so it stays selected. The index must equal the
     * tag's position in specsView, which initData ensures.
     */
    @Override
    public void OnTagClick(int index, ServiceDetailPriceModel model) {
        if (selectedIndex != -1) {
            ServiceDetailPriceModel tagModel = specsList.get(selectedIndex);
            tagModel.setSelected(false);
            specsView.getChildAt(selectedIndex).setBackgroundResource(R.drawable.service_specs_shape_unselected);
            specsList.set(selectedIndex, tagModel);
        }
        model.setSelected(true);
        price.setText(DecimalFormat.formatRebatePriceDown(model.getValue()));
        specs.setText("已选择：" + model.getName());
        specsView.getChildAt(index).setBackgroundResource(R.drawable.service_specs_shape);
        specsList.set(index, model);
        selectedIndex = index;
        selectModel = model;
    }

    public void removeAllView() {
        specsView.removeAllViews();
    }

    private OnSelectServiceSpecsListener onSelectServiceSpecsListener;

    public interface OnSelectServiceSpecsListener {
        void OnSelect(ServiceDetailPriceModel specsModel, int number);
    }

    public void setOnSelectServiceSpecsListener(OnSelectServiceSpecsListener onSelectServiceSpecsListener) {
        this.onSelectServiceSpecsListener = onSelectServiceSpecsListener;
    }
}
