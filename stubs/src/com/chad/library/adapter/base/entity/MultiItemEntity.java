// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// written from this project's callers only.
package com.chad.library.adapter.base.entity;

/**
 * A list item that names its own view type, for BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {

    /**
     * The view type, matched against the types registered with addItemType.
     */
    int getItemType();
}
