package lib.groupedadapter;

/**
 * 多类型列表的一项：getItemType 即它在 BaseMultiItemQuickAdapter 里的 view type
 */
public interface MultiItemEntity {

    int getItemType();
}
