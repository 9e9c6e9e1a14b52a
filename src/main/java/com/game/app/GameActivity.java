package com.game.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.game.battle.MessageBox;
import d.a.network.PacketSender;

/**
 * Provides main functionalities such as start game engine and so on.
 * 
 */
public class GameActivity extends BaseActivity {

  /**
   * Receives the screen-off broadcast.
   */
  private final BroadcastReceiver screenOffReceiver = new ForegroundReceiver(
      this);

  /**
   * Receives the screen-on broadcast.
   */
  private final BroadcastReceiver screenOnReceiver = new PauseReceiver(this);
  /**
   * Per-instance guard for one-time setup in onCreate. The receivers registered there are always
   * unregistered in onDestroy.
   */
  private boolean initialized = false;

  /**
   * Form screen and create a default view to create root root layout of the
   * game.
   * 
   * @return a game ui view.
   */
  private View buildLayout() {
		// Sized long side by short side, so the layout is always landscape. For example, 480x800
		// metrics give an 800x480 layout.
		RelativeLayout layout = new RelativeLayout(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenLongSide, screenShortSide);
		layout.setLayoutParams(params);

		View view = new GameSurfaceView(this);

		layout.addView(view, screenLongSide,
				screenShortSide);
		CustomInput cinput = new CustomInput(this);
		cinput.setVisibility(View.GONE);
		// The input field gets a 1x1 slot and stays GONE until showInput makes it visible.
		layout.addView(cinput, new RelativeLayout.LayoutParams(1, 1));
		UiResourceLoader.setCustomInput(cinput);
		return layout;
	}

  private int screenLongSide;
	private int screenShortSide;

  /**
   * Initialize connect, set host, and load user record.
   */
  public void initNetwork() {
    PacketSender conn = PacketSender.getInstance();
    conn.setHost(AppConfig.loginUrl);
    UserSettings.INSTANCE.load();
  }

  /**
   * Start the game engine, once it's started, the game will be actually run.
   */
  public void startGame() {
    GameEngine.getInstance().start();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The layout is rebuilt only on a switch to landscape. Other configuration changes keep the
    // current view.
    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
      View layout = buildLayout();
      setContentView(layout);
    }
    super.onConfigurationChanged(newConfig);
  }  

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Checked only when assertions are enabled. It relies on GameApplication.onCreate having
    // loaded AppConfig first.
    assert GameApplication.initialized;

    // The order matters: screen sizes are needed by attach and by buildLayout below, and network
    // setup precedes startGame.
    if (!initialized) {
      registerReceiver(screenOffReceiver, new IntentFilter(
          "android.intent.action.SCREEN_OFF"));
      registerReceiver(screenOnReceiver, new IntentFilter(
          "android.intent.action.SCREEN_ON"));

      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      // Using max and min of width and height makes the sides independent of the current
      // orientation.
      screenLongSide = Math.max(dm.widthPixels, dm.heightPixels);
      screenShortSide = Math.min(dm.widthPixels, dm.heightPixels);
      GameEngine.getInstance().attach(this, screenLongSide,
          screenShortSide);
      this.initNetwork();
      this.startGame();
      initialized=true;
    }
    
    View layout = this.buildLayout();
    setContentView(layout);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
  
  @Override
  protected void onDestroy() {
    unregisterReceiver(screenOffReceiver);
    unregisterReceiver(screenOnReceiver);
    super.onDestroy();
  }

  /**
   * Show confirm dialog when users are ready to exit game.
   */
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed only while the engine runs, and then it opens the exit flow. In every other
    // case false is returned, so default handling applies.
    boolean handled = true;

    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (GameEngine.getInstance().isRunning()) {
          ExitController.getInstance().exitGame();
        } else {
          handled = false;
        }
        break;
      default:
        handled = false;
    }

    return handled;
  }

  @Override
  public void onLowMemory() {
    MessageBox.show("Low Memory");
  }

  /**
   * The activity is paused before new one was resumed.
   */
  @Override
  protected void onPause() {
    GameEngine.getInstance();
    // The engine pauses in both onPause and onStop. onResume is the only place it resumes.
    GameEngine.pauseEngine();
    super.onPause();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  /**
   * The activity comes back to the foreground.
   */
  @Override
  protected void onResume() {
    GameEngine.getInstance();
    GameEngine.resumeEngine();
    super.onResume();
  }

  /**
   * The activity is no longer visible.
   */
  @Override
  protected void onStop() {
    GameEngine.getInstance();
    GameEngine.pauseEngine();
    super.onStop();
  }
}
