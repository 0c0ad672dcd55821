/*
 * Lists the four social account types, each with its bound state, and opens OauthManagerActivity
 * for the tapped one. When that screen returns, with any result, the rows are rebuilt from a fresh
 * AccountHelper.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;

/** The social accounts (oauthType 1 Sina ... 4 Baidu) and whether each is bound; a tap binds one. */
public class BindSNSActivity extends EFragmentActivity {
    /**
     * TYPES and LABELS are parallel arrays indexed by list position. Their order also fixes the
     * oauthType each row sends.
     */
    private static final String[] TYPES = {AccountHelper.TYPE_SINA, AccountHelper.TYPE_TENCENT,
            AccountHelper.TYPE_RENREN, AccountHelper.TYPE_BAIDU};
    private static final int[] LABELS = {R.string.loginNote_sina, R.string.loginNote_qq,
            R.string.loginNote_renren, R.string.loginNote_baidu};
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_sns_activity);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        list = (ListView) findViewById(R.id.listView1);
        list.setOnItemClickListener((p, v, position, id) -> startActivityForResult(
                new Intent(this, OauthManagerActivity.class).putExtra("oauthType", position + 1), 1));
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither the request code nor the result is checked, so any return refreshes the bound
        // states.
        refresh();
    }

    private void refresh() {
        AccountHelper helper = new AccountHelper(this);
        String[] rows = new String[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            // Each row is the account label, two spaces, then the bound or not-bound text.
            rows[i] = getString(LABELS[i]) + "  " + getString(helper.isAuthorized(TYPES[i]) ? R.string.bind_yes : R.string.bind_no);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
