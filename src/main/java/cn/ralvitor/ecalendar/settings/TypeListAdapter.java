package cn.ralvitor.ecalendar.settings;

/** The same list of festival sets under the name the activity's other field uses. */
class TypeListAdapter extends FestivalListAdapter {
    TypeListAdapter(ImportFestivalActivity activity) {
        super(activity);
    }
}
