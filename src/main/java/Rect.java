/**
 * Integer rectangle with x and y at the top-left, used for obstacle, pickup and player boxes.
 * intersects is false whenever either side has a width or height of 0 or less, and it treats
 * touching edges as apart. contains counts all four edges as inside.
 */
final class Rect {

	int x, y, width, height;

	public Rect() {
	};

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	final boolean intersects(Rect r1) {
		boolean collided = false;
		int x1 = x;
		int y1 = y;
		int width1 = width;
		int height1 = height;
		int x2 = r1.x;
		int y2 = r1.y;
		int width2 = r1.width;
		int height2 = r1.height;
		int topa = y1;
		int bota;
		int lefta = x1;
		int righta;
		int win;
		int topb = y2;
		int botb;
		int leftb = x2;
		int rightb;
		int winb;

		if (width2 > 0 && height2 > 0 && width1 > 0 && height1 > 0) {
			win = width2;
			winb = width1;
			rightb = x2 + win;
			botb = y2 + height2;
			righta = x1 + winb;
			bota = y1 + height1;

			// For example, a=(0,0,10,10) and b=(10,0,5,5) give righta 10 within [lefta 0, leftb
			// 10], so they do not collide.
			if (((rightb >= leftb) && (rightb <= lefta))
					|| ((botb >= topb) && (botb <= topa))
					|| ((righta >= lefta) && (righta <= leftb))
					|| ((bota >= topa) && (bota <= topb)))
				collided = false;
			else
				collided = true;

		}
		return collided;
	}

	final boolean contains(int a, int b) {
		if ((a >= x) && (a <= (x + width)) && (b >= y)
				&& (b <= (y + height)))
			return true;
		else
			return false;
	}
}
