package cn.ralvitor.ecalendar.tools.task.activity;

/** A city of the picker: its name and code. */
class CityItem {
	String name;
	String code;

	CityItem(String name, String code) {
		this.name = name;
		this.code = code;
	}

	@Override
	public String toString() {
		return name;
	}
}
