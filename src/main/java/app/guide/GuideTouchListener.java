/*
 * Sends a pointer event to the guide component of the current step. While a guide runs, only that
 * component can take the touch. The event is forwarded and consumed only when the pointer lies
 * inside that component; otherwise it passes on untouched.
 */
package app.guide;

import com.util.GameUtils;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import ui.widget.Component;
import engine.widget.base.ComponentHandler;
import java.util.Iterator;
import java.util.Map;

/** 触摸事件*/
final class GuideTouchListener
	implements PacketListener
{
	final GuideManager manager;

	GuideTouchListener(GuideManager guideManager)
	{
		manager = guideManager;
	}

	@Override
	public final void onPacket(Action ac)
	{
		// The action must be a PointerEvent; any other type fails this cast.
		PointerEvent pointerEvent = (PointerEvent)ac;
		int lastPointerX = pointerEvent.x;
		int lastPointerY = pointerEvent.y;

		Iterator iter = manager.guideMap.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry)iter.next();
			int guideId = ( (Integer) entry.getKey()).intValue();
			Component comp = (Component) entry.getValue();
			if (GuideState.getCurrentGuide() != guideId)
				continue;

			ComponentHandler handler = comp.getHandler();
			if (handler != null)
			{
				GuideMarkView guideView = (GuideMarkView)handler;
				if (GuideState.getCurrentGuide() != guideView.getGuideId())
					break;

				if (GameUtils.containsPoint(lastPointerX, lastPointerY,((Component)entry.getValue()).getRect()))
				{
					comp.handlePointer(pointerEvent);
					ac.consume();
				}
			}
			// The loop stops at the first entry keyed by the current step, whether or not the
			// pointer hit it. Keys are unique, so no later entry could match.
			break;
		}
	}
}
