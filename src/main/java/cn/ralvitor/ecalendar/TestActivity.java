/*
 * Builds three list views over the same sample strings and puts them side by side in a
 * MyFlowViewHorizontal, which becomes the whole content view. All three lists share one
 * TestScrollListener, and the flow view reports to a TestFlowViewListener. Each list gets its own
 * adapter, so the lists do not share a backing list.
 */
package cn.ralvitor.ecalendar;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;

import java.util.ArrayList;

public class TestActivity extends EFragmentActivity {

    MyFlowViewHorizontal flowView;
    private ListView firstListView;
    private ListView secondListView;
    private ListView thirdListView;

    /**
     * One listener instance serves all three lists, so any state it keeps is shared across them.
     */
    private AbsListView.OnScrollListener scrollListener = new TestScrollListener(this);

    private MyFlowViewHorizontal.FlowViewListener flowListener = new TestFlowViewListener(this);

    int columnCount;
    int rowCount;

    /**
     * Returns a new list of 18 strings on each call, so every adapter gets its own copy.
     */
    private ArrayList<String> createSampleItems() {
        ArrayList<String> itemsList = new ArrayList<String>();
        itemsList.add("1XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        itemsList.add("2 180平米的房子");
        itemsList.add("3一个勤劳漂亮的老婆");
        itemsList.add("4一辆宝马");
        itemsList.add("5一个强壮且永不生病的身体");
        itemsList.add("6一个喜欢的事业");
        itemsList.add("7一个喜欢的事业2");
        itemsList.add("8一个喜欢的事业3");
        itemsList.add("9一个喜欢的事业4");
        itemsList.add("10一个喜欢的事业5");
        itemsList.add("11一个喜欢的事业6");
        itemsList.add("12一个喜欢的事业7");
        itemsList.add("13一个喜欢的事业8");
        itemsList.add("14一个喜欢的事业9");
        itemsList.add("15一个喜欢的事业10");
        itemsList.add("16一个喜欢的事业11");
        itemsList.add("17一个喜欢的事业12");
        itemsList.add("18一个喜欢的事业13");
        return itemsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstListView = new ListView(this);
        // A transparent cache color hint stops the ListView from painting a solid color behind
        // rows while it scrolls over the background.
        firstListView.setCacheColorHint(Color.TRANSPARENT);
        firstListView.setBackgroundColor(Color.BLUE);
        firstListView.setOnScrollListener(scrollListener);
        ArrayAdapter<String> firstListViewAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, createSampleItems());
        firstListView.setAdapter(firstListViewAdapter);

        // The second list sets no background color, unlike the blue first list and the light gray
        // third list.
        secondListView = new ListView(this);
        secondListView.setCacheColorHint(Color.TRANSPARENT);
        secondListView.setOnScrollListener(scrollListener);

        ArrayAdapter<String> secondListViewAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, createSampleItems());
        secondListView.setAdapter(secondListViewAdapter);

        thirdListView = new ListView(this);
        thirdListView.setCacheColorHint(Color.TRANSPARENT);
        thirdListView.setBackgroundColor(Color.LTGRAY);
        thirdListView.setOnScrollListener(scrollListener);

        ArrayAdapter<String> thirdListViewAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, createSampleItems());
        thirdListView.setAdapter(thirdListViewAdapter);

        flowView = new MyFlowViewHorizontal(this);
        flowView.setMyFlowViewHorizontalListener(flowListener);
        // The lists are passed in this order: blue, then no background, then light gray.
        flowView.setViews(firstListView, secondListView, thirdListView);

        this.setContentView(flowView);
    }

}
