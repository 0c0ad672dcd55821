/*
 * Offers address completions while the user types. Once setupAdapter has run and attachTextWatcher
 * has been called, each edit replaces the dropdown entries with the text before any @ joined to
 * each of six fixed mail domains.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

/** 账号输入框: 输入时下拉提示 "名字@常用邮箱" */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {
    private static final String[] SUFFIXES = {"@qq.com", "@163.com", "@126.com", "@sina.com", "@gmail.com", "@hotmail.com"};
    private ArrayAdapter<String> adapter;
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Does nothing until setupAdapter has created the adapter, so the two setup calls can
            // come in either order.
            if (adapter == null) return;
            String name = s.toString();
            int at = name.indexOf('@');
            if (at >= 0) name = name.substring(0, at);
            adapter.clear();
            if (name.isEmpty()) return;
            for (String suffix : SUFFIXES) adapter.add(name + suffix);
        }
    };

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupAdapter() {
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line);
        setAdapter(adapter);
        setThreshold(1);
    }

    public void attachTextWatcher() {
        addTextChangedListener(watcher);
    }

    public void detachTextWatcher() {
        removeTextChangedListener(watcher);
    }
}
