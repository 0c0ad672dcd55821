/*
 * Applies the chosen sign to the astro screen. It stores the index, fills the header from the
 * parallel name, icon, animal and date arrays, then rebinds every page.
 */
package cn.ralvitor.ecalendar.tools.astro;

/** Shows the chosen sign in the header and reloads the pages for it. */
class AstroDialogCallback implements AstroDialog.AstroDialogListener {
    private final AstroActivity activity;

    AstroDialogCallback(AstroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAstroSelected(int index) {
        // Set first, because each page's bindPosition reads astroIndex.
        activity.astroIndex = index;
        activity.titleText.setText(activity.names[index]);
        activity.iconImage.setImageResource(activity.iconResIds[index]);
        activity.astroTitleText.setText(activity.names[index] + "（" + activity.zodiacAnimals[index] + "）");
        activity.astroDateText.setText(activity.dates[index]);
        // Pages already showing this sign skip their reload.
        for (int i = 0; i < activity.astroPages.size(); i++) {
            activity.astroPages.get(i).bindPosition(i);
        }
    }
}
