package cn.ralvitor.ecalendar.tools.notebook;

/**
 * Would put the note day's weather for the city on the note. The calendar half has no weather
 * store yet, so the note keeps just its city.
 */
class LoadWeatherThread extends Thread {
    LoadWeatherThread(AddRichNoteActivity activity, int month, int year, int date) {
    }
}
