/*
 * Receives the TaskFormData each time TimePickerView writes a picker change into it.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.model.TaskFormData;

public interface TimePickerListener {
    void onTimeChanged(TaskFormData data);
}
