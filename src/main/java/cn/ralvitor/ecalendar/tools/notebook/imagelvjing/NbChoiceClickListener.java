package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

/** The picture notebook's source dialog: camera or album. */
class NbChoiceClickListener extends ChoiceClickListener {
    NbChoiceClickListener(DealImageActivity activity) {
        super(activity);
    }
}
