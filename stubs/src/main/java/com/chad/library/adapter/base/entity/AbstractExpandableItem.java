// Stand-in for BaseRecyclerViewAdapterHelper 2.x's AbstractExpandableItem: a row with sub items that
// BaseMultiItemQuickAdapter.expand/collapse show or hide below it.
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> {
    private boolean mExpandable;
    private List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> subItems) {
        mSubItems = subItems;
    }
}
