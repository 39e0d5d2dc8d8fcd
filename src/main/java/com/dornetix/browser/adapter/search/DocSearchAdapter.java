/*
 * Binds each DocInfo to a row of search_doc_recycle_item, showing its title and a reformatted
 * publish date. When a keyword list has been set, the title goes to
 * ViewUtils.setColorEmphasisTextView with the red color; otherwise it is set as plain text. The
 * date runs through formatDate, which turns a yyyy-MM-dd string into the prefixed Chinese pattern
 * or returns the input unchanged. Keywords are read at bind time, so setKeywords only affects rows
 * bound after it is called.
 */
package com.dornetix.browser.adapter.search;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornetix.browser.R;
import com.dornetix.browser.bean.search.DocInfo;
import com.dornetix.browser.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 财报信息搜索适配器
 */
public class DocSearchAdapter extends BaseQuickAdapter<DocInfo, BaseViewHolder> {

    /**
     * Shared by every instance: formatDate parses with this pattern and, only on success, renders
     * the result with DST_DATE_FORMAT.
     */
    private static final SimpleDateFormat SRC_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat DST_DATE_FORMAT =
            new SimpleDateFormat("发布时间：yyyy年MM月dd日", Locale.getDefault());
    private List<String> mKeywordsList;

    private Context mContext;
    private Resources mResources;

    public DocSearchAdapter(Context context) {
        super(R.layout.search_doc_recycle_item);
        mContext = context;
        mResources = context.getResources();
    }

    public void setKeywords(List<String> keywordsList) {
        mKeywordsList = keywordsList;
    }


    @Override
    protected void convert(BaseViewHolder helper, DocInfo item) {
        if (item != null) {
            // title
            String title = item.getTitle() == null ? "" : item.getTitle();
            TextView tv_title = helper.getView(R.id.tv_title);
            if (mKeywordsList == null || mKeywordsList.isEmpty()){
                ViewUtils.setTextView(tv_title, title);
            } else {
                ViewUtils.setColorEmphasisTextView(tv_title, title, mKeywordsList,
                        mResources.getColor(R.color.red));
            }

            // date
            String date = formatDate(item.getDate());
            helper.setText(R.id.tv_date, date == null ? "" : date);
        }
    }

    /**
     * 格式化日期，由yyyy-MM-dd格式转为"发布时间：yyyy年MM月dd日"格式，解析失败时返回原字符串
     *
     * @param srcStr 日期源字符串
     * @return 格式化后的日期字符串
     */
    private String formatDate(String srcStr){
        // Starts as the input, so a null or unparseable string (parse throws and the exception is
        // caught) comes back unchanged; a null result is then shown as empty text by convert.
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
