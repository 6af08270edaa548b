/*
 * Wraps a vertical RecyclerView, inflated from pick_recycle_view, that lists CityModel items
 * through PickRecycleViewAdapter and reports taps by adapter position. The highlighted position is
 * kept here as well as in the adapter, so setData can reapply it whenever the list is replaced.
 * Scrolling calls are passed straight to the inner RecyclerView.
 */
package com.lorravex.union.view.pickview.pickaddressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.R;
import com.lorravex.union.module.city.CityModel;
import com.lorravex.union.view.pickview.pickaddressview.adapter.PickRecycleViewAdapter;

import java.util.List;

public class PickRecycleView extends LinearLayout {
    ///地区选择器的列表
    private RecyclerView pickRecycleView;
    private OnItemClickListener onItemClickListener;//选择的监听器
    private PickRecycleViewAdapter adapter;//适配器
    /**
     * Starts at 0 as an int field; WheelAddressOptions passes -1 to clear the highlight.
     */
    private int selectIndex;//选中角标
    public PickRecycleView(Context context) {
        super(context);
        initView();
    }

    public PickRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PickRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this; inflating with this as the root attaches the layout as a child
     * of the LinearLayout.
     */
    private void initView(){
        View view = inflate(getContext(), R.layout.pick_recycle_view,this);
        pickRecycleView = view.findViewById(R.id.pick_recycle_view);
        pickRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PickRecycleViewAdapter(getContext());
        pickRecycleView.setAdapter(adapter);

    }

    public void smoothScrollToPosition(int position){
        pickRecycleView.smoothScrollToPosition(position);
    };
    public void scrollToPosition(int position){
        pickRecycleView.scrollToPosition(position);
    };

    /**
     * The stored selectIndex is pushed before the data, so a new list keeps the last highlighted
     * position. For example, after setSelectIndex(3), a fresh list highlights row 3 until it is
     * reset.
     */
    public void setData(List<CityModel> list){
        adapter.setSelectIndex(selectIndex);
        adapter.setDataList(list);
        adapter.notifyDataSetChanged();
        // The adapter callback reads the onItemClickListener field at tap time, so
        // setOnItemClickListener may be called before or after setData.
        adapter.setOnItemClickListener(new PickRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
    };

    public void setSelectIndex(int index){
        selectIndex = index;
        adapter.setSelectIndex(selectIndex);
        // A full rebind is done so that both the old and the new highlighted rows redraw.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
         void onItemClickListener(int pos);
    }

}
