/*
 * Checks DocSearchFragment, the document tab of BookmarkAndSearchActivity, and the
 * DocumentDisplayActivity a result opens. search starts the activity on
 * SearchFragmentPagerAdapter.TITLE_5 with a keyword and builds it from the queued intent. list
 * finds the tab's RecyclerView, rows reads its DocSearchAdapter2 data, and titles flattens the
 * document rows into one ordered list of titles while skipping vendor rows. The first test follows
 * a result into the reader and checks the downloaded file; the second pages through the results
 * and runs a new search from the box.
 */
package com.dornetix.browser.ui.search;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dornetix.browser.R;
import com.dornetix.browser.adapter.search.DocSearchAdapter2;
import com.dornetix.browser.adapter.search.SearchFragmentPagerAdapter;
import com.dornetix.browser.bean.search.DocInfo;
import com.dornetix.browser.bean.search.DocInfoMultiEntity;
import com.dornetix.browser.ui.navi.BookmarkAndSearchActivity;
import com.dornetix.browser.ui.web.DocumentDisplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dornetix.browser.TestHelper.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6 (tab 财报) and J23: the document search tab of BookmarkAndSearchActivity lists the backend's
 * documents for the keyword with the related vendors, pages, and a result opens
 * DocumentDisplayActivity, which downloads the document and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocSearchFragmentTest {


    private static BookmarkAndSearchActivity search(String keyword) {
        Application app = RuntimeEnvironment.getApplication();
        // The tab constant picks the document tab, and the keyword is searched as soon as the
        // activity is created.
        BookmarkAndSearchActivity.startActivity(app, SearchFragmentPagerAdapter.TITLE_5, keyword);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BookmarkAndSearchActivity.class, intent).setup().get();
    }

    private static RecyclerView list(BookmarkAndSearchActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocSearchFragment) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        // A missing document tab fails with this message instead of a null pointer.
        throw new AssertionError("no 财报 tab");
    }

    private static List<DocInfoMultiEntity> rows(RecyclerView list) {
        // The cast holds only while the tab uses DocSearchAdapter2.
        return ((DocSearchAdapter2) list.getAdapter()).getData();
    }

    /** Titles of all document rows, in order. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (DocInfoMultiEntity row : rows(list)) {
            if (row.getItemType() == DocInfoMultiEntity.VIEW_TYPE_DOC_INFO) {
                for (DocInfo doc : row.getDocInfoList()) {
                    titles.add(doc.getTitle());
                }
            }
        }
        return titles;
    }

    @Test
    public void listsDocumentsWithRelatedVendorsAndOpensAndShowsTheDocument() throws Exception {
        BookmarkAndSearchActivity activity = search("股票");
        RecyclerView list = list(activity);
        // Results arrive asynchronously; after the first row appears, idling lets the nested lists
        // bind.
        waitFor(() -> !rows(list).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // Under 3 results: the documents, then the related websites, then the related users.
        List<DocInfoMultiEntity> rows = rows(list);
        // With fewer than three results, the documents are followed by a related-websites row and
        // a related-users row.
        assertEquals(3, rows.size());
        assertEquals(DocInfoMultiEntity.VIEW_TYPE_DOC_INFO, rows.get(0).getItemType());
        assertEquals(DocInfoMultiEntity.VIEW_TYPE_VENDOR_ORG, rows.get(1).getItemType());
        assertEquals(DocInfoMultiEntity.VIEW_TYPE_VENDOR_USER, rows.get(2).getItemType());
        assertEquals(2, titles(list).size());
        // The result-count line sits in the first laid-out child, a header outside the adapter
        // data; that is why the document row, data index 0, is at adapter position 1 below.
        assertEquals("为您找到相关结果约2个",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_brief)).getText().toString());

        RecyclerView docs = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_view);
        View first = docs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("某银行股票发行公告", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The publication date is shown in Chinese year, month and day format behind its label.
        assertEquals("发布时间：2024年01月15日", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        first.performClick();

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentDisplayActivity.class.getName(), open.getComponent().getClassName());
        // The reader is passed the document's file URL, here ending in r3.pdf.
        assertTrue(open.getStringExtra("EXTRA_URL").endsWith("media/r3.pdf"));
        DocumentDisplayActivity reader = Robolectric.buildActivity(DocumentDisplayActivity.class, open).setup().get();
        assertEquals("某银行股票发行公告", ((TextView) reader.findViewById(R.id.header_title)).getText().toString());

        // The reader shows the downloaded file: name and size in its first line.
        ViewGroup readerView = (ViewGroup) ((ViewGroup) reader.findViewById(R.id.tbsParent)).getChildAt(0);
        // The file name is read through the reader view's nesting: first child, then first child
        // twice more; a change in that layout breaks this lookup.
        TextView name = (TextView) ((ViewGroup) ((ViewGroup) readerView.getChildAt(0)).getChildAt(0)).getChildAt(0);
        waitFor(() -> name.getText().length() > 0);
        // The document is downloaded into the cache directory under its own file name, and the
        // label shows that name with the byte size.
        File pdf = new File(reader.getCacheDir(), "r3.pdf");
        assertTrue(pdf.length() > 0);
        assertEquals("r3.pdf (" + pdf.length() + " B)", name.getText().toString());
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(pdf)) {
            in.read(head);
        }
        // A PDF file starts with these five ASCII bytes, so this shows a real PDF was saved and
        // not an error page.
        assertArrayEquals("%PDF-".getBytes("US-ASCII"), head);
    }

    @Test
    public void pagesThroughTheResultsAndANewSearchStartsOver() throws Exception {
        BookmarkAndSearchActivity activity = search("某");
        RecyclerView list = list(activity);
        // Page 1 holds 4 of the 5 documents; the footer coming into view asks for page 2.
        waitFor(() -> titles(list).size() == 5);
        assertEquals(5, titles(list).size());
        assertEquals(2, rows(list).size());
        assertEquals("某集团社会责任报告", titles(list).get(4));

        // A search from the box (as the keyboard's search key does) replaces the list.
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("年度报告");
        // Setting the text alone does not search; the editor action runs it, and the new results
        // replace the old list rather than being appended to it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles(list).size() == 1);
        assertEquals(1, titles(list).size());
        assertEquals("某股份公司2023年年度报告", titles(list).get(0));
    }
}
