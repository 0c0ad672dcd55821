package cn.ralvitor.ecalendar.settings;

/**
 * One row of ChooseRingActivity's file list; type 1-5 by extension (4 audio), 6 folder, 7 parent.
 * Folders sort before files, then by name ignoring case.
 */
public class FileItem implements Comparable<FileItem> {
	public String name;
	public String path;
	public String size;
	public int type;

	@Override
	public int compareTo(FileItem o) {
		if ((type == 6) != (o.type == 6)) {
			return type == 6 ? -1 : 1;
		}
		return name.compareToIgnoreCase(o.name);
	}
}
