/*
 * Lists browse history stored in Hawk under KEY_BROWSE_HISTORY, grouped by day with a header row
 * before each day's first entry. The list is built once, on first visibility. Tapping a non-header
 * row opens its URL in WebActivity. The clear button asks for confirmation, then empties the shown
 * list and deletes the stored key.
 */
package com.dornetix.browser.ui.navi;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.navi.BrowseHistoryAdapter;
import com.dornetix.browser.bean.navi.BrowseHistory;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;
import com.dornetix.browser.util.Logger;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@Deprecated
public class BrowseHistoryFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Shared formatter covering month, day and weekday in the default locale; each distinct result
     * becomes one header, so entries group by calendar day.
     */
    private static final SimpleDateFormat BROWSE_TIME_FORMAT = new SimpleDateFormat("M月dd日 EEEE", Locale.getDefault());

    private BrowseHistoryAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.browse_history_fragment;
    }

    @Override
    public void onLayoutCreated() {
    }

    public static BrowseHistoryFragment newInstance() {
        Bundle args = new Bundle();
        BrowseHistoryFragment fragment = new BrowseHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        initView(getContext());
    }

    private void initView(Context context) {
        recycler_view.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new BrowseHistoryAdapter();
        mAdapter.bindToRecyclerView(recycler_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BrowseHistory history = mAdapter.getItem(position);
                // Header rows carry only a date string, so taps on them are ignored.
                if (history != null && !history.isHeader) {
                    WebActivity.startActivity(view.getContext(), history.getBrowseUrl());
                }
            }
        });

        // A missing key yields an empty list, so the adapter stays empty with no headers.
        List<BrowseHistory> browseHistoryList = Hawk.get(Const.KEY_BROWSE_HISTORY, new ArrayList<>());
        // Insert a date header before the first entry of each day
        Set<String> timeSet = new LinkedHashSet<>();
        // size() is read on each pass, so inserted headers extend the loop. Example: A and B on
        // day 1, C on day 2. At i=0 a header goes before A, giving [H1,A,B,C]. i=1 and i=2 see
        // known dates. At i=3 a header goes before C, giving [H1,A,B,H2,C]. i=4 revisits C and
        // adds nothing.
        for (int i = 0; i < browseHistoryList.size(); i++) {
            BrowseHistory history = browseHistoryList.get(i);
            // Null entries get no header and are left in the list as they are.
            if (history != null) {
                long timeMillis = history.getBrowseTimeMillis();
                Date date = new Date(timeMillis);
                String dateStr = BROWSE_TIME_FORMAT.format(date);
                // add returns false for a day already seen, so a day that reappears later in the
                // list gets no second header.
                if (timeSet.add(dateStr)) {
                    browseHistoryList.add(i, new BrowseHistory(true, dateStr));
                }
            }
        }
        mAdapter.setNewData(browseHistoryList);
    }

    @OnClick(R.id.iv_clear_browse_history)
    public void onClearBrowseHistoryClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage("确定清空浏览历史吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the displayed rows before the stored history is deleted; the
                        // delete result is only logged.
                        mAdapter.setNewData(null);
                        boolean clearResult = Hawk.delete(Const.KEY_BROWSE_HISTORY);
                        Logger.w("dev", "clearResult:" + clearResult);
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The button exists only after show(), so its color is set afterwards.
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(view.getResources().getColor(R.color.font_black));
    }

}
