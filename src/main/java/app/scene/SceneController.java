/*
 * Tracks the current and previous scene descriptors and keeps one renderer sprite, the camera and
 * a stage limit in step with them. setScene releases the old renderer, loads a new one, wires it
 * to the camera and sets the stage limit, and only on success sets ready. render, setOffset and
 * revertScene all gate on ready, so a failed or reverted load shows a black screen.
 */
package app.scene;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.codec.records.ActorData;
import app.data3.Descriptor;
import app.sprite.Camera;
import app.sprite.Sprite;

import com.game.app.GameEngine;

public final class SceneController
{
	
	
	/**
	 * Camera stage limit in use; SceneManager.nextStage advances it together with stageIndex.
	 */
	short stageId;
	byte stageIndex;
	
	
    private Sprite renderer;
    private Descriptor currentScene;
    private Descriptor previousScene;
    private boolean ready;
    /**
     * Shared by every instance; the constructor makes it opaque black and filled, and render uses
     * it for the not-ready screen.
     */
    private static Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Static and shared; setOffset and isSceneReady act only while it is 0.
     */
    public static byte mode = 0;
    public static SceneController instance = new SceneController();
    
    private SceneController()
    {
        Camera.instance.setViewport(GameEngine.getInstance().getScreenWidth(), GameEngine.getInstance().getScreenHeight());
        fillPaint.setColor(0xFF000000);
        fillPaint.setStyle(Paint.Style.FILL);
    }
    
    public static int getCameraX(){
    	return Camera.instance.getLeft();
    } 

    public static int getCameraY(){
    	return Camera.instance.getTop();
    }
    
    /**
     * Returns the previous descriptor's getWidth value, or -1 when there is no previous scene.
     */
    public final short getPreviousSceneId()
    {
        return previousScene != null ? previousScene.getWidth() : -1;
    }

    public final void setOffset(int x, int y)
    {
        if(ready && mode == 0)
            Camera.instance.setOffset(x, y);
    }
    
    public final void render(Canvas g)
    {
        if(ready)
        {
            renderer.draw(g);
            renderer.drawParts(g);
        }
        else
        {
            g.drawRect(0, 0, GameEngine.getInstance().getScreenWidth(), GameEngine.getInstance().getScreenHeight(), fillPaint);
        }
    }
    
    public final void setScene(Descriptor descriptor)
    {
        // The history shifts before loading, so a failed load still leaves currentScene set to the
        // new descriptor.
        previousScene = currentScene;
        currentScene = descriptor;
        try
        {
            // Any exception below leaves this false, so render keeps drawing the black fill.
            ready = false;
            if(renderer != null)
                renderer.release();
            renderer = Sprite.load(descriptor.getHeight());
            Camera.instance.setSprite(renderer);
            ActorData[] actors = descriptor.getItems();
            stageIndex = 0;
            if((actors != null))
            {
            	// The limit sits 100 units past the first actor's x; for example, x 400 gives
            	// stage 500.
            	stageId = (short)(actors[0].getX() + 100);
            }
            else
            {
            	// With no actors the whole renderer width is the limit.
            	stageId = (short)renderer.getWidth();
            }
            Camera.instance.setStageLimit(stageId);
            if(descriptor.getCodes() != null && descriptor.getCodes().length > 0)
                renderer.initParts((byte)descriptor.getCodes().length);
            ready = true;
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }
    }
    
    public final void revertScene(boolean restore)
    {
        // Cleared first so render shows black until setScene succeeds. With restore false it stays
        // black.
        ready = false;
        if(restore && previousScene != null)
            setScene(previousScene);
    }
    
    public final boolean isSceneReady()
    {
        // Looks at mode and the scene kind only, not at ready.
        return mode == 0 && currentScene != null && currentScene.getKind() == 0;
    }
    
    public final Descriptor getScene()
    {
        return currentScene;
    }
    
    public final Sprite getRenderer()
    {
        return renderer;
    }
    
    public final void clearScenes()
    {
        currentScene = null;
        previousScene = null;
    }

}
