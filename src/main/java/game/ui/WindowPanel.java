/*
 * Content layout with a window background whose mode bits add optional parts: 1 a title bar, 4 a
 * resized bottom widget, and 2 a close button on the right.
 */
package game.ui;

import game.drawable.CachedDrawableView;
import game.drawable.StateImageView;
import app.widget.ContentLayout;

public class WindowPanel extends ContentLayout {

    public WindowPanel() {
        // Mode 3 gives a title bar and a close button.
        this(3);
    }

    public WindowPanel(int mode) {
        super(mode);
        setBackground(CachedDrawableView.obtain("background_window"));
        setCenterSpacing(1);
        // title bar
        if ((mode & 1) != 0) {
            setTopTitleColor();
            setTopWidgetHeight(32);
            setTopWidgetContent(CachedDrawableView.obtain("background_title"));
        }
        if ((mode & 4) != 0) {
            resizeBottomWidget();
        }
        // close button
        if ((mode & 2) != 0) {
            setRightOverlay(new StateImageView("btn_close_normal", "btn_close_select"));
            // The close button is 50 by 50, with negative margins of 10 on two sides.
            getRightWidget().setSize(50, 50);
            getRightWidget().setMargins(0, -10, -10, 0);
        }
    }
}
