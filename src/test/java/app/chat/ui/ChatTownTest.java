package app.chat.ui;

import static org.junit.Assert.assertTrue;

import app.widget.ItemContainer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.SocialService;
import stubs.host.Host;

/** The HUD's chat bar opens the chat window; a line typed and sent comes back on the world channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTownTest {

  @Test
  public void aSentLineShowsInTheWorldChannel() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    host.tap(ChatToolbar.instance);
    host.until(ChatPanel.instance::isRegistered);
    host.shot("j43-open");
    host.tap(Host.first(ChatPanel.instance, app.widget.TextInput.class));
    host.text("\u5927\u5bb6\u597d@{%1}@{%2}"); // with two faces
    // the send button, the input bar's first part
    host.tap(Host.first(ChatPanel.instance, game.ui.ThemedButton.class));
    host.until(() -> String.join("|", Host.texts(ChatToolbar.instance)).contains("\u5927\u5bb6\u597d@{%1}@{%2}"));
    host.shot("j43-sent");
    assertTrue(host.events.contains("sent 20481"));
    assertTrue(host.events.contains("received 20482"));
    // the server's line shows in the HUD's chat bar under the sender's name
    String bar = String.join("|", Host.texts(ChatToolbar.instance));
    assertTrue(bar, bar.matches(".*\u5c0f\u660e.*\u5927\u5bb6\u597d@\\{%1\\}@\\{%2\\}.*"));

    // scrolled back to read, the bar still answers: the rows out of the list's view take no tap
    app.widget.TextInput input = (app.widget.TextInput) Host.first(ChatPanel.instance, app.widget.TextInput.class);
    ui.widget.Container world = (ui.widget.Container) ChatPanel.instance.tabs.getPage(0);
    ui.widget.Component send = Host.first(ChatPanel.instance, game.ui.ThemedButton.class);
    for (int i = 2; i <= 16; i++) {
      int rows = i;
      host.tap(input);
      host.text("\u7b2c" + i + "\u884c");
      host.tap(send);
      host.until(() -> world.getChildren().size() == rows);
    }
    host.drag(400, 200, 400, 260);
    host.tap(input);
    host.text("\u56de\u590d");
    host.tap(send);
    host.until(() -> world.getChildren().size() == 17);
    host.shot("j43-scrolled-sent");
    ChatMessageItem last = (ChatMessageItem) world.getChild(16);
    assertTrue(last.message.getSource().contains("\u56de\u590d"));
    host.until(() -> last.getBounds().bottom <= world.getVisibleBounds().bottom);
    // so do the emote button (its picker adds a face to the line) and the channel button
    host.drag(400, 200, 400, 260);
    host.tap(input.getParent().getChild(1));
    host.until(() -> EmotePicker.instance.getParent() != null);
    host.tap(((ui.widget.Container) EmotePicker.instance.getChild(0)).getChild(0));
    host.until(() -> input.getText().contains("@{$0}"));
    // the closed picker's layer is drawn again before the next tap, as a player's next tap comes
    host.exec("wait 500");
    host.tap(input.getParent().getChild(0));
    host.until(() -> ChatPanel.instance.channel == 2);
    // narrow letters then wide characters, past the field's width: a tap at its right end still shows the line
    host.tap(input);
    host.text("iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii" + "\u4f60\u597d".repeat(15));
    host.waitFor(500);
    android.graphics.Rect field = input.getContentBounds();
    host.tap(field.right - 3, field.centerY());
    java.awt.image.BufferedImage shot = javax.imageio.ImageIO.read(host.shot("j43-tapped-end"));
    assertTrue(java.util.stream.IntStream.range(field.left, field.right).anyMatch(x -> shot.getRGB(x, field.centerY()) == -1));

    // a second player's line stands above it in the bar, the newest lowest
    ChatPanel.instance.unregister();
    SocialService.greet("\u98ce\u4e2d\u884c\u8005", "\u4f60\u597d");
    host.until(() -> Host.texts(ChatToolbar.instance.messageBar).toString().contains("\u98ce\u4e2d\u884c\u8005"));
    host.shot("j43-bar");
    ItemContainer lines = ChatToolbar.instance.messageBar;
    assertTrue(lines.getChild(0).getBounds().top >= lines.getChild(1).getBounds().bottom);

    // his line's 发送私聊: the channel button shows his whole four-character name
    host.tap(ChatToolbar.instance);
    host.until(ChatPanel.instance::isRegistered);
    ui.widget.Container all = (ui.widget.Container) ChatPanel.instance.tabs.getPage(0);
    host.tap(all.getChild(all.getChildren().size() - 1));
    app.shop.Finder.tap(host, "\u53d1\u9001\u79c1\u804a");
    host.until(() -> host.find("\u98ce\u4e2d\u884c\u8005").getBounds().width() >= 80);
  }
}
