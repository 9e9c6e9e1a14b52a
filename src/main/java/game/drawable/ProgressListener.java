/*
 * Callback that ProgressBarView calls from reset to report that it has finished.
 */
package game.drawable;

public abstract interface ProgressListener
{
  public abstract void onFinish();
}
