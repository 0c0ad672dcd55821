/*
 * Shows the twelve sign names from resources in a three-column grid inside a dialog with no title.
 * A tap closes the dialog and reports the tapped position to the listener.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import cn.ralvitor.ecalendar.longshi.R;

/** The twelve signs to choose from. */
public class AstroDialog extends Dialog {

    public interface AstroDialogListener {
        void onAstroSelected(int index);
    }

    public AstroDialog(Context context, final AstroDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridView grid = new GridView(context);
        // Three columns lay twelve names out in four rows.
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(R.array.astro_name)));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The reported index is the grid position, in the order of the astro_name array.
            dismiss();
            listener.onAstroSelected(position);
        });
        setContentView(grid);
    }
}
