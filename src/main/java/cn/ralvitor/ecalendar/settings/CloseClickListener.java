package cn.ralvitor.ecalendar.settings;

import android.app.Dialog;
import android.view.View;

/** Closes the screenshot dialog the tapped view carries as its tag. */
class CloseClickListener implements View.OnClickListener {
    CloseClickListener(AppsGamesDetailActivity activity) {
    }

    @Override
    public void onClick(View v) {
        ((Dialog) v.getTag()).dismiss();
    }
}
