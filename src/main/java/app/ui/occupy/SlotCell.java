/*
 * A row of two half-width labels, a white name on the left and a blue value on the right, used for
 * each attribute slot. Every value label shares the single background kept in
 * MainPanel.titleStyle.
 */
package app.ui.occupy;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.layout.Arrangers;
import game.drawable.CachedDrawableView;

public final class SlotCell extends ItemContainer {
	public SlotCell() {
		// Both texts start empty; MainPanel sets the name, and MainPanelMessageHandler sets the
		// value later.
		this("", "");
	}
	
	private SlotCell(String name, String value) {
		super();
		
		this.setSizing(Arrangers.ROW);
		
		this.nameLabel = new Label(name, 0xffffffff, 16);
		this.nameLabel.setWidthPercent(50);
		this.nameLabel.setTextHAlign(HorizontalAlign.Center);
		this.nameLabel.setVAlign(VerticalAlign.Center);
		
		this.dispatchEvent(this.nameLabel);
		
		this.valueLabel = new Label(value, 0xff0086b1, 16);
		this.valueLabel.setTextHAlign(HorizontalAlign.Center);
		this.valueLabel.setSizePercent(50, 100);
		
		// The shared value background is loaded on first use.
		if (MainPanel.titleStyle == null) {
			MainPanel.titleStyle = CachedDrawableView.obtain("");
		}
		
		this.valueLabel.setBackground(MainPanel.titleStyle);
		
		this.dispatchEvent(this.valueLabel);
	}
	
	public final void setNameText(String text) {
		this.nameLabel.setText(text);
	}
	
	public final void setValueText(String text) {
		this.valueLabel.setText(text);
	}
	
	private Label nameLabel;
	private Label valueLabel;
}
