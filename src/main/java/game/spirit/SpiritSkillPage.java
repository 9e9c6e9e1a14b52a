/*
 * Panel that lists the player's spirit skills, one SpiritSkillItem for each profile. onInit
 * creates the scrolling flow list and registers the update listener on one code and the reload
 * listener on two. onClose fills the list from the session profile, adding rows as needed and
 * hiding spare ones. onUnregistered clears each row's icon and releases its cached image.
 * skillList exists only after onInit, so the other callbacks and the listeners depend on onInit
 * having run.
 */
package game.spirit;

import com.game.battle.ContainerPanel;
import game.session.GameSession;
import app.image.cache.BitmapStore;
import game.drawable.CachedDrawableView;
import java.util.List;
import app.codec.records.EntryRecord;
import app.codec.records.Profile;
import d.a.b.message.PacketMessage;
import app.item.ItemCode;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ScrollContainer;
import ui.widget.Component;
import ui.layout.Arrangers;

public final class SpiritSkillPage extends ContainerPanel
{
    /**
     * Built during static initialisation, so the border and background lookups run when the class
     * is first used.
     */
    public static SpiritSkillPage INSTANCE = new SpiritSkillPage();
    ScrollContainer skillList;
    private final PacketListener reloadAction;
    private final PacketListener updateAction;
    Overlay background;

    private SpiritSkillPage()
    {
        this.reloadAction = new SpiritReloadAction(this);
        this.updateAction = new SpiritItemUpdateAction(this);
        this.background = null;

        setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        setSizePercent(90, 90);
        setBorder(CachedDrawableView.obtain("complex_border"));
        setPadding(10, 15, 10, 15);
        // Shared by every row as its border.
        this.background = CachedDrawableView.obtain("bg9");
    }

    @Override
    public final void onUnregistered()
    {
        List children = this.skillList.getChildren();
        // Rows without a skill have no image to release, so only their icon is cleared.
        for (int i = 0; i < children.size(); i++)
        {
            Component child = (Component) children.get(i);
            if (child != null)
            {
                SpiritSkillItem item = (SpiritSkillItem) child;
                item.icon.setBackground((Overlay) null);
                if (item.skill != null) {
                    BitmapStore.releaseImage(item.skill.getHeight());
                }
            }
        }
    }

    @Override
    public final void onRegistered()
    {
    }

    @Override
    protected final void onInit()
    {
        this.skillList = new ScrollContainer();
        this.skillList.setArranger(Arrangers.FLOW);
        this.skillList.setHorizontalScrollEnabled(false);
        this.skillList.fillParent();
        this.skillList.setHAlign(HorizontalAlign.Center);
        addContent(this.skillList);

        addListener(PacketMessage.encodeOpcode((short) 8228), this.updateAction);
        addListener(PacketMessage.encodeOpcode((short) 8227), this.reloadAction);
        // reloadAction is shared by two codes, so the same refresh runs for either.
        addListener(ItemCode.encode((short) 8191), this.reloadAction);
    }

    @Override
    protected final void onClose()
    {
        EntryRecord entry = GameSession.INSTANCE.getProfile();
        Profile[] profiles = entry.getProfiles();
        setTitle("我的灵术 (当前阅历" + entry.getReadPoints() + ")");
        List children = this.skillList.getChildren();
        // Grow the list until there is one row per skill.
        while (children.size() < profiles.length) {
            // The loop rereads children.size(), so it ends only as addChild grows that list.
            this.skillList.addChild(new SpiritSkillItem());
        }
        for (int i = 0; i < children.size(); i++)
        {
            SpiritSkillItem item = (SpiritSkillItem) children.get(i);
            // Extra rows are hidden rather than removed, so a later call with more profiles reuses
            // them. For example, 5 rows and 3 profiles leave rows 3 and 4 hidden.
            if (i < profiles.length)
            {
                item.skill = profiles[i];
                item.refresh();
                item.setVisible(true);
            }
            else
            {
                item.setVisible(false);
            }
        }
    }
}
