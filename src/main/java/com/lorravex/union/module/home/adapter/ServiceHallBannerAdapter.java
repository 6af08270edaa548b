/*
 * Feeds PolicyModel entries to a banner view from the bannerview library and inflates
 * banner_image_layout for each page, which has an image and a title. A page shows the cover from
 * the OSS host when there is one, and otherwise a numbered local banner image picked by position
 * or, in repeat mode, always the first one. A tap reports only the page position to the caller's
 * listener.
 */
package com.lorravex.union.module.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.utils.ResourcesUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.network.Http;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.List;

/**
 * 服务大厅banner
 */
public class ServiceHallBannerAdapter extends BaseBannerAdapter<PolicyModel, ServiceHallBannerAdapter.ImageHolder> {

    private Context context;
    /**
     * Chooses the fallback image. When true, every page uses service_hall_banner_0; when false,
     * the page at position n uses service_hall_banner_n, so position 2 uses service_hall_banner_2.
     */
    private boolean isRepeat;

    public ServiceHallBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the banner's list without clearing it, and leaves isRepeat unchanged.
     */
    public void updateData(List<PolicyModel> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the list and sets the fallback mode before the rebind, so every page uses
     * the new mode.
     */
    public void addData(List<PolicyModel> list, boolean isRepeat) {
        mList.clear();
        mList.addAll(list);
        this.isRepeat = isRepeat;
        notifyDataSetChanged();
    }

    @Override
    public void onBind(ImageHolder holder, PolicyModel data, int position, int pageSize) {
        holder.bindData(data, position, pageSize);
    }

    public class ImageHolder extends BaseViewHolder<PolicyModel> {

        public SimpleDraweeView simpleDraweeView;
        public TextView title;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView = findView(R.id.image);
            title = findView(R.id.title);
        }

        @Override
        public void bindData(PolicyModel data, int position, int pageSize) {
            // The mipmap id is looked up by name on every bind, even when a cover will be shown
            // instead.
            Object drawable = isRepeat ? ResourcesUtils.getResId(context, "service_hall_banner_0", "mipmap") : ResourcesUtils.getResId(context, "service_hall_banner_" + position, "mipmap");
            if (data.getCover() != null && data.getCover().size() > 0) {
                // The cover's "identify" value is appended to the OSS base URL to make the image
                // address.
                simpleDraweeView.setImageURI(Http.getOSSUrl() + (String) data.getCover().get("identify"));
            } else {
                // A "res" scheme URI with the resource id as its path shows the local mipmap.
                simpleDraweeView.setImageURI(new Uri.Builder().scheme("res").path(
                        String.valueOf(drawable))
                        .build());
            }

            // The title is set whichever image source is used.
            title.setText(data.getTitle());

            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Only the position is passed, so the caller maps it back to its own list
                        // of entries.
                        onItemClickListener.onClick(position);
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
        return R.layout.banner_image_layout;
    }

    /**
     * Null until setOnItemClickListener is called, and taps do nothing until then.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
