/*
 * Lists every external MediaStore image, newest first, in a three-column grid built in code, and
 * records taps as positions in picked. Single mode finishes on the first pick. Multi mode toggles
 * picks up to max and returns them when the button is pressed. paths and degrees are filled in
 * parallel from the same cursor, so one position indexes both, and the result lists keep the order
 * of tapping.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The album: the device's pictures, newest first. "only" picks one and returns at once; otherwise
 * up to "canselectPicNums" less "imagesNum" are ticked and returned on the button. The result holds
 * "pictures" (paths) and "orientation" (degrees).
 */
public class SelectLocalPicturesActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Image file paths from the DATA column, in query order.
     */
    final ArrayList<String> paths = new ArrayList<>();
    /**
     * Each image's ORIENTATION value, at the same position as its path.
     */
    final ArrayList<Integer> degrees = new ArrayList<>();
    /**
     * Grid positions in the order they were picked; the result follows this order.
     */
    final ArrayList<Integer> picked = new ArrayList<>();
    private boolean only;
    private int max;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        only = getIntent().getBooleanExtra("only", false);
        // Multi mode allows canselectPicNums (default 9) less imagesNum (default 0): with 9 and 4
        // already used, max is 5. Once imagesNum reaches the limit, max is 0 or below and no tap
        // can add a pick.
        max = only ? 1 : getIntent().getIntExtra("canselectPicNums", 9) - getIntent().getIntExtra("imagesNum", 0);
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty, and pressing the button then returns
        // RESULT_CANCELED.
        if (c != null) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
                degrees.add(c.getInt(1));
            }
            c.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new PictureAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        root.addView(done);
        // Zero height with weight 1 lets the grid take all the space below the button.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A second tap on a picked cell unpicks it; taps past max add nothing but still refresh
        // the grid.
        if (picked.contains(position)) {
            picked.remove(Integer.valueOf(position));
        } else if (picked.size() < max) {
            picked.add(position);
        }
        // In single mode the first pick ends the activity at once through onClick, which does not
        // use its view argument.
        if (only && picked.size() == 1) {
            onClick(view);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> pictures = new ArrayList<>();
        ArrayList<Integer> orientation = new ArrayList<>();
        for (int i : picked) {
            pictures.add(paths.get(i));
            orientation.add(degrees.get(i));
        }
        // No picks gives RESULT_CANCELED, which still carries two empty lists.
        setResult(picked.isEmpty() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putStringArrayListExtra("pictures", pictures).putIntegerArrayListExtra("orientation", orientation));
        finish();
    }

    class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView == null ? new ImageView(SelectLocalPicturesActivity.this) : (ImageView) convertView;
            // A third of the grid's width makes square cells that match the three columns.
            int size = parent.getWidth() / 3;
            view.setLayoutParams(new AdapterView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Decodes at one eighth of each side, enough for a thumbnail.
            o.inSampleSize = 8;
            view.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), o));
            // Picked cells are drawn half transparent.
            view.setAlpha(picked.contains(position) ? 0.5f : 1f);
            return view;
        }
    }
}
