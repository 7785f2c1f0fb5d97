// Replacement for the maker's utility library (see README).
package com.MT.triggersUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/** Saved to, and loaded back from, the file folder/name under the working directory. */
public abstract class Saveable implements Serializable {
	private static final long serialVersionUID = 1L;
	private static ArrayList<Saveable> saveables = new ArrayList<Saveable>();
	private String folder;
	private String name;

	public Saveable(String folder, String name) {
		this.folder = folder;
		this.name = name;
		saveables.add(this);
		onCreate(true);
	}

	/** True when made, false when loaded back. */
	public abstract void onCreate(boolean isNew);

	public File getFile() {
		return new File(folder, name);
	}

	/** Stops it from being saved. */
	public void remove() {
		saveables.remove(this);
	}

	public static void saveAll() {
		for (Saveable saveable : saveables) {
			saveable.getFile().getParentFile().mkdirs();
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(saveable.getFile()))) {
				out.writeObject(saveable);
			} catch (Exception e) {
				throw new IllegalStateException("Could not save " + saveable.getFile(), e);
			}
		}
	}

	/** Loads every file of the folder, each registered and given onCreate(false). */
	public static void loadAll(String folder) {
		File[] files = new File(folder).listFiles();
		for (File file : files == null ? new File[0] : files) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				Saveable saveable = (Saveable) in.readObject();
				saveables.add(saveable);
				saveable.onCreate(false);
			} catch (Exception e) {
				throw new IllegalStateException("Could not load " + file, e);
			}
		}
	}
}
