// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.SectionEntity),
// written from this project's callers only.
package com.chad.library.adapter.base.entity;

/**
 * A row of a sectioned list: either a section header with its text, or a content row holding t.
 */
public abstract class SectionEntity<T> {

    public boolean isHeader;
    public T t;
    public String header;

    /**
     * A header row (or a row the subclass fills itself) with the given header text.
     */
    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    /**
     * A content row holding t.
     */
    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
