/*
 * Builds the first dream-book page in code: a search row, a hidden no-result note, a hidden result
 * list and a three-column grid of the categories that AlmanacManager returns for parent id 0.
 * Tapping a category opens DreamSecondTabActivity with the category's id and name. A search
 * refills the result lists and replaces the grid with either the list or the note. Tapping a
 * result finds the item's index within its category and opens DreamSecondActivity on it. onKeyDown
 * brings the grid back when Back is forwarded to it.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.AlmanacManager;

import java.util.ArrayList;

/** The dream book's first page: a search box over all dreams and the grid of categories. */
class DreamPanel {
    private final DreamActivity activity;
    private final LinearLayout contentView;
    private final EditText searchEdit;
    private final TextView emptyText;
    private final ListView resultList;
    private final GridView categoryGrid;
    /**
     * categoryIds and categoryNames are parallel lists: index i of each describes grid cell i.
     */
    private final ArrayList<Integer> categoryIds = new ArrayList<>();
    private final ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Each entry is {item id, category id}, kept parallel to resultNames at the same index.
     */
    private final ArrayList<int[]> results = new ArrayList<>();
    private final ArrayList<String> resultNames = new ArrayList<>();

    DreamPanel(DreamActivity activity) {
        this.activity = activity;
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout searchRow = new LinearLayout(activity);
        searchEdit = new EditText(activity);
        searchEdit.setHint("输入梦见的东西");
        Button searchButton = new Button(activity);
        searchButton.setText("搜索");
        searchRow.addView(searchEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        searchRow.addView(searchButton);
        emptyText = new TextView(activity);
        emptyText.setText("没有找到相关的梦");
        emptyText.setVisibility(View.GONE);
        resultList = new ListView(activity);
        resultList.setVisibility(View.GONE);
        // The adapter wraps resultNames itself, so search only has to refill that list and call
        // notifyDataSetChanged.
        resultList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, resultNames));
        categoryGrid = new GridView(activity);
        categoryGrid.setNumColumns(3);
        contentView.addView(searchRow);
        contentView.addView(emptyText);
        contentView.addView(resultList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        contentView.addView(categoryGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        AlmanacManager manager = AlmanacManager.getInstance(activity);
        // Column 0 is read as the id and column 2 as the name.
        Cursor cursor = manager.querySubItems(0);
        while (cursor.moveToNext()) {
            categoryIds.add(cursor.getInt(0));
            categoryNames.add(cursor.getString(2));
        }
        cursor.close();
        categoryGrid.setAdapter(new DreamTabAdapter(activity, categoryNames));
        categoryGrid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(activity, DreamSecondTabActivity.class);
            intent.putExtra("firstId", categoryIds.get(position));
            intent.putExtra("firstName", categoryNames.get(position));
            activity.startActivity(intent);
        });
        searchButton.setOnClickListener(v -> search(searchEdit.getText().toString().trim()));
        resultList.setOnItemClickListener((parent, view, position, id) -> openResult(position));
    }

    View getContentView() {
        return contentView;
    }

    private void search(String key) {
        results.clear();
        resultNames.clear();
        // An empty key skips the query, so the cleared lists bring up the no-result note.
        if (key.length() > 0) {
            Cursor cursor = AlmanacManager.getInstance(activity).searchItems(key);
            while (cursor.moveToNext()) {
                results.add(new int[]{cursor.getInt(0), cursor.getInt(1)});
                resultNames.add(cursor.getString(2));
            }
            cursor.close();
        }
        ((ArrayAdapter<?>) resultList.getAdapter()).notifyDataSetChanged();
        emptyText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        resultList.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
        // The grid is hidden even when nothing was found; Back restores it through onKeyDown.
        categoryGrid.setVisibility(View.GONE);
    }

    /** Opens a found dream; its place among its category's dreams selects it in the drawer. */
    private void openResult(int position) {
        int itemId = results.get(position)[0], categoryId = results.get(position)[1];
        int index = 0;
        Cursor cursor = AlmanacManager.getInstance(activity).querySubItems(categoryId);
        // Counts the rows before the one with the item's id. If the id is never found, the index
        // ends equal to the row count. The count is passed on as secondPosition.
        while (cursor.moveToNext() && cursor.getInt(0) != itemId) {
            index++;
        }
        cursor.close();
        Intent intent = new Intent(activity, DreamSecondActivity.class);
        intent.putExtra("firstId", categoryId);
        // The result's category must be one of the top-level categories loaded above, because its
        // name is looked up through the parallel lists.
        intent.putExtra("firstName", categoryNames.get(categoryIds.indexOf(categoryId)));
        intent.putExtra("secondId", itemId);
        intent.putExtra("secondPosition", index);
        intent.putExtra("secondName", resultNames.get(position));
        activity.startActivity(intent);
    }

    /** Back while results show returns to the categories. */
    boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the grid is hidden. Otherwise false is returned so the
        // caller handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && categoryGrid.getVisibility() != View.VISIBLE) {
            emptyText.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            categoryGrid.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }
}
