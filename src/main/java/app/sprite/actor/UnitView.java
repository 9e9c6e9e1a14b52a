package app.sprite.actor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import app.codec.records.EntryRecord;
import app.overlay2.HorizontalAlign;
import app.overlay2.TextRenderer;
import app.overlay2.VerticalAlign;
import app.ranking.RankPanel2;
import app.sprite.frame.AnimPlayer;

import java.util.Random;

/** Sprite that renders a unit together with its name labels. */
public final class UnitView extends BaseSprite
{
    private EntryRecord unit;
    private Actor model;
    private int nameWidth;

    /** Paint cache for name label. */
    private static final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Create a unit sprite from a codec record.
     *  Builds the actor model from the first tile, measures the display name
     *  and starts the animation at a random frame. */
    public UnitView(EntryRecord rec)
    {
        unit = rec;
        model = new Actor(unit.getActors()[0]);
        String name = model.data.getDisplayName();
        // The paint is shared by all units, so the size is set before measuring; 18 matches the
        // text size the name is drawn with.
        labelPaint.setTextSize(18);
        // Cached once; draw() uses half of this to place the icon left of the centred name.
        nameWidth = (int)labelPaint.measureText(name);
        int frames = model.player.getFrameCount();
        Random rng = new Random(System.currentTimeMillis());
        // The bound frames - 1 must be positive, so the animation needs at least two frames; the
        // start index lies in 0 to frames - 2.
        model.player.subIndex = rng.nextInt(frames - 1);
    }

    /** Get the animation controller for this unit. */
    public final Actor getModel()
    {
        return model;
    }

    /** Render the unit sprite with title, icon, name and rank title at the given world offset. */
    @Override
    public final void draw(Canvas canvas, int camX, int camY)
    {
        posX = model.posX;
        posY = model.posY;
        if (GameScene.visible)
        {
            int sx = posX - camX;
            int sy = posY - camY;
            if (model.player != null)
                model.player.draw(canvas, sx, sy);

            if (model.data.getDisplayName() != null)
            {
                // Labels stack upward from 5 px above the sprite's top, each 20 px above the
                // previous one.
                int cur = sy - model.boundsHeight - 5;
                if (unit.getTitle() != null && unit.getTitle().length() > 0)
                {
                    TextRenderer.drawOutlinedText(canvas, "[" + unit.getTitle() + "]", sx, cur,
                            HorizontalAlign.Center, VerticalAlign.Bottom, 0xFF000000, -1, 18);
                    cur -= 20;
                }
                if (unit.getIconId() > 0)
                {
                    Drawable icon = Actor.getNumberDrawable((int)unit.getIconId());
                    // The icon sits left of the centred name: with nameWidth 60 it spans sx - 45
                    // to sx - 17 across and cur - 15 to cur + 2 down.
                    icon.setBounds(sx - (nameWidth >> 1) - 15, cur - 15, sx + 13 - (nameWidth >> 1), cur + 2);
                    icon.draw(canvas);
                    // Shifted 14 px right to make room for the icon.
                    TextRenderer.drawOutlinedText(canvas, model.data.getDisplayName(), sx + 14, cur,
                            HorizontalAlign.Center, VerticalAlign.Bottom, 0xFF000000, -1, 18);
                }
                else
                {
                    TextRenderer.drawOutlinedText(canvas, model.data.getDisplayName(), sx, cur,
                            HorizontalAlign.Center, VerticalAlign.Bottom, 0xFF000000, -1, 18);
                }
                cur -= 20;
                // Only ranks 1 to 10 have a title; rank r reads levelTitles[r - 1].
                if (unit.getRank() > 0 && unit.getRank() < 11)
                    TextRenderer.drawOutlinedText(canvas, RankPanel2.levelTitles[unit.getRank() - 1], sx, cur,
                            HorizontalAlign.Center, VerticalAlign.Bottom, 0xFF220C09, 0xFFF0FF00, 18);
            }
        }
    }

    /** Get the codec record this unit was built from. */
    public final EntryRecord getUnit()
    {
        return unit;
    }

    /** Allocate and initialise the sprite renderer. */
    public final void createSprite()
    {
        // Does nothing while a player exists; releaseSprite() clears it so this can rebuild it.
        if (model.player == null)
        {
            model.player = new AnimPlayer(unit.getActors()[0].getSpriteId());
            // moveState 0 plays animation 0, any other value plays animation 1.
            if (model.moveState == 0)
                model.player.play(0, 0);
            else
                model.player.play(1, 0);
            model.player.setLooping(model.facing != 0);
        }
    }

    /** Release sprite resources. */
    public final void releaseSprite()
    {
        if (model != null && model.player != null)
        {
            model.player.release();
            // Cleared so draw() skips the sprite and createSprite() can rebuild it.
            model.player = null;
        }
    }

    /** Update model state each frame. */
    @Override
    public final void update()
    {
        if (model != null)
            model.update();
    }
}
