/*
 * Checks the search screen's history. Searching a typed or hot word opens the results with that
 * keyword, finishes the search screen and records the word, newest first, with no duplicates.
 * History is cleared before each test so the counts start from zero. Each step reopens the screen
 * to see the stored history.
 */
package com.calveria.plugin.housing.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.SearchCache;
import com.calveria.plugin.housing.R;
import com.calveria.testing.HousingUi;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchActivityTest {

    @Before
    public void start() {
        HousingUi.start();
        // History is kept in a shared cache, so it is cleared to keep earlier tests' words out of
        // the counts.
        SearchCache.getInstance(RuntimeEnvironment.getApplication()).clearCache();
    }

    private SearchActivity open() {
        UIHelper.showSearch(RuntimeEnvironment.getApplication());
        return Ui.next(SearchActivity.class);
    }

    /**
     * Takes the next started activity, checks it is the results screen and that the search screen
     * finished, and returns the keyword extra it carried.
     */
    private String keywordOfNextResult(SearchActivity a) {
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return result.getStringExtra("keyword");
    }

    @Test
    public void searchesTypedWordsAndHotWordsKeepsThemAsHistoryThatCanBeDeletedAndCleared() {
        SearchActivity a = open();
        assertNotNull(Ui.text(a.getWindow().getDecorView(), "Lujiazui"));
        EditText words = a.findViewById(R.id.et_search);
        words.setText("Zhangjiang");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Zhangjiang", keywordOfNextResult(a));

        a = open();
        Ui.text(a.getWindow().getDecorView(), "Lujiazui").performClick();
        assertEquals("Lujiazui", keywordOfNextResult(a));
        SearchCache history = SearchCache.getInstance(RuntimeEnvironment.getApplication());
        // The newest word comes first.
        assertEquals(Arrays.asList("Lujiazui", "Zhangjiang"), history.getSearchCacheList());

        a = open();
        ListView list = a.findViewById(R.id.emptyListView);
        // The list holds one row per history word plus two more rows: 1 + 2 + 1 = 4 with two
        // words.
        assertEquals(1 + 2 + 1, list.getAdapter().getCount());
        // Position 2 is the second word, Zhangjiang, since words start at position 1.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("Zhangjiang", keywordOfNextResult(a));
        // Searching a stored word again moves it to the front instead of adding a second copy.
        assertEquals(Arrays.asList("Zhangjiang", "Lujiazui"), history.getSearchCacheList());

        a = open();
        list = a.findViewById(R.id.emptyListView);
        // Settled first so the list has laid out its child rows before one is read.
        Ui.settle(100);
        list.getChildAt(1).findViewById(R.id.subject_search_list_item_del).performClick();
        // Deleting child 1, the newest word Zhangjiang, leaves one word.
        assertEquals(Collections.singletonList("Lujiazui"), history.getSearchCacheList());
        // One word now gives 1 + 1 + 1 rows.
        assertEquals(1 + 1 + 1, list.getAdapter().getCount());
        a.findViewById(R.id.subject_search_hot_footer_clear).performClick();
        assertTrue(history.getSearchCacheList().isEmpty());
        // With no words only the two extra rows remain.
        assertEquals(1 + 1, list.getAdapter().getCount());
    }
}
