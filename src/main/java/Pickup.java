/**
 * Collectible at a fixed world offset. PickupManager recomputes its position and bounds from the
 * scroll and drives state and frame; placed pickups start in state 3.
 */
final class Pickup {
	int type, state;
	Rect bounds;
	int x, y, offsetX, offsetY, frame;
	private int width, height;

	public Pickup() {
		state = 0;
		bounds = new Rect();
	}

	public Pickup(int scrollX, int offsetX, int scrollY, int offsetY, int width,
			int height, int type) {
		state = 0;
		bounds = new Rect();
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		x = scrollX + offsetX;
		y = scrollY + offsetY;
		this.width = width;
		this.height = height;
		this.type = type;
		bounds = new Rect(x, y, this.width, this.height);
		state = 3;
	}

}
