/*
 * Binds one torrent search result per list row: the title, with any keywords from setKeywords
 * highlighted in red, a summary line of reformatted date, size and file count, a nested list of
 * the torrent's files, a toggle that shows or hides that list, and a button that shares a message
 * built from title, size and magnet link. convert runs on every bind of a recycled row, so each
 * view is reset from the TorrentInfo. The collapsed flag lives on the bean itself, so it survives
 * recycling. formatDate and setTorrentFileCollapsed are helpers called from convert.
 */
package com.dornetix.browser.adapter.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.search.TorrentInfo;
import com.dornetix.browser.util.ShareUtils;
import com.dornetix.browser.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TorrentSearchAdapter extends BaseQuickAdapter<TorrentInfo, BaseViewHolder> {
    /**
     * Parses dates written as year-month-day with dashes; DST_DATE_FORMAT writes the same fields
     * with the 年, 月, 日 markers, and formatDate chains the two.
     */
    private static final SimpleDateFormat SRC_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat DST_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    private static final String ONE_SPACE = " ";
    private static final String FILE_SIZE_FORMAT = "大小：%sMB";
    private static final String FILE_AMOUNT_FORMAT = "文件数：%d个";
    /**
     * Four spaces, used as the gap between the three parts of the summary line.
     */
    private static final StringBuilder SPACES = new StringBuilder().append(ONE_SPACE).append(ONE_SPACE).append(ONE_SPACE).append(ONE_SPACE);
    /**
     * Share text taking title, size in MB and magnet link, in that order; the WITHOUT_SIZE variant
     * takes only title and link and is public so TorrentSearchAdapter2 can use it.
     */
    public static final String COPY_LINK_TEMPLATE = "【资源：%s %sMB】%s，复制链接，打开迅雷等下载工具下载。更多资源，请去示例浏览器App或者网站www.browser-sample.example搜索。";
    public static final String COPY_LINK_TEMPLATE_WITHOUT_SIZE = "【资源：%s】%s，复制链接，打开迅雷等下载工具下载。更多资源，请去示例浏览器App或者网站www.browser-sample.example搜索。";


    private Activity mActivity;
    private Context mContext;
    private Resources mResources;
    private FragmentManager mFragmentManager;

    /**
     * 高亮的关键词列表
     */
    private List<String> mKeywordsList;

    public TorrentSearchAdapter(Context context, FragmentManager fm, Activity activity) {
        super(R.layout.search_torrent_recycle_item);
        mContext = context;
        mResources = context.getResources();
        mFragmentManager = fm;
        mActivity = activity;
    }

    /**
     * The list is read on each bind, so a change shows only on rows bound afterwards; null or
     * empty means titles are shown without highlighting.
     */
    public void setKeywords(List<String> keywordsList) {
        mKeywordsList = keywordsList;
    }

    @Override
    protected void convert(BaseViewHolder helper, TorrentInfo item) {
        if (item != null) {
            //region title
            String title = item.getTitle() == null ? "" : item.getTitle();
            TextView tv_title = helper.getView(R.id.tv_title);
            if (mKeywordsList == null || mKeywordsList.isEmpty()) {
                ViewUtils.setTextView(tv_title, title);
            } else {
                ViewUtils.setColorEmphasisTextView(tv_title, title, mKeywordsList, mResources.getColor(R.color.red));
            }
            //endregion

            //region date
            String date = formatDate(item.getDate());
            if (date == null) {
                date = "";
            }
            // Size goes through %s with MB appended; the file count falls back to 0 when the list
            // is null, so three files give 文件数：3个.
            String fileSize = String.format(FILE_SIZE_FORMAT, item.getSize());
            List<TorrentInfo.TorrentFileInfo> fileList = item.getFile_list();
            int fileAmountInt = fileList == null ? 0 : fileList.size();
            String fileAmount = String.format(Locale.getDefault(), FILE_AMOUNT_FORMAT, fileAmountInt);
            //noinspection ConstantConditions
            helper.setText(R.id.tv_date, new StringBuilder().append(date).append(SPACES).append(fileSize).append(SPACES).append(fileAmount));
            //endregion

            //region file recycler view
            TorrentFileAdapter fileAdapter = new TorrentFileAdapter(item.getFile_list());
            RecyclerView recycler_view = helper.getView(R.id.recycler_view);
            recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
            // Rows are recycled and convert runs on every bind, so the decoration is added only
            // when none exists; without this check each rebind would stack another decoration and
            // widen the gaps.
            if (recycler_view.getItemDecorationCount() < 1) {
                recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                    final int space = ViewUtils.dip2px(2.5f);

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int position = parent.getChildAdapterPosition(view);
                        // The first file gets three times the 2.5dp gap above it and the last gets
                        // three times below, others one gap each; with a single file both apply to
                        // the same child.
                        outRect.top = position == 0 ? space * 3 : space;
                        outRect.bottom = position == state.getItemCount() - 1 ? space * 3 : space;
                    }
                });
            }
            fileAdapter.bindToRecyclerView(recycler_view);
            //endregion

            //region file list switch button
            TextView tv_detail = helper.getView(R.id.tv_detail);
            // Apply this item's stored state before wiring the click, so a recycled row does not
            // keep the previous item's expanded or collapsed look.
            setTorrentFileCollapsed(item.isCollapsed(), tv_detail, recycler_view);
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the bean rather than in the view, so scrolling away
                    // and back keeps the user's choice.
                    item.setCollapsed(!item.isCollapsed());
                    setTorrentFileCollapsed(item.isCollapsed(), tv_detail, recycler_view);
                }
            });
            // The toggle is hidden when the torrent has no files to show.
            tv_detail.setVisibility(fileAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
            //endregion

            //region copy link
            TextView tv_copy_link = helper.getView(R.id.tv_copy_link);
            tv_copy_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String extraToast = String.format(COPY_LINK_TEMPLATE, item.getTitle(), item.getSize(), item.getMagnet_url());
                    ShareUtils.oneKeyShareText(mActivity, extraToast, null, extraToast);
                }
            });
            //endregion
        }
    }

    /**
     * Swaps the arrow icon, down when collapsed and up when expanded, and hides or shows the
     * RecyclerView's parent rather than the list itself, so the surrounding container goes with
     * it; if the parent is not a View, only the icon changes.
     */
    private void setTorrentFileCollapsed(boolean collapsed, @NonNull TextView textView, @NonNull RecyclerView recyclerView) {
        //noinspection ConstantConditions
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, collapsed ? R.mipmap.ic_purple_arrow_down : R.mipmap.ic_purple_arrow_up, 0);
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof View) {
            View recyclerViewParent = (View) parent;
            recyclerViewParent.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns the reformatted date when SRC_DATE_FORMAT parses the input; if parsing throws, the
     * input is returned unchanged, so an unrecognised string is shown as received and a null comes
     * back null, which convert turns into an empty string.
     */
    private String formatDate(String srcStr) {
        String dstStr = srcStr;
        Date srcDate = null;
        try {
            srcDate = SRC_DATE_FORMAT.parse(srcStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (srcDate != null) {
            dstStr = DST_DATE_FORMAT.format(srcDate);
        }
        return dstStr;
    }


}
