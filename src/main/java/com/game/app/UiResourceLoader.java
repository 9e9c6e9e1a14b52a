/*
 * Sets up shared UI defaults once: the default text input style and a listener that routes inputs
 * to customInput, then the connection, checkbox and selection images, button styles and the scroll
 * bar drawable. All of these are stored as static state on the widget classes. customInput is
 * filled separately through setCustomInput.
 */
package com.game.app;

import app.image.cache.BitmapStore;
import app.ui.draw.RoundedRectBox;
import game.drawable.CachedDrawableView;
import game.drawable.DrawableLoader;
import com.game.battle.ConnectionHelper;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ScrollContainer;
import app.widget.SelectionList;
import app.widget.TextInput;

public final class UiResourceLoader {
    /**
     * Stays null until setCustomInput runs; CustomInputBinder dereferences it on each text input,
     * so the widget must be set before any input arrives.
     */
    static CustomInput customInput = null;

    public static void initialize() {
        TextInput.setDefaultStyle(CachedDrawableView.obtain("background_edittext"));
        TextInput.setSharedListener(new CustomInputBinder());
        ConnectionHelper.connect();
        SelectionList.offIcon = CachedDrawableView.obtain("checkbox_normal");
        SelectionList.onIcon = CachedDrawableView.obtain("checkbox_select");
        // These two images come from BitmapStore backgrounds by numeric id, while the others are
        // obtained by name.
        SelectionList.uncheckedImage = new BitmapOverlay(BitmapStore.getBackground(1025));
        SelectionList.checkedIcon = new BitmapOverlay(BitmapStore.getBackground(1024));
        SelectionList.headerIcon = CachedDrawableView.obtain("complex_border");
        SelectionList.rightIcon = CachedDrawableView.obtain("grid_select");
        SelectionList.footerIcon = new RoundedRectBox(0, -1);
        ButtonView.setNormalStyles(CachedDrawableView.obtain("button1"), CachedDrawableView.obtain("button2"), CachedDrawableView.obtain("button3"));
        ButtonView.setPressedStyles(CachedDrawableView.obtain("button_red_normal"), CachedDrawableView.obtain("button_red_select"));
        ScrollContainer.setScrollbarDrawable(DrawableLoader.loadDrawable("scrollbar"));
    }

    public static void setCustomInput(CustomInput widget) {
        customInput = widget;
    }
}
