/*
 * Keeps the obstacles in one static list and draws them in two passes. drawEntities paints each
 * type's shadow strip. updateEntities paints the sprite, fits the hit box to the solid part and
 * sets GameScene.playerInFront from overlap with GameLoop.playerBox. Both passes, and
 * checkEntityCollisions, test the GameLoop probe point against hit boxes and on a hit set
 * GameLoop.phase 5 and state 1. Screen positions follow the scroll except while GameLoop.state is
 * 3.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class EntityManager {
	/**
	 * Shared by the static methods; each new EntityManager replaces it with an empty list.
	 */
	static Vector entities;

	EntityManager() {
		entities = new Vector();
	}

	/**
	 * Draws each obstacle's shadow strip from the shadow sheet, then checks the probe point
	 * against the obstacle's hit box.
	 */
	public static void drawEntities(Graphics g) {
		for (int i = 0; i < entities.size(); i++) {
			Entity obj = (Entity) entities.elementAt(i);
			Graphics g2 = g;
			// GameLoop state 3 freezes every obstacle at its last screen position.
			if (GameLoop.state != 3)
				obj.updatePosition();
			switch (obj.type) {
			case 1:
				// Each case clips to a small screen window and draws the whole shadow sheet
				// shifted so the wanted region lands in it. For type 1 the sheet top sits 63 px
				// above the window, so sheet rows 63 to 92 show. Anchor 20 is TOP|LEFT.
				g2.setClip(obj.x, obj.y + 33, 72, 30);
				g2.drawImage(BeachCanvas.shadowImage, obj.x, (obj.y + 33) - 63,
						20);
				// Restores the full-screen clip so later drawing is not cut to this window.
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				break;
			case 2:
				g2.setClip(obj.x, obj.y + 24, 60, 22);
				g2.drawImage(BeachCanvas.shadowImage, obj.x - 44, (obj.y + 24)
						- 1, 20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				break;
			case 3:
				g2.setClip(obj.x + 14, obj.y + 68, 44, 23);
				g2.drawImage(BeachCanvas.shadowImage, obj.x + 14, obj.y + 68,
						20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				break;
			case 4:
				g2.setClip(obj.x + 5, obj.y + 66, 48, 10);
				g2.drawImage(BeachCanvas.shadowImage, obj.x + 5,
						(obj.y + 66 - 23), 20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				break;
			case 5:
				g2.setClip(obj.x, obj.y + 13, 46, 12);
				g2.drawImage(BeachCanvas.shadowImage, obj.x, (obj.y + 13) - 51,
						20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				break;
			case 6:
				g2.setClip(obj.x, obj.y + 14, 48, 10);
				g2.drawImage(BeachCanvas.shadowImage, obj.x, (obj.y + 14) - 41,
						20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				break;
			}
			// Uses the hit box as last sized by updateEntities, or the full-size box from the
			// constructor.
			if (obj.hitBox.contains(GameLoop.probeX, GameLoop.probeY)) {
				GameLoop.phase = 5;
				GameLoop.state = 1;
			}
		}
	}

	/**
	 * Returns true on the first obstacle whose hit box holds the probe point, and sets phase 5
	 * and state 1 before it returns.
	 */
	public static boolean checkEntityCollisions() {
		for (int i = 0; i < entities.size(); i++) {
			if (((Entity) entities.elementAt(i)).hitBox
					.contains(GameLoop.probeX, GameLoop.probeY)) {
				GameLoop.phase = 5;
				GameLoop.state = 1;
				// Stops at the first hit, so later obstacles are not tested.
				return true;
			}
		}
		return false;
	}

	public static void updateEntities(Graphics g) {
		// Any hit below overrides this with 5, so phase ends as 6 only if no hit box held the
		// probe.
		GameLoop.phase = 6;
		for (int i = 0; i < entities.size(); i++) {
			// State 1 skips the overlap test, so playerInFront keeps its last value there.
			if (GameScene.state != 1) {
				Entity tree;
				// For example, a player bottom of 100 against an obstacle bottom of 120 sets
				// false. A player whose top is at or above the obstacle's top but whose bottom
				// reaches its bottom matches neither branch.
				if ((tree = (Entity) entities.elementAt(i)).bounds
						.intersects(GameLoop.playerBox)) {
					// Compares the bottom edge of the player with the bottom of the obstacle to
					// choose playerInFront when the two boxes overlap.
					if (GameLoop.playerY + GameLoop.playerBox.height < tree.bounds.y
							+ tree.bounds.height)
						GameScene.playerInFront = false;
					else if (GameLoop.playerY > tree.bounds.y
							&& GameLoop.playerY + GameLoop.playerBox.height >= tree.bounds.y
									+ tree.bounds.height)
						GameScene.playerInFront = true;
				}
			}
			Entity obj = (Entity) entities.elementAt(i);
			Graphics g2 = g;
			if (GameLoop.state != 3)
				obj.updatePosition();
			switch (obj.type) {
			case 1:
				// Type 1 shows the 72x64 sheet region at (167, 30). A 72x64 entity then gets a
				// 42x24 hit box at (x+25, y+38).
				g2.setClip(obj.x, obj.y, 72, 64);
				g2.drawImage(BeachCanvas.obstacleImage, obj.x - 167,
						obj.y - 30, 20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				obj.hitBox.y = obj.y + 38;
				obj.hitBox.x = obj.x + 25;
				obj.hitBox.width = obj.width - 30;
				obj.hitBox.height = obj.height - 40;
				break;
			case 2:
				g2.setClip(obj.x, obj.y, 65, 47);
				g2.drawImage(BeachCanvas.obstacleImage, obj.x - 239,
						obj.y - 47, 20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				obj.hitBox.y = obj.y + 20;
				obj.hitBox.x = obj.x;
				obj.hitBox.width = obj.width - 15;
				obj.hitBox.height = obj.height - 30;
				break;
			case 3:
				g2.setClip(obj.x, obj.y, 60, 94);
				g2.drawImage(BeachCanvas.obstacleImage, obj.x, obj.y, 20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				obj.hitBox.x = obj.x + 10;
				obj.hitBox.y = obj.y + 58;
				obj.hitBox.height = obj.height - 68;
				obj.hitBox.width = obj.width - 28;
				break;
			case 4:
				g2.setClip(obj.x, obj.y, 52, 77);
				g2.drawImage(BeachCanvas.obstacleImage, obj.x - 60,
						obj.y - 17, 20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				obj.hitBox.x = obj.x + 5;
				obj.hitBox.y = obj.y + 60;
				obj.hitBox.width = obj.width - 8;
				obj.hitBox.height = obj.height - 60;
				break;
			case 5:
				g2.setClip(obj.x, obj.y, 46, 26);
				g2.drawImage(BeachCanvas.obstacleImage, obj.x - 112,
						obj.y - 42, 20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				obj.hitBox.x = obj.x + 1;
				obj.hitBox.y = obj.y;
				obj.hitBox.width = obj.width - 3;
				obj.hitBox.height = obj.height;
				break;
			case 6:
				g2.setClip(obj.x, obj.y, 55, 24);
				g2.drawImage(BeachCanvas.obstacleImage, obj.x - 112,
						obj.y - 70, 20);
				g2.setClip(0, 0, BeachCanvas.screenWidth,
						BeachCanvas.screenHeight);
				obj.hitBox.x = obj.x + 5;
				obj.hitBox.y = obj.y;
				obj.hitBox.width = obj.width - 3;
				obj.hitBox.height = obj.height;
				break;
			case 7:
				// Type 7 draws nothing. Zeroing bounds makes intersects false, so it never changes
				// playerInFront. updatePosition resets only x and y, so the size stays 0, while
				// the hit box still stops the probe.
				obj.bounds.x = obj.bounds.y = obj.bounds.width = obj.bounds.height = 0;
				obj.hitBox.x = obj.x + 50;
				obj.hitBox.y = obj.y;
				obj.hitBox.width = obj.width - 50;
				obj.hitBox.height = obj.height - 125;
				break;
			}
			if (obj.hitBox.contains(GameLoop.probeX, GameLoop.probeY)) {
				GameLoop.phase = 5;
				GameLoop.state = 1;
			}
		}
	}
}
