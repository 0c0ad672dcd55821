/*
 * Shows a full-screen search bar and starts SearchInputHelper, whose callbacks put recognised text
 * into the bar's edit field and later post a ClearInputTask to it. Bar actions go to a
 * SearchBarActionHandler built when the activity object is constructed. On exit the helper is
 * released and the soft keyboard hidden before the base class exit step runs.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SearchInputHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.search.SearchBarView;

public class SearchAllDataActivityNew extends EFragmentActivity implements View.OnClickListener {
    SearchInputHelper searchHelper = null;
    SearchBarView searchBarView;
    private Activity activity;

    /**
     * Builds the bar and sets it as content only on the first call; later calls just make it
     * visible again. Either way the soft keyboard is shown for the edit field.
     */
    private void initSearchBar(){
        if(searchBarView == null){
            searchBarView = new SearchBarView(activity);
            searchBarView.initView(this,false);
            searchBarView.setSearchBarCallBack(searchBarCallback);
            searchBarView.setHistoryView(new SearchHistoryView(this));
            applyTheme(searchBarView);
            setContentView(searchBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            searchBarView.setVisibility(View.VISIBLE);
        }
        CalendarUtils.showSoftInput(searchBarView.searchEditText);
    }

    @Override
    protected void onExitPrepare() {
        CalendarUtils.log("e", "SearchAllDataActivityNew","--prepareDestroy--");
        // Assumes onCreate ran, since searchHelper and searchBarView are only set there.
        searchHelper.release();
        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when the input method is not active.
        if (imm2.isActive()) {
            imm2.hideSoftInputFromWindow(searchBarView.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onExitPrepare();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The bar must exist before the helper starts, because the helper's callbacks write into
        // searchBarView.searchEditText.
        initSearchBar();
        searchHelper = new SearchInputHelper(activity, new SearchInputCallback());
        searchHelper.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    class SearchInputCallback implements SearchInputHelper.Callback {
        @Override
        public void onTextResult(String text) {
            searchBarView.searchEditText.setText(text);
            // Puts the cursor after the last character, e.g. after text of length 5 the selection
            // is at 5.
            searchBarView.searchEditText.setSelection(text.length());
        }

        @Override
        public void onFinished() {
            // Posting queues the clear task on the edit field's message queue instead of running
            // it inside this callback.
            searchBarView.searchEditText.post(new ClearInputTask(SearchAllDataActivityNew.this));
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so this is already set when
     * initSearchBar registers it.
     */
    private SearchBarView.SearchBarCallBack searchBarCallback = new SearchBarActionHandler(this);
}
