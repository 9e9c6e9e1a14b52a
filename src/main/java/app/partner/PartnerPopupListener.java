/*
 * Opens the shared PartnerDetailPanel next to the tapped card. It loads the card's partner into
 * the panel, then picks a screen position that keeps the 360-pixel popup inside the screen. A card
 * without a partner shows nothing, and the action is finished in either case.
 */
package app.partner;

import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import com.game.battle.SitDownPanel;
import app.popup.PopupManager;

public final class PartnerPopupListener implements PacketListener {

    PartnerItem owner;

    public PartnerPopupListener(PartnerItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        if(owner.getPartner() != null){
            PartnerDetailPanel.instance.updatePartner(owner.getPartner() );
            PointerEvent pointerEvent = (PointerEvent)action;
            PopupManager.getInstance().setMargins(10,10,10,10);
            // Keeps the detail popup on screen near the touch point
            if(pointerEvent.y + 10 + 360 > SitDownPanel.INSTANCE.getScreenHeight()) {
                if(pointerEvent.x + 10 + 360 > SitDownPanel.INSTANCE.getScreenWidth()) {
                    PopupManager.getInstance().showAt(PartnerDetailPanel.instance, SitDownPanel.INSTANCE.getScreenWidth() - 360 - 20, SitDownPanel.INSTANCE.getScreenHeight() - 30 - 360);
                }else{
                    PopupManager.getInstance().showAt(PartnerDetailPanel.instance, pointerEvent.x + 10, SitDownPanel.INSTANCE.getScreenHeight() - 30 - 360);
                }

            }else{
                if(pointerEvent.x + 10 + 360 > SitDownPanel.INSTANCE.getScreenWidth()) {
                    PopupManager.getInstance().showAt(PartnerDetailPanel.instance, SitDownPanel.INSTANCE.getScreenWidth() - 360 - 20, pointerEvent.y + 10);
                }else{
                    PopupManager.getInstance().showAt(PartnerDetailPanel.instance, pointerEvent.x + 10, pointerEvent.y + 10);
                }
            }


        }

        action.finish();
    }


}
