/*
 * Shows one page of guilds as rows of labels with per-row action buttons, plus a pager and a
 * create button. onRegistered asks for the page held in the static instance with opcode 12545.
 * GuildResponseHandler receives the four registered response opcodes and, for a new list, stores
 * it in guildList and calls onClose, which rebuilds the pager and every row from that list. The
 * page handlers send the neighbouring page number, and GuildResponseHandler edits rowActions in
 * place when one row's sub-state changes.
 */
package app.guild;

import app.obnofen.GuildInfo;
import app.obnofen.GuildListData;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.layout.Arrangers;
import game.session.GameSession;
import game.ui.DividerDecoration;
import game.drawable.CachedDrawableView;

/**
 * Paged list of guilds, showing rank, name, master, level, and member count.
 * From here players can apply, withdraw, view details, or open guild creation.
 */
public final class GuildListPanel extends ContainerPanel {

	private static final String columnTitles[] = { "排名", "帮派", "帮主", "等级", "人数"};
	/**
	 * These are percent widths for the five header columns plus a sixth for each row's action
	 * buttons. Indexes line up with columnTitles and with the row cells built in onClose.
	 */
	private static final byte columnWidths[] = { 
			11, 20, 20, 9, 15, 15 };
	/**
	 * onRegistered reads the page number from this static instance, not from the receiver.
	 */
	public static GuildListPanel instance = new GuildListPanel();
	GuildListData guildList;
	/**
	 * Holds one action container per displayed row, index-aligned with guildList.getItems().
	 * GuildResponseHandler rebuilds an entry by that index when the row's state changes.
	 */
	ItemContainer rowActions[];
	/**
	 * This is the page currently displayed. It is overwritten from each received list, and the
	 * pager handlers request one more or one less than it.
	 */
	int currentPage = 1;
	private int totalPages = 1;
	/**
	 * One handler serves all four response opcodes registered at the end of the constructor.
	 */
	private PacketListener responseHandler = new GuildResponseHandler(this);
	private PacketListener prevPageHandler = new PrevPageHandler(this);
	private PacketListener nextPageHandler = new NextPageHandler(this);
	private PacketListener createHandler = new RefreshHandler(this);
	private ItemContainer contentPanel;
	private ItemContainer titlePanel;
	private ItemContainer listPanel;
	private ItemContainer pagerPanel;
	private ItemContainer rowPanels[];
	private ButtonView createButton;
	private Label pageLabel;
	ButtonView prevButton;
	ButtonView nextButton;

	public GuildListPanel() {
		setTitle("帮会列表");
		setSize(710, 447);
		setup();
		setHAlign(HorizontalAlign.Center);
		setVAlign(VerticalAlign.Center);
		setBorder(CachedDrawableView.obtain("complex_border"));
		setPadding(10, 15, 10, 15);
		contentPanel = new ItemContainer();
		contentPanel.fillParent();
		contentPanel.setArranger(Arrangers.COLUMN);
		contentPanel.setBackground(CachedDrawableView.obtain("bg_color"));
		addContent(contentPanel);
		titlePanel = new ItemContainer();
		titlePanel.fillWidth();
		titlePanel.setHeight(30);
		titlePanel.setArranger(Arrangers.ROW);
		contentPanel.dispatchEvent(titlePanel);
		for (int i = 0; i < columnTitles.length; i++) {
			Label header = new Label(columnTitles[i]);
			header.setSizePercent(columnWidths[i], 100);
			header.setTextHAlign(HorizontalAlign.Center);
			header.setColor(-16761549);
			header.setTextSize(20);
			titlePanel.dispatchEvent(header);
		}

		listPanel = new ItemContainer();
		listPanel.setWidthPercent(98);
		listPanel.setHeight(310);
		listPanel.setHAlign(HorizontalAlign.Center);
		listPanel.setArranger(Arrangers.FLOW);
		listPanel.setBackground(CachedDrawableView.obtain("bg8"));
		listPanel.setPadding(0, 5);
		contentPanel.dispatchEvent(listPanel);
		pagerPanel = new ItemContainer();
		pagerPanel.setWidthPercent(100);
		pagerPanel.setHeight(30);
		pagerPanel.setVAlign(VerticalAlign.Bottom);
		pagerPanel.setArranger(Arrangers.ROW);
		pagerPanel.setMargin(0, 0, 0, 5);
		contentPanel.dispatchEvent(pagerPanel);
		createButton = new ButtonView("创建帮会");
		createButton.setSize(80, 30);
		createButton.setVAlign(VerticalAlign.Center);
		createButton.setMargin(10, 0, 0, 0);
		createButton.setClickListener(createHandler);
		pagerPanel.dispatchEvent(createButton);
		// Creation stays disabled until a list has been rendered while the player's profile status
		// is 0.
		createButton.setEnabled(false);
		pageLabel = new Label("1/1");
		pageLabel.setSize(80, 30);
		pageLabel.setTextHAlign(HorizontalAlign.Center);
		pageLabel.setTextVAlign(VerticalAlign.Center);
		pageLabel.setColor(-256);
		pageLabel.setTextSize(20);
		pageLabel.setPadding(300, 0, 0, 0);
		pagerPanel.dispatchEvent(pageLabel);
		prevButton = new ButtonView("上一页");
		prevButton.setSize(80, 30);
		prevButton.setVAlign(VerticalAlign.Top);
		prevButton.setMargin(5, 0, 0, 0);
		prevButton.setClickListener(prevPageHandler);
		pagerPanel.dispatchEvent(prevButton);
		// Both pager buttons start inactive. Their handlers ignore clicks while a button is
		// inactive, and onClose activates them from the received page numbers.
		prevButton.setActive(false);
		nextButton = new ButtonView("下一页");
		nextButton.setSize(80, 30);
		nextButton.setVAlign(VerticalAlign.Top);
		nextButton.setMargin(15, 0, 0, 0);
		nextButton.setClickListener(nextPageHandler);
		pagerPanel.dispatchEvent(nextButton);
		nextButton.setActive(false);
		// Every listed response goes to responseHandler, which switches on the opcode.
		addListener(PacketMessage.encodeOpcode((short) 12546), responseHandler);
		addListener(PacketMessage.encodeOpcode((short) 12580), responseHandler);
		addListener(PacketMessage.encodeOpcode((short) 12582), responseHandler);
		addListener(PacketMessage.encodeOpcode((short) 12548), responseHandler);
	}

	@Override
	public final void onUnregistered() {
		// Leaving this panel reopens GuildScreen only if a refresh was flagged, and the flag is
		// cleared first.
		if (GuildScreen.instance.isRefreshPending()) {
			GuildScreen.instance.clearRefreshPending();
			GuildScreen.instance.show();
		}
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	@Override
	public final void onRegistered() {
		// GuildResponseHandler turns a 12546 response into guildList before calling onClose.
		Packet packet = Packet.newOutgoing((short) 12545);
		GuildListData req = new GuildListData();
		req.setTotal((short) instance.currentPage);
		req.enableTotal();
		packet.writeBody(req);
		GameEngine.getInstance().getConnection().send(packet);
	}

	@Override
	public final void onClose() {
		// Rebuilds the view from guildList, and does nothing while no list has been delivered.
		if (guildList != null) {
			// The current page comes from getTotal and the page count from getPage. For example, 2
			// and 5 give the label 2/5 with both pager buttons active, while 1 and 1 leave both
			// inactive.
			currentPage = guildList.getTotal();
			totalPages = guildList.getPage();
			pageLabel.setText((new StringBuilder(String.valueOf(currentPage))).append("/")
					.append(totalPages).toString());
			if (currentPage > 1) {
				prevButton.setActive(true);
			} else {
				prevButton.setActive(false);
			}

			if (currentPage < totalPages) {
				nextButton.setActive(true);
			} else {
				nextButton.setActive(false);
			}

			if (GameSession.INSTANCE.getProfile().getStatus() == 0) {
				createButton.setEnabled(true);
			}

			GuildInfo guilds[] = guildList.getItems();
			// Old rows are dropped first. When getItems returns null the list stays empty,
			// rowPanels is null, and rowActions keeps its previous array.
			listPanel.removeAllChildren();
			rowPanels = null;
			if (guilds != null) {
				rowPanels = new ItemContainer[guilds.length];
				rowActions = new ItemContainer[guilds.length];
				for (int i = 0; i < guilds.length; i++) {
					rowPanels[i] = new ItemContainer();
					rowPanels[i].setArranger(Arrangers.ROW);
					rowPanels[i].setWidthPercent(100);
					rowPanels[i].setHeight(30);
					listPanel.dispatchEvent(rowPanels[i]);
					DividerDecoration divider = new DividerDecoration(2, 8);
					rowPanels[i].setDecoration(divider);
					short rank = guilds[i].getCount();
					Label rankLabel = new Label((new StringBuilder(String.valueOf(rank)))
							.toString());
					rankLabel.setColor(-256);
					rankLabel.setTextSize(20);
					rankLabel.setTextHAlign(HorizontalAlign.Center);
					rankLabel.setSizePercent(columnWidths[0], 100);
					rowPanels[i].dispatchEvent(rankLabel);
					Label guildNameLabel = new Label(guilds[i].getName());
					guildNameLabel.setColor(-256);
					guildNameLabel.setTextSize(20);
					guildNameLabel.setTextHAlign(HorizontalAlign.Center);
					guildNameLabel.setSizePercent(columnWidths[1], 100);
					rowPanels[i].dispatchEvent(guildNameLabel);
					Label masterLabel = new Label(guilds[i].getInfo());
					masterLabel.setColor(-256);
					masterLabel.setTextSize(20);
					masterLabel.setTextHAlign(HorizontalAlign.Center);
					masterLabel.setSizePercent(columnWidths[2], 100);
					rowPanels[i].dispatchEvent(masterLabel);
					Label levelLabel = new Label((new StringBuilder(String.valueOf(guilds[i]
							.getType()))).toString());
					levelLabel.setColor(-256);
					levelLabel.setTextSize(20);
					levelLabel.setTextHAlign(HorizontalAlign.Center);
					levelLabel.setSizePercent(columnWidths[3], 100);
					rowPanels[i].dispatchEvent(levelLabel);
					// The member column shows getMode, then getState; for example, 12 and 30
					// display as 12/30.
					Label memberLabel = new Label((new StringBuilder(String.valueOf(guilds[i]
							.getMode()))).append("/").append(guilds[i].getState()).toString());
					memberLabel.setColor(-256);
					memberLabel.setTextSize(20);
					memberLabel.setTextHAlign(HorizontalAlign.Center);
					memberLabel.setSizePercent(columnWidths[4], 100);
					rowPanels[i].dispatchEvent(memberLabel);
					rowActions[i] = new ItemContainer();
					rowActions[i].setSizePercent(columnWidths[5], 100);
					rowActions[i].setArranger(Arrangers.ROW);
					rowPanels[i].dispatchEvent(rowActions[i]);
					// TileSpec carries the row's getLevel value and sub-state. Sub-state 1 adds
					// the 申请 button, 2 adds 撤销, and any other value adds no state button, while
					// every row gets 查看.
					TileSpec buttonAction = new TileSpec(guilds[i].getLevel(),
							guilds[i].getSubState());
					switch (guilds[i].getSubState()) {
					case 1:
						ButtonView applyButton = new ButtonView("申请");
						applyButton.setSize(80, 30);
						applyButton.setClickListener(buttonAction.asClickListener());
						rowActions[i].dispatchEvent(applyButton);
						break;
					case 2:
						ButtonView withdrawButton = new ButtonView("撤销");
						withdrawButton.setSize(80, 30);
						withdrawButton.setClickListener(buttonAction.asClickListener());
						rowActions[i].dispatchEvent(withdrawButton);
						break;
					default:
						break;
					}
					ButtonView viewButton = new ButtonView("查看");
					viewButton.setSize(80, 30);
					viewButton.setMargin(5, 0, 0, 0);
					viewButton.setClickListener(buttonAction.asTouchListener());
					rowActions[i].dispatchEvent(viewButton);
				}
			}
		}
	}
}
