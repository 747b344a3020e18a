/*
 * Keeps a five-entry high score table and two settings in the device record store. Each rank from
 * 0 to 4 has its own store, named from recordNames, holding three records written in the order
 * score, name, level; each is a boolean flag followed by an int or a UTF string. loadHighScores
 * reads them into static arrays on BeachCanvas, and saveHighScore rewrites one rank's store. Both
 * use the shared record id fields, so loading relies on the ids a fresh store hands out. Settings
 * live in a separate store as one text record, which initSettings must create before saveSettings
 * can update it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SoundPlayer
{
  private BeachCanvas game;
  /**
   * This field is static but filled by each constructor, so the most recently built SoundPlayer
   * sets the names.
   */
  private static String[] recordNames = null;
  private RecordStore store = null;

  private String playerName = "";
  private int score;
  private int level;

  private byte[] scoreRecord;
  private byte[] levelRecord;
  private byte[] nameRecord;
  /**
   * The defaults 1, 2 and 3 match the ids a new store assigns when score, name and level are added
   * in that order.
   */
  private int nameRecordId = 2;
  private int scoreRecordId = 1;
  private int levelRecordId = 3;
  /**
   * Seed table used when a rank's store is empty. The index is the rank, highest first.
   */
  private static String[] defaultNames = { "Joe", "Pro", "Jim", "Tim", "Noa" };
  private static int[] defaultScores = { 1500, 1200, 1000, 700, 250 };
  private static int[] defaultLevels = { 5, 4, 3, 2, 1 };
  private String settingsStoreName = "GameName_Setting8711";
  private RecordStore settingsStore;
  private byte[] settingsBytes;
  private byte[] settingsRecord;

  public SoundPlayer(BeachCanvas canvas)
  {
    this.game = canvas;

    // The index equals the rank, giving the names GameName0 to GameName4.
    recordNames = new String[5];
    for (int i = 0; i < 5; i++)
      recordNames[i] = ("GameName" + i);
  }

  public final void clearHighScores()
  {
    // Deleting a store that is absent fails quietly. The reload then recreates each store empty,
    // so the defaults are shown.
    for (int i = 0; i < 5; i++)
      try
      {
        RecordStore.deleteRecordStore(recordNames[i]);
      }
      catch (Exception e)
      {
      }
    loadHighScores();
  }

  public final void loadHighScores()
  {
    try
    {
		try
		{
	    	for (int i = 0; i < 5; i++)
			{
				playerName = "***";
				score = 0;
				level = 0;
				// The store is created if absent, so a first run gets an empty store and takes the
				// defaults branch.
				store = RecordStore.openRecordStore(recordNames[i], true);

				// if the store already has records, read them
				if (store.getNumRecords() > 0)
				{
					// Each record begins with the boolean flag that saveHighScore writes, which is
					// read and discarded before the value.
					scoreRecord = store.getRecord(scoreRecordId);

					// create the input stream to read the data
					DataInputStream in1 = new DataInputStream(new ByteArrayInputStream(scoreRecord));

					// read the score
					in1.readBoolean();
					score = in1.readInt();

					// read the level
					levelRecord = store.getRecord(levelRecordId);
					in1 = new DataInputStream(new ByteArrayInputStream(levelRecord));

					// read the level
					in1.readBoolean();
					level = in1.readInt();

					// read the player name
					nameRecord = store.getRecord(nameRecordId);
					in1 = new DataInputStream(new ByteArrayInputStream(nameRecord));

					// read the data
					in1.readBoolean();
					playerName = in1.readUTF();
					store.closeRecordStore();

					// store the entry in the static high score tables
					BeachCanvas.highNames[i] = playerName;
					BeachCanvas.highScores[i] = score;
					BeachCanvas.highLevels[i] = level;
                }else{
					// add default high scores and levels
					for (int j = 0; j < 5; j++)
					{
						// An empty store for any rank resets all five entries to the defaults,
						// including entries already read earlier in this loop.
						BeachCanvas.highNames[j] = defaultNames[j];
						BeachCanvas.highScores[j] = defaultScores[j];
						BeachCanvas.highLevels[j] = defaultLevels[j];
					}

					store.closeRecordStore();
                }
            }
        }
        catch (RecordStoreException e)
        {
          // A store error ends the loop, leaving later slots unchanged; this store is closed.
          System.out.println("RecordStoreException i run(GetHighScore)");
          closeStore(this.store);
          return;
        }
    }
    catch (IOException e)
    {
      System.out.println("IOException");
      closeStore(this.store);
    }
  }

  /**
   * Closes a store after a failure; a store that is already closed is left as it is.
   */
  private static void closeStore(RecordStore recordStore)
  {
    try
    {
      recordStore.closeRecordStore();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * rank must be 0 to 4. The store is opened without create, so if it is missing nothing is saved
   * and nothing is reported. Any other store error, such as a full store, is printed and the store
   * is closed.
   */
  public final void saveHighScore(int newLevel, int newScore, int rank, String name)
  {
    try
    {
      this.store = RecordStore.openRecordStore(recordNames[rank], false);
      try
      {
        // Three separate buffers so that each field becomes its own record.
        ByteArrayOutputStream nameBytes = new ByteArrayOutputStream();
        DataOutputStream nameOut = new DataOutputStream(nameBytes);
        ByteArrayOutputStream scoreBytes = new ByteArrayOutputStream();
        DataOutputStream scoreOut = new DataOutputStream(scoreBytes);
        ByteArrayOutputStream levelBytes = new ByteArrayOutputStream();
        DataOutputStream levelOut = new DataOutputStream(levelBytes);

        nameOut.writeBoolean(true);
        nameOut.writeUTF(name);
        this.nameRecord = nameBytes.toByteArray();

        scoreOut.writeBoolean(true);
        scoreOut.writeInt(newScore);
        this.scoreRecord = scoreBytes.toByteArray();

        levelOut.writeBoolean(true);
        levelOut.writeInt(newLevel);
        this.levelRecord = levelBytes.toByteArray();
        if (this.store.getNumRecords() == 0)
        {
          // In an empty store these adds return 1, 2 and 3, matching the ids that loadHighScores
          // reads.
          this.scoreRecordId = this.store.addRecord(this.scoreRecord, 0, this.scoreRecord.length);
          this.nameRecordId = this.store.addRecord(this.nameRecord, 0, this.nameRecord.length);
          this.levelRecordId = this.store.addRecord(this.levelRecord, 0, this.levelRecord.length);
        }
        else
        {
          // A store that already has records is closed, deleted and reopened empty, so the adds
          // again start from id 1.
          this.store.closeRecordStore();

          // recreate the store so the records are written fresh
          RecordStore.deleteRecordStore(recordNames[rank]);
          this.store = RecordStore.openRecordStore(recordNames[rank], true);
          this.scoreRecordId = this.store.addRecord(this.scoreRecord, 0, this.scoreRecord.length);
          this.nameRecordId = this.store.addRecord(this.nameRecord, 0, this.nameRecord.length);
          this.levelRecordId = this.store.addRecord(this.levelRecord, 0, this.levelRecord.length);
        }
        this.store.closeRecordStore();
      } catch (IOException e) {
      }
    } catch (RecordStoreNotFoundException e) {
    } catch (RecordStoreException e) {
      System.out.println("RecordStoreException in saveHighScore " + e);
      closeStore(this.store);
    }
  }

  /**
   * Seeds record 1 with "0:3" in a new settings store, so later load and save calls find a record
   * with id 1.
   */
  public final void initSettings()
  {
    try
    {
      this.settingsStore = RecordStore.openRecordStore(this.settingsStoreName, true);
      int i = this.settingsStore.getNumRecords();
      if (i == 0)
      {
        this.settingsBytes = "0:3".getBytes();
        this.settingsStore.addRecord(this.settingsBytes, 0, this.settingsBytes.length);
      }

      this.settingsStore.closeRecordStore();
    }
    catch (Exception e)
    {
      closeStore(this.settingsStore);
    }
  }

  public final void saveSettings()
  {
    try
    {
      this.settingsStore = RecordStore.openRecordStore(this.settingsStoreName, true);
      // The format is soundMuted, a colon, then helpCount; for example, 1 and 2 give "1:2".
      this.settingsBytes = ("" + BeachCanvas.soundMuted + ":" + BeachCanvas.helpCount).getBytes();
      // Overwrites record 1. If that record is absent, the exception is swallowed and nothing is
      // saved.
      this.settingsStore.setRecord(1, this.settingsBytes, 0, this.settingsBytes.length);
      this.settingsStore.closeRecordStore();
    }
    catch (Exception e)
    {
      closeStore(this.settingsStore);
    }
  }

  public final void loadSettings()
  {
    try
    {
      this.settingsStore = RecordStore.openRecordStore(this.settingsStoreName, true);
      this.settingsRecord = this.settingsStore.getRecord(1);
      String str = new String(this.settingsRecord);

      // Traced with "0:3": the colon is at index 1, so j is 0 from "0" and k is 3 from the
      // character at index 2.
      int i = str.lastIndexOf(':');
      int j = Integer.parseInt(str.substring(0, i));
      int k = Integer.parseInt("" + str.charAt(2));

      // Both values are assigned only after both parses succeed, so any failure keeps the old
      // settings.
      BeachCanvas.soundMuted = j;
      BeachCanvas.helpCount = k;
      this.settingsStore.closeRecordStore();
    }
    catch (Exception e)
    {
      closeStore(this.settingsStore);
    }
  }
}
