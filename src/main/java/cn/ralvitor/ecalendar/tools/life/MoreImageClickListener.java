/*
 * Records which card's button was tapped, taking the index from the view's tag into itemIndex, and
 * shows the share and delete menu for that card.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.common.MenuDialog;
import cn.ralvitor.ecalendar.longshi.R;

/** The "more" button of a post card offers to share or delete the post. */
public class MoreImageClickListener implements View.OnClickListener {
    private final LifeMyThreadActivity activity;

    public MoreImageClickListener(LifeMyThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the menu shows, since the menu listener reads itemIndex to find the card.
        activity.itemIndex = (Integer) v.getTag();
        // The dialog is made on the first tap and reused, so only the index changes between cards.
        if (activity.menuDialog == null) {
            activity.menuDialog = new MenuDialog(activity, activity.getResources().getStringArray(R.array.life_mythread_menu), activity.menuClickListener);
        }
        activity.menuDialog.show();
    }
}
