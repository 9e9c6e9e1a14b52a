/*
 * Keeps the guide components now on screen, keyed by guide id. It also owns a root component whose
 * background and click listener both get this manager. GuideTouchListener reads guideMap directly
 * to send pointer events to the current step's component.
 */
package app.guide;

import ui.widget.Component;
import java.util.HashMap;

public final class GuideManager
{
	HashMap guideMap = new HashMap(5);
	private Component guideRoot ;

	public GuideManager()
	{
		guideRoot = new Component();
		guideRoot.setBackground(new SelectionFrame(this));
		guideRoot.setOnClick(new GuideTouchListener(this));
	}

	public final void clear()
	{
		guideMap.clear();
	}

	public final void removeGuide(int guideId)
	{
		guideMap.remove(Integer.valueOf(guideId));
	}

	public final void addGuide(Component guideView)
	{
		// The handler must be a GuideMarkView to pass the cast. A component with no handler is
		// ignored, and a view whose id is already present replaces the earlier one.
		if (guideView != null && guideView.getHandler() != null)
			guideMap.put(Integer.valueOf(((GuideMarkView)guideView.getHandler()).
				getGuideId()), guideView);
	}

	public final Component getRoot()
	{
		return guideRoot;
	}

	public final void removeGuideView(Component guideView)
	{
		// Removes whatever entry holds this view's id, even if a different component is stored
		// under it.
		if (guideView != null && guideView.getHandler() != null)
			guideMap.remove(Integer.valueOf(((GuideMarkView)guideView.getHandler())
				.getGuideId()));
	}

	public final HashMap getGuideMap()
	{
		return guideMap;
	}
}
