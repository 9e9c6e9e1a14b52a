/*
 * Shows the time left until an absolute deadline in epoch milliseconds, held by its
 * CountdownPainter. The painter calls formatRemaining on each draw, so the text follows the clock.
 * Setters forward styling to the painter, and the expired text replaces the countdown once the
 * deadline passes.
 */
package app.reward;

import android.graphics.Paint;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

public final class CountdownLabel extends Component {
	/**
	 * Shared by every label; any painter's setTextSize reconfigures it as a black 4-pixel stroke
	 * at the new size.
	 */
	static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private CountdownPainter painter;
	private String expiredText;

	private CountdownLabel(long time) {
		this((byte) 0);

		this.setTime(time);
	}

	public final void setTextSize(int size) {

		this.painter.setTextSize(size);

		// A new size changes the painter's measured width and height, so a wrapping label must lay
		// out again.
		if (this.getInsets().isWrapping()) {
			this.requestLayout();
		}
	}

	/**
	 * An absolute deadline in epoch ms; setDuration instead sets it relative to now.
	 */
	public final void setTime(long time) {
		this.painter.time = time;
	}

	public final void setHorizontalAlign(HorizontalAlign align) {
		this.painter.setHAlign(align);
	}

	public final void setVerticalAlign(VerticalAlign align) {
		this.painter.setVAlign(align);
	}

	public final void setExpiredText(String text) {
		this.expiredText = text;
	}

	public final void setColor(int color) {
		this.painter.setColor(color);
	}

	public final void setDuration(long duration) {
		this.painter.time = System.currentTimeMillis() + duration;
	}

	/**
	 * Returns a fixed permanent label at or beyond the threshold, and the expired text once the
	 * gap to now is zero or less. Days show with hours only, and hours with minutes and seconds.
	 * Example: 90061000 ms left gives d=1 and seconds 3661, then minutes 61 and seconds 1, then
	 * hours 1 and minutes 1, so the result is 1天1小时. Under one second left gives an empty string.
	 */
	public final String formatRemaining(long time) {
		String res;
		if (time >= 32503651200843L) {
			res = "永久";
		} else {
			time -= System.currentTimeMillis();
			if (time <= 0) {
				res = this.expiredText;
			} else {
				long d = 0;

				// Comparisons are strict: exactly 86400000 ms stays in hours as 24小时0分0秒, and
				// exactly 60 s prints 60秒.
				if (time > 86400000) {
					d = time / 86400000;
					time -= 86400000L * d;
				}

				int secends = (int) (time / 1000L);
				int minute = 0;
				int hour = 0;
				StringBuilder stb = new StringBuilder();

				if (secends > 60) {
					minute = secends / 60;
					secends %= 60;
				} else {
					minute = 0;
				}

				if (minute > 60) {
					hour = minute / 60;
					minute %= 60;
				} else {
					hour = 0;
				}
				if (d > 0) {
					stb.append(d + "天");
					if (hour > 0) {
						stb.append(hour + "小时");
					}
				} else {
					if (hour > 0) {
						stb.append(hour + "小时");
						stb.append(minute + "分");
						stb.append(secends + "秒");
					} else if (minute > 0) {
						stb.append(minute + "分");
						stb.append(secends + "秒");
					} else if (secends > 0) {
						stb.append(secends + "秒");
					}
				}

				res = stb.toString();
			}
		}

		return res;
	}

	/**
	 * The deadline defaults to now, so the expired text shows until a time is set.
	 */
	public CountdownLabel() {
		this(System.currentTimeMillis());
	}

	/**
	 * Size starts at the painter's 18 regardless of fontSize; vertical centring and the default
	 * expired text are set here.
	 */
	public CountdownLabel(byte fontSize) {
		super();
		this.painter = null;
		this.painter = new CountdownPainter(this);
		this.painter.setVAlign(VerticalAlign.Center);
		this.expiredText = "时间到";
		this.setContent(this.painter);
	}
}
