/*
 * Runs a three-level cascading address chooser inside the given view using three PickRecycleView
 * lists, each with a header tab made of a RelativeLayout, a label and an underline. Normally only
 * one list is visible at a time. Tapping an item at one level records its index, resets the deeper
 * indices to -1, loads the next level from the nested data and moves there through setSelectLine.
 * Tapping a tab returns to that level's list. A third-level tap reports all three indices to the
 * listener. setCurrentItems restores a preset selection. setPicker must run before any tap,
 * because every handler indexes into the stored lists.
 */
package com.lorravex.union.view.pickview.pickaddressview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.module.city.CityModel;

import java.util.List;

public class WheelAddressOptions {
    private View view;
    private PickRecycleView recycleView1;
    private PickRecycleView recycleView2;
    private PickRecycleView recycleView3;
    private TextView text1,text2,text3;
    private View line1,line2,line3;
    private RelativeLayout view1,view2,view3;

    /**
     * A value of -1 means nothing is chosen at that level; getCurrentItems returns these values as
     * they are.
     */
    private int currentIndex1 = -1;
    private int currentIndex2 = -1;
    private int currentIndex3 = -1;
    /**
     * Index-aligned nesting: mOptions2Items.get(i) holds the children of mOptions1Items.get(i),
     * and mOptions3Items.get(i).get(j) holds the children of mOptions2Items.get(i).get(j).
     */
    private List<CityModel>             mOptions1Items;
    private List<List<CityModel>>       mOptions2Items;
    private List<List<List<CityModel>>> mOptions3Items;
    private OnOptionsSelectChangeListener optionsSelectChangeListener;

    //暴露的方法供外界调用
    public View getView() {
        return view;
    }
    public void setView(View view) {
        this.view = view;
    }

    /**
     * Every child is looked up by id in the given view; a missing id leaves a null field, and
     * later calls on it would throw.
     */
    public WheelAddressOptions(View view)  {
        super();
        this.view = view;
        recycleView1 = (PickRecycleView) view.findViewById(R.id.options1);
        recycleView2 = (PickRecycleView) view.findViewById(R.id.options2);
        recycleView3 = (PickRecycleView) view.findViewById(R.id.options3);
        view1 = view.findViewById(R.id.content_view1);
        view2 = view.findViewById(R.id.content_view2);
        view3 = view.findViewById(R.id.content_view3);
        text1 = view.findViewById(R.id.content_text1);
        text2 = view.findViewById(R.id.content_text2);
        text3 = view.findViewById(R.id.content_text3);
        line1 = view.findViewById(R.id.content_line1);
        line2 = view.findViewById(R.id.content_line2);
        line3 = view.findViewById(R.id.content_line3);
        initListener();
    }

    /**
     * Only the first list is filled here; the second and third levels are loaded when their parent
     * item is tapped.
     */
    public void setPicker(List<CityModel>listOptions1Items,
                          List<List<CityModel>> listOptions2Items,
                          List<List<List<CityModel>>> listOptions3Items)  {
        mOptions1Items = listOptions1Items;
        mOptions2Items = listOptions2Items;
        mOptions3Items = listOptions3Items;
        recycleView1.setData(mOptions1Items);
    }

    private void initListener(){
        recycleView1.setOnItemClickListener(new PickRecycleView.OnItemClickListener() {
            @Override
            public void onItemClickListener(int pos) {
                // The tab of the level just chosen turns color_333333, and the next tab, which
                // shows a placeholder, is set to color_999999.
                text1.setTextColor(view.getResources().getColor(R.color.color_333333));

                recycleView1.setSelectIndex(pos);
                currentIndex1 = pos;
                // Deeper indices are cleared so that an earlier city or district never pairs with
                // a newly chosen first-level item.
                currentIndex2 = -1;
                currentIndex3 = -1;
                // For example, tapping position 2 loads mOptions2Items.get(2) into the second
                // list.
                recycleView2.setData(mOptions2Items.get(currentIndex1));
                // Mode 0 shows the chosen name in tab 1 and the placeholder in tab 2; the empty
                // third name is measured but not used.
                setSelectLine(0,mOptions1Items.get(currentIndex1).getName(),"请选择市","");
                text2.setTextColor(view.getResources().getColor(R.color.color_999999));
            }
        });
        recycleView2.setOnItemClickListener(new PickRecycleView.OnItemClickListener() {
            @Override
            public void onItemClickListener(int pos) {
                text2.setTextColor(view.getResources().getColor(R.color.color_333333));
                recycleView2.setSelectIndex(pos);
                currentIndex1 = currentIndex1;
                currentIndex2 = pos;
                currentIndex3 = -1;
                // This uses currentIndex1 from the earlier first-level tap, so the first level
                // must have been chosen before this tap.
                recycleView3.setData(mOptions3Items.get(currentIndex1).get(currentIndex2));
                setSelectLine(1,mOptions1Items.get(currentIndex1).getName()
                        ,mOptions2Items.get(currentIndex1).get(currentIndex2).getName(),"请选择区/县");

                text3.setTextColor(view.getResources().getColor(R.color.color_999999));
            }
        });
        recycleView3.setOnItemClickListener(new PickRecycleView.OnItemClickListener() {
            @Override
            public void onItemClickListener(int pos) {
                text3.setTextColor(view.getResources().getColor(R.color.color_333333));
                recycleView3.setSelectIndex(pos);
                currentIndex1 = currentIndex1;
                currentIndex2 = currentIndex2;
                currentIndex3 = pos;
                // Mode 2 falls into the final branch of setSelectLine, where all three tabs show
                // names.
                setSelectLine(2,mOptions1Items.get(currentIndex1).getName()
                        ,mOptions2Items.get(currentIndex1).get(currentIndex2).getName()
                        ,mOptions3Items.get(currentIndex1).get(currentIndex2).get(currentIndex3).getName());
                // This is the only place the listener fires, which happens after all three levels
                // hold real indices.
                if (optionsSelectChangeListener != null) {
                    optionsSelectChangeListener.onOptionsSelectChanged(currentIndex1,currentIndex2,currentIndex3);
                }
            }
        });

        // Returns to the first list while keeping currentIndex1, and clears deeper indices and
        // highlights so they must be chosen again.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                recycleView1.setVisibility(View.VISIBLE);
                recycleView2.setVisibility(View.GONE);
                recycleView3.setVisibility(View.GONE);
                currentIndex2 = -1;
                currentIndex3 = -1;
                recycleView2.setSelectIndex(currentIndex2);
                recycleView3.setSelectIndex(currentIndex3);
                line1.setVisibility(View.VISIBLE);
            }
        });
        // Returns to the second list and clears only the third-level choice.
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                recycleView1.setVisibility(View.GONE);
                recycleView2.setVisibility(View.VISIBLE);
                recycleView3.setVisibility(View.GONE);
                currentIndex3 = -1;
                recycleView3.setSelectIndex(currentIndex3);
                line2.setVisibility(View.VISIBLE);
            }
        });
        // Switches to the third list only; no index changes.
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                recycleView1.setVisibility(View.GONE);
                recycleView2.setVisibility(View.GONE);
                recycleView3.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置选中项
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        // With -1 at any level, that level's scroll and label are skipped. Only a complete preset
        // reloads the lists and changes visibility.
        currentIndex1 = option1;
        currentIndex2 = option2;
        currentIndex3 = option3;
        if (option1 != -1){
            recycleView1.smoothScrollToPosition(option1);
            // Each label is read from the nested lists, so the indices must be in range or get
            // throws IndexOutOfBoundsException.
            text1.setText(mOptions1Items.get(currentIndex1).getName());
        }
        if (option2 != -1) {
            recycleView2.smoothScrollToPosition(option2);
            text2.setText(mOptions2Items.get(currentIndex1).get(currentIndex2).getName());
        }
        if (option3 != -1) {
            recycleView3.smoothScrollToPosition(option3);
            text3.setText(mOptions3Items.get(currentIndex1).get(currentIndex2).get(currentIndex3).getName());
        }
        if (option1 != -1 && option2 != -1 && option3!=-1){
            // A complete preset rebuilds all three lists from the stored data and opens the third
            // level, the same layout as after a district tap.
            recycleView1.setData(mOptions1Items);
            recycleView2.setData(mOptions2Items.get(currentIndex1));
            recycleView3.setData(mOptions3Items.get(currentIndex1).get(currentIndex2));
            // Positions are jumped to again after setData, because the smooth scrolls above ran
            // against the lists' earlier contents.
            recycleView2.scrollToPosition(option2);
            recycleView3.scrollToPosition(option3);
            recycleView1.setVisibility(View.GONE);
            recycleView2.setVisibility(View.GONE);
            recycleView3.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            String name1 = mOptions1Items.get(currentIndex1).getName();
            String name2 = mOptions2Items.get(currentIndex1).get(currentIndex2).getName();
            String name3 = mOptions3Items.get(currentIndex1).get(currentIndex2).get(currentIndex3).getName();

            // Each name is measured at size 14, cast to int and passed through dp2px, then used
            // for both the tab and its underline, so each underline matches its label.
            int width1 = (int)UIUtils.getTextDisplayWidth(14,name1);
            int width2 = (int)UIUtils.getTextDisplayWidth(14,name2);
            int width3 = (int)UIUtils.getTextDisplayWidth(14,name3);

            view1.getLayoutParams().width = UIUtils.dp2px(width1);
            view2.getLayoutParams().width = UIUtils.dp2px(width2);
            view3.getLayoutParams().width = UIUtils.dp2px(width3);
            line1.getLayoutParams().width = UIUtils.dp2px(width1);
            line2.getLayoutParams().width = UIUtils.dp2px(width2);
            line3.getLayoutParams().width = UIUtils.dp2px(width3);
        }
        // This runs in every case; -1 clears a list's highlight.
        recycleView1.setSelectIndex(option1);
        recycleView2.setSelectIndex(option2);
        recycleView3.setSelectIndex(option3);
    }

    /**
     * 设置监听器
     *
     * @param optionsSelectChangeListener
     */
    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener optionsSelectChangeListener) {
        this.optionsSelectChangeListener = optionsSelectChangeListener;
    }

    /**
     * Mode 0 follows a first-level tap and mode 1 a second-level tap; any other value is treated
     * as a finished selection. Modes 1 and other lay out the same way, showing all three tabs and
     * the third list, while mode 0 hides tab 3 and shows the second list.
     */
    public void setSelectLine(int view ,String name1,String name2,String name3){
        int width1 = (int)UIUtils.getTextDisplayWidth(14,name1);
        int width2 = (int)UIUtils.getTextDisplayWidth(14,name2);
        int width3 = (int)UIUtils.getTextDisplayWidth(14,name3);
        if (view == 0){
           // Only the tab whose list is showing gets its underline.
           setSelectTextStatus(view1,View.VISIBLE,text1,View.VISIBLE,line1,View.GONE);
            setSelectTextStatus(view2,View.VISIBLE,text2,View.VISIBLE,line2,View.VISIBLE);
            setSelectTextStatus(view3,View.GONE,text3,View.GONE,line3,View.GONE);
            recycleView1.setVisibility(View.GONE);
            recycleView2.setVisibility(View.VISIBLE);
            recycleView3.setVisibility(View.GONE);
            text1.setText(name1);
            text2.setText(name2);
            view1.getLayoutParams().width = UIUtils.dp2px(width1);
            view2.getLayoutParams().width = UIUtils.dp2px(width2);
            line1.getLayoutParams().width = UIUtils.dp2px(width1);
            line2.getLayoutParams().width = UIUtils.dp2px(width2);
        }else if (view == 1){
            setSelectTextStatus(view1,View.VISIBLE,text1,View.VISIBLE,line1,View.GONE);
            setSelectTextStatus(view2,View.VISIBLE,text2,View.VISIBLE,line2,View.GONE);
            setSelectTextStatus(view3,View.VISIBLE,text3,View.VISIBLE,line3,View.VISIBLE);
            recycleView1.setVisibility(View.GONE);
            recycleView2.setVisibility(View.GONE);
            recycleView3.setVisibility(View.VISIBLE);
            text1.setText(name1);
            text2.setText(name2);
            text3.setText(name3);
            view1.getLayoutParams().width = UIUtils.dp2px(width1);
            view2.getLayoutParams().width = UIUtils.dp2px(width2);
            view3.getLayoutParams().width = UIUtils.dp2px(width3);
            line1.getLayoutParams().width = UIUtils.dp2px(width1);
            line2.getLayoutParams().width = UIUtils.dp2px(width2);
            line3.getLayoutParams().width = UIUtils.dp2px(width3);
        }else{
            setSelectTextStatus(view1,View.VISIBLE,text1,View.VISIBLE,line1,View.GONE);
            setSelectTextStatus(view2,View.VISIBLE,text2,View.VISIBLE,line2,View.GONE);
            setSelectTextStatus(view3,View.VISIBLE,text3,View.VISIBLE,line3,View.VISIBLE);
            recycleView1.setVisibility(View.GONE);
            recycleView2.setVisibility(View.GONE);
            recycleView3.setVisibility(View.VISIBLE);
            text1.setText(name1);
            text2.setText(name2);
            text3.setText(name3);
            view1.getLayoutParams().width = UIUtils.dp2px(width1);
            view2.getLayoutParams().width = UIUtils.dp2px(width2);
            view3.getLayoutParams().width = UIUtils.dp2px(width3);
            line1.getLayoutParams().width = UIUtils.dp2px(width1);
            line2.getLayoutParams().width = UIUtils.dp2px(width2);
            line3.getLayoutParams().width = UIUtils.dp2px(width3);
        }
    }

    /**
     * Sets the visibility of a tab, its label and its underline in one call.
     */
    public void setSelectTextStatus(RelativeLayout view,int status1,TextView text,int status2,View colorView,int status3){
        view.setVisibility(status1);
        text.setVisibility(status2);
        colorView.setVisibility(status3);
    }

    public int[] getCurrentItems() {
        // A new array is built on each call, so callers cannot change the stored indices through
        // it.
        return new int[]{currentIndex1, currentIndex2, currentIndex3};
    }

}
