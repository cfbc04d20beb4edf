package com.qihoo360.minilauncher.component.search.t9;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.R;

import java.util.Locale;

import unnamed.ActivityLauncher;
import unnamed.LifecycleListener;
import unnamed.SearchViewCallback;
import unnamed.ShortcutInfoSource;
import unnamed.T9ViewListener;

/**
 * Finds apps by the keys of a phone keypad: each digit stands for its letters (2 for a, b, c and so
 * on), and an app matches when its label starts with letters that the digits typed stand for.
 * Tapping a match starts the app and closes the search.
 */
public class SearchAppView extends LinearLayout implements LifecycleListener {
    private static final String[] KEYS = {"0", "1", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
    private static final int MAX_RESULTS = 8;

    private T9ViewListener callback;
    private EditText input;
    private LinearLayout results;

    public SearchAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static T9ViewListener getCallback(SearchAppView view) {
        return view.callback;
    }

    public void setCallback(T9ViewListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        input = (EditText) findViewById(R.id.t9_input);
        results = (LinearLayout) findViewById(R.id.t9_results);
        findViewById(R.id.t9_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchViewCallback(SearchAppView.this).cancel();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showMatches(s.toString());
            }
        });
    }

    /** Lists the apps whose labels the digits spell, up to MAX_RESULTS. */
    void showMatches(String digits) {
        results.removeAllViews();
        if (digits.isEmpty()) {
            return;
        }
        for (final ShortcutInfoSource app : App.getInstance().getLauncherModel().getApps()) {
            if (results.getChildCount() >= MAX_RESULTS) {
                break;
            }
            if (app.getTitle() != null && matches(digits, app.getTitle())) {
                TextView row = new TextView(getContext());
                row.setText(app.getTitle());
                row.setPadding(16, 16, 16, 16);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.startSafely(getContext(), app.getIntent());
                        if (callback != null) {
                            callback.onClose();
                        }
                    }
                });
                results.addView(row);
            }
        }
    }

    /** True when each digit stands for the label's letter at its place. */
    static boolean matches(String digits, String label) {
        String letters = label.toLowerCase(Locale.ROOT).replace(" ", "");
        if (letters.length() < digits.length()) {
            return false;
        }
        for (int i = 0; i < digits.length(); i++) {
            char d = digits.charAt(i);
            if (d < '0' || d > '9' || KEYS[d - '0'].indexOf(letters.charAt(i)) < 0 && letters.charAt(i) != d) {
                return false;
            }
        }
        return true;
    }
}
