/*
 * Holds every sprite of the current scene in one list and drives it. reload fills the list with
 * the hero, the scene's actors, tiles and entries. updateAll, draw and handleTouch walk the list
 * each frame, and applyUpdates adds, moves or removes unit views as records arrive. The list is
 * kept sorted by y, so it gives both the draw order and the hit-test order. Scene data comes from
 * SceneController.instance, which must already hold a loaded scene and renderer.
 */
package app.scene;

import android.graphics.Canvas;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.codec.records.TileInfo;
import app.data3.Descriptor;
import app.sprite.Camera;
import app.sprite.actor.Actor;
import app.sprite.actor.BaseSprite;
import app.sprite.actor.BuildingView;
import app.sprite.actor.GameScene;
import app.sprite.actor.UnitView;

import engine.core.action.input.PointerEvent;

import game.session.GameSession;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SceneManager
{
    /**
     * Counts UnitViews made from scene entries during reload only; it is reset there and caps that
     * pass at 30.
     */
    private byte spriteCount;
    /**
     * The copy-on-write list lets the iterators in update, draw and lookup walk a snapshot while
     * updates add or remove sprites.
     */
    private CopyOnWriteArrayList sprites = new CopyOnWriteArrayList();
    public static SceneManager instance = new SceneManager();

    private SceneManager()
    {
    }

    // Steps to the next actor entry of the current scene and points the camera at it.
    public static void nextStage()
    {
        ActorData actors[] = SceneController.instance.getScene().getItems();
        if(actors != null)
        {
            int length = actors.length;
            // The index stops at the last entry; with 3 actors it goes 0 to 1 to 2 and then stays
            // put.
            if(SceneController.instance.stageIndex < length - 1)
            {
                SceneController.instance.stageIndex++;
                SceneController.instance.stageId = (short)(actors[SceneController.instance.stageIndex].getX() + 100);
                Camera.instance.setStageLimit(SceneController.instance.stageId);
            }
        }
    }

    public final void reload()
    {
        BaseSprite sprite;
        Iterator iterator;

        sprite = null;
        iterator = sprites.iterator();
        // Every old sprite is released before the list is cleared and rebuilt from the current
        // descriptor.
        do
        {
            if(!iterator.hasNext())
                break;
            sprite = (BaseSprite)iterator.next();
            sprite.release();
        } while(true);
        sprites.clear();
        spriteCount = 0;
        Descriptor descriptor = SceneController.instance.getScene();
        ActorData heroData = GameSession.INSTANCE.getProfile().getActors()[0];

        // If the hero's saved spot hits the renderer (index 0 or more), it is moved 100 units left
        // of the renderer's first label position.
        if(SceneController.instance.getRenderer().hitTest(heroData.getX(), heroData.getY()) >= 0)
        	heroData.setX((short)(SceneController.instance.getRenderer().getLabelPosition()[0] - 100));

        Actor hero = new Actor(heroData);
        // The hero is published to GameScene and is always the first entry added, before the sort.
        GameScene.getInstance().hero = hero;

        ActorData actors[] = descriptor.getItems();
        TileInfo tiles[] = descriptor.getTags();
        EntryRecord entries[] = descriptor.getEntries();
        sprites.add(hero);
        if(actors != null){
            for (int i = 0; i < actors.length; i++) {
                ActorData actor = actors[i];

                Actor spriteActor = new Actor(actor);
                // Scene actors are activated on creation; the hero is not.
                spriteActor.activate();
                sprites.add(spriteActor);
            }
        }

        if(tiles != null)
            for(int i = 0; i < tiles.length; i ++)
            {
                TileInfo tile = tiles[i];
                BuildingView itemSprite = new BuildingView(tile);
                sprites.add(itemSprite);
            }

        if(entries != null)
            for(int i = 0; i < entries.length; i ++)
            {
                EntryRecord entry = entries[i];
                    UnitView unitView = new UnitView(entry);
                    sprites.add(unitView);
                    spriteCount++;
                    // Only scene entries count toward the cap; actors and tiles are never limited.
                    if(spriteCount == 30)
                        break;
            }
        sortSprites();
    }

    private void sortSprites()
    {
        BaseSprite sprite1;
        BaseSprite sprite2;
        try
        {
            // Bubble sort on y ascending, so sprites lower on screen end up later and draw on top.
            // Each set call copies the backing array.
            if(sprites != null && sprites.size() > 1)
                for(int i = 0; i < sprites.size(); i++)
                {
                    int j = 0;
                    while(j < sprites.size() - i - 1) 
                    {
                        sprite1 = (BaseSprite)sprites.get(j);
                        sprite2 = (BaseSprite)sprites.get(j + 1);
                        if(sprite1 != null && sprite2 != null)
                        {
                            // Equal y values are not swapped, so sprites with the same y keep
                            // their order.
                            if(sprite1.getY() > sprite2.getY())
                            {
                                sprites.set(j, sprite2);
                                sprites.set(j + 1, sprite1);
                            }
                            j++;
                        }
                    }
                }

        }
        catch(Exception ignored) { }
    }

    public final boolean handleTouch(PointerEvent pointerevent)
    {
    	int touchX = pointerevent.x;
    	int touchY = pointerevent.y;
        int screenX = Camera.instance.getLeft();
        int screenY = Camera.instance.getTop();

        int spriteCount = sprites.size();
        // Cleared on every touch, so a touch that misses leaves no building selected.
        GameScene.getInstance().setSelectedId((short)0);
        for(int i = 0; i < spriteCount; i ++)
        {
        	BaseSprite sprite = (BaseSprite)sprites.get(i);
            // Sprites are tested in list order and the first hit wins, so the one with the smaller
            // y takes the touch.
            if((sprite instanceof BuildingView) && ((BuildingView)sprite).contains(touchX, touchY, screenX, screenY))
            {
                ((BuildingView)sprite).getX();
                ((BuildingView)sprite).getY();
                GameScene.getInstance().setSelectedId(((BuildingView)sprite).getData().getGroupId());
                return true;
            }
            // Units can be hit only while GameScene.visible is set.
            if((sprite instanceof UnitView) && GameScene.visible  && ((UnitView)sprite).getModel().contains(touchX, touchY, screenX, screenY))
            {
            	((UnitView)sprite).getX();
            	((UnitView)sprite).getY();
            	GameScene.getInstance().setTarget(((UnitView)sprite).getUnit().getId() );
                return true;
            }
        }

        return false;
    }

    public final void updateAll()
    {
        BaseSprite sprite = null;
        Iterator iterator = sprites.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            sprite = (BaseSprite)iterator.next();
            if(sprite != null)
                sprite.update();
        } while(true);
    }

    public final void draw(Canvas g)
    {
        int screenX = Camera.instance.getLeft();
        int screenY = Camera.instance.getTop();
        // The list is sorted again each frame before drawing, since sprites may have moved.
        sortSprites();
        Iterator iterator = sprites.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            BaseSprite sprite = (BaseSprite)iterator.next();
            if(sprite != null)
                sprite.draw(g, screenX, screenY);
        } while(true);
    }

    public final void setUnitsEnabled(boolean enabled)
    {
        if(enabled)
        {
            for(Iterator iterator = sprites.iterator(); iterator.hasNext();)
            {
                BaseSprite sprite = (BaseSprite)iterator.next();
                if(sprite instanceof UnitView)
                    ((UnitView)sprite).createSprite();
            }
            return;
        }
        for(Iterator iterator = sprites.iterator(); iterator.hasNext();)
        {
            BaseSprite sprite = (BaseSprite)iterator.next();
            if(sprite instanceof UnitView)
                ((UnitView)sprite).releaseSprite();
        }
    }

    /**
     * Returns the first BuildingView whose tile group id matches, or null.
     */
    public final BuildingView findItemById(short tileId){
    	 int size = sprites.size();
    	 for(int i = 0; i < size; i ++)
         {
    		 BaseSprite sprite = (BaseSprite)sprites.get(i);
             if((sprite instanceof BuildingView) && ((BuildingView)sprite).getData().getGroupId() == tileId)
             {
                 return (BuildingView)sprite;
             }
         }
    	 return null;
    }
    
    /**
     * Same search as findItemById, but returns the tile record instead of the view.
     */
    public final TileInfo findItemSprite(short tileId){
   	 int size = sprites.size();
   	 for(int i = 0; i < size; i ++)
        {
   		 BaseSprite sprite = (BaseSprite)sprites.get(i);
            if((sprite instanceof BuildingView) && ((BuildingView)sprite).getData().getGroupId() == tileId)
            {
                return ((BuildingView)sprite).getData();
            }
        }
   	 return null;
   }

    
    /**
     * Matches on the model data's player id, not on the unit id that touch and removal use.
     */
    public final UnitView findPlayerById(int uid){
   	 int size = sprites.size();
   	 for(int i = 0; i < size; i ++)
        {
   		 BaseSprite sprite = (BaseSprite)sprites.get(i);
            if((sprite instanceof UnitView) && ((UnitView)sprite).getModel().getData().getPlayerId() == uid)
            {
                return (UnitView)sprite;
            }
        }
   	 return null;
    }
    
    
    public final void applyUpdates(EntryRecord updates[])
    {    	
    	Iterator iterator;
        BaseSprite sprite = null;
        // Null records are skipped, and kinds other than 1, 0 and -1 are ignored.
        for(int i = 0; i < updates.length; i++)
            if(updates[i] != null)
                switch(updates[i].getKind())
                {
                case 1: // '\001'
                	// The view is built before the checks, so a duplicate or a full list simply
                	// drops it.
                	UnitView actorSprite = new UnitView(updates[i]);
                	UnitView exists = findPlayerById(updates[i].getTargetId());
                	if(exists == null){
	                	int npcCount = 0;
	    		        for(Iterator iterator2 = sprites.iterator(); iterator2.hasNext();){
	    		        	sprite = (BaseSprite)iterator2.next();
	    		        	if(sprite instanceof UnitView)
	    		        		npcCount++;
	    		        }
	    		        // A new unit is added only while fewer than 20 UnitViews of any origin are
	    		        // in the list.
	    		        if(npcCount < 20)
	    		        	sprites.add(actorSprite);
                	}
                    break;

                case 0: // '\0'
                	exists = findPlayerById(updates[i].getTargetId());
                    if(exists != null)
                    	exists.getModel().moveTo(updates[i].getActors()[0].getX() - Camera.instance.getLeft(), updates[i].getActors()[0].getY() - Camera.instance.getTop());
                    break;

                case -1: // '\377'
                    byte matched = -1;
                    int uid = updates[i].getTargetId();
                    // Matches the unit id, and only the first UnitView that matches is removed.
                    for(iterator = sprites.iterator(); iterator.hasNext();)
                    {
                        sprite = (BaseSprite)iterator.next();
                        if(sprite instanceof UnitView)
                        {
                        	if(((UnitView)sprite).getUnit().getId() == uid)
                            {
                            	matched = 0;
                                break;
                            }
                        }
                    }

                    if(matched == 0){
                        sprites.remove(sprite);
                    }
                    break;
                }
    }

    public final boolean containsId(int frameId)
    {
        Iterator iterator = sprites.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            BaseSprite sprite = (BaseSprite)iterator.next();
            // True as soon as any sprite's frame id matches.
            if(sprite.getFrameId() == frameId)
                return true;
        } while(true);
        return false;
    }

}
