/*
 * Splits markup text into two lists read side by side: plain text strings go into segments, and
 * each command becomes an int array in orders, with a null put into segments at that spot, so a
 * reader takes the next order at each null. Only a newline or an "@{...}" tag cuts the text. An
 * unclosed tag's body is kept as plain text without its "@{".
 */
package d.text;

import android.util.Log;

import engine.emoticon.Emoticons;

import java.util.List;

public final class MarkupParser {

	public final static String EMPTY_TEXT = null;

	private final static int TAG_STATE_NORMAL = 0;

	private final static int TAG_STATE_BEGIN = 1;

	public final static void parse(final String text, final List segments,
			final List orders) {

		assert (segments != null && segments.size() == 0);

		assert (orders != null && orders.size() == 0);

		final int textLength = text.length();

		int state = 0; // 状态

		// f is the scan index; p marks where the pending text or tag body starts.
		int f = 0, p = 0;

		char c;

		while (f < textLength) {
			c = text.charAt(f);
			switch (state) {
			case TAG_STATE_NORMAL:
				if (c == '\n') {
					if (p < f)
						segments.add(text.substring(p, f));
					orders.add(new int[] { c });
					segments.add(MarkupParser.EMPTY_TEXT);
					p = ++f;
					continue;
				}
				int s = f + 1;
				if (c == '@' && s < textLength && text.charAt(s) == '{') {
					if (p < f)
						segments.add(text.substring(p, f));
					state = TAG_STATE_BEGIN;
					p = f = s + 1;
					continue;
				}
				break;
			case TAG_STATE_BEGIN:
				if (c == '}') {
					// The trimmed first char picks the command. An empty tag body "@{}" is
					// skipped.
					String order = text.substring(p, f).trim();
					p = ++f;
					state = TAG_STATE_NORMAL;
					if (order.length() == 0)
						continue;
					switch (c = order.charAt(0)) {
					// 确定首字符
					case 'n':
						orders.add(new int[] { '\n' });
						segments.add(MarkupParser.EMPTY_TEXT);
						break;
					case '#':

						int offset = order.indexOf('|');
						int color = 0;
						if (offset == -1) {
							color = (int) Long
									.parseLong(order.substring(1), 16);
							// Colors without alpha bits become opaque: "#ff0000" parses to
							// 0x00FF0000 and ends as 0xFFFF0000, while "#80ff0000" keeps alpha
							// 0x80.
							if ((color & 0xFF000000) == 0)
								color |= 0xFF000000;
							orders.add(new int[] { c, color });
							segments.add(MarkupParser.EMPTY_TEXT);
						} else {
							color = (int) Long.parseLong(order.substring(1,
									offset), 16);
							// 转换颜色 自动增加.FF
							if ((color & 0xFF000000) == 0)
								color |= 0xFF000000;
							// With "|text" the color covers only that text: the color order, the
							// text, then an 'r' order that restores the earlier color.
							orders.add(new int[] { c, color });
							segments.add(MarkupParser.EMPTY_TEXT);
							segments.add(order.substring(offset + 1));
							orders.add(new int[] { 'r' });
							segments.add(MarkupParser.EMPTY_TEXT);
						}
						break;
					case '$':
					case '%':
						// A non-numeric index throws NumberFormatException out of parse; an index
						// outside Emoticons.all adds nothing.
						int faceIndex = Integer.parseInt(order.substring(1));
						if (faceIndex >= 0 && faceIndex < Emoticons.all.length) {
							orders.add(new int[] { c, faceIndex });
							segments.add(MarkupParser.EMPTY_TEXT);
						}
						break;
					case 's':
						break;
					default:
						Log.w(MarkupParser.class.getName(),
								"not implement order:" + c);
						break;
					}
					continue;
				}
				break;
			}
			++f;
		}

		if (p < f && p < textLength) {
			segments.add(text.substring(p, f));
		}
	}
}
