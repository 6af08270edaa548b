/*
 * Builds an address picker popup from a PickAddressOptions config and reports the chosen indices.
 * The constructor inflates the configured layout and wraps it in a WheelAddressOptions that drives
 * three cascading lists. When a third-level item is tapped, the wheel's change callback passes the
 * three indices to an optional external listener and then dismisses the popup. setSelectOptions
 * pushes preset indices into the wheel, and returnData hands the wheel's current indices, with the
 * clicked view, to the configured select listener. setPicker depends on wheelOptions, which only
 * exists once the constructor has run initView.
 */
package com.lorravex.union.view.pickview.pickaddressview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.lorravex.union.R;
import com.lorravex.union.module.city.CityModel;

import java.util.List;

/**
 * 选项选择器类
 *
 */
public class OptionsPickAddressView extends BasePickAddressView {

    /**
     * Created in initView; it holds the selection state that returnData and reSetCurrentItems
     * read.
     */
    private      WheelAddressOptions     wheelOptions;
    private      OnOptionsSelectChangeListener optionsSelectChangeListener;

    public OptionsPickAddressView(PickAddressOptions mPickerOptions){
        super(mPickerOptions.context);
        // Assigned before initView because initView reads layoutRes, bgColorWheel and cancelable
        // from it.
        this.mPickerOptions = mPickerOptions;
        initView(mPickerOptions.context);
    }

    private void initView(Context context){
        setDialogOutSideCancelable();
        initViews();
        initAnim();
        initEvents();
        //获取自定义布局
        View optionsPicker = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer);
        //滚轮背景色
        RelativeLayout rvTopBar = (RelativeLayout) findViewById(R.id.optionspicker);
        // The RelativeLayout with id optionspicker is looked up across the whole popup, not just
        // the inflated layout, and gets the wheel background colour.
        rvTopBar.setBackgroundColor(mPickerOptions.bgColorWheel);
        // The wheel finds its lists, tabs and underlines by id inside the inflated layout, so
        // layoutRes must contain options1 to options3 and the content_view, content_text and
        // content_line ids.
        wheelOptions = new WheelAddressOptions(optionsPicker);

        setOutSideCancelable(mPickerOptions.cancelable);

        // The wheel fires this only after a third-level tap, so the popup closes once a full
        // three-level selection exists.
        wheelOptions.setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                if (optionsSelectChangeListener != null) {
                    optionsSelectChangeListener.onOptionsSelectChanged(options1, options2, options3);
                }
                //选择完成后关闭弹框
                dismiss();
            }
        });
    }
    public void setSelectOptions(int option1, int option2, int option3) {
        // Stored in the options object first so that reSetCurrentItems can read them; -1 means no
        // selection at that level.
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        reSetCurrentItems();
    }
    private void reSetCurrentItems() {
        // The null check covers calls made before the wheel exists; dismiss runs either way.
        if (wheelOptions != null) {
            wheelOptions. setCurrentItems(mPickerOptions.option1,mPickerOptions.option2,mPickerOptions.option3);
        }
        //关闭弹框
        dismiss();
    }
    /**
     * 设置选项的数据
     *
     * @param listOptions1
     */
    public void setPicker(List<CityModel> listOptions1,
                          List<List<CityModel>> listOptions2,
                          List<List<List<CityModel>>> listOptions3) {
        // The lists are nested by index: listOptions2.get(i) belongs to listOptions1.get(i), and
        // listOptions3.get(i).get(j) belongs to listOptions2.get(i).get(j).
        wheelOptions.setPicker(listOptions1, listOptions2, listOptions3);
    }

    /**
     * 返回数据
     */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // Levels not yet picked come back as -1; for example, choosing only the first item of
            // level one gives {0, -1, -1}.
            int[] optionsCurrentItems = wheelOptions.getCurrentItems();
            mPickerOptions.optionsSelectListener.onOptionsSelect(optionsCurrentItems[0],
                    optionsCurrentItems[1],
                    optionsCurrentItems[2],
                    clickView);
        }
    }


    @Override
    public boolean isDialog() {
        return mPickerOptions.isDialog;
    }

    /**
     * This listener is separate from mPickerOptions.optionsSelectListener and fires on each
     * completed third-level tap, just before dismiss.
     */
    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener optionsSelectChangeListener) {
        this.optionsSelectChangeListener = optionsSelectChangeListener;
    }

}
