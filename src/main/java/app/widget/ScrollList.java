/*
 * A ScrollContainer whose children are placed by the FLOW arranger. Its focus events go through
 * ScrollListener, which updates selectedIndex and then passes the event to the listener set with
 * setSelectListener.
 */
package app.widget;

import d.a.listener.PacketListener;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class ScrollList extends ScrollContainer {

	private final PacketListener listener = new ScrollListener(this);

	PacketListener adapter = null;

	/**
	 * Stays -1 until the first focus event updates it.
	 */
	int selectedIndex = -1;

	/**
	 * 创建列表.
	 */
	public ScrollList() {
		setArranger(Arrangers.FLOW);
		detach();
		setFocusListener(listener);
	}
	
	final public Component removeItemAt(int idx){
		return removeChildAt(idx);
	}

	public final void clearItems() {
		removeAllChildren();
	}

	public final void setSelectListener(PacketListener adapter) {
		this.adapter = adapter;
	}

	// 记录当前获得焦点的子项的序号
	void updateSelectedIndex() {
		selectedIndex = indexOfChild(getFocused());
	}

	/**
	 * 取得被点中项的序号.
	 * 
	 * @return 序号.没有则-1.
	 */
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 取得当前获得焦点的子项.
	 * 
	 * @return 子项
	 */
	public final Component getFocusedChild() {
		return getFocused();
	}

}
