package app.battle;

import android.graphics.Canvas;

import app.sprite.frame.AnimPlayer;
import app.profile.GroupRecord;

/**
 * Plays the waves of a GroupRecord in order, one ActionSequencer per entry. update() returns true
 * once the last wave reaches phase 6.
 */
public final class BattleField {
    private UnitSprite[] units;
    private GroupRecord data;
    byte waveIndex;
    private ActionSequencer wave;
    private short delay;
    boolean running = false;
    boolean finished = false;
    private AnimPlayer effect;
    private int effectX;
    private int effectY;
    private boolean effectActive;

    public BattleField(GroupRecord data) {
        this.data = data;
        this.waveIndex = 0;
        this.initUnits();
        this.running = true;
        // The countdown drops by 50 per update(), so 1000 reaches 0 after 20 calls and the first
        // wave starts on the 21st.
        this.delay = 1000;
    }

    /**
     * Initializes unit sprites for all units in this battle group.
     */
    private void initUnits() {
        this.units = new UnitSprite[this.data.getRecords().length];
        for (int i = 0; i < this.units.length; ++i) {
            this.units[i] = new UnitSprite(this.data.getRecords()[i]);
            this.units[i].init();
        }
    }

    /**
     * Starts a new battle wave from the data's entries.
     */
    private void startWave() {
        this.wave = new ActionSequencer(this.data.getEntries()[this.waveIndex]);
        this.wave.markRunning();
        this.wave.resetPhase();
        this.wave.applyModifiers();
    }

    /**
     * Finds a unit sprite by its type code.
     * @param typeCode The unit's type code to search for.
     * @return The matching UnitSprite, or null if not found.
     */
    public final UnitSprite findUnit(byte typeCode) {
        // The first unit with a matching type code wins.
        for (int i = 0; i < this.units.length; ++i) {
            if (typeCode == this.units[i].getTypeCode()) {
                return this.units[i];
            }
        }
        return null;
    }

    /**
     * Releases all unit sprites, wave data, and effect animations.
     */
    public final void release() {
        // After release, units is null. draw() checks for that, but update() and findUnit() must
        // not be called again.
        this.data = null;
        for (int i = 0; i < this.units.length; ++i) {
            this.units[i].release();
        }
        this.units = null;
        this.wave = null;
        this.running = false;
        this.waveIndex = 0;
        this.finished = true;
        if (this.effect != null) {
            this.effect.release();
        }
        this.effect = null;
    }

    /**
     * Draws all units and the active effect at the given offset.
     * @param canvas Canvas to draw onto.
     * @param offsetX Horizontal drawing offset.
     * @param offsetY Vertical drawing offset.
     */
    public final void draw(Canvas canvas, int offsetX, int offsetY) {
        if (this.units != null) {
            for (int i = 0; i < this.units.length; ++i) {
                this.units[i].draw(canvas, offsetX, offsetY);
            }
            // A second pass, so every unit's effects and aura are drawn over all unit bodies, not
            // just its own.
            for (int i = 0; i < this.units.length; ++i) {
                this.units[i].drawEffects(canvas, offsetX, offsetY);
                this.units[i].drawAura(canvas, offsetX, offsetY);
            }
            if (this.effectActive && this.effect != null) {
                this.effect.draw(canvas, this.effectX - offsetX, this.effectY - offsetY);
                // The effect advances once per draw call and switches itself off after drawing its
                // last frame.
                this.effect.advance();
                if (this.effect.isFinished()) {
                    this.effectActive = false;
                }
            }
        }
    }

    /**
     * Advances battle by one frame.
     * Manages delay countdown, starts waves, steps the current wave, and updates units.
     * @return true if the battle is finished.
     */
    public final boolean update() {
        boolean flag;
        boolean result = false;
        if (this.delay > 0) {
            this.delay = (short)(this.delay - 50);
            // The clamp makes the delay land exactly on 0, so the startWave branch below runs once
            // even if the delay is not a multiple of 50.
            if (this.delay < 0) {
                this.delay = 0;
            }
            flag = false;
        } else if (this.delay == 0) {
            this.startWave();
            // -1 marks that waves are running, so later calls take the stepping branch.
            this.delay = -1;
            flag = false;
        } else {
            if (this.wave != null) {
                this.wave.step();
            }
            // Only non-final waves are replaced on reaching phase 6. The last wave instead ends
            // the battle.
            if (this.waveIndex < this.data.getEntries().length - 1) {
                if (this.wave.getPhase() == 6) {
                    ++this.waveIndex;
                    this.wave = null;
                    this.startWave();
                }
                flag = false;
            } else if (this.wave.getPhase() == 6) {
                flag = true;
            } else {
                flag = false;
            }
            if (flag) {
                // Returns before updating units, so they are not updated on the finishing frame.
                return true;
            }
        }
        for (int i = 0; i < this.units.length; ++i) {
            this.units[i].update();
        }
        return result;
    }
}
