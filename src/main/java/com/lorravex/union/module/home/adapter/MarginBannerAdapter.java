/*
 * Feeds BannerModel entries to a banner view from the bannerview library and inflates
 * banner_margin_image_layout for each page. Each page shows either a remote image or a local
 * drawable. A tap reports the page position and the entry's link to a listener the caller sets.
 */
package com.lorravex.union.module.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.model.BannerModel;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.List;

/**
 * 边距banner
 */
public class MarginBannerAdapter extends BaseBannerAdapter<BannerModel, MarginBannerAdapter.ImageHolder> {

    private Context context;

    public MarginBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the banner's list without clearing it.
     */
    public void updateData(List<BannerModel> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the banner's list and fills it with the given entries.
     */
    public void addData(List<BannerModel> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBind(ImageHolder holder, BannerModel data, int position, int pageSize) {
        holder.bindData(data, position, pageSize);
    }

    public class ImageHolder extends BaseViewHolder<BannerModel> {

        public SimpleDraweeView simpleDraweeView;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView = findView(R.id.image);
        }

        @Override
        public void bindData(BannerModel data, int position, int pageSize) {
            // When the image map is non-empty, its "identify" value is used as the image URI as it
            // is. Otherwise a "res" scheme URI is built with the drawable id as its path, so a
            // local resource is shown.
            if (data.getImage() != null && data.getImage().size() > 0) {
                simpleDraweeView.setImageURI((String) data.getImage().get("identify"));
            } else {
                simpleDraweeView.setImageURI(new Uri.Builder().scheme("res").path(
                        String.valueOf(data.getDrawable()))
                        .build());
            }

            // The listener is read when the tap happens, so one set after binding still receives
            // clicks.
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(position, data.getLink());
                    }
                }
            });
        }
    }

    @Override
    public ImageHolder createViewHolder(View view, int viewType) {
        return new ImageHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.banner_margin_image_layout;
    }

    /**
     * Set by the caller through setOnItemClickListener; no listener is set by default.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position, String link);
    }
}
