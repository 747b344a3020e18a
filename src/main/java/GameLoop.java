/**
 * Background thread that, every 10 ms while state is 2, moves the player one speed step in
 * direction 1 left, 2 right, 3 up or 4 down. On each axis the player walks until the screen
 * centre, then the world scrolls instead until its limit, then the player walks on toward the
 * edge.
 */
final class GameLoop extends Thread {
	static int state;
	static int phase;
	static int direction;
	static int frame;
	// player coordinates
	static int playerX, playerY;
	// the point one step ahead of the player, tested against obstacle hit boxes
	static int probeX, probeY;
	static Rect playerBox, playerHitBox;
	private Thread thread;
	int tick = 0;

	public GameLoop() {
		thread = new Thread(this);
		thread.start();
	}

	public final void run() {
		try {
			while (true) {
				// Any exception, a null box included, ends the loop for good, since the try wraps
				// the whole while.
				if (state == 2) {
					playerBox.x = playerX;
					playerBox.y = playerY;
					playerHitBox.x = playerX;
					// The hit box sits 27 px below the player's top, so pickups are touched by the
					// lower body.
					playerHitBox.y = playerY + 27;
					switch (direction) {
					// move left
					case 1:
						// The centre column is screenWidth/2 - 11. On a 176 px screen, with the
						// player at x 77 and scrollX -20, scrollX rises by speed.
						if ((GameScene.scrollX < 0)
								&& (playerX == ((BeachCanvas.screenWidth / 2) - 11)))
							GameScene.scrollX += GameScene.speed;
						else if (playerX > ((BeachCanvas.screenWidth / 2) - 11))
							playerX -= GameScene.speed;
						else if ((GameScene.scrollX >= 0) && (playerX >= 0))
							playerX -= GameScene.speed;
						else
							state = 1;
						break;
					// move right
					case 2:
						// Horizontal scroll runs from 0 down to -2*screenWidth, vertical from 0 to
						// -screenHeight.
						if (GameScene.scrollX > -(2 * BeachCanvas.screenWidth)
								&& playerX == ((BeachCanvas.screenWidth / 2) - 11))
							GameScene.scrollX -= GameScene.speed;
						else if (GameScene.scrollX <= 0
								&& playerX < ((BeachCanvas.screenWidth / 2) - 11))
							playerX += GameScene.speed;
						else if (playerX + 21 < BeachCanvas.screenWidth)
							playerX += GameScene.speed;
						else
							state = 1;
						break;
					// move up
					case 3:
						// Unlike left and right, up and down never set state 1 at the edge.
						if ((GameScene.scrollY < 0)
								&& playerY == ((BeachCanvas.screenHeight / 2) - 16))
							GameScene.scrollY += GameScene.speed;
						else if (playerY > ((BeachCanvas.screenHeight / 2) - 16))
							playerY -= GameScene.speed;
						else if (GameScene.scrollY >= 0 && playerY >= 0)
							playerY -= GameScene.speed;
						break;
					// move down
					case 4:
						if (GameScene.scrollY > -BeachCanvas.screenHeight
								&& playerY == ((BeachCanvas.screenHeight / 2) - 16))
							GameScene.scrollY -= GameScene.speed;
						else if (GameScene.scrollY <= 0
								&& playerY < ((BeachCanvas.screenHeight / 2) - 16))
							playerY += GameScene.speed;
						else if (playerY + 32 < BeachCanvas.screenHeight)
							playerY += GameScene.speed;
						break;
					}
				}

				Thread.sleep(10);
			}
		} catch (Exception e) {
			System.out.println("error in char thread" + e);
		}
	}

	// update the probe point
	static void updateProbe() {
		// The probe sits 6 px past the leading side. It is 31 px below the top for sideways moves
		// and 12 px right of x for vertical ones.
		switch (direction) {
		case 1:
			probeX = playerX - 6;
			probeY = playerY + 15 + 16;
			break;
		case 2:
			probeX = playerX + 21 + 6;
			probeY = playerY + 15 + 16;
			break;
		case 3:
			probeX = playerX + 10 + 2;
			probeY = playerY - 6;
			break;
		case 4:
			probeX = playerX + 10 + 2;
			probeY = playerY + 32 + 6;
			break;
		}
	}
}
