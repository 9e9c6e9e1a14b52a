/*
 * Previous and next buttons around a page label. PrevPageAction and NextPageAction share
 * currentPage and pageCount with this class, changing the page directly and then calling
 * notifyPageChanged. The owner reloads its content from the change listener and must call
 * updatePageButtons to bring the buttons and label in line with the new page.
 */
package app.bag;

import game.ui.ThemedButton;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;

public final class PageBar extends ItemContainer {

   byte currentPage = 1;
   byte pageCount;
   private ThemedButton prevButton;
   private ThemedButton nextButton;
   private Label pageLabel;
   private PacketListener changeListener;


   public PageBar(byte pageCount) {
      this.pageCount = pageCount;
      this.prevButton = new ThemedButton("上一页 ", 18);
      this.prevButton.setVAlign(VerticalAlign.Center);
      this.prevButton.setHAlign(HorizontalAlign.Left);
      this.prevButton.setMargins(5, 0, 0, 0);
      this.prevButton.setClickListener(new PrevPageAction(this));
      this.nextButton = new ThemedButton("下一页 ", 18);
      this.nextButton.setVAlign(VerticalAlign.Center);
      this.nextButton.setHAlign(HorizontalAlign.Right);
      this.nextButton.setMargins(0, 0, 5, 0);
      this.nextButton.setClickListener(new NextPageAction(this));
      // Placeholder text; updatePageButtons replaces it with current/count.
      this.pageLabel = new Label("3/3", -1, 18);
      this.pageLabel.setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
      this.addChild(this.prevButton);
      this.addChild(this.pageLabel);
      this.addChild(this.nextButton);
   }

   void notifyPageChanged(Action action) {
      if(this.changeListener != null) {
         this.changeListener.onPacket(action);
      }

   }

   public final void updatePageButtons() {
      // Page 1 is tested first, so with a single page the next button stays visible and the
      // previous button hidden.
      if(this.currentPage == 1) {
         this.prevButton.setVisible(false);
         this.nextButton.setVisible(true);
      } else if(this.currentPage == this.pageCount) {
         this.nextButton.setVisible(false);
         this.prevButton.setVisible(true);
      } else {
         this.nextButton.setVisible(true);
         this.prevButton.setVisible(true);
      }

      this.pageLabel.setText("" + this.currentPage + "/" + this.pageCount);
   }

   public final void setPageCount(byte pageCount) {
      this.pageCount = pageCount;
   }

   public final void setChangeListener(PacketListener changeListener) {
      this.changeListener = changeListener;
   }

   public final byte getCurrentPage() {
      return this.currentPage;
   }

   /**
    * Notifies only on an actual change, and passes a null action, which RefreshAction checks
    * before consuming.
    */
   public final void setCurrentPage(byte page) {
      if(this.currentPage != page) {
         this.currentPage = page;
         this.notifyPageChanged(null);
      }

   }
}
