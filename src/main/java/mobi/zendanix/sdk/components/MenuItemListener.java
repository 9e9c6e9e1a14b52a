package mobi.zendanix.sdk.components;

/**
 * MenuItemListener
 * 菜单项监听器
 */
public abstract interface MenuItemListener {

    /**
     * @param index
     * Item 索引
     */
    public abstract void onItemClick(int index);
}
