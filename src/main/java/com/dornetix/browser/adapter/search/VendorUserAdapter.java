/*
 * Shows each Vendor as a name and a photo in the vendor_recycle_item_user layout;
 * TorrentSearchAdapter2 uses it for both the user and the uploader strips.
 */
package com.dornetix.browser.adapter.search;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.util.ViewUtils;

public class VendorUserAdapter extends BaseQuickAdapter<Vendor, BaseViewHolder> {

    public VendorUserAdapter() {
        super(R.layout.vendor_recycle_item_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, Vendor item) {
        if (item != null) {
            //region vendor name
            String name = item.getName() == null ? "" : item.getName();
            // A null name becomes empty text rather than leaving the recycled row's old name.
            helper.setText(R.id.tv_vendor_name, name);
            //endregion

            //region vendor photo
            ImageView iv_vendor = helper.getView(R.id.iv_vendor);
            // The photo URL goes to ViewUtils.loadImageByPicasso with font_gray_light for both
            // color arguments.
            ViewUtils.loadImageByPicasso(mContext, iv_vendor, item.getPhoto(), R.color.font_gray_light, R.color.font_gray_light);
            //endregion
        }
    }
}
