/*
 * Draws one slot's chip image centred in its component. A mark image is drawn on top when
 * RotorScreen lists this chip in its slot queue or its visible slots. In states 3 and 6 the queued
 * mark follows the screen's blink flag, while a visible-slot mark is drawn steadily. setChipData
 * loads both images and clearImages releases them.
 */
package app.shop2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import app.image.cache.BitmapStore;
import app.document.ItemBonus;
import app.overlay2.Overlay;
import ui.widget.Component;

import java.util.LinkedList;

public final class ChipView extends Overlay {
    private Bitmap chipImage;
    private Bitmap markImage;
    private byte kind;
    private short chipId;
    private byte slotIndex;

    public ChipView(byte slotIndex) {
        this.slotIndex = slotIndex;
    }
    
   
    private void drawCenteredBitmap(Canvas canvas, Rect rect) {
   	 if(markImage != null && !markImage.isRecycled())
        canvas.drawBitmap(markImage, rect.exactCenterX() - (float)(markImage.getWidth() >> 1), rect.exactCenterY() - (float)(markImage.getHeight() >> 1), null);
   }
    
    
    @Override
    public final void draw(Canvas canvas, Component component)
    {
        LinkedList slotQueue;
        byte state;
        Rect bounds = component.getBounds();
        if(chipImage != null && !chipImage.isRecycled())
            canvas.drawBitmap(chipImage, bounds.exactCenterX() - (float)(chipImage.getWidth() >> 1), bounds.exactCenterY() - (float)(chipImage.getHeight() >> 1), null);

        
        slotQueue = RotorScreen.getInstance().getSlotQueue();
        state = RotorScreen.getInstance().getState();
        
        // Matching is by identity, and the loop stops at the first match, so the queue pass draws
        // the mark at most once.
        for (ChipView chip : (LinkedList<ChipView>) slotQueue) {
        	if (chip != this) { //不相等
        		continue;
        	}
        	//相等 
        	if(state == 6 || state == 3) {
        		if (RotorScreen.getInstance().isBlinkOn()) { // 闪烁
        			drawCenteredBitmap(canvas, bounds);
        		}
        	} else {
        		drawCenteredBitmap(canvas, bounds);
        	}
        	break;
        }
        
        // Checked apart from the queue, so a chip in both lists gets the mark from each pass.
        for (ChipView chip2 : (LinkedList<ChipView>) RotorScreen.getInstance().getVisibleSlots()) {
        	if (chip2 == this) {
        		drawCenteredBitmap(canvas, bounds);
        		break;
        	}
        }
        


        
    }   
    
    public final void setChipData(ItemBonus bonus)
    {
        // The bonus's power doubles as the chip's image id, and clearImages releases that same id.
        chipId = bonus.getPower();
        chipImage = BitmapStore.getBackground(chipId);
        markImage = BitmapStore.getBackground(651);
        kind = bonus.getRank();
    }

    public final byte getKind()
    {
        return kind;
    }

    public final byte getSlotIndex()
    {
        return slotIndex;
    }
    
    public final void clearImages()
    {
		BitmapStore.releaseBackground(651);
		BitmapStore.releaseBackground(chipId);
        if(markImage != null)
            markImage = null;
        if(chipImage != null)
            chipImage = null;
    }
    
}
