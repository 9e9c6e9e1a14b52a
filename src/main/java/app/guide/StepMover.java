package app.guide;

/**
 * Moves a point linearly to a target position over several update ticks.
 */
public final class StepMover {

	private double targetX;
	private double targetY;
	private double currentX;
	private double currentY;
	private double stepX;
	private double stepY;
	private long totalDistance;
	private double stepCount = 0.0;

	/** Moves toward the target. Returns true when the destination is reached. */
	public final boolean advance() {
		boolean reached = false;
		double dx = (targetX - currentX) * (targetX - currentX) + (targetY - currentY)
				* (targetY - currentY);
		double dy = (targetX - currentX) * (targetX - currentX) + (targetY - currentY)
				* (targetY - currentY);
		// Reports arrival only on the tick after the position already equals the target; the tick
		// that lands on it returns false.
		if (dx == 0.0 && dy == 0.0 || targetX == currentX && targetY == currentY) {
			reached = true;
		} else {
			currentX = currentX + stepX;
			currentY = currentY + stepY;
			// Clamp each axis so a rounded step never passes the target. A zero step only happens
			// when that axis is already on target, so the else branch leaves it unchanged.
			if (stepX > 0.0) {
				currentX = currentX > targetX ? targetX : currentX;
			} else {
				currentX = currentX < targetX ? targetX : currentX;
			}
			if (stepY > 0.0) {
				currentY = currentY > targetY ? targetY : currentY;
			} else {
				currentY = currentY < targetY ? targetY : currentY;
			}
		}
		return reached;
	}

	public final double getX() {
		return currentX;
	}

	public final double getY() {
		return currentY;
	}

	/** Sets the target position and computes the per-tick step vector. */
	public final void setTarget(int targetX, int targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
		// Squared distance from the current position to the new target, so setPosition must be
		// called before setTarget when a move starts from a new point.
		long sq = (int) ((targetX - currentX) * (targetX - currentX) + (targetY - currentY)
				* (targetY - currentY));
		long root = 0L;

		// integer square root of the squared distance
		long bit = 4611686018427387904L;
		while (bit > 0L) {
			if (sq >= root + bit) {
				sq -= root + bit;
				root = (root >> 1) + bit;
			} else {
				root >>= 1;
			}

			bit >>= 2;
		}

		totalDistance = root;
		// One tick per 5 units of distance, using integer division, e.g. distance 23 gives 4
		// steps. Anything under 5 gives 0, so it falls back to 2.
		stepCount = totalDistance / 5L;
		if (stepCount <= 0.0) {
			stepCount = 2.0;
		}

		stepX = (targetX - currentX) / stepCount;
		stepY = (targetY - currentY) / stepCount;
	}

	public final void setPosition(int x, int y) {
		currentX = x;
		currentY = y;
	}
}
