// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity: a row that is either a section header (with its
// header text) or an item. Serializable, because rows travel as Intent extras.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity implements Serializable {
    public boolean isHeader;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }
}
