/*
 * Keeps the saved values in one lazily created instance and moves them to and from record 1 of the
 * store named save, as three big-endian ints then one boolean byte, 13 bytes in all. load and save
 * each open and close the store themselves, and any exception is printed and swallowed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved game: one record in one RecordStore with the open stage count, the props, the time
 * extensions left and the activation flag.
 */
public final class SaveData {
	private static SaveData instance;
	/**
	 * A new game starts at level 1, with score taken from a fresh Counter.
	 */
	private int level = 1;
	private int score = new Counter().getValue();
	private int bestScore;
	private boolean finished;

	public static SaveData getInstance() {
		if (instance == null) {
			instance = new SaveData();
		}
		return instance;
	}

	/**
	 * With no record saved yet the current values stay.
	 */
	public final void load() {
		try {
			RecordStore store = RecordStore.openRecordStore("save", true);
			// Record 1 is the first record a RecordStore adds, and save keeps the store at that
			// single record.
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				level = in.readInt();
				score = in.readInt();
				bestScore = in.readInt();
				// If a read fails midway, the fields already read keep their new values.
				finished = in.readBoolean();
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// This write order must match the read order in load, or every later field is misread.
			out.writeInt(level);
			out.writeInt(score);
			out.writeInt(bestScore);
			out.writeBoolean(finished);
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("save", true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, record, 0, record.length);
			} else {
				store.addRecord(record, 0, record.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final int getBestScore() {
		return bestScore;
	}

	public final void setBestScore(int bestScore) {
		this.bestScore = bestScore;
	}

	/**
	 * setPaused and isFinished are one flag: the paid activation.
	 */
	public final void setPaused(boolean finished) {
		this.finished = finished;
	}

	public final boolean isFinished() {
		return finished;
	}
}
