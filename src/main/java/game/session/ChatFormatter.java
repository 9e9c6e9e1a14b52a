/*
 * Builds the display string of a chat message once, adding a coloured channel prefix chosen by its
 * level and storing the result as the message source. Messages that already have a source are left
 * alone.
 */
package game.session;

import app.text.TaggedText;

public final class ChatFormatter {

    /**
     * VIP colours, indexed by level minus one, so levels 1 to 13 are valid and level 13 maps to
     * the empty last entry.
     */
    public static final String[] colorCodes = new String[]{"00ffd1", "00ff41", "00ff00", "73ff00", "d9ff00", "f1e10b", "ff8f00", "ff4600", "ff0200", "ff0050", "ff00b7", "ff00ff", ""};

    public static void formatMessage(TaggedText msg) {
        if (msg != null && msg.getSource() == null) {
            StringBuilder buf = new StringBuilder();
            switch (msg.getLevel()) {
                case 1:
                    byte vipLevel = msg.getKind();
                    buf.append("@{#fffcff00|<世界>}");
                    if (vipLevel > 0) {
                        // For vipLevel 3 this appends "@{#FF00ff00|[V3]}".
                        buf.append("@{#FF").append(colorCodes[vipLevel - 1]).append("|[V").append(vipLevel).append("]}");
                    }
                    buf.append("@{#fffff600|").append(msg.getNote()).append(":}");
                    break;
                case 2:
                    buf.append("@{#ff00fe30|<帮派>}").append(msg.getNote()).append(':');
                    break;
                case 4:
                    buf.append("@{#FF00FFFF}");
                    // A count equal to the player's own id means the message was sent to the
                    // player, so the sender note is shown; otherwise the recipient label is shown.
                    if (msg.getCount() == GameSession.INSTANCE.getProfile().getId()) {
                        buf.append("[").append(msg.getNote()).append("]对你说:");
                    } else {
                        buf.append("你对[").append(msg.getLabel()).append("]说:");
                    }
                    break;
                case 5:
                    buf.append("@{#FFef00ff|<系统>}");
                    break;
            }
            // Levels without a case get the text with no prefix.
            buf.append(msg.getText());
            msg.setSource(buf.toString());
        }
    }
}
