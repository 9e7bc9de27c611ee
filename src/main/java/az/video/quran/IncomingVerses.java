/*
 * List adapter that shows the verses of one sura from the getVersesById map, keyed from 1, so list
 * position p reads entry p+1. Two flags choose whether the Arabic text, the Azerbaijani text or
 * both are shown, and the bookmarked verse gets its own button background. Tapping a verse number
 * makes that verse the bookmark through VerseSave, and long-pressing either text copies it to the
 * clipboard. For most suras the first row also shows an opening line above the verse.
 */
package az.video.quran;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

public class IncomingVerses extends BaseAdapter {

	int curSura;

	Context context;
	SparseArray<Map<String, String>> mapData;
	Typeface timesFont;
	/**
	 * If both flags are false, getView shows both texts, because each display branch also runs
	 * when the other flag is off.
	 */
	boolean is_show_ar, is_show_az;
	
	/**
	 * savedVerse is the verse number shown as the bookmark and is updated locally on tap; txt_size
	 * goes to setTextSize, which reads it in scaled pixels.
	 */
	int savedVerse, txt_size;
	
	Resources resources;

	public IncomingVerses(Context cntx, SparseArray<Map<String, String>> incMap, int incSura, int incSavedVerse, boolean incShowAr, boolean incShowAz, int incSize) {
		context = cntx;
		resources = context.getResources();
		mapData = incMap;
		curSura = incSura;
		savedVerse = incSavedVerse;
		is_show_ar = incShowAr;
		is_show_az = incShowAz;
		txt_size = incSize;
		timesFont = Typeface.createFromAsset(context.getAssets(), "fonts/times.ttf");
		INFLATER = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mapData.size();
	}

	public Object getItem(int pos) {
		return null;
	}

	public long getItemId(int pos) {
		return 0;
	}

	private LayoutInflater INFLATER = null;

	static class ViewHolder {
		Button verses_id;
		TextView verses_ar;
		TextView verses_az;
		TextView verseBismillah;
		LinearLayout verseLayout;
	}

	public View getView(final int pos, View inList, ViewGroup parent) {

		final int curpos = pos + 1;

		ViewHolder holder;
		if (inList == null) {
			holder = new ViewHolder();
			inList = INFLATER.inflate(R.layout.v_item, parent, false);
			holder.verseLayout = inList.findViewById(R.id.VerseLayout);
			holder.verses_id = inList.findViewById(R.id.SurahVerseAyah);
			holder.verses_ar = inList.findViewById(R.id.VerseArabic);
			holder.verses_az = inList.findViewById(R.id.VerseTranslation);
			holder.verseBismillah = inList.findViewById(R.id.verseBismillah);
			inList.setTag(holder);
		} else {
			holder = (ViewHolder) inList.getTag();
		}
		
		// Odd and even verse numbers get alternating background shades.
		if (curpos % 2 != 0) {
			holder.verseLayout.setBackgroundColor(Color.rgb(255,246,215));
		} else {
			holder.verseLayout.setBackgroundColor(Color.rgb(254,251,240));
		}
		
		holder.verses_id.setText(mapData.get(curpos).get("id"));
		
		// The background is set on every bind because rows are recycled; otherwise a reused row
		// could keep the bookmark look from another verse.
		if (curpos == savedVerse) {
			holder.verses_id.setBackgroundResource(resources.getIdentifier("az.video.quran:drawable/sura_aya_bookmark", null, null));
		} else {
			holder.verses_id.setBackgroundResource(resources.getIdentifier("az.video.quran:drawable/ayah", null, null));
		}
		
		// A tap marks this verse locally and builds a VerseSave with the sura and verse number.
		// Only the tapped view changes background at once; other rows pick up the new savedVerse
		// when they are next bound.
		holder.verses_id.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.setBackgroundResource(resources.getIdentifier("az.video.quran:drawable/sura_aya_bookmark", null, null));
				savedVerse = curpos;
				new VerseSave(context, curSura, savedVerse);
		    }
		});

		// Starts empty and gathers the opening line for each language shown. The Arabic line comes
		// first, and the Azerbaijani line follows after a newline, so with only the translation
		// shown the text begins with a newline.
		String verseBismillah = "";
		
		// Example: is_show_ar false and is_show_az true shows only the translation, while both
		// false shows both texts.
		if (is_show_ar || !is_show_az) {
			holder.verses_ar.setTypeface(timesFont);
			holder.verses_ar.setTextSize(txt_size);
			holder.verses_ar.setText(mapData.get(curpos).get("ar"));
			holder.verses_ar.setVisibility(View.VISIBLE);
			verseBismillah = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0640\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0640\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650";
		}

		if (is_show_az || !is_show_ar) {
			holder.verses_az.setTypeface(timesFont);
			holder.verses_az.setTextSize(txt_size);
			holder.verses_az.setText(mapData.get(curpos).get("az"));
			holder.verses_az.setVisibility(View.VISIBLE);
			verseBismillah += "\nBismillahir Rəhmanir Rəhim";
		}
		
		holder.verses_ar.setOnLongClickListener(new View.OnLongClickListener() {			    
		    @SuppressWarnings("deprecation")
			@Override
		    public boolean onLongClick(View v) {
		        // Before Honeycomb only the older text clipboard exists; newer versions store a
		        // ClipData labelled ayah. A short toast confirms the copy, and returning true
		        // consumes the long press.
		        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
		            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		            clipboard.setText(mapData.get(curpos).get("ar"));
		        } else {
		            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		            android.content.ClipData clip = ClipData.newPlainText("ayah", mapData.get(curpos).get("ar"));
		            clipboard.setPrimaryClip(clip);
		        }
		        Toast.makeText(context, "Ərəb mətni yaddaşa yazıldı", Toast.LENGTH_SHORT).show(); 
		        return true;
		    }
		});
		
		// Same copy steps as for the Arabic text, using the az entry instead.
		holder.verses_az.setOnLongClickListener(new View.OnLongClickListener() {			    
		    @SuppressWarnings("deprecation")
			@Override
		    public boolean onLongClick(View v) {
		        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
		            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		            clipboard.setText(mapData.get(curpos).get("az"));
		        } else {
		            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		            android.content.ClipData clip = ClipData.newPlainText("ayah", mapData.get(curpos).get("az"));
		            clipboard.setPrimaryClip(clip);
		        }
		        Toast.makeText(context, "Azərbaycan mətni yaddaşa yazıldı", Toast.LENGTH_SHORT).show(); 
		        return true;
		    }
		});
		
		// The opening line appears only above verse 1 and never for suras 1 and 9; all other rows
		// hide it with GONE so that a recycled row does not keep it. Example: row 1 of sura 2
		// shows it, while row 1 of sura 9 does not.
		if (curpos == 1 && curSura != 1 && curSura != 9) {
			holder.verseBismillah.setTypeface(timesFont);
			holder.verseBismillah.setTextSize(txt_size);
			holder.verseBismillah.setText(verseBismillah);
			holder.verseBismillah.setVisibility(View.VISIBLE);
		} else {
			holder.verseBismillah.setVisibility(View.GONE);			
		}

		return inList;
	}
	
}
