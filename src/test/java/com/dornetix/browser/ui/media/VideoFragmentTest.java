package com.dornetix.browser.ui.media;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.TestHelper;
import com.dornetix.browser.R;
import com.dornetix.browser.api.ApiServiceFactory;
import com.dornetix.browser.api.VideoApi;
import com.dornetix.browser.bean.media.Video;
import com.dornetix.browser.bean.media.Video2;
import com.dornetix.browser.bean.media.VideoWrapper;
import com.dornetix.browser.bean.user.Vendor;
import com.dornetix.browser.ui.navi.ColumnSwitchActivity;
import com.dornetix.browser.ui.vendor.VendorActivity;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.dornetix.browser.TestHelper.click;
import static com.dornetix.browser.ColumnPages.find;
import static com.dornetix.browser.ColumnPages.open;
import static com.dornetix.browser.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: the video page of ColumnSwitchActivity shows the backend's video sites as tabs; Hot and
 * Small page through their videos with the recommended people first and a refresh starts over,
 * another site lists its clips and a clip opens its details. Without network the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    /**
     * The tabs are filled in only after the site list loads, so this returns only once at least
     * one tab exists; callers can then count and select tabs.
     */
    private static VideoGroupFragment group(ColumnSwitchActivity activity) throws Exception {
        VideoGroupFragment group = find(activity.getSupportFragmentManager(), VideoGroupFragment.class, null, null);
        final TabLayout tabs = group.getView().findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() > 0);
        return group;
    }

    private static TabLayout tabs(VideoGroupFragment group) {
        return group.getView().findViewById(R.id.tab_layout);
    }

    /**
     * The page is matched by the site id in its arguments; the wait means callers always see
     * loaded items, never an empty first frame.
     */
    private static RecyclerView list(VideoGroupFragment group, String siteId) throws Exception {
        VideoFragment page = find(group.getChildFragmentManager(), VideoFragment.class, "EXTRA_FRAGMENT_ARGS_KEY", siteId);
        final RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Scrolls to the end until the list says there is no more; the groups it then holds. */
    private static List<VideoWrapper<Video2>> pageToTheEnd(final RecyclerView list) throws Exception {
        @SuppressWarnings("unchecked")
        final BaseQuickAdapter<VideoWrapper<Video2>, ?> adapter = (BaseQuickAdapter<VideoWrapper<Video2>, ?>) list.getAdapter();
        // At most 5 rounds, so a list that never shows the end footer fails on the assert below
        // instead of looping forever.
        for (int i = 0; i < 5 && !"没有更多了".equals(footer(list)); i++) {
            // Taken before scrolling, so the wait below ends only on growth from this round's
            // load, or on the footer.
            final int size = adapter.getData().size();
            // Scrolling to the last position brings the footer into view, which is what asks for
            // the next page.
            list.scrollToPosition(adapter.getItemCount() - 1);
            waitFor(() -> adapter.getData().size() > size || "没有更多了".equals(footer(list)));
        }
        assertEquals("没有更多了", footer(list));
        return adapter.getData();
    }

    private static String footer(RecyclerView list) {
        // Null while the last holder isn't laid out or isn't a plain TextView, so the loop keeps
        // paging instead of reading stale text.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder != null && holder.itemView instanceof TextView ? ((TextView) holder.itemView).getText().toString() : null;
    }

    /** The video ids of each video group; people groups count as "persons". */
    private static List<String> groups(List<VideoWrapper<Video2>> data) {
        // Example: a person row then a group of videos a, b, c gives ["persons", "a,b,c"]; the
        // comparison is by id order only.
        List<String> groups = new ArrayList<>();
        for (VideoWrapper<Video2> wrapper : data) {
            if (wrapper.getItemType() == VideoWrapper.VIEW_TYPE_PERSON_LIST) {
                groups.add("persons");
            } else {
                StringBuilder ids = new StringBuilder();
                for (Video2 video : wrapper.getFig_list()) {
                    ids.append(ids.length() == 0 ? "" : ",").append(video.getVideo_id());
                }
                groups.add(ids.toString());
            }
        }
        return groups;
    }

    /** The backend's whole list of a site, cut into pages of pageSize after its people. */
    private static List<String> pages(String siteId, int pageSize) throws Exception {
        // One request for the site's whole list, used as the reference the paged screen must
        // match.
        List<Video2> all = ApiServiceFactory.getVideoApi().getPrivateVideoList(siteId, null, null, 100).execute().body().getInfos().getFig_list();
        List<VideoWrapper<Video2>> pages = new ArrayList<>();
        // The expected list starts with a people row like the screen; its vendors don't matter,
        // since groups() records only "persons".
        pages.add(new VideoWrapper<Video2>(new ArrayList<Vendor>()));
        // Example: 12 videos at pageSize 5 give "persons", then 1-5, 6-10, 11-12; Math.min keeps
        // the last page short instead of out of range.
        for (int i = 0; i < all.size(); i += pageSize) {
            pages.add(new VideoWrapper<>(siteId, all.subList(i, Math.min(all.size(), i + pageSize))));
        }
        return groups(pages);
    }

    @Test
    public void hotAndSmallPageByTheirSizesToTheEndAndOpenPeopleAndVideos() throws Exception {
        ColumnSwitchActivity activity = open(ColumnSwitchActivity.VIDEO_FRAGMENT_POSITION, "Hot");
        VideoGroupFragment group = group(activity);
        TabLayout tabs = tabs(group);
        // Four site tabs, with Hot first and selected because the page was opened with "Hot".
        assertEquals(4, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("热点视频", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());

        // Hot: the people, then pages of 5 videos after the last id until one is empty.
        RecyclerView hot = list(group, "Hot");
        // Scrolling to the top and idling the main looper lays out the people row before its
        // holder at position 0 is read.
        hot.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView people = hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view_person_list);
        click(people.findViewHolderForAdapterPosition(1).itemView);
        Intent vendor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VendorActivity.class.getName(), vendor.getComponent().getClassName());
        assertEquals("p2", ((Vendor) vendor.getSerializableExtra("EXTRA_VENDOR")).getPartner_id());

        // Position 1 is the first video group, after the people row at 0.
        RecyclerView videos = hot.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_view);
        click(videos.findViewHolderForAdapterPosition(0).itemView);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayFragmentActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Hot", play.getStringExtra("EXTRA_TYPE"));
        String first = ((Video2) play.getSerializableExtra("EXTRA_VIDEO")).getVideo_id();

        // The whole list arrives page by page (other tests may have posted videos to it).
        List<String> hotPages = pages("Hot", 5);
        // The clicked video must lead the first page, and the trailing comma means that page holds
        // more than one video.
        assertTrue(hotPages.get(1).startsWith(first + ","));
        List<VideoWrapper<Video2>> shown = pageToTheEnd(hot);
        assertEquals(hotPages, groups(shown));

        // Back at the top, a refresh from the arc menu replaces the list with the first page.
        hot.scrollToPosition(0);
        click(activity.findViewById(R.id.arc_menu_refresh));
        @SuppressWarnings("unchecked")
        final BaseQuickAdapter<VideoWrapper<Video2>, ?> adapter = (BaseQuickAdapter<VideoWrapper<Video2>, ?>) hot.getAdapter();
        // This is a reference check, so it ends only when a new list object is set; refilling the
        // old list in place would leave it waiting.
        waitFor(() -> adapter.getData() != shown);
        // After a refresh only the people row and the first page remain.
        assertEquals(hotPages.subList(0, 2), groups(adapter.getData()));

        // Small, as the small-video row opens it: its tab is selected and it pages by 6.
        activity = open(ColumnSwitchActivity.VIDEO_FRAGMENT_POSITION, "Small");
        group = group(activity);
        // Opening with "Small" selects its tab, at position 1.
        assertEquals(1, tabs(group).getSelectedTabPosition());
        assertEquals(pages("Small", 6), groups(pageToTheEnd(list(group, "Small"))));
    }

    @Test
    public void anotherSiteListsItsClipsAndAClipOpensItsPageAndShares() throws Exception {
        // The video row opens the page with no site: the first tab is selected.
        ColumnSwitchActivity activity = open(ColumnSwitchActivity.VIDEO_FRAGMENT_POSITION);
        VideoGroupFragment group = group(activity);
        TabLayout tabs = tabs(group);
        assertEquals(0, tabs.getSelectedTabPosition());
        // Tab 2 is the site whose clips are listed under the id "v1".
        tabs.getTabAt(2).select();
        RecyclerView clips = list(group, "v1");
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<Video, ?> adapter = (BaseQuickAdapter<Video, ?>) clips.getAdapter();
        assertEquals(3, adapter.getData().size());
        assertEquals("对话基金经理：如何看待市场波动", adapter.getData().get(0).getTitle());

        // A clip opens its details with the clips after it; the image opens the clip's page.
        shadowOf(Looper.getMainLooper()).idle();
        click(clips.findViewHolderForAdapterPosition(0).itemView);
        VideoFragment page = find(group.getChildFragmentManager(), VideoFragment.class, "EXTRA_FRAGMENT_ARGS_KEY", "v1");
        FragmentManager fm = page.getChildFragmentManager();
        // The detail fragment is added by a transaction; running pending ones puts it in
        // getFragments().
        fm.executePendingTransactions();
        VideoDetailFragment detail = (VideoDetailFragment) fm.getFragments().get(0);
        // Of the 3 clips, the 2 after the clicked one.
        assertEquals(2, ((RecyclerView) detail.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        click(detail.getView().findViewById(R.id.iv_goods));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(Const.EXTRA_WEB_URL).endsWith("page/clip/c1"));

        // A share goes straight to the button's platform with the clip's own page.
        click(detail.getView().findViewById(R.id.iv_share_to_wechat));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Wechat", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("对话基金经理：如何看待市场波动", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("page/clip/c1"));
    }

    @Test
    public void withoutNetworkTheVideoPageSaysSo() throws Exception {
        // Set before opening, so the very first video request already fails.
        TestHelper.failCalls("mVideoApi", VideoApi.class);
        ColumnSwitchActivity activity = open(ColumnSwitchActivity.VIDEO_FRAGMENT_POSITION);
        // The failure arrives asynchronously, so the toast is awaited rather than read at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.msg_network_fail), ShadowToast.getTextOfLatestToast());
    }
}
