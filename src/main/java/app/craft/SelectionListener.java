package app.craft;

/**
 * 道具选择监听器接口
 * 
 * 当玩家选择装备时的回调接口
 */
public interface SelectionListener {
	
	/**
	 * 选择回调
	 */
	void onSelected();
}
