package lib.groupedadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的一项：带子项，展开时 BaseMultiItemQuickAdapter 把子项插在它后面
 */
public abstract class AbstractExpandableItem<S> {

    private boolean mExpanded = false;
    private List<S> mSubItems;

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<S> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(S subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }
}
