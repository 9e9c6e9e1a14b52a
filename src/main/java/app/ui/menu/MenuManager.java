/*
 * Owns the single MainPanel and SideBar and switches them together. start sets running and
 * unregisters both, and stop clears running, refreshes both and registers them. reset shows only
 * the main panel, collapsed to state 1 when it was not registered, and pause only refreshes.
 */
package app.ui.menu;

public final class MenuManager {
  public static MenuManager INSTANCE = new MenuManager();
  private MainPanel mainPanel = new MainPanel();
  private SideBar sideBar = new SideBar();
  private boolean running;

  private MenuManager() {
  }
  public final boolean isRunning() {
    return running;
  }
  public final MainPanel getMainPanel() {
    return this.mainPanel;
  }
  public final SideBar getSideBar() {
    return this.sideBar;
  }

  public final void stop() {
    // Cleared before the refreshes, because MainPanel.refreshSlots reads running to hide two
    // right-column slots.
    this.running = false;
    this.sideBar.refreshSlots();
    if (!this.sideBar.isRegistered())
      this.sideBar.register();
    this.mainPanel.refreshSlots();
    if (!this.mainPanel.isRegistered())
      this.mainPanel.register();
  }

  public final void start() {
    this.running = true;
    if (this.mainPanel.isRegistered())
      this.mainPanel.unregister();
    if (this.sideBar.isRegistered())
      this.sideBar.unregister();
  }

  public final void reset() {
    this.mainPanel.refreshSlots();
    if (this.sideBar.isRegistered())
      this.sideBar.unregister();
    if (!this.mainPanel.isRegistered()) {
      this.mainPanel.register();
      this.mainPanel.setState((byte) 1);
    }
  }
  
  public final void pause(){
	  this.mainPanel.refreshSlots();
	  this.sideBar.refreshSlots();
  }
}
