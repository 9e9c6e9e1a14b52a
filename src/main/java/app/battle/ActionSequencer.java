/*
 * Runs one battle action as a state machine that the caller advances by calling step repeatedly,
 * once markRunning has been called. A MetricsRecord describes the action: its kind names the
 * acting sprite, its data array names the targets, and top, ascent, lineGap and descent choose
 * which branches and effects apply. Each call checks phase, starts or waits on sprite animations,
 * movement and queued TimelineEvent effects, and moves phase forward when the awaited sprites
 * report they are done. Phases 4 and 5 run only for the optional commander follow-up, and finished
 * becomes true on the call after phase reaches 6.
 */
package app.battle;

import app.sprite.frame.AnimPlayer;
import app.profile.MetricsRecord;
import app.profile.PlayerStats;

public final class ActionSequencer {

    /**
     * Record that drives the whole action; every phase reads sprite ids and flags from it on each
     * call.
     */
    private MetricsRecord source;
    /**
     * Current step: 0 init, 1 actor moving, 2 actor animation, 3 target effects, 4 commander
     * moving, 5 commander animation, 6 complete.
     */
    private byte phase;
    /**
     * started makes phase 0 queue its children only once, prepared splits phase 3 into one setup
     * call and then waiting calls, and dispatched records that phase 5 has applied the primary
     * effect.
     */
    private boolean started;
    private boolean prepared;
    private boolean dispatched;
    private boolean running;
    private boolean finished;
    /**
     * Position to restore after the action. It first holds the actor's position and, once phase 3
     * has restored the actor, is reused for the commander.
     */
    private int savedX, savedY;

    public ActionSequencer(MetricsRecord record) {
        this.source = record;
    }

    public final byte getPhase() {
        return phase;
    }

    /**
     * Only phase is cleared; started, prepared, dispatched and finished keep their values.
     */
    public final void resetPhase() {
        phase = 0;
    }

    /**
     * step does nothing until this has been called.
     */
    public final void markRunning() {
        running = true;
    }

    /**
     * Uses the same tests as applyModifiers: a positive ascent shows the actor's overlay, a
     * positive lineGap its aura, and a positive descent the overlay of each sprite listed in data.
     */
    private void notifyTargets() {
        UnitSprite actor = BattleScene.getInstance().animator.findSprite(source.getKind());
        if (source.getAscent() > 0) {
            actor.showOverlay();
        }
        if (source.getLineGap() > 0) {
            actor.showAura();
        }
        if (source.getDescent() > 0 && source.getData() != null) {
            for (int i = 0; i < source.getData().length; i++) {
                BattleScene.getInstance().animator.findSprite(source.getData()[i]).showOverlay();
            }
        }
    }

    /**
     * Builds one AnimPlayer per effect: an overlay from ascent, an aura from lineGap started at
     * the begin state, and a shield per target from descent. Overlays loop only on sprites whose
     * side is 0.
     */
    public final void applyModifiers() {
        UnitSprite actor = BattleScene.getInstance().animator.findSprite(source.getKind());
        if (source.getAscent() > 0) {
            AnimPlayer overlay = new AnimPlayer(source.getAscent());
            overlay.setLooping(actor.getSide() == 0);
            actor.setOverlay(overlay);
        }
        if (source.getLineGap() > 0) {
            AnimPlayer aura = new AnimPlayer(source.getLineGap());
            aura.play(0, AnimPlayer.FLAG_STATE_BEGIN);
            actor.setAura(aura);
        }
        if (source.getDescent() > 0 && source.getData() != null) {
            for (int i = 0; i < source.getData().length; i++) {
                UnitSprite target = BattleScene.getInstance().animator.findSprite(source.getData()[i]);
                AnimPlayer shield = new AnimPlayer(source.getDescent());
                shield.setLooping(target.getSide() == 0);
                target.setOverlay(shield);
            }
        }
    }

    public final void step() {
        // Idle until markRunning, and frozen once phase 6 has set finished.
        if (!running || finished) {
            return;
        }
        UnitSprite actor = BattleScene.getInstance().animator.findSprite(source.getKind());

        switch (phase) {
            case 0: { // Init
                // Children are queued and the first one triggered only on the first call; later
                // calls return here until the actor's slots are clear.
                if (source.getChildren() != null) {
                    if (!started) {
                        for (int c = 0; c < source.getChildren().length; c++) {
                            actor.addEffect(new TimelineEvent(source.getChildren()[c]));
                        }
                        actor.triggerNextEffect();
                        started = true;
                    }
                    if (!actor.isSlotsClear()) {
                        return;
                    }
                }
                boolean chase = false;
                // Bit 0x04 of top ends the action at once, and bit 0x02 makes the actor run to the
                // first target before its animation.
                if (source.getTop() > 0) {
                    if ((source.getTop() & 0x04) != 0) {
                        phase = 6; // complete
                        return;
                    }
                    if ((source.getTop() & 0x02) != 0) {
                        chase = true;
                    }
                }
                if (chase) {
                    phase = 1; // moving
                    // Reads data[0], so data must hold at least one entry when bit 0x02 is set.
                    byte target = source.getData()[0];
                    UnitSprite targetActor = BattleScene.getInstance().animator.findSprite(target);
                    int targetX = targetActor.getX();
                    // Ids below 10 get a stop point 60 to the right of the target and others 60 to
                    // the left. For example, target 3 at x 200 gives 260, so an actor at x 100 has
                    // dx 160 and passes 40 along with the destination.
                    if (target < 10) {
                        targetX += 60;
                    } else {
                        targetX -= 60;
                    }
                    int dx = targetX - actor.getX();
                    int dy = targetActor.getY() - actor.getY();
                    actor.moveTo(dx / 4, dy / 4, targetX, targetActor.getY());
                    // Phase 3 writes back the position read here.
                    savedX = actor.getX();
                    savedY = actor.getY();
                } else {
                    phase = 2; // playing sprite
                    actor.getSprite().play(3, AnimPlayer.FLAG_STATE_BEGIN);
                    actor.setReady(true);
                    notifyTargets();
                    savedX = actor.getX();
                    savedY = actor.getY();
                }
                break;
            }
            case 1: { // Moving
                if (actor.hasArrived()) {
                    phase = 2; // playing
                    actor.getSprite().play(3, AnimPlayer.FLAG_STATE_BEGIN);
                    actor.setReady(true);
                    notifyTargets();
                }
                break;
            }
            case 2: { // Playing sprite
                // Waits for the actor's own animation, then for the actor overlay when ascent is
                // positive, then for every target overlay when descent is positive. The target
                // loop stops at the first unfinished one.
                if (actor.isReady() && actor.isSpriteFinished()) {
                    boolean spriteDone = true;
                    if (source.getAscent() > 0) {
                        spriteDone = BattleScene.getInstance().animator.findSprite(source.getKind()).isOverlayFinished();
                    }
                    if (spriteDone && source.getDescent() > 0 && source.getData() != null) {
                        for (int i = 0; i < source.getData().length; i++) {
                            spriteDone = BattleScene.getInstance().animator.findSprite(source.getData()[i]).isOverlayFinished();
                            if (!spriteDone) break;
                        }
                    }
                    if (spriteDone) {
                        actor.setReady(false);
                        phase = 3;
                        // Queues flag events keyed by top on the actor, then adds each extra
                        // effect and triggers it as soon as it is added.
                        TimelineEvent.queueFlagEvents(source.getTop(), actor, source.getValue());
                        if (source.getExtras() != null) {
                            for (int e = 0; e < source.getExtras().length; e++) {
                                actor.addEffect(new TimelineEvent(source.getExtras()[e]));
                                actor.triggerNextEffect();
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                // The first call in phase 3 resets each target and queues its flag events from
                // values[t]. It also hands each item effect to the sprite named by its secondary
                // type. When values is present it must be at least as long as data.
                if (!prepared) {
                    byte[] targets = source.getData();
                    for (int t = 0; targets != null && t < targets.length; t++) {
                        UnitSprite target = BattleScene.getInstance().animator.findSprite(targets[t]);
                        target.reset();
                        short[] values = source.getValues();
                        if (values != null) {
                            TimelineEvent.queueFlagEvents(values[t], target, source.getValue());
                        }
                    }
                    if (source.getItems() != null) {
                        for (int i = 0; i < source.getItems().length; i++) {
                            PlayerStats effect = source.getItems()[i];
                            UnitSprite effectSprite = BattleScene.getInstance().animator.findSprite(effect.getSecondaryType());
                            effectSprite.addEffect(new TimelineEvent(effect));
                            effectSprite.triggerNextEffect();
                        }
                    }
                    prepared = true;
                } else {
                    // Once the actor's slots are clear it is moved back and reset. This repeats on
                    // each call until every target's slots are clear too.
                    boolean done = actor.isSlotsClear();
                    if (done) {
                        actor.setX(savedX);
                        actor.setY(savedY);
                        actor.reset();
                        byte[] targets = source.getData();
                        for (int t = 0; targets != null && t < targets.length; t++) {
                            if (!BattleScene.getInstance().animator.findSprite(targets[t]).isSlotsClear()) {
                                done = false;
                                break;
                            }
                        }
                    }
                    if (done) {
                        // With the flag set, the commander sprite named by mode receives a
                        // generated effect of count 4 that carries value as its bonus. It then
                        // either runs to the primary target (count bit 0x02) or plays in place
                        // from the end state.
                        if (source.getFlagSet()) {
                            UnitSprite commander = BattleScene.getInstance().animator.findSprite(source.getMode());
                            PlayerStats effect = new PlayerStats();
                            effect.initPrimaryType();
                            effect.setCount(4);
                            effect.setSecondaryType(source.getMode());
                            effect.setBonus(source.getValue());
                            commander.addEffect(new TimelineEvent(effect));
                            commander.triggerNextEffect();
                            if ((source.getCount() & 0x02) != 0) {
                                phase = 4;
                                UnitSprite target = BattleScene.getInstance().animator.findSprite(source.getPrimary().getSecondaryType());
                                int targetX = target.getX();
                                if (source.getPrimary().getSecondaryType() < 10) {
                                    targetX += 60;
                                } else {
                                    targetX -= 60;
                                }
                                int dx = targetX - commander.getX();
                                int dy = target.getY() - commander.getY();
                                commander.moveTo(dx / 4, dy / 4, targetX, target.getY());
                                // savedX now tracks the commander; the actor was already restored
                                // above.
                                savedX = commander.getX();
                                savedY = commander.getY();
                            } else {
                                phase = 5;
                                commander.getSprite().play(3, AnimPlayer.FLAG_STATE_END);
                                commander.setReady(true);
                                savedX = commander.getX();
                                savedY = commander.getY();
                            }
                        } else {
                            phase = 6; // complete
                        }
                    }
                }
                break;
            }
            case 4: {
                UnitSprite commander = BattleScene.getInstance().animator.findSprite(source.getMode());
                // On arrival the commander plays from the begin state, unlike the in-place branch
                // in phase 3, which plays from the end state.
                if (commander.hasArrived()) {
                    phase = 5;
                    commander.getSprite().play(3, AnimPlayer.FLAG_STATE_BEGIN);
                    commander.setReady(true);
                }
                break;
            }
            case 5: {
                UnitSprite commander = BattleScene.getInstance().animator.findSprite(source.getMode());
                // Clearing ready makes this block run once. The target shakes and receives the
                // primary effect, and the commander is put back where it started.
                if (commander.isReady() && commander.isSpriteFinished()) {
                    commander.setReady(false);
                    UnitSprite target = BattleScene.getInstance().animator.findSprite(source.getPrimary().getSecondaryType());
                    TimelineEvent effect = new TimelineEvent(source.getPrimary());
                    target.startShakeLeft();
                    target.addEffect(effect);
                    target.triggerNextEffect();
                    dispatched = true;
                    commander.setX(savedX);
                    commander.setY(savedY);
                    commander.reset();
                }
                // Completes only after the primary effect was dispatched and both actor and
                // commander have no pending effects.
                if (dispatched && actor.isSlotsClear() && commander.isSlotsClear()) {
                    phase = 6; // complete
                }
                break;
            }
            case 6: { // Complete
                // Set one call after phase 6 was reached; from then on step returns at once.
                finished = true;
                break;
            }
        }
    }
}
