/*
 * Singleton panel that shows each saved formation as a tab page of slot renderers and writes the
 * player's edits back to the server. onInit builds the tip row and the tab view and wires two
 * listeners that share formationType with this class: one sets the apply button's visibility, the
 * other commits the selected tab as the type. onClose refills the tabs, slots and reserve actors
 * from the session profile. onUnregistered reads the slot states back, compares them with the
 * profile and sends one update packet carrying only the fields that changed. onUnregistered reads
 * one page per saved formation, so the tabs that onClose creates must already exist.
 */
package app.formation;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.OutlineStyle;
import app.widget.TabView;
import ui.widget.Component;
import engine.widget.base.ComponentHandler;
import ui.layout.Arrangers;
import game.ui.ThemedButton;
import game.session.GameSession;
import app.chatbox.TabButton;
import game.drawable.CachedDrawableView;
import app.guide.GuideMarkView;
import app.guide.GuideState;
import app.guide.MoveGuideView;

public final class FormationPanel extends ContainerPanel {
    /**
     * Single shared instance; the private constructor keeps other code from creating another.
     */
    public static final FormationPanel INSTANCE = new FormationPanel();
    /**
     * Indexed by formation kind from the profile. Each entry is both the tab label and the key
     * passed to findAttribute to get that kind's level.
     */
    private static String[] positionNames = new String[]{
        "", "", "", "", "", "", "", "", ""
    };
    /**
     * Row is the formation kind, column is the level returned by findAttribute. Rows 2 to 7 have
     * 11 entries (levels 0 to 10), row 1 has 6, and rows 0 and 8 are empty, so a lookup must stay
     * inside its row's length.
     */
    private static String[][] effectDescriptions = new String[][]{
        new String[0],
        {
            "",
            "", "", "", "", ""
        },
        {
            "",
            "阵法角色伙伴物理防御+10,阵法在4级增加一个阵型位置",
            "阵法角色伙伴物理防御+20,阵法在4级增加一个阵型位置",
            "阵法角色伙伴物理防御+30,阵法在4级增加一个阵型位置",
            "阵法角色伙伴物理防御+40,阵法在7级增加一个阵型位置",
            "阵法角色伙伴物理防御+50,阵法在7级增加一个阵型位置",
            "阵法角色伙伴物理防御+60,阵法在7级增加一个阵型位置",
            "阵法角色伙伴物理防御+70,阵法在10级增加一个阵型位置",
            "阵法角色伙伴物理防御+80,阵法在10级增加一个阵型位置",
            "阵法角色伙伴物理防御+90,阵法在10级增加一个阵型位置",
            ""
        },
        {
            "",
            "阵法角色伙伴暴击+50,阵法在4级增加一个阵型位置",
            "阵法角色伙伴暴击+100,阵法在4级增加一个阵型位置",
            "阵法角色伙伴暴击+150,阵法在4级增加一个阵型位置",
            "阵法角色伙伴暴击+200,阵法在7级增加一个阵型位置",
            "阵法角色伙伴暴击+250,阵法在7级增加一个阵型位置",
            "阵法角色伙伴暴击+300,阵法在7级增加一个阵型位置",
            "阵法角色伙伴暴击+350,阵法在10级增加一个阵型位置",
            "阵法角色伙伴暴击+400,阵法在10级增加一个阵型位置",
            "阵法角色伙伴暴击+450,阵法在10级增加一个阵型位置",
            ""
        },
        {
            "",
            "阵法角色伙伴韧性+50,阵法在4级增加一个阵型位置",
            "阵法角色伙伴韧性+100,阵法在4级增加一个阵型位置",
            "阵法角色伙伴韧性+150,阵法在4级增加一个阵型位置",
            "阵法角色伙伴韧性+200,阵法在7级增加一个阵型位置",
            "阵法角色伙伴韧性+250,阵法在7级增加一个阵型位置",
            "阵法角色伙伴韧性+300,阵法在7级增加一个阵型位置",
            "阵法角色伙伴韧性+350,阵法在10级增加一个阵型位置",
            "阵法角色伙伴韧性+400,阵法在10级增加一个阵型位置",
            "阵法角色伙伴韧性+450,阵法在10级增加一个阵型位置",
            ""
        },
        {
            "",
            "阵法角色伙伴破击+50,阵法在4级增加一个阵型位置",
            "阵法角色伙伴破击+100,阵法在4级增加一个阵型位置",
            "阵法角色伙伴破击+150,阵法在4级增加一个阵型位置",
            "阵法角色伙伴破击+200,阵法在7级增加一个阵型位置",
            "阵法角色伙伴破击+250,阵法在7级增加一个阵型位置",
            "阵法角色伙伴破击+300,阵法在7级增加一个阵型位置",
            "阵法角色伙伴破击+350,阵法在10级增加一个阵型位置",
            "阵法角色伙伴破击+400,阵法在10级增加一个阵型位置",
            "阵法角色伙伴破击+450,阵法在10级增加一个阵型位置",
            ""
        },
        {
            "",
            "阵法角色伙伴格档+50,阵法在4级增加一个阵型位置",
            "阵法角色伙伴格档+100,阵法在4级增加一个阵型位置",
            "阵法角色伙伴格档+150,阵法在4级增加一个阵型位置",
            "阵法角色伙伴格档+200,阵法在7级增加一个阵型位置",
            "阵法角色伙伴格档+250,阵法在7级增加一个阵型位置",
            "阵法角色伙伴格档+300,阵法在7级增加一个阵型位置",
            "阵法角色伙伴格档+350,阵法在10级增加一个阵型位置",
            "阵法角色伙伴格档+400,阵法在10级增加一个阵型位置",
            "阵法角色伙伴格档+450,阵法在10级增加一个阵型位置",
            ""
        },
        {
            "",
            "阵法角色伙伴命中+50,阵法在4级增加一个阵型位置",
            "阵法角色伙伴命中+100,阵法在4级增加一个阵型位置",
            "阵法角色伙伴命中+150,阵法在4级增加一个阵型位置",
            "阵法角色伙伴命中+200,阵法在7级增加一个阵型位置",
            "阵法角色伙伴命中+250,阵法在7级增加一个阵型位置",
            "阵法角色伙伴命中+300,阵法在7级增加一个阵型位置",
            "阵法角色伙伴命中+350,阵法在10级增加一个阵型位置",
            "阵法角色伙伴命中+400,阵法在10级增加一个阵型位置",
            "阵法角色伙伴命中+450,阵法在10级增加一个阵型位置",
            "阵法角色伙伴命中+500"
        },
        new String[0]
    };
    /**
     * Index of the active formation, which is also the tab index. onClose loads it, the reset
     * listener overwrites it with the selected tab, and onUnregistered compares it with the
     * profile.
     */
    byte formationType;
    private Overlay normalFrame = null;
    Overlay selectFrame = null;
    TabView formationTabs = null;
    private Label tipLabel = null;
    /**
     * Stays hidden until the selected tab differs from formationType; clicking it runs
     * resetListener.
     */
    ThemedButton applyButton = null;
    /**
     * Both listeners are created once and hold this panel, so they read and write its fields
     * directly.
     */
    private final PacketListener changeListener = new FormationChangeListener(this);
    private final PacketListener resetListener = new FormationResetListener(this);
    private ItemContainer rootContainer;

    /**
     * Only sets the frame and an empty column container; onInit adds the children later.
     */
    private FormationPanel() {
        setSize(600, 460);
        setTitle("阵型(灵术界面升级相应阵法可增加上阵人数)");
        setAlignment(HorizontalAlign.Center, VerticalAlign.Center);

        this.rootContainer = new ItemContainer();
        this.rootContainer.fillParent();
        this.rootContainer.setLayout(Arrangers.COLUMN);
        setContent(this.rootContainer);
    }

    /**
     * Builds a partial EntryRecord: markField flags each field that is set, 65536 for the type and
     * 2048 for the formations. The local profile gets the same values, so the next comparison
     * starts from what was sent.
     */
    @Override
    public final void onUnregistered() {
        EntryRecord profile = GameSession.INSTANCE.getProfile();
        EntryRecord update = new EntryRecord();
        boolean typeChanged = false;
        // A type change is recorded in both update and profile; typeChanged alone is enough to
        // send a packet even when no slot moved.
        if (formationType != profile.getFormationType()) {
            update.markField(65536);
            update.setFormationType(formationType);
            profile.setFormationType(formationType);
            typeChanged = true;
        }

        // 从各面板读取当前阵型
        byte[][] formations = new byte[GameSession.INSTANCE.getProfile().getFormations().length][];

        // Reads as many pages as the profile has formations, taking each slot renderer's state;
        // this relies on onClose having created at least that many tabs.
        for (int index = 0; index < formations.length; ++index) {
            SkillBarPanel page = (SkillBarPanel) formationTabs.getPage(index);
            byte[] slotStates = new byte[page.slots.length];

            for (int slot = 0; slot < page.slots.length; ++slot) {
                slotStates[slot] = ((SlotRenderer) page.slots[slot].getRenderer()).getState();
            }

            formations[index] = new byte[slotStates.length];
            System.arraycopy(slotStates, 0, formations[index], 0, slotStates.length);
        }

        // 与已保存的阵型比较
        byte[][] saved = profile.getFormations();
        // unchanged becomes true only when saved is non-null, has the same row count and every
        // slot matches; a null saved array or a different length leaves it false.
        boolean unchanged = false;
        if (formations == saved) {
            unchanged = true;
        } else if (saved != null && formations.length == saved.length) {
            int index = 0;

            compare:
            while (true) {
                // Reaching the end of the rows without a mismatch means every row matched.
                if (index >= formations.length) {
                    unchanged = true;
                    break;
                }

                byte[] current = formations[index];
                byte[] previous = saved[index];

                // The first differing slot leaves both loops with unchanged still false. For
                // example, saved {{0,1,-1}} against current {{1,0,-1}} breaks at slot 0.
                for (int slot = 0; slot < current.length; ++slot) {
                    if (current[slot] != previous[slot]) {
                        break compare;
                    }
                }

                ++index;
            }
        }

        // Changed formations are always sent, together with the type if that also changed.
        // Unchanged formations are sent only when the type moved, so closing with no edits sends
        // nothing.
        boolean send = true;
        if (!unchanged) {
            update.markField(2048);
            update.setFormations(formations);
            profile.setFormations(formations);
        } else {
            send = typeChanged;
        }

        if (send) {
            // Outgoing packet 8226 whose body is the update record, carrying only the fields
            // marked above.
            Packet packet = Packet.newOutgoing((short) 8226);
            packet.writeBody(update);
            GameEngine.getInstance().getConnection().send(packet);
        }
        // After saving, the close button's decorator click runs with a null event, but only when a
        // decorator is set.
        if (getCloseButton().getDecorator() != null) {
            getCloseButton().getDecorator().onClick(null);
        }
    }

    /**
     * While GuideState.isStep500To502() holds, a guide mark for step 502 is put on the close
     * button before normal registration.
     */
    @Override
    public final void onRegistered() {
        if (GuideState.isStep500To502()) {
            getCloseButton().setGuideMark(new GuideMarkView((byte) 3, 502));
        }
        super.onRegistered();
    }

    /**
     * The tip row is added to the column before the tab view. The tab listener reacts to selection
     * changes and the apply button commits them.
     */
    @Override
    protected final void onInit() {
        // Both frames come from the same pair of drawable keys through separate obtain calls;
        // onClose uses normalFrame as the background for every slot.
        this.normalFrame = CachedDrawableView.obtain("actor_gird_normal", "actor_gird_select");
        this.selectFrame = CachedDrawableView.obtain("actor_gird_normal", "actor_gird_select");
        ItemContainer tipsContainer = new ItemContainer();
        tipsContainer.fillWidth();
        tipsContainer.setHeight(40);
        tipsContainer.setVerticalAlign(VerticalAlign.Bottom);

        tipLabel = new Label("拖动角色头像来改变阵型", -1, 18);
        tipLabel.setVerticalAlign(VerticalAlign.Center);
        tipLabel.autoSize();
        tipsContainer.addChild(tipLabel);

        applyButton = new ThemedButton("", 18);
        // Starts hidden because onClose selects the tab equal to formationType, so the change
        // listener's condition is false at first.
        applyButton.setVisible(false);
        applyButton.setSize(80, 32);
        applyButton.setAlignment(HorizontalAlign.Right, VerticalAlign.Center);
        applyButton.setOnClick(resetListener);
        tipsContainer.addChild(applyButton);
        this.rootContainer.addChild(tipsContainer);

        formationTabs = new TabView();
        formationTabs.setBackground(new OutlineStyle(0));
        formationTabs.fillWidth();
        formationTabs.setTabPosition((byte) 3);
        formationTabs.setTabWidth(100);
        formationTabs.setTabListener(changeListener);
        this.rootContainer.addChild(formationTabs);
    }

    /**
     * Refreshes every tab from the session profile. When the profile has no formations, the tabs,
     * slots and selection are left exactly as they were.
     */
    @Override
    protected final void onClose() {
        // 获取全局游戏数据
        EntryRecord profile = GameSession.INSTANCE.getProfile();
        // 获取阵型配置数据
        byte[][] formations = profile.getFormations();
        // 获取各阵型对应的阵法类型
        byte[] kinds = profile.getFormationKinds();
        // 缓存当前阵型索引
        formationType = profile.getFormationType();

        if (formations != null) {
            // 补齐列表项数量
            while (formationTabs.getTabCount() < formations.length) {
                TabButton tab = new TabButton("");
                tab.setSize(100, 45);
                formationTabs.addTab(tab, new SkillBarPanel(this));
            }

            // 遍历并设置标签及面板内容
            for (int index = 0; index < formationTabs.getTabCount(); ++index) {
                TabButton tab = (TabButton) formationTabs.getTab(index);
                SkillBarPanel page = (SkillBarPanel) formationTabs.getPage(index);
                if (index < formations.length) {
                    // kinds must have at least as many entries as formations, and each kind must
                    // be an index into positionNames (0 to 8).
                    tab.setLabel(positionNames[kinds[index]]);
                    tab.setSize(100, 45);
                    byte[] slotStates = formations[index];
                    // The description is effectDescriptions[kind][level], where level comes from
                    // findAttribute(positionNames[kind]); for example, kind 3 at level 2 picks row
                    // 3, entry 2.
                    byte kind = kinds[index];
                    // The guide arrow is only placed on the first tab, and only during the guide
                    // steps.
                    boolean showGuide = index == 0 && GuideState.isStep500To502();

                    // 更新效果说明文本
                    page.label.setText(effectDescriptions[kind][GameSession.INSTANCE.findAttribute(positionNames[kind])]);
                    // 获取所有队友信息用于填充可选头像
                    ActorData[] actors = GameSession.INSTANCE.getProfile().getActors();
                    // One bit per actor index that sits in a slot. For example, slots {2,-1,0}
                    // give 0b101 = 5. Java masks int shift counts to 5 bits, so actor indices 32
                    // and above reuse lower bits.
                    int usedMask = 0;

                    // 重置阵位格子并计算队友占用掩码
                    for (int slot = 0; slot < slotStates.length; ++slot) {
                        // Backgrounds and guide marks are reset on every refresh so marks from an
                        // earlier opening do not linger.
                        page.slots[slot].setBackground(page.owner.normalFrame);
                        page.slots[slot].setGuideMark((ComponentHandler) null);
                        ((SlotRenderer) page.slots[slot].getRenderer()).setState(slotStates[slot]);
                        // Any negative state counts as an empty slot and sets no bit.
                        if (slotStates[slot] >= 0) {
                            usedMask |= 1 << slotStates[slot];
                        }
                    }

                    // Next reserve slot to fill; it advances only when an actor is placed.
                    byte freeIndex = 0;

                    // 填充未被阵型占用的可选队友头像
                    for (byte actor = 0; actor < actors.length; ++actor) {
                        // Actors whose bit is clear go into the reserve slots in actor order. With
                        // mask 5 and four actors, actors 1 and 3 land in reserve slots 0 and 1.
                        // There must be at least as many reserve slots as unplaced actors.
                        if ((1 << actor & usedMask) == 0) {
                            ((SlotRenderer) page.reserveSlots[freeIndex++].getRenderer()).setState(actor);
                        }
                    }

                    // 清空剩余的队友槽位
                    while (freeIndex < page.reserveSlots.length) {
                        ((SlotRenderer) page.reserveSlots[freeIndex].getRenderer()).setState((byte) -1);
                        // Any reserve slots left over are set to -1 so earlier contents do not
                        // remain.
                        ++freeIndex;
                    }

                    // The target is the first slot whose state is exactly -1 and the source is the
                    // first reserve slot holding an actor; the arrow is placed only when both
                    // exist.
                    if (showGuide) {
                        Component target = null;
                        int slot;
                        // 引导步骤寻找目标空位
                        for (slot = 0; slot < slotStates.length; ++slot) {
                            if (((SlotRenderer) page.slots[slot].getRenderer()).getState() == -1) {
                                target = page.slots[slot];
                                break;
                            }
                        }

                        Component source = null;
                        // 引导步骤寻找源队友
                        for (slot = 0; slot < page.reserveSlots.length; ++slot) {
                            if (((SlotRenderer) page.reserveSlots[slot].getRenderer()).getState() >= 0) {
                                source = page.reserveSlots[slot];
                                break;
                            }
                        }

                        if (source != null && target != null) {
                            // The guide view for step 501 points from the reserve actor to the
                            // empty formation slot and is attached to the target.
                            target.setGuideMark(new MoveGuideView(501, source, target));
                        }
                    }

                    // Tabs are visible only for indexes that have a saved formation.
                    tab.setVisible(true);
                } else {
                    tab.setVisible(false);
                }
            }

            // The selection is set to the cached type, so selection and formationType agree after
            // every refresh.
            formationTabs.setSelectedIndex(formationType);
        }
    }
}
