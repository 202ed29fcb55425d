/*
 * Email field that rebuilds its suggestion list after every edit. The text before the first "@" is
 * joined to each listed domain that starts with what follows the "@", and the list becomes a fresh
 * adapter.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Email field that, once "@" is typed, offers the common mail domains that match what follows
 * it.
 */
public class AutoEmailCompleteTextView extends AppCompatAutoCompleteTextView {

    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "sohu.com",
            "gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "139.com", "foxmail.com"};

    public AutoEmailCompleteTextView(Context context) {
        this(context, null);
    }

    public AutoEmailCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single typed character is enough for the dropdown to start filtering.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSuggestions(s.toString());
            }
        });
    }

    private void updateSuggestions(String text) {
        int at = text.indexOf('@');
        List<String> suggestions = new ArrayList<>();
        // At least one character must come before the "@"; "@qq" gets no suggestions.
        if (at > 0) {
            String name = text.substring(0, at);
            String typed = text.substring(at + 1);
            for (String domain : DOMAINS) {
                if (domain.startsWith(typed) && !domain.equals(typed)) {
                    suggestions.add(name + "@" + domain);
                }
            }
        }
        // The adapter is replaced even when the list is empty, which clears suggestions left from
        // the previous text.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
        // Filtering starts only while the field has focus, using the full text as the prefix.
        if (!suggestions.isEmpty() && hasFocus()) {
            performFiltering(text, 0);
        }
    }
}
