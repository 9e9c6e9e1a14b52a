/*
 * Three levels, each selecting one shared EffectManager through getInstance.
 */
package app.widget;

/**
 * 优先级.
 */
public enum Priority {

	low, mid, top

}
