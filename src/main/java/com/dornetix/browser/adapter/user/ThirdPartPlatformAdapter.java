/*
 * Shows each third-party platform as a single icon in its own row layout.
 */
package com.dornetix.browser.adapter.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.user.ThirdPartPlatform;

/**
 * 第三方平台的適配器。
 */
public class ThirdPartPlatformAdapter extends BaseQuickAdapter<ThirdPartPlatform, BaseViewHolder> {

    public ThirdPartPlatformAdapter() {
        super(R.layout.third_party_platform_recycle_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdPartPlatform item) {
        if (item == null) return;
        // The item's flag picks the drawable resource: the small icon when set, otherwise the
        // large one.
        helper.setImageResource(R.id.iv_platform, item.isSmallIcon() ? item.getSmallIconRes() : item.getLargeIconRes());
    }
}
