/*
 * Looks up resources by name in the app package, using the engine's context. loadDrawable resolves
 * a drawable id and returns the drawable, or reports the missing name and returns null. getRawId
 * returns the id of a raw resource, or 0 when there is none.
 */
package game.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import com.game.app.GameEngine;
import com.game.battle.MessageBox;
import com.bridatro.logging.Logger;

public final class DrawableLoader
{
  public static Drawable loadDrawable(String name) {
    Resources resources = GameEngine.getInstance().getContext().getResources();
    Context context = GameEngine.getInstance().getContext();
    int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    // getIdentifier returns 0 when nothing matches. The error is logged and shown, and nothing is
    // drawn for it.
    if (id == 0) {
    	Logger.error("can not found drawable " + name);
        MessageBox.show("can not found drawable " + name);
        return null;
    }
    return resources.getDrawable(id);
  }

  public static int getRawId(String rawname)
  {
    Context context = GameEngine.getInstance().getContext();
    return context.getResources().getIdentifier(rawname, "raw", context.getPackageName());
  }

}
