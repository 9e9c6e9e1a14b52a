/*
 * A thin wrapper over an Android SoundPool that refers to sounds by caller-chosen slot numbers.
 * load maps a slot to the pool's sound id, and play starts that sound at the current stream volume
 * and records its stream id. stop halts the last stream started for a slot.
 */
package app.help;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public final class SoundEffectPlayer {
    private Context context;
    private SoundPool soundPool;
    private HashMap soundIds;
    /**
     * Maps the caller's slot number to the stream id of its latest play.
     */
    private HashMap streamIds;
    private AudioManager audioManager;
    int streamVolume;

    public SoundEffectPlayer(Context context) {
        this.context = context;
        // At most three streams play at once.
        this.soundPool = new SoundPool(3, 3, 0);
        this.soundIds = new HashMap();
        this.streamIds = new HashMap();
        this.audioManager = (AudioManager)this.context.getSystemService("audio");
    }

    public final void play(int soundId) {
        this.streamVolume = this.audioManager.getStreamVolume(3);
        // Throws NullPointerException if the slot was never loaded, because the missing map entry
        // is unboxed.
        this.streamIds.put(soundId, this.soundPool.play(((Integer)this.soundIds.get(soundId)).intValue(), (float)this.streamVolume, (float)this.streamVolume, 1, 0, 1.0F));
    }

    public final void load(int source, int soundId) {
        // The slot number is also passed as the sound's load priority.
        this.soundIds.put(soundId, soundPool.load(this.context, source, soundId));
    }

    public final void stop(int soundId) {
        Integer streamId = (Integer)this.streamIds.get(soundId);
        if (streamId != null) {
            this.soundPool.stop(streamId.intValue());
        }
    }
}
