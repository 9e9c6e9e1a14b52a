package mobi.zendanix.sdk.game.activity.view;

/**
 * AmountChooseView 的取消监听者（该界面从不调用它）。
 */
public interface TaskMarker {
}
