/**
 * Obstacle fixed at an offset in the scrolled world. Its screen x and y are scroll plus offset,
 * refreshed by updatePosition, which moves bounds but leaves hitBox for EntityManager to place and
 * size.
 */
final class Entity {
	int type;
	int x, y, width, height;
	private int offsetX;
	private int offsetY;
	Rect bounds;
	Rect hitBox;

	public Entity() {
		bounds = new Rect();
		hitBox = new Rect();
	}

	public Entity(int scrollX, int offsetX, int scrollY, int offsetY, int width,
			int height, int type) {
		bounds = new Rect();
		hitBox = new Rect();
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		x = scrollX + offsetX;
		y = scrollY + offsetY;
		this.width = width;
		this.height = height;
		this.type = type;
		hitBox = new Rect(x, y, this.width, this.height);
		bounds = new Rect(x, y, this.width, this.height);
	}

	final void updatePosition() {
		x = GameScene.scrollX + offsetX;
		y = GameScene.scrollY + offsetY;
		bounds.x = x;
		bounds.y = y;
	}
}
