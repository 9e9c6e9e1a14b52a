package mobi.zendanix.sdk.game.activity.view;

/**
 * AmountChooseView 的金额确认监听者（该界面从不调用它）。
 */
public interface RequestMarker {
}
