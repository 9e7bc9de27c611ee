/*
 * Expandable list adapter for search results, with one group per sura that has matches and one
 * child per matching verse. Groups come from the SearchCount result, keyed from 1, so group
 * position p reads entry p+1. Children come from the SQLsearch result, keyed first by sura id and
 * then by position from 0. Group rows take their sura names from the cached sura list, and tapping
 * a child's text opens VersesActivity at that verse.
 */
package az.video.quran;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class IncomingSearch extends BaseExpandableListAdapter {

	Activity activity;
	SparseArray<Map<String, String>> savedSura;
	SparseArray<SparseArray<Map<String, String>>> mapData;
	SparseArray<Map<String, Integer>> suraCount;

	Resources resources;
	Typeface timesFont;

	public IncomingSearch(Activity incActivity, SparseArray<SparseArray<Map<String, String>>> result, SparseArray<Map<String, String>> incSavedSura, SparseArray<Map<String, Integer>> incSuraCount) {
		activity = incActivity;
		resources = activity.getResources();
		mapData = result;
		savedSura = incSavedSura;
		suraCount = incSuraCount;
		timesFont = Typeface.createFromAsset(activity.getAssets(), "fonts/times.ttf");
		INFLATER = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Returns a constant; child rows are built from the maps directly in getChildView.
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	private LayoutInflater INFLATER = null;

	static class ViewHolder {
		Button verses_id;
		TextView viewVerse;
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View inList, ViewGroup parent) {
		ViewHolder holder;
		// getGroup returns the sura id as an Integer, so its string form is parsed back to an int
		// to index mapData.
		final int sid = Integer.parseInt(getGroup(groupPosition).toString());
		// Inflated rows are reused, and the holder kept as the tag saves repeated findViewById
		// calls.
		if (inList == null) {
			holder = new ViewHolder();
			inList = INFLATER.inflate(R.layout.src_item, parent, false);
			holder.verses_id = inList.findViewById(R.id.SearchVerseAyah);
			holder.viewVerse = inList.findViewById(R.id.SearchVerseTranslation);
			inList.setTag(holder);
		} else {
			holder = (ViewHolder) inList.getTag();
		}

		holder.verses_id.setText(mapData.get(sid).get(childPosition).get("vid"));
		holder.viewVerse.setTypeface(timesFont);
		holder.viewVerse.setText(mapData.get(sid).get(childPosition).get("lang"));

		// A new listener is set on every bind, so a recycled row always opens the verse it
		// currently shows; fs carries the verse number parsed from the vid string.
		holder.viewVerse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle versesBundle = new Bundle();
				versesBundle.putInt("sid", sid);
				versesBundle.putInt("fs", Integer.parseInt(mapData.get(sid).get(childPosition).get("vid")));
				activity.startActivity(new Intent(activity, VersesActivity.class).putExtras(versesBundle));//open verses activity
			}
		});
		return inList;
	}

	/**
	 * The count comes from SearchCount and must equal the number of entries SQLsearch stored for
	 * that sura, because getChildView indexes mapData by child position.
	 */
	public int getChildrenCount(int groupPosition) {
		//number of matches within this sura
		return suraCount.get(groupPosition + 1).get("count");
	}

	public Object getGroup(int groupPosition) {
		return suraCount.get(groupPosition + 1).get("sid");
	}

	public int getGroupCount() {
		return suraCount.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	static class GroupHolder {
		TextView sura_id;
		TextView viewSuraAz;
		ImageView viewSuraAr;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View inList, ViewGroup parent) {
		GroupHolder holder;
		if (inList == null) {
			holder = new GroupHolder();
			inList = INFLATER.inflate(R.layout.srg_item, parent, false);
			holder.sura_id = inList.findViewById(R.id.SearchGroupNumber);
			holder.viewSuraAz = inList.findViewById(R.id.SearchGroupName);
			holder.viewSuraAr = inList.findViewById(R.id.arabikImg);
			inList.setTag(holder);
		} else {
			holder = (GroupHolder) inList.getTag();
		}

		// Group position 0 maps to SearchCount key 1. The sura id then picks the name from
		// savedSura, which is keyed by sura id because SQLquery stores row n under key n in id
		// order.
		int sid = suraCount.get(groupPosition + 1).get("sid");

		holder.sura_id.setText(Integer.toString(sid));
		holder.viewSuraAz.setTypeface(timesFont);
		holder.viewSuraAz.setText(savedSura.get(sid).get("az"));

		// Looks up the Arabic name image by the name sname_ followed by the sura id; getIdentifier
		// returns 0 when no such drawable exists.
		holder.viewSuraAr.setImageResource(resources.getIdentifier("az.video.quran:drawable/sname_" + sid , null, null));

		return inList;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
