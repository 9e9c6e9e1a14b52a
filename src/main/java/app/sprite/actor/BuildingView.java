/*
 * Builds a map building from a TileInfo record, starting its animation at frame 0, copying its
 * world position, measuring its sprite height and seeding its quest list from the record's effect.
 * That height, kept in boundsHeight, sets the tap box in contains and the stacking of the overlay
 * and name in draw. applyUpdate merges loot-table responses into the quest list, and every change
 * to that list must be followed by updateOverlay so the indicator matches the quest states.
 */
package app.sprite.actor;

import android.graphics.Canvas;

import app.codec.records.LootTable;
import app.codec.records.TileInfo;
import app.guide.GuideState;
import app.overlay2.HorizontalAlign;
import app.overlay2.TextRenderer;
import app.overlay2.VerticalAlign;
import app.quest.Quest;
import app.quest.QuestEntry;
import app.sprite.frame.AnimPlayer;
import app.task.TaskActionDialog;

import java.util.ArrayList;

/** A static, interactive building sprite on the world map.
    The category identifies the animation and the quest states
    control which overlay (quest indicator) is shown. */
public final class BuildingView extends BaseSprite
{
    /** Individual quest entries attached to this building. */
    private ArrayList items = new ArrayList();
    /** The tile descriptor (building definition). */
    private TileInfo data;
    /** Optional quest indicator overlay player. */
    private AnimPlayer overlaySprite;

    /** Initialise from a tile-info record. */
    public BuildingView(TileInfo info)
    {
        data = info;
        if (data != null)
        {
            // The record supplies the animation id through getRateX and the world anchor through
            // getRate and getDuration.
            player = new AnimPlayer(data.getRateX());
            posX = data.getRate();
            posY = data.getDuration();
            // Frame 0 must be playing before updateBounds so the bounds describe a real frame; abs
            // makes the height positive whatever the bounds order, e.g. top -60 and bottom 0 give
            // 60.
            player.play(0, 0);
            player.updateBounds();
            boundsHeight = Math.abs(player.bounds[3] - player.bounds[1]);

            if (data.hasEffect())
            {
                Quest[] effectItems = data.getEffect().getQuests();
                for (int i = 0; i < effectItems.length; i++)
                    items.add(effectItems[i]);
            }
            // Runs after the effect quests are copied so the first indicator reflects them.
            updateOverlay();
        }
    }

    // -- Internal helpers --------------------------------------------------------------------------------------------

    /** Remove a quest entry by group index. */
    private void removeItem(Quest target)
    {
        // Matches by group index rather than by object, so a freshly decoded Quest removes the
        // stored entry that shares its index.
        short idx = target.getGroupIndex();
        int n = items.size();
        for (int i = 0; i < n; i++)
        {
            if (((Quest)items.get(i)).getGroupIndex() == idx)
            {
                // The break removes only the first match, and it also stops the loop before the
                // stale count n can index past the shrunk list.
                items.remove(i);
                break;
            }
        }
    }

    /** Check if any quest item has the given state. */
    private boolean hasItemState(byte targetState)
    {
        // An empty list returns false, so a building with no quests gets no overlay.
        int n = items.size();
        if (n > 0)
        {
            for (int i = 0; i < n; i++)
            {
                if (((Quest)items.get(i)).getState() == targetState)
                    return true;
            }
        }
        return false;
    }

    /** Select the overlay sprite from the quest states (state 2 wins over 0, which wins over 1). */
    private void updateOverlay()
    {
        // Cleared first so that, when no quest has state 0, 1 or 2, spriteId stays 0 and no
        // overlay is drawn.
        overlaySprite = null;
        int spriteId = 0;
        // Each later check overwrites the earlier one, e.g. quests in states 1 and 0 give 153, and
        // adding one in state 2 gives 152.
        if (hasItemState((byte)1))
            spriteId = 154;
        if (hasItemState((byte)0))
            spriteId = 153;
        if (hasItemState((byte)2))
            spriteId = 152;
        if (spriteId > 0)
        {
            overlaySprite = new AnimPlayer(spriteId);
            overlaySprite.play(0, 0);
        }
    }

    // -- Public API --------------------------------------------------------------------------------------------------

    /** Look up a quest by group index. */
    public final Quest findItem(short idx)
    {
        // Linear scan that returns the first quest with that group index, or null when none
        // matches.
        int n = items.size();
        for (int i = 0; i < n; i++)
        {
            Quest q = (Quest)items.get(i);
            if (q.getGroupIndex() == idx)
                return q;
        }
        return null;
    }

    @Override
    public final boolean contains(int mx, int my, int cx, int cy)
    {
        // Converts the anchor to screen space by subtracting the camera. The hit box is 40 wide
        // and runs from boundsHeight above the anchor to 10 below it, with strict bounds: posX 300
        // and cx 100 give bx 200, so mx must be 201 to 219.
        int bx = posX - cx;
        int by = posY - cy;
        return mx > bx - 20 && mx < bx + 20 && my > by - boundsHeight && my < by + 10;
    }

    public final ArrayList getItems()
    {
        return items;
    }

    /** Render the building frame and optional overlay. */
    @Override
    public final void draw(Canvas canvas, int offsetX, int offsetY)
    {
        int drawX = posX - offsetX;
        int drawY = posY - offsetY;
        if (player != null)
            player.draw(canvas, drawX, drawY);

        // The overlay and the bottom-aligned name share the anchor 5 pixels above the sprite's
        // top.
        if (overlaySprite != null)
            overlaySprite.draw(canvas, drawX, drawY - boundsHeight - 5);

        if (data.getName() != null)
        {
            TextRenderer.drawOutlinedText(canvas, data.getName(), drawX,
                    drawY - boundsHeight - 5, HorizontalAlign.Center,
                    VerticalAlign.Bottom, 0xFF000000, 0xFF36FF00, 18);
        }

        GuideState.drawGuide(canvas, data.getGroupId(), drawX, drawY);
    }

    /** Apply a loot-table response: update pieces, apply quest states, and open the task queue if near the hero. */
    public final void applyUpdate(LootTable resp)
    {
        // New codes replace the record's pieces even when the response has no quest children.
        if (resp.hasCodes())
            data.setPieces(resp.getCodes());

        // Returning early also skips updateOverlay, which is fine because no quest changed.
        if (!resp.hasChildren())
            return;

        QuestEntry[] entries = resp.getChildren();
        for (int i = 0; i < entries.length; i++)
        {
            // Kind 0 updates an existing quest, kind 2 removes one, and kind 1 adds one; other
            // kinds are ignored.
            switch (entries[i].getKind())
            {
                case 0:
                {
                    Quest q = entries[i].getQuest();
                    Quest existing = findItem(q.getGroupIndex());
                    // Only fields flagged as present are copied, so a partial update leaves the
                    // other fields as they are.
                    if (q.hasState())
                    {
                        existing.setState(q.getState());
                        // A quest reaching state 2 is moved to the front of the list by removing
                        // it by group index and reinserting the stored object at index 0.
                        if (existing.getState() == 2)
                        {
                            removeItem(q);
                            items.add(0, existing);
                        }
                    }
                    if (q.hasProgress())
                        existing.setProgress(q.getProgress());
                    if (q.hasSummary())
                        existing.setSummary(q.getSummary());
                    break;
                }
                case 2:
                {
                    removeItem(entries[i].getQuest());
                    break;
                }
                case 1:
                {
                    Quest q = entries[i].getQuest();
                    // New quests go to the front of the list.
                    items.add(0, entries[i].getQuest());
                    Actor hero = GameScene.getInstance().getHero();
                    // The dialog opens only when the hero is strictly within 15 units on both axes
                    // and the quest has state 0 and line type 0; a hero 14 units off on each axis
                    // qualifies, one 15 units off does not.
                    if (hero.posX > posX - 15 && hero.posX < posX + 15 && hero.posY > posY - 15 && hero.posY < posY + 15
                            && q.getState() == 0 && q.getLineType() == 0)
                    {
                        // The dialog is closed first, then reopened with this quest.
                        if (TaskActionDialog.instance.isOpen())
                            TaskActionDialog.instance.close();
                        TaskActionDialog.instance.setTask(q);
                        TaskActionDialog.instance.open();
                    }
                    break;
                }
            }
        }
        // Recomputed once after all entries so that adds, removals and state changes all show.
        updateOverlay();
    }

    /** Access the underlying tile-info data. */
    public final TileInfo getData()
    {
        return data;
    }

    @Override
    public final void update()
    {
        if (player != null)
        {
            // The overlay advances only while the building animation exists.
            player.advance();
            if (overlaySprite != null)
                overlaySprite.advance();
        }
    }
}
