/*
 * Keeps at most three shared containers that fill their parent, one per Priority, each created on
 * first request through getInstance because the constructor is private. Each container holds
 * DeferredView children: load registers them, and stopAll or stopExcept unregister them. Each
 * container also keeps a separate effects list. addEffect keeps that list sorted and drawEffects
 * walks it. The list is also the lock both methods hold, so an add never interleaves with a walk.
 */
package app.widget;

import android.graphics.Canvas;
import android.util.Log;

import app.overlay2.Renderable;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import ui.layout.Alignment;
import ui.layout.Arranger;
import ui.layout.Arrangers;
import ui.widget.Container;

/**
 * 一种后绘容器.用来播放一些特殊效果.<br>
 * 有三种级别.low,mid,top.每种级别只有唯一一个.<br>
 * low,mid,top用{@link Alignment#alignChild}:每个子视图按自己的对齐和大小摆放.<br>
 * 获取instance,需要使用{@link #getInstance(Priority)}.不可以使用new.<br>
 */
public final class EffectManager extends Container {

	/**
	 * Created lazily and never reset, so every call for a level returns the same instance.
	 */
	private static EffectManager lowInstance, midInstance, topInstance;

	private List effects;

	/**
	 * 取得一个单实例.
	 * 
	 * @param priority
	 *            优先级
	 * @return 对应优先级的实例
	 */
	public static EffectManager getInstance(Priority priority) {
		assert (priority != null);
		// With assertions off, a null priority makes this switch throw NullPointerException; the
		// three levels each return before the final line.
		switch (priority) {
		case low:
			if (lowInstance == null) {
				lowInstance = new EffectManager(Alignment.alignChild);
			}
			return lowInstance;
		case mid:
			if (midInstance == null) {
				midInstance = new EffectManager(Alignment.alignChild);
			}
			return midInstance;
		case top:
			if (topInstance == null) {
				topInstance = new EffectManager(Alignment.alignChild);
			}
			return topInstance;
		}
		return null;
	}

	/**
	 * 添加一个子视图.
	 * 
	 * @param dview
	 *            子视图
	 */
	final void attachTo(DeferredView dview) {
		this.addChild(dview);
	}

	/**
	 * 添加一个特效,并重新排序.<br>
	 * 
	 * @param effect
	 *            特效
	 */
	public final void addEffect(Renderable effect) {
		synchronized (effects) {
			assert !effects.contains(effect) : Log.e(getClass().getName(), "重复播放了一个特效");
			effects.add(effect);
			// Re-sorted on every add, so all effects must be mutually Comparable or sort throws
			// ClassCastException; drawEffects then visits them in that sorted order.
			Collections.sort(effects);
		}
	}

	/**
	 * 停止不在过滤列表中的子视图.
	 * 
	 * @param filterList
	 *            不停止的子视图.null全部停止
	 */
	public final void stopExcept(java.util.List filterList) {
		if (filterList == null) {
			stopAll();
		} else {
			List list = getChildren();
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				// Every child is cast to DeferredView, so any other child type throws
				// ClassCastException here, as it does in stopAll.
				DeferredView dv = (DeferredView) iter.next();
				if (!filterList.contains(dv)) {
					dv.unregister();
				}
			}
		}
	}

	/**
	 * Shows each view of the list that is not shown yet, each on its own layer.
	 * 
	 * @param views
	 *            DeferredViews
	 */
	public final void load(java.util.List views) {
		Iterator iter = views.iterator();
		while (iter.hasNext()) {
			((DeferredView) iter.next()).register();
		}
	}

	/**
	 * 停止所有子视图.
	 */
	public final void stopAll() {
		List list = getChildren();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			DeferredView dv = (DeferredView) iter.next();
			dv.unregister();
		}
	}

	/**
	 * 移除一个子视图.
	 * 
	 * @param dview
	 *            子视图
	 */
	final void detachFrom(DeferredView dview) {
		this.removeChild(dview);
	}

	private EffectManager(Arranger arranger) {
		fillParent();
		setVisible(true);
		setClickable(false);
		setArranger(arranger);
		// This list is both the effect store and the monitor that addEffect and drawEffects
		// synchronize on.
		this.effects = new LinkedList();
	}

	public final void drawBase(Canvas canvas) {
		draw(canvas);
	}

	public final void dispatchDown(Action event) {
		onPacket(event);
	}

	public final void dispatchDown(PointerEvent event) {
		onPacket(event);
	}

	public final void dispatchUp(Action action) {
		dispatchEvent(action);
	}

	public final void startAll() {
		start();
	}

	/**
	 * 绘制所有特效,已结束的特效被移除.
	 * 
	 * @param canvas
	 */
	public final void drawEffects(Canvas canvas) {
		synchronized (effects) {
			ListIterator iter = effects.listIterator();
			while (iter.hasNext()) {
				Renderable effect = (Renderable) iter.next();
				// 返回true表示特效已结束
				if (effect.isVisible(canvas)) {
					// Removed through the iterator, which is the only way to drop an entry while
					// the walk goes on.
					iter.remove();
				}
			}
		}
	}
}
