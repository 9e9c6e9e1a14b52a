/*
 * One 38-high row for a refinable attribute, made of a 160-wide text area and a check box that is
 * hidden at first. setState switches among an idle row, a row whose text area opens the refine
 * dialog through OpenRefineListener, and a progress row. The progress row shows the attribute name
 * and counts and reveals the box. Callers must set progress, total and the attribute name before
 * state 2, and they register the box's listener through setActionListener.
 */
package app.craft;

import game.drawable.CachedDrawableView;
import app.image.cache.BitmapStore;
import app.blocks2.Item;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.CheckBox;
import app.widget.ItemContainer;
import app.widget.TextLabel;
import ui.layout.Arrangers;

public final class RefinePanel extends ItemContainer {
    private String attrName;
    private int progress;
    private int total; //总点数
    private byte attrType; //属性类型
    private byte state = 0;
    /**
     * Built during field initialisation using this, before the constructor body runs.
     * OpenRefineListener reads item and owner from the panel only when it is clicked.
     */
    private PacketListener openAction = new OpenRefineListener(this);
    
    private TextLabel messageLabel; //显示文字
    private ItemContainer contentPanel; //显示区
    private CheckBox actionButton;
    Item item;
    final WashPanel owner;
    
	private RefinePanel(WashPanel owner) {
		super();
		this.owner = owner;

		setLayout(Arrangers.ROW);
		setHeight(38);
		setWidth(245);
		setBackground(CachedDrawableView.obtain(""));
		
		contentPanel = new ItemContainer();
		contentPanel.fillHeight();
		contentPanel.setWidth(160);
		
		messageLabel = new TextLabel("", -1, 18);
		messageLabel.wrapContentHeight();
		messageLabel.setLayoutAlign(VerticalAlign.Center);
		messageLabel.setLayoutAlign(HorizontalAlign.Center);
		messageLabel.setMargins(3, 0, 0, 0);
		messageLabel.fillWidth();
		contentPanel.append(messageLabel);//消息导出到miancontent区域内
		
		actionButton = new CheckBox("", 18, BitmapStore.getBackground(1025), BitmapStore.getBackground(1024));
		actionButton.setMargins(10, 0, 0, 0);
		actionButton.setChecked(false);
		actionButton.setWidth(60);
		actionButton.setHeight(40);
		actionButton.setLayoutAlign(VerticalAlign.Center);
		actionButton.setVisible(false);
		
		append(contentPanel);
		append(actionButton);
		setState((byte) 0);
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	RefinePanel(WashPanel owner, byte unused) {
		this(owner);
	}

	public final void setState(byte newState) {
		// Unknown values act like 0, but the value is still stored in state and returned by
		// getState.
		switch (newState) {
		case 0:
		default:
			messageLabel.setText("");
			contentPanel.setOnClick((PacketListener) null);
			actionButton.setVisible(false);
			actionButton.setChecked(false);
			break;
		case 1:
			messageLabel.setText("");
			contentPanel.setOnClick(openAction);
			actionButton.setVisible(false);
			actionButton.setChecked(false);
			break;
		case 2:
			String progressDesc = "";
            // An integer percent picks one of four descriptions, split at 25, 50 and 75. For
            // example, progress 3 of 10 gives 30, which falls in the second. total must be nonzero
            // here.
            if ((this.progress * 100 / this.total) <= 25) {
                progressDesc = "";
            } else if (this.progress * 100 / this.total <= 50) {
                progressDesc = "";
            } else if (this.progress * 100 / this.total <= 75) {
                progressDesc = "";
            } else {
                progressDesc = "";
            }
			
			messageLabel.setText( 
					"" + progressDesc + "" + this.attrName + "" + this.progress + "" + "" + this.total + "");
			contentPanel.setOnClick((PacketListener) null);
			// Unlike states 0 and 1, this state keeps the check box's checked value.
			actionButton.setVisible(true);
		}
		this.state = newState;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}
	
	public final void setItem(Item item){
		this.item = item;
	}
	
	public final void setAttrName(String attrName){
		this.attrName = attrName;
	}
	
	public final void setActionEnabled(boolean enabled) {
		actionButton.setVisible(enabled);
		if (!enabled) {
			actionButton.setChecked(false);
		}
	}

	public final byte getState() {
		return this.state;
	}
	
	public final void setAttrType(byte attrType) {
		this.attrType = attrType;
	}

	public final void setTotal(int total) {
		this.total = total;
	}
	
	public final boolean isActionSelected() {
		return this.actionButton.isChecked();
	}
	
	public final byte getAttrType() {
		return attrType;
	}

	/**
	 * The same listener is set for checking and unchecking, so it runs on both changes and should
	 * read isActionSelected to tell them apart.
	 */
	public final void setActionListener(PacketListener action) {
        actionButton.setCheckedListener(action);
        actionButton.setUncheckedListener(action);
	}
}
