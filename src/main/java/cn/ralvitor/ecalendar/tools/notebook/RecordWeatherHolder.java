package cn.ralvitor.ecalendar.tools.notebook;

/** The weather shown with a record; the record editor keeps a field of it and sets none. */
class RecordWeatherHolder {
}
