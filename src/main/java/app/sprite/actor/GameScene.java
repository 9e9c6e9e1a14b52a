package app.sprite.actor;

import android.graphics.Canvas;

import app.battle3.DungeonScreen;
import app.chatbox.TrainPanel;
import app.codec.records.TileInfo;
import app.data3.Descriptor;
import app.data3.SizedRecord;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.TextRenderer;
import app.overlay2.VerticalAlign;
import app.scene.SceneController;
import app.scene.SceneManager;
import app.sprite.Camera;
import app.sprite.Sprite;
import app.sprite.frame.AnimPlayer;
import app.task.TaskPanel;
import engine.timer.Timer2;
import com.game.app.GameEngine;
import com.game.battle.SitDownPanel;
import ui.widget.Component;

import java.util.ArrayList;

/** Manages sprites and the hero avatar on the field map. */
public final class GameScene extends Overlay implements PacketListener
{

    /** Player state flag; 0 while on the field map. */
    public static byte state;
    /** Descriptor of the currently loaded map area. */
    public static Descriptor currentMap;
    /** Singleton instance. */
    private static GameScene instance;
    /** Global visibility flag for sprite rendering. */
    public static boolean visible = true;
    /** The player-controlled hero actor. */
    public Actor hero;
    /** ID of the currently selected item. */
    private short selectedId = 0;
    /** Destination X for pending movement. */
    public int targetX;
    /** Destination Y for pending movement. */
    public int targetY;
    int targetId = 0;
    public ArrayList messages = new ArrayList();
    private AnimPlayer overlay;
    private byte pendingFlag;
    public ArrayList floatingTexts = new ArrayList();
    public SizedRecord pendingAction;
    public static Timer2 positionSyncTimer;
    /** The hero's home before a monster fight moved it. */
    public int savedHomeX;
    public int savedHomeY;
    /** Last recorded X coordinate of the hero for delta checks. */
    int lastX;
    /** Last recorded Y coordinate of the hero for delta checks. */
    int lastY;

    public static UnitView findUnitView(int id)
    {
        return SceneManager.instance.findPlayerById(id);
    }

    public static BuildingView findBuilding(short idx)
    {
        return SceneManager.instance.findItemById(idx);
    }

    public PacketListener positionResponder = new PositionResponder(this);
    public PacketListener packetHandler = new PacketDispatcher(this);

    private GameScene()
    {
    }

    /** Get the singleton instance, creating it lazily. */
    public static GameScene getInstance()
    {
        if (instance == null)
            instance = new GameScene();
        return instance;
    }

    /** Enable or disable user input and animations. */
    public static void setInputEnabled(boolean enabled)
    {
        SceneManager.instance.setUnitsEnabled(enabled);
    }

    /** Returns the current player state flag. */
    public static byte getState()
    {
        return state;
    }

    /** Find a {@link TileInfo} descriptor by group ID. */
    public static TileInfo findData(short idx)
    {
        return SceneManager.instance.findItemSprite(idx);
    }

    /** Reset the player state to 0. */
    public static void resetState()
    {
        state = 0;
    }

    /** Get the renderer of the scene controller. */
    public static Sprite getMapData()
    {
        return SceneController.instance.getRenderer();
    }

    /** Queries the scene renderer; always reports false. */
    public static boolean isReady()
    {
        // The result is not used; the method always returns false.
        SceneController.instance.getRenderer();
        return false;
    }

    /** Reload the scene manager's sprites. */
    public static void clearWorld()
    {
        SceneManager.instance.reload();
    }

    /** Revert the scene controller's scene. */
    public static void setBattleActive()
    {
        SceneController.instance.revertScene(false);
    }

    /** Reset state and update camera to follow hero. */
    @Override
    public final void reset()
    {
        super.reset();
        // State 0 is the field map; in other states only the base reset runs.
        if (state == 0)
        {
            SceneManager.instance.updateAll();
            if (hero != null)
            {
                SceneController controller = SceneController.instance;
                int x = hero.getX();
                int y = hero.getY();
                hero.getFacing();
                controller.setOffset(x, y);
            }
        }
    }

    /** Set the current pointer target for touch/move operations. */
    public final void setTarget(int targetId)
    {
        this.targetId = targetId;
    }

    public final int getSceneSize()
    {
        return width;
    }

    /** Set the viewport dimensions. */
    public final void setViewport(int w, int h)
    {
        width = w;
        height = h;
    }

    /** Render floating texts near the hero's world position.
     *  Texts are expired (removed) when they scroll far enough upward,
     *  and new texts are lazily promoted when there is vertical room. */
    public final void drawFloatingTexts(Canvas canvas, int offsetX)
    {
        // Walks backwards so removals do not shift entries not yet visited.
        for (int i = floatingTexts.size() - 1; i >= 0; i--)
        {
            FloatingText ft = (FloatingText)floatingTexts.get(i);
            // Texts at or above 60 px over the hero's top are dropped.
            if (ft.y <= hero.posY - hero.boundsHeight - 60)
            {
                ft.y -= 5;
                floatingTexts.remove(i);
            }
        }

        // Counted after removals so the loop below sees only surviving texts.
        int n = floatingTexts.size();
        for (int i = 0; i < n; i++)
        {
            FloatingText ft = (FloatingText)floatingTexts.get(i);
            if (ft.visible)
            {
                // Visible texts rise 3 px per call until they reach the removal line.
                if (ft.y > hero.posY - hero.boundsHeight - 60)
                    ft.y -= 3;
                if (i < n - 1)
                {
                    FloatingText next = (FloatingText)floatingTexts.get(i + 1);
                    // A hidden text is shown once the one ahead has risen more than 25 px above
                    // it, which spaces the texts out.
                    if (!next.visible && next.y - ft.y > 25)
                        next.visible = true;
                }
                TextRenderer.drawOutlinedText(canvas, ft.text, offsetX, ft.y, HorizontalAlign.Center, VerticalAlign.Top,
                        -16764612, -16725504, 20);
            }
            else if (i == 0)
            {
                ft.visible = true;
            }
        }
    }

    /** Draw the map frame and all visible sprites. */
    @Override
    public final void draw(Canvas canvas, Component view)
    {
        // Nothing is drawn outside state 0, e.g. after PacketDispatcher sets state 1.
        if (state == 0)
        {
            SceneController.instance.render(canvas);
            SceneManager.instance.draw(canvas);
            if (overlay != null)
            {
                int screenWidth = GameEngine.getInstance().getScreenWidth();
                int screenHigh = GameEngine.getInstance().getScreenHeight();
                // Drawn 240 px left of the right edge at mid-height, e.g. x 560 on an 800 px
                // screen; it advances once per draw.
                overlay.draw(canvas, (screenWidth - 150) - 90, screenHigh / 2);
                overlay.advance();
            }
        }
    }

    /** Load a map at the given descriptor. */
    public final void loadMap(Descriptor target)
    {
        // Texts from the previous map are dropped before switching.
        floatingTexts.clear();
        currentMap = target;
        SceneController.instance.setScene(target);
    }

    /** Handle a pointer event on the field map.
     *  Updates the task and train panels, passes the event to the scene manager
     *  and moves the hero, keeping the target Y at 282 or below. */
    @Override
    public final void onPacket(Action event)
    {
        // The event must be a PointerEvent; any other Action fails this cast.
        int moveX = ((PointerEvent)event).x;
        int moveY = ((PointerEvent)event).y;
        if (state == 0)
        {
            if (TaskPanel.instance.isOpen())
                TaskPanel.instance.focusToggleLabel();
            int posY = moveY;
            // Keeps the destination at y 282 or lower on screen, e.g. a tap at y 100 moves the
            // hero to y 282.
            if (posY < 282)
                posY = 282;
            SceneManager.instance.handleTouch((PointerEvent)event);
            hero.moveTo(moveX, posY);
            TrainPanel.instance.setVisible(false);
            TrainPanel.instance.stopTraining();
        }
        // Finished in every state, so the event is consumed even off the field map.
        event.finish();
    }

    /** Append a floating text entry while the sit-down panel is showing and has a seat. */
    public final void addFloatingText(String msg)
    {
        // Texts are only queued while the sit-down panel shows a seat; otherwise the message is
        // dropped.
        if (SitDownPanel.INSTANCE.isShowing() && SitDownPanel.INSTANCE.isVisible())
            floatingTexts.add(new FloatingText(this, msg, getInstance().hero.posY));
    }

    public final void setSelectedId(short v)
    {
        selectedId = v;
    }

    /** Toggle the overlay animation. */
    public final void setEffect(boolean enabled)
    {
        if (enabled)
        {
            if (overlay == null)
            {
                // Created once; enabling again keeps the running animation.
                overlay = new AnimPlayer(312);
                overlay.play(0, 0);
            }
            pendingFlag = 0;
        }
        else
        {
            if (overlay != null)
            {
                overlay.release();
                overlay = null;
            }
            pendingFlag = 0;
        }
    }

    public final Actor getHero()
    {
        return hero;
    }

    public final short getSelectedId()
    {
        return selectedId;
    }

    /** Centre the camera on the hero's current position. */
    public final void centerCamera()
    {
        Camera.instance.centerOn(hero.getX(), hero.getY());
    }

    /** Factory for the PositionSyncSender listener. */
    public final PacketListener createSyncHandler()
    {
        return new PositionSyncSender(this);
    }

    /** Move the hero toward a pending target once the current map matches it. */
    public final void processPendingAction()
    {
        if (pendingAction == null)
            return;
        // Runs only once the loaded map's width matches the pending one; otherwise the action
        // stays pending for a later call.
        if (currentMap.getWidth() == pendingAction.getWidth())
        {
            // A positive height takes precedence over depth.
            if (pendingAction.getHeight() > 0)
            {
                short[] labelPos = SceneController.instance.getRenderer().getLabelPosition();
                // moveTo takes screen coordinates, so the camera offset is subtracted from the
                // world position.
                hero.moveTo(labelPos[0] - Camera.instance.getX(), labelPos[1] - Camera.instance.getY());
                DungeonScreen.instance.setSelectedId(pendingAction.getHeight());
            }
            else if (pendingAction.getDepth() > 0)
            {
                short itemId = pendingAction.getDepth();
                // The item with this id must be loaded; findItemById returning null would fail on
                // the next line.
                BuildingView item = SceneManager.instance.findItemById(itemId);
                int sx = item.posX - Camera.instance.getX();
                int sy = item.posY - Camera.instance.getY();
                selectedId = item.getData().getGroupId();
                hero.moveTo(sx, sy);
            }
            // Cleared only after a match, even if neither height nor depth is positive.
            pendingAction = null;
        }
    }
}
