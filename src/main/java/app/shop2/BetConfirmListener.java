/*
 * Handles the confirm press only while spinButton is active. In state 0 it sends the collected
 * wagers. When none were placed, it re-places the previous round's section totals if the shown
 * points cover them. In states 6 and 9 it asks for a refresh instead, and the action is released
 * in every case.
 */
package app.shop2;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class BetConfirmListener implements PacketListener {

    BetConfirmListener(RotorScreen screen) {
        owner = screen;
    }

    final RotorScreen owner;

    @Override
	public final void onPacket(Action action) {
        if(owner.spinButton.isActive()) {
        	if (owner.state == 0) {
        		RotorScreen.collectWagers(owner);
        		if (owner.wagerList.size() > 0) {
            		RotorScreen.sendBet(owner.wagerList);
            		RotorScreen.sumSections(owner);
        		} else {
    				// The code reads sectionSums[8] as the cost of restoring sections 0 to 7; zero
    				// or less means there is nothing to repeat.
    				if (owner.sectionSums[8] <= 0){
    					GameEngine.showToast("请先下注！");
    				} else {
                        if(owner.sectionSums[8] <= owner.rightHintText.getValue()) {
                            // Restore the previous round's bets, then pay for them
                            for(byte index = -1; ++index < 8; ) {
                        		// The index runs 0 to 7, one reel per section; the next statement
                        		// charges the whole restored total in one step.
                        		owner.reels[index].setProgress((byte)owner.sectionSums[index]);
                            }
                        	owner.rightHintText.setTarget(owner.rightHintText.getValue() - owner.sectionSums[8]);
                			
                    		RotorScreen.collectWagers(owner);
                    		if (owner.wagerList.size() > 0) {
                        		RotorScreen.sendBet(owner.wagerList);
                        		RotorScreen.sumSections(owner);
                            }else {
                            	GameEngine.showToast("请先下注！");
                            }
                        } else {
                        	GameEngine.showToast("请先下注！");
                        }
    				}
        		}
        	}
        	else {
            	if (owner.state == 6) {
            		RotorScreen.requestRefresh();
            	}
            	else if (owner.state == 9) {
            		RotorScreen.requestRefresh();
            	}
        	}
        }
        action.release();
    }
    
}
