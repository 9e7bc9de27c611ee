/*
 * List adapter that shows one row per sura from the SQLquery map, whose keys start at 1, so list
 * position p reads entry p+1. Each row shows the sura number, name, info text and an Arabic name
 * image.
 */
package az.video.quran;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class IncomingSura extends BaseAdapter {

	SparseArray<Map<String, String>> mapData;
	Resources resources;
	Typeface timesFont;

	public IncomingSura(Context context, SparseArray<Map<String, String>> incMap) {
		resources = context.getResources();
		mapData = incMap;
		timesFont = Typeface.createFromAsset(context.getAssets(), "fonts/times.ttf");
		INFLATER = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mapData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	private LayoutInflater INFLATER = null;

	static class ViewHolder {
		TextView viewSuraAz;
		TextView viewSuraCome;
		Button verses_id;
		ImageView viewSuraAr;
	}

	public View getView(final int pos, View inList, ViewGroup parent) {
		// Position 0 maps to key 1, the first sura.
		final int curpos = pos + 1;
		ViewHolder holder;
		if (inList == null) {
			holder = new ViewHolder();
			inList = INFLATER.inflate(R.layout.s_item, parent, false);
			holder.verses_id = inList.findViewById(R.id.surahnumber);
			holder.viewSuraAz = inList.findViewById(R.id.surahNameAz);
			holder.viewSuraAr = inList.findViewById(R.id.surahNameAr);
			holder.viewSuraCome = inList.findViewById(R.id.surahCome);
			inList.setTag(holder);
		} else {
			holder = (ViewHolder) inList.getTag();
		}
		
		holder.verses_id.setText(mapData.get(curpos).get("id"));
		// A positive saved_verse adds the bookmarked verse in parentheses, so a name with saved
		// verse 12 shows as "Name (12)"; 0 shows the plain name. The value must parse as an
		// integer.
		int sv = Integer.parseInt(mapData.get(curpos).get("saved_verse"));
		if (sv > 0) {
			String suraOnAz = mapData.get(curpos).get("az") + " (" + sv + ")";
			holder.viewSuraAz.setText(suraOnAz);
		} else {
			holder.viewSuraAz.setText(mapData.get(curpos).get("az"));
		}
		holder.viewSuraAz.setTypeface(timesFont);
		
		// The image is chosen by list position rather than by the id column: drawable sname_1 for
		// the first row, and so on.
		holder.viewSuraAr.setImageResource(resources.getIdentifier("az.video.quran:drawable/sname_" + curpos, null, null));

		holder.viewSuraCome.setTypeface(timesFont);
		holder.viewSuraCome.setText(mapData.get(curpos).get("info"));

		return inList;
	}
	
}
