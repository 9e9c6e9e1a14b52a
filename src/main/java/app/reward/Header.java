package app.reward;

/** Told when a tab row (RewardItem) is tapped. */
public interface Header {
	void onSelect(RewardItem item);
}
