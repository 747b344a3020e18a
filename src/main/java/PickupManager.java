/*
 * Runs the pickups once per frame through updatePickups. It prunes finished ones, then advances
 * the level or sets won when GameScene.collected reaches quota. Otherwise it draws each pickup
 * from the obstacle sheet, applies its effect when it touches GameLoop.playerHitBox, and sets lost
 * when pickups or time run out short of quota. A pickup's state is 1 for the wide frame, 3 for the
 * plain sprite, 4 just collected and 5 ready to remove.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class PickupManager {
	/**
	 * Shared static list; constructing a PickupManager empties it.
	 */
	static Vector pickups;
	int quota, levelNumber;

	PickupManager() {
		pickups = new Vector();
	}

	/**
	 * Removes finished pickups, then either moves on to the next level or draws the pickups and
	 * handles player contact.
	 */
	final void updatePickups(Graphics g) {
		for (int i = 0; i < pickups.size(); i++) {
			// State 5, set once a collected pickup's display ends, marks it for removal.
			if (((Pickup) pickups.elementAt(i)).state == 5)
				pickups.removeElementAt(i);
		}
		// Meeting the quota moves levelNumber on once and shows its card;
		// on level 10 it sets won instead.
		if (GameScene.collected >= quota && levelNumber < 11) {
			// For example, levelNumber 10 with no card showing sets won and leaves levelNumber at
			// 10, while levelNumber 3 becomes 4. While the card shows and the quota is still met,
			// neither branch runs and the call does nothing.
			if ((levelNumber > 9) && (!GameScene.showingLevelCard)) {
				GameScene.won = true;
				return;
			}
			// Only one level card is shown at a time; the call returns at once and draws nothing
			// this frame.
			if (!GameScene.showingLevelCard) {
				levelNumber++;
				GameScene.showingLevelCard = true;
				return;
			}
		} else {
			// Pickups are only drawn and collected while timeLeft is positive.
			if (pickups.size() > 0 && GameScene.timeLeft > 0) {
				for (int i = 0; i < pickups.size(); i++) {
					Pickup obj = (Pickup) pickups.elementAt(i);
					Graphics g2 = g;
					// As with obstacles, GameLoop state 3 freezes pickups in place.
					if (GameLoop.state != 3) {
						obj.x = GameScene.scrollX + obj.offsetX;
						obj.y = GameScene.scrollY + obj.offsetY;
						obj.bounds.x = obj.x;
						obj.bounds.y = obj.y;
					}
					switch (obj.type) {
					case 1:
						if (obj.state == 1) {
							// State 1 shows the 56x21 sheet region at (144, 7) around the pickup.
							// Types 1 and 2 keep it until collected, while types 3 to 5 show it
							// once and drop to state 3.
							g2.setClip(obj.x - 17, obj.y - 5, 56, 21);
							g2.drawImage(BeachCanvas.obstacleImage, obj.x - 17
									- 144, (obj.y - 5) - 7, 20);
							g2.setClip(0, 0, BeachCanvas.screenWidth,
									BeachCanvas.screenHeight);
						} else if (obj.state == 3) {
							g2.setClip(obj.x, obj.y, 17, 11);
							g2.drawImage(BeachCanvas.obstacleImage, obj.x - 112,
									obj.y - 19, 20);
							g2.setClip(0, 0, BeachCanvas.screenWidth,
									BeachCanvas.screenHeight);
						} else if (obj.state == 4) {
							// Types 1 and 2 stay visible for 10 frames after collection. Frames 0
							// to 9 draw, the 11th call sets state 5, and the next call removes the
							// pickup.
							if (obj.frame < 10) {
								g2.setClip(obj.x, obj.y, 17, 11);
								g2.drawImage(BeachCanvas.obstacleImage, obj.x
										- 112, obj.y - 19, 20);
								g2.setClip(0, 0, BeachCanvas.screenWidth,
										BeachCanvas.screenHeight);
								obj.frame++;
							} else {
								obj.state = 5;
								obj.frame = 0;
							}
						}
						break;
					case 2:
						if (obj.state == 1) {
							g2.setClip(obj.x - 17, obj.y - 5, 56, 21);
							g2.drawImage(BeachCanvas.obstacleImage, obj.x - 17
									- 144, (obj.y - 5) - 7, 20);
							g2.setClip(0, 0, BeachCanvas.screenWidth,
									BeachCanvas.screenHeight);
						} else if (obj.state == 3) {
							g2.setClip(obj.x, obj.y, 15, 14);
							g2.drawImage(BeachCanvas.obstacleImage, obj.x - 129,
									obj.y - 28, 20);
							g2.setClip(0, 0, BeachCanvas.screenWidth,
									BeachCanvas.screenHeight);
						} else if (obj.state == 4) {
							if (obj.frame < 10) {
								g2.setClip(obj.x, obj.y, 15, 14);
								g2.drawImage(BeachCanvas.obstacleImage, obj.x
										- 129, obj.y - 28, 20);
								g2.setClip(0, 0, BeachCanvas.screenWidth,
										BeachCanvas.screenHeight);
								obj.frame++;
							} else {
								obj.state = 5;
								obj.frame = 0;
							}
						}
						break;
					case 3:
						if (obj.state == 1) {
							g2.setClip(obj.x - 17, obj.y - 5, 56, 21);
							g2.drawImage(BeachCanvas.obstacleImage, obj.x - 17
									- 144, (obj.y - 5) - 7, 20);
							g2.setClip(0, 0, BeachCanvas.screenWidth,
									BeachCanvas.screenHeight);
							obj.state = 3;
						} else if (obj.state == 3) {
							g2.setClip(obj.x, obj.y, 17, 15);
							g2.drawImage(BeachCanvas.obstacleImage, obj.x - 112,
									obj.y, 20);
							g2.setClip(0, 0, BeachCanvas.screenWidth,
									BeachCanvas.screenHeight);
						} else if (obj.state == 4) {
							// Types 3 and 4 skip the lingering frames and go straight to removal.
							obj.state = 5;
							obj.frame = 0;
						}
						break;
					case 4:
						if (obj.state == 1) {
							g2.setClip(obj.x - 17, obj.y - 5, 56, 21);
							g2.drawImage(BeachCanvas.obstacleImage, obj.x - 17
									- 144, (obj.y - 5) - 7, 20);
							g2.setClip(0, 0, BeachCanvas.screenWidth,
									BeachCanvas.screenHeight);
							obj.state = 3;
						} else if (obj.state == 3) {
							g2.setClip(obj.x, obj.y, 10, 16);
							g2.drawImage(BeachCanvas.obstacleImage, obj.x - 132,
									obj.y - 3, 20);
							g2.setClip(0, 0, BeachCanvas.screenWidth,
									BeachCanvas.screenHeight);
						} else if (obj.state == 4) {
							obj.state = 5;
							obj.frame = 0;
						}
						break;
					case 5:
						if (obj.state == 1) {
							g2.setClip(obj.x - 17, obj.y - 5, 56, 21);
							g2.drawImage(BeachCanvas.obstacleImage, obj.x - 17
									- 144, (obj.y - 5) - 7, 20);
							g2.setClip(0, 0, BeachCanvas.screenWidth,
									BeachCanvas.screenHeight);
							obj.frame = 0;
							obj.state = 3;
						} else if (obj.state == 3) {
							g2.setClip(obj.x, obj.y, 17, 8);
							g2.drawImage(BeachCanvas.obstacleImage, obj.x - 112,
									obj.y - 34, 20);
							g2.setClip(0, 0, BeachCanvas.screenWidth,
									BeachCanvas.screenHeight);
						} else if (obj.state == 4) {
							obj.state = 5;
							// Collecting type 5 moves the scene to state 3, the short hold in
							// which every item is shown.
							GameScene.state = 3;
						}
						break;
					}
					// While GameScene.state is 1, pickups are drawn but none can be collected and
					// boots do not take effect.
					if (GameScene.state != 1) {
						Pickup obj2;
						// Excluding states 4 and 5 lets each pickup take effect only once.
						if ((obj2 = (Pickup) pickups.elementAt(i)).state != 4
								&& obj2.state != 5
								&& obj2.bounds
										.intersects(GameLoop.playerHitBox)) {
							if (obj2.type == 1) {
								// Type 1 is the only kind that counts toward quota, worth 50
								// points.
								GameScene.score += 50;
								GameScene.collected++;
								BeachCanvas.sounds.playSelect();
								obj2.state = 4;
							} else if (obj2.type == 2) {
								// GameLoop state 3 stops the movement thread, which moves only in
								// state 2, and freezes obstacles and pickups at their screen
								// positions.
								GameLoop.state = 3;
								BeachCanvas.sounds.playWrong();
								obj2.state = 4;
							} else if (obj2.type == 3) {
								GameScene.bootsCollected = true;
								BeachCanvas.sounds.playBonus();
								obj2.state = 4;
							} else if (obj2.type == 4) {
								// Type 4 adds 2 to timeLeft, which keeps pickups drawn and
								// collectable longer.
								GameScene.timeLeft += 2;
								BeachCanvas.sounds.playBonus();
								obj2.state = 4;
							} else if (obj2.type == 5) {
								BeachCanvas.sounds.playBonus();
								obj2.state = 4;
							}
						}
						// Collected boots set speed to 3 on the same frame.
						if (GameScene.bootsCollected) {
							GameScene.speed = 3;
							GameScene.bootsCollected = false;
						}
					}
				}
			} else {
				// With no pickups or no time left, only lost is set, and only if the
				// count is still below the quota.
				if (!GameScene.showingLevelCard
						&& GameScene.collected < quota) {
					GameScene.lost = true;
				}
			}
		}
	}
}
