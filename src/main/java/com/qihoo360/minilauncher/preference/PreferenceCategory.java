/*
 * Groups preferences and styles them when the category view is bound. Each child of the module's
 * own Preference type gets a background chosen by its position in the group. The category view
 * gets one of two backgrounds depending on whether a title is set. The XML-inflation constructors
 * also apply android:title and android:summary when those are resource references; the
 * Context-only constructor skips this.
 */
package com.qihoo360.minilauncher.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Drawable2;

public class PreferenceCategory extends android.preference.PreferenceCategory {

    public PreferenceCategory(Context context) {
        super(context);
    }

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PreferenceCategory(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * getAttributeResourceValue returns the default 0 when the attribute is absent or is not a
     * resource reference, and the > 0 checks skip those cases. Literal text in the attribute is
     * left to the superclass constructor.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Read the title
        int titleRes = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "title", 0);
        if (titleRes > 0) {
            setTitle(titleRes);
        }

        // Read the summary
        int summaryRes = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "summary", 0);
        if (summaryRes > 0) {
            setSummary(summaryRes);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Positions count every child, including ones of other types that get no background. With
        // 3 children, i=0 gets the first-item drawable, i=1 the middle one and i=2 the last one;
        // with 1 child, the single-item drawable wins before the i == 0 test. A highlightable
        // preference gets the variant without the _normal suffix.
        int count = getPreferenceCount();
        for(int i = 0; i < count; ++i) {
            android.preference.Preference p = getPreference(i);
            if (p instanceof com.qihoo360.minilauncher.preference.Preference) {
                com.qihoo360.minilauncher.preference.Preference preference =
                        (com.qihoo360.minilauncher.preference.Preference)p;
                if (count == 1) {
                    preference.setItemBackground(preference.isHighlightable() ? Drawable2.preference_single_item_bg :
                            Drawable2.preference_single_item_bg_normal);
                } else if (i == 0) {
                    preference.setItemBackground(preference.isHighlightable() ? Drawable2.preference_first_item_bg :
                            Drawable2.preference_first_item_bg_normal);
                } else if (i == count - 1) {
                    preference.setItemBackground(preference.isHighlightable() ? Drawable2.preference_last_item_bg :
                            Drawable2.preference_last_item_bg_normal);
                } else {
                    preference.setItemBackground(preference.isHighlightable() ? Drawable2.preference_middle_item_bg :
                            Drawable2.preference_middle_item_bg_normal);
                }
            }
        }

        // TextUtils.isEmpty treats both a null and an empty title as no title; only that branch
        // also asks for a new layout pass.
        if (TextUtils.isEmpty(getTitle())) {
            view.setBackgroundResource(Drawable2.preference_category_bg_no_title);
            view.requestLayout();
        } else {
            view.setBackgroundResource(Drawable2.preference_category_bg_has_title);
        }
    }
}
