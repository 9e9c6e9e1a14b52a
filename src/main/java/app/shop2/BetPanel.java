/*
 * Builds one betting column for RotorScreen: a stage icon, a hint image, a coin counter holding
 * the points bet on this section, and a press-and-hold button. A press places one bet through
 * BetPanelClickListener, update() keeps calling tryBet while the button stays down, and
 * BetPanelReleaseListener stops it. Each bet moves one point from owner.rightHintText into this
 * panel's counter. Screen states switch the highlight on or off, and images are loaded and
 * released together through loadImages and releaseImages.
 */
package app.shop2;

import game.drawable.CachedDrawableView;
import app.help.BackgroundMusic;
import app.image.cache.BitmapStore;
import com.game.app.GameEngine;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import ui.widget.Component;
import ui.layout.Arrangers;

final class BetPanel extends ItemContainer {
    final RotorScreen owner;
    
    ItemContainer betPanel;
    Component chipSlot;
    Component betHintView;
    StageIcon stageIcon;
    CoinIcon progressBar;
    /**
     * Set by the click listener, cleared on release or when a bet is refused, so a failed bet ends
     * the repeat until the next press.
     */
    boolean running;
    /**
     * lastTickMillis and tickCount pace the repeat in update(); the click listener resets both.
     */
    long lastTickMillis;
    short tickCount;
    
    private ButtonView submitButton;
    private PacketListener submitListener;
    private byte chipLevel;
    
    public BetPanel(RotorScreen screen, byte stage) {
    	owner = screen;
    	
        setBackground(CachedDrawableView.obtain("bg5"));
        setWidth(67);
        fillHeight();
        setLayout(Arrangers.COLUMN);
        
        betPanel = new ItemContainer();
        betPanel.setSize(67, 151);
        betPanel.setPadding(0, 5);
        addChild(betPanel);
        
        Component hint = new Component();
        hint.setSize(30, 30);
        hint.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        hint.setPadding(0, 13, 0, 0);
        stageIcon = new StageIcon(stage);
        hint.setBackground(stageIcon);
        betPanel.addChild(hint);

        betHintView = new Component();
        betHintView.setSize(69-16, 69-16);
        betHintView.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        betPanel.addChild(betHintView);
        
        chipSlot = new Component();
        chipSlot.setSize(48 - 10, 45 - 10);
        chipSlot.setHorizontalAlign(HorizontalAlign.Center);
        chipSlot.setVerticalAlign(VerticalAlign.Bottom);
        chipSlot.setPadding(0, 0, 0, 8);
        betPanel.addChild(chipSlot);
        
        progressBar = new CoinIcon();
        chipSlot.setForeground(progressBar);
       
        submitButton = new ButtonView("求经");
        submitButton.setSize(60, 40);
        submitButton.setStyle((byte)1);
        submitButton.setHorizontalAlign(HorizontalAlign.Center);
        submitButton.setOnPress(submitListener = new BetPanelClickListener(this));
        submitButton.setReleaseListener(new BetPanelReleaseListener(this));
        addChild(submitButton);
    }

    
    void setProgress(int i)
    {
        progressBar.setTarget((short)(i ));
    }

    static void setStage(BetPanel panel, short stage)
    {
        panel.stageIcon.stage = (byte) stage;
    }

    static void showHintImage(BetPanel panel, int imageId)
    {
        panel.betHintView.setForeground(new BitmapOverlay(BitmapStore.getBackground(imageId)));
    }
    
    /**
     * The counter's target is read back as a byte, so the bet amount is kept in byte range.
     */
    final byte getProgress()
    {
        return (byte)progressBar.getTarget();
    }

    static void clearHighlight(BetPanel panel)
    {
        panel.stageIcon.stopGlow();
        panel.progressBar.stopSpin();
        panel.betPanel.setBackground((Overlay) null);
        panel.chipSlot.setBackground((Overlay) null);
    }
    
    // Adds one point to this bet if the limit and the remaining points allow it
    final boolean tryBet()
    {

        boolean placed = false;
        // Refuses once the count reaches spinLimit: with a limit of 10, a count of 9 can still
        // rise to 10, but 10 is refused.
        if(getProgress() > RotorScreen.spinLimit - 1)
        {
            GameEngine.showToast("已达到下注上限！VIP等级越高可下注上限越高！");
        }else {
        	// With no points left nothing changes and false is returned, which also stops a
        	// held-button repeat.
        	if (owner.rightHintText.getValue() <= 0) {
        		GameEngine.showToast("积分不足！");
        	}
        	else {
                BackgroundMusic.INSTANCE.playSound(0);
                // One point moves from the shared balance to this panel's counter.
                owner.rightHintText.setTarget(owner.rightHintText.getValue() - 1);
                
                setProgress(getProgress() + 1);
                placed = true;
        	}
        }
        return placed;
    }

    static void showHighlight(BetPanel panel)
    {
        panel.progressBar.startSpin();
        panel.stageIcon.startGlow();
        panel.betPanel.setBackground(new BitmapOverlay(BitmapStore.getBackground(654)));
        panel.chipSlot.setBackground(new BitmapOverlay(BitmapStore.getBackground(653)));
    }

    public final void setChipLevel(byte b)
    {
        chipLevel = b;
    }

    public final void setAmountVisible(boolean visible)
    {
    	progressBar.setVisible(visible);
    }

    public final byte getChipLevel()
    {
        return chipLevel;
    }

    /** The rate is the number the stage icon shows. */
    final void setRate(short rate)
    {
        stageIcon.rate = rate;
    }

    /** State 0 (idle) drops the highlight; any other state shows it. */
    final void setState(int state)
    {
        if (state == 0)
            clearHighlight(this);
        else
            showHighlight(this);
    }

    final void loadImages()
    {
        stageIcon.loadIcons();
        progressBar.load();
    }

    final void releaseImages()
    {
        stageIcon.releaseIcons();
        progressBar.release();
    }

    // While the button is held, keeps betting: slowly for the first steps, then fast
    @Override
    public final void update()
    {
        // Repeats only in state 0 while the button is held. The first three repeats wait over 500
        // ms each, then each waits over 50 ms. Example: one bet on press, more at about 0.5, 1.0
        // and 1.5 s, then about twenty per second until tryBet fails.
        if(owner.state == 0 && submitButton.isPressed() && running && System.currentTimeMillis() - lastTickMillis > (long)(tickCount >= 3 ? 50 : 500))
        {
            tickCount++;
            running = tryBet();
            lastTickMillis = System.currentTimeMillis();
        }
        super.update();
    }
    


    
}
