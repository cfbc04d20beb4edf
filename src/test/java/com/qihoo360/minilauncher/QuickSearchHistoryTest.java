package com.qihoo360.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.qihoo.mfloat.view.QuickSearchView;
import com.qihoo.mfloat.view.QuickSearchViewEdit;
import com.qihoo360.minilauncher.widget.search.SearchWidgetView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.SearchSuggestion;
import unnamed.SuggestionEntry;

/** The search widget's panel keeps what was searched in its history file, and clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
public class QuickSearchHistoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSearchFromThePanelIsSuggestedAfterARestartAndClearingEmptiesTheHistory() throws Exception {
        LauncherHost.installApps(app);
        WidgetsTest.storeWidget(app, R.integer.widget_view_type_search, 4, 1);
        ActivityController<Launcher> first = LauncherHost.start();
        QuickSearchView panel = openPanel(first.get());
        EditText field = QuickSearchViewEdit.getEditTextView(QuickSearchView.getEditView(panel));
        field.setText("weather today");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LauncherHost.settle();
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("[\"weather today\"]", waitForHistoryFile("[\"weather today\"]"));

        first.pause().stop().destroy();
        Launcher launcher = LauncherHost.start().get();
        panel = openPanel(launcher);
        field = QuickSearchViewEdit.getEditTextView(QuickSearchView.getEditView(panel));
        field.setText("Weather");
        List<Object> rows = rows(panel, true);
        assertEquals(2, rows.size());
        assertEquals("weather today", ((SuggestionEntry) rows.get(0)).text);
        assertTrue(rows.get(1) instanceof SearchSuggestion);

        ListView list = QuickSearchView.getSuggestionList(panel);
        WidgetsTest.layOut(panel);
        WidgetsTest.tap(panel, list.getChildAt(1).findViewById(R.id.sugess_clean_text));
        assertEquals("[]", waitForHistoryFile("[]"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.qihoo.msearch.floatwin.history".equals(i.getAction())));
        // The list is back to its empty-query rows: the title and the hot words, no history.
        rows = rows(panel, false);
        assertTrue(rows.stream().noneMatch(r -> r instanceof SuggestionEntry || r instanceof SearchSuggestion));
    }

    /** Taps the search widget's box (its top edge, off the hot words) and returns the panel it opens. */
    private QuickSearchView openPanel(Launcher launcher) {
        SearchWidgetView widget = WidgetsTest.find(launcher, SearchWidgetView.class);
        WidgetsTest.tapAt(launcher.getWindow().getDecorView(), widget, 0.5f, 0.05f);
        return (QuickSearchView) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The rows the panel's list holds once its filter has run, for a typed query or for the empty one. */
    private static List<Object> rows(QuickSearchView panel, boolean typed) throws InterruptedException {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < 100 && (rows.isEmpty() || typed != rows.get(0) instanceof SuggestionEntry); i++) {
            rows.clear();
            Thread.sleep(20);
            LauncherHost.settle();
            ListView list = QuickSearchView.getSuggestionList(panel);
            for (int r = 0; r < list.getAdapter().getCount(); r++) {
                rows.add(list.getAdapter().getItem(r));
            }
        }
        return rows;
    }

    private String waitForHistoryFile(String expected) throws Exception {
        File file = new File(app.getFilesDir(), "Query_Filter.db");
        String text = "";
        for (int i = 0; i < 100 && !expected.equals(text); i++) {
            Thread.sleep(20);
            LauncherHost.settle();
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "";
        }
        return text;
    }
}
