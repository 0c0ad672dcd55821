package cn.ralvitor.ecalendar.tools.notebook;

/** The weather a record was written in; the calendar half has no weather store yet, so it holds none. */
class RecordWeatherHolder {
}
