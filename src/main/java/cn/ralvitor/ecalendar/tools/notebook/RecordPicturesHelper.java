/*
 * init simply calls setup, which clears and rebuilds the grid each time, so calling it again
 * replaces the old thumbnails. Cells are square, the screen width over the column count. Clicks
 * read the listener field when they happen, so it may be set after setup.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;

/**
 * A grid of picture thumbnails, a given number to a row. An empty path is the "add" slot, shown
 * while fewer than the maximum pictures are in.
 */
public class RecordPicturesHelper {
    public interface RecordPicturesListener {
        void onAddPicture();

        void onPictureClick(int position);
    }

    private final Activity activity;
    private final LinearLayout view;
    private RecordPicturesListener listener;

    public RecordPicturesHelper(Activity activity) {
        this.activity = activity;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
    }

    public void init(int columns, ArrayList<String> pictures, int max, boolean editable) {
        setup(columns, pictures, max, editable);
    }

    public void setup(int columns, ArrayList<String> pictures, int max, boolean editable) {
        view.removeAllViews();
        // For example, 720 / 5 = 144 px per square cell.
        int size = activity.getResources().getDisplayMetrics().widthPixels / columns;
        LinearLayout row = null;
        for (int i = 0, shown = 0; i < pictures.size(); i++) {
            final String path = pictures.get(i);
            boolean add = "".equals(path);
            // The add slot hides when not editable, or once the list less one entry reaches max;
            // with max 12, twelve pictures plus "" make 13 entries and hide it.
            if (add && (!editable || pictures.size() - 1 >= max)) {
                continue;
            }
            // shown counts only placed cells, so skipped entries leave no gap and each row holds
            // columns cells.
            if (shown++ % columns == 0) {
                row = new LinearLayout(activity);
                view.addView(row);
            }
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(4, 4, 4, 4);
            if (add) {
                image.setImageResource(R.drawable.btn_add_pic);
            } else {
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, a sixteenth of the pixels; an
                // unreadable file gives a null bitmap and an empty cell.
                o.inSampleSize = 4;
                image.setImageBitmap(BitmapFactory.decodeFile(path, o));
            }
            // The index is into the given list, counting skipped entries, so it matches
            // pictures.get(position).
            final int position = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // The add slot calls onAddPicture instead of passing its position.
                    if ("".equals(path)) {
                        listener.onAddPicture();
                    } else {
                        listener.onPictureClick(position);
                    }
                }
            });
            // Width and height are both size, so each thumbnail is square.
            row.addView(image, size, size);
        }
    }

    public void setRecordsPicturesListener(RecordPicturesListener listener) {
        this.listener = listener;
    }

    public View getRecordsPicturesView() {
        return view;
    }
}
