/*
 * Renders one chat line as a touchable row. Its content is rich text built from a tagged message's
 * source after ChatFormatter has formatted it. setMessage lets a list recycle the row for a new
 * message. getPreferredHeight wraps the text to the row's current width before measuring.
 */
package app.chat.ui;

import app.overlay.shape.FillOverlay;
import app.overlay2.Overlay;
import app.text.TaggedText;
import game.session.ChatFormatter;
import d.text.RichText;
import ui.widget.Component;

final class ChatMessageItem extends Component
{
    static final boolean assertionsDisabled;
    TaggedText message;
    
    static {
        assertionsDisabled = !ChatPanel.class.desiredAssertionStatus();
    }
    
    public ChatMessageItem(final TaggedText taggedText) {
        this.setBackground(new FillOverlay(0, 1728053247));
        this.wrapHeight();
        this.enableTouch();
        ChatFormatter.formatMessage(taggedText);
        String source;
        // A null message yields an empty line here rather than a failure.
        if (taggedText == null) {
            source = "";
        }
        else {
            source = taggedText.getSource();
        }
        this.message = taggedText;
        this.setContent(new RichText(source, -1, 18));
        this.setOnClick(new ShowPlayerMenuAction(this));
    }
    
    final void setMessage(final TaggedText message) {
        final RichText richText = (RichText)this.getOverlay();
        this.message = message;
        ChatFormatter.formatMessage(message);
        // Layout is requested only when setText returns true and the row has a parent, so
        // refilling a detached row triggers no layout.
        if (richText.setText((message == null) ? "" : message.getSource()) && this.getParent() != null) {
            this.requestLayout();
        }
    }
    
    // the content must always be rich text
    @Override
    public final void setContent(final Overlay overlay) {
        if (!ChatMessageItem.assertionsDisabled && (overlay == null || !(overlay instanceof RichText))) {
            throw new AssertionError();
        }
        super.setContent(overlay);
    }
    
    @Override
    public final int getPreferredHeight() {
        ((RichText)this.getOverlay()).setWrapWidth(this.getWidth());
        return super.getPreferredHeight();
    }
}
