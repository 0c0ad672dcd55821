/*
 * A dialog that shows a note's day in a DatePicker, its city and weather, and an add-pictures
 * button that closes the dialog before calling the listener. getNoteBook builds a new bean from
 * the picked date and the note's other fields.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * The note's details: its day (which can be changed here), city and weather, and a way to add
 * pictures. getNoteBook gives the details as they now stand.
 */
class NoteMediaHelper extends Dialog {
    /**
     * Called when the user asks to add pictures.
     */
    interface PictureListener {
        void onPictureClick();
    }

    private final EcalendarTableNoteBook note;
    private final DatePicker datePicker;

    NoteMediaHelper(AddRichNoteActivity activity, EcalendarTableNoteBook note, final PictureListener listener) {
        super(activity);
        this.note = note;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(activity);
        // DatePicker months start at 0 and smonth starts at 1; for example, smonth 3 (March)
        // becomes 2.
        datePicker.init(note.syear, note.smonth - 1, note.sdate, null);
        root.addView(datePicker);
        TextView weather = new TextView(activity);
        // The weather line is built once, so later changes to the note do not show while the
        // dialog is open.
        weather.setText(note.city + " " + note.weather + " " + note.templ + " " + note.temph);
        root.addView(weather);
        Button pictures = new Button(activity);
        pictures.setText(R.string.add_image);
        pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so the picture chooser does not open under it.
                dismiss();
                listener.onPictureClick();
            }
        });
        root.addView(pictures);
        setContentView(root);
    }

    /**
     * Only the date comes from the picker; hour, minute, city, weather and temperatures are copied
     * from the note, and every other field keeps its default.
     */
    EcalendarTableNoteBook getNoteBook() {
        EcalendarTableNoteBook bean = new EcalendarTableNoteBook();
        bean.syear = datePicker.getYear();
        // Adding 1 returns the month to the note's 1-based form.
        bean.smonth = datePicker.getMonth() + 1;
        bean.sdate = datePicker.getDayOfMonth();
        bean.shour = note.shour;
        bean.sminute = note.sminute;
        bean.weather = note.weather;
        bean.city = note.city;
        bean.temph = note.temph;
        bean.templ = note.templ;
        return bean;
    }
}
