/*
 * Shows bookmarks in a two-column grid, loaded from BookmarkUtils.getBookmarkWithoutMine() the
 * first time the fragment becomes visible, not when its layout is created. A tap opens the
 * bookmark's URL in WebActivity. A long press asks for confirmation and then removes the entry at
 * that adapter position from both the adapter and BookmarkUtils. View setup expects recycler_view
 * to be bound already when onFragmentFirstVisible runs.
 */
package com.dornetix.browser.ui.navi;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornetix.browser.R;
import com.dornetix.browser.adapter.navi.BookmarkAdapter;
import com.dornetix.browser.bean.navi.HomeBookmark;
import com.dornetix.browser.ui.base.BaseFragment;
import com.dornetix.browser.ui.web.WebActivity;
import com.dornetix.browser.util.BookmarkUtils;
import com.dornetix.browser.util.ViewUtils;

import java.util.ArrayList;

@Deprecated
public class BookmarkFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private BookmarkAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.book_mark_fragment;
    }

    @Override
    public void onLayoutCreated() {

    }

    /**
     * Returns a fragment with an empty argument bundle; the class takes no parameters.
     */
    public static BookmarkFragment newInstance() {
        Bundle args = new Bundle();
        BookmarkFragment fragment = new BookmarkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // View setup and data loading run here, once, on first visibility, rather than in
        // onLayoutCreated.
        initView(getContext());
    }

    private void initView(Context context) {
        recycler_view.setLayoutManager(new GridLayoutManager(context, 2));
        // In the 2-column grid, even adapter positions are the left column and odd ones the right.
        // Outer edges get 18dp and the inner side 15dp, so columns sit 30dp apart. The 8dp top and
        // bottom give 16dp between rows.
        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int ySpace = ViewUtils.dip2px(8.0F);
            final int xPadding = ViewUtils.dip2px(18.0F);
            final int xSpace = ViewUtils.dip2px(15.0F);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // getChildAdapterPosition can return NO_POSITION (-1) for a view being removed; -1
                // % 2 is -1 in Java, so such a view takes the right-column offsets.
                int position = parent.getChildAdapterPosition(view);
                if (position % 2 == 0) {
                    outRect.left = xPadding;
                    outRect.right = xSpace;
                } else {
                    outRect.left = xSpace;
                    outRect.right = xPadding;
                }
                outRect.top = ySpace;
                outRect.bottom = ySpace;
            }
        });
        mAdapter = new BookmarkAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(recycler_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem gives null for an out-of-range position, hence the check before opening
                // the URL.
                HomeBookmark bookmark = mAdapter.getItem(position);
                if (bookmark != null) {
                    WebActivity.startActivity(view.getContext(), bookmark.getHtml_url());
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final HomeBookmark bookmark = mAdapter.getItem(position);
                if (bookmark != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage("确定删除书签吗？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The adapter row and the stored bookmark are both removed by
                                    // the same position index, the one captured when the long
                                    // press happened.
                                    mAdapter.remove(position);
                                    BookmarkUtils.removeBookmark(position);
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // An AlertDialog creates its buttons only once shown, so the negative button's
                    // color can be set only after show().
                    Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    btnNegative.setTextColor(view.getResources().getColor(R.color.font_black));
                }
                // Marks the long press as handled even when no bookmark was found at that
                // position.
                return true;
            }
        });
        // Data is set last, after the decoration and listeners are in place; until then the
        // adapter holds an empty list.
        mAdapter.setNewData(BookmarkUtils.getBookmarkWithoutMine());
    }

}
