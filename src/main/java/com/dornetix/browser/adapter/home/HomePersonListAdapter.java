/*
 * Shows the Vendor list as an endless carousel: it reports Integer.MAX_VALUE items and folds each
 * position back into the data with a modulo, so the rows repeat the vendors in order. Each row
 * shows the vendor's name and photo, loaded by Picasso.
 */
package com.dornetix.browser.adapter.home;

import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomePersonListAdapter extends BaseQuickAdapter<Vendor, BaseViewHolder> {

    public HomePersonListAdapter() {
        super(R.layout.home_recycle_item_person_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Vendor item) {
        if (item != null) {
                helper.setText(R.id.person_list_item_name, item.getName());
                Log.d("person_list_item_name", String.valueOf(item.getName()));
                RoundedImageView ivPersonListPhoto = helper.getView(R.id.person_list_item_photo);
                ViewUtils.loadImageByPicasso(mContext, ivPersonListPhoto, item.getPhoto(), R.color.font_gray_light, R.color.font_gray_light);
        }
    }

    //实现无限滚动
    @Override
    public int getItemCount() {
        // The huge count lets the list scroll far in either direction from a middle start without
        // reaching an end.
        return Integer.MAX_VALUE;
    }

    @Override
    @Nullable
    public Vendor getItem(int position) {
        if (getData().isEmpty()) {
            return null;
        }
        // Wraps the position into the data: with four vendors, position 9 maps to 9 % 4 = 1.
        position = position % getData().size();
        return getData().get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are included so the wrapped position matches the base adapter's layout of
        // headers before data.
        int count = getHeaderLayoutCount() + getData().size();
        if (count <= 0) {
            // Clamping to 1 keeps the modulo below from dividing by zero when there is neither
            // header nor data.
            count = 1;
        }
        position = position % count;
        Log.d("test","newPosition："+position);
        return super.getItemViewType(position);
    }
}
