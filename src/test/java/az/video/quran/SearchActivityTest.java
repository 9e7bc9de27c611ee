/*
 * Drives the search screen by typing a word and sending the keyboard's search action, then reads
 * the grouped results: one group per sura, with its hits as children. It covers opening a hit, the
 * minimum word length, the no-results note, a Cyrillic schwa in the query, and the setting that
 * picks which text is searched.
 */
package az.video.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {

	SearchActivity activity;

	/** Search is reached after the sura list has loaded, which fills the names that groups show. */
	@Before
	public void openSearch() {
		start(MainActivity.class, null);
		activity = start(SearchActivity.class, null);
	}

	/**
	 * settle lets any background search and the posting of its results finish before the result
	 * list is read.
	 */
	ExpandableListView search(String word) {
		EditText field = activity.findViewById(R.id.whatSearch);
		field.setText(word);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		return (ExpandableListView) activity.findViewById(R.id.SearchResultList);
	}

	@Test
	public void findsHitsGroupedBySuraAndOpensHitAtItsVerse() {
		ExpandableListView list = search("şərindən");
		ExpandableListAdapter hits = list.getExpandableListAdapter();
		// The word occurs in suras 113 and 114, which gives two groups in sura order: four hits in
		// the first group and one in the second.
		assertEquals(2, hits.getGroupCount());
		View group = hits.getGroupView(0, false, null, list);
		assertEquals("113", text(group, R.id.SearchGroupNumber));
		assertEquals("Fələq", text(group, R.id.SearchGroupName));
		assertNotNull(((ImageView) group.findViewById(R.id.arabikImg)).getDrawable());
		assertEquals(4, hits.getChildrenCount(0));
		assertEquals(1, hits.getChildrenCount(1));
		assertEquals("Nas", text(hits.getGroupView(1, false, null, list), R.id.SearchGroupName));
		assertEquals(View.GONE, activity.findViewById(R.id.NoSearchResults).getVisibility());

		// Child 1 of group 0 is verse 3 of sura 113, and tapping its text opens that sura with fs
		// set to 3.
		View hit = hits.getChildView(0, 1, false, null, list);
		assertEquals("3", text(hit, R.id.SearchVerseAyah));
		assertEquals("çökəndə qaranlıq gecənin şərindən,", text(hit, R.id.SearchVerseTranslation));
		hit.findViewById(R.id.SearchVerseTranslation).performClick();
		Intent opened = nextStarted(activity);
		assertEquals(VersesActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(113, opened.getIntExtra("sid", 0));
		assertEquals(3, opened.getIntExtra("fs", 0));
	}

	@Test
	public void shortWordStartsNoSearchAndUnknownWordShowsNoResults() {
		// A two-letter word sets no adapter at all and leaves the note hidden. An unknown word
		// long enough to be searched gives an empty adapter and shows the note.
		assertNull(search("də").getExpandableListAdapter());
		assertEquals(View.GONE, activity.findViewById(R.id.NoSearchResults).getVisibility());
		assertEquals(0, search("qwerty").getExpandableListAdapter().getGroupCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.NoSearchResults).getVisibility());
	}

	@Test
	public void cyrillicSchwaIsReadAsAzerbaijaniLetter() {
		ExpandableListAdapter hits = search("R\u04d9bbin\u04d9").getExpandableListAdapter();
		assertEquals(2, hits.getGroupCount());
	}

	@Test
	public void languageSettingChoosesTheSearchedColumn() {
		// With the default search language the Arabic word matches nothing. Once search_list is
		// set to ar, the same word finds four verses in one sura.
		assertEquals(0, search("الناس").getExpandableListAdapter().getGroupCount());
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("search_list", "ar").commit();
		ExpandableListView list = search("الناس");
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("ملك الناس", text(list.getExpandableListAdapter().getChildView(0, 1, false, null, list), R.id.SearchVerseTranslation));
	}
}
