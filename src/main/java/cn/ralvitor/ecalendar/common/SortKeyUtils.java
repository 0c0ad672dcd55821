package cn.ralvitor.ecalendar.common;

/** Index key of a contact name: its upper-case first letter, "#" for anything else. */
public class SortKeyUtils {
	public static String getSortKey(String name) {
		if (name != null && name.trim().length() > 0) {
			char c = Character.toUpperCase(name.trim().charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}
}
