/*
 * Feeds the quick-search suggestion list. SuggestionFilter fills items in the background and
 * publishes them here. getView then turns each item into one of three row kinds: a title, a clear
 * row or a text row. With an empty query the list holds a title and hot words. Otherwise
 * loadSuggestions puts matching input-history entries first, then a clear row, then search
 * suggestions. Clicks on rows go to suggestionListener with a tag naming the row kind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable{

	Context context;
	/**
	 * Holds the trimmed constraint last set by SuggestionFilter; it is used for highlighting and
	 * matching.
	 */
	String query = "";
	/**
	 * SuggestionFilter.publishResults swaps this list out, so keep no reference to it.
	 */
	List<BaseSuggestion> items = new ArrayList<BaseSuggestion>();

	private BackListener searchListener;
	SuggestionPickListener suggestionListener;
	/**
	 * inner use
	 */
	private int maxSuggestions = 8;
	/**
	 * Upper limit on hot-word rows SuggestionFilter shows for an empty query.
	 */
	int maxHotItems = 8;

	/**
	 * Upper limit on input-history entries loadSuggestions puts at the top of the list.
	 */
	private int maxMatches = 2;

	private int highlightColor = Color.parseColor("#40c802");


	/**
	 * These tags go to the listener so a pick can be told apart as a suggestion or a hot word.
	 */
	String suggestionAction = "msearch_app_window_sug";
	String hotAction = "msearch_app_window_hot";

	private Filter filter = new SuggestionFilter(this);

	public SuggestionAdapter(Context context) {
		super();
		this.context = context;

	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public int getItemViewType(int position) {

		// Type 0 is a title and type 1 the clear row; every other item, whether a SuggestionEntry
		// or a SuggestionItem, shares type 2.
		if(items.get(position) instanceof TitleEntry) {
			return 0;
		}
		// some other 2 types of views
        if(items.get(position) instanceof SearchSuggestion) {
            return 1;
        } else {
            return 2;
        }
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three types above so ListView recycles rows only within the same type.
		return 3;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids; ids are not stable across refilters.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionViewHolder suggestionViewHolder = null;
		TitleViewHolder titleViewHolder = null;
		CleanViewHolder cleanViewHolder = null;

		//DIFFERENT ITEM TYPE
		int currentType = getItemViewType(position);

		// A new row is inflated and given a holder as its tag; a recycled row already carries the
		// holder for its type.
		if (convertView == null) {

			switch (currentType) {
				case 0:
					convertView = LayoutInflater.from(context)
							.inflate(
									LayoutIds.mfloat_quick_suggestion_list_title,
									null);
					//holder
					titleViewHolder = new TitleViewHolder(this);
					titleViewHolder.title = (TextView) convertView
							.findViewById(ViewIds.quick_suggestion_title_text);
					
					convertView.setTag(titleViewHolder);
					break;

					case 1:
					//clean
						convertView = LayoutInflater.from(context)
								.inflate(
										LayoutIds.mfloat_sugesstion_list_clean,
										null);
						//holder
						cleanViewHolder = new CleanViewHolder(this);
						cleanViewHolder.text = (TextView) convertView
								.findViewById(ViewIds.sugess_clean_text);
						convertView.setTag(cleanViewHolder);
						break;
					case 2:
						// inflate
						convertView = LayoutInflater.from(context)
								.inflate(
										LayoutIds.mfloat_sugesstion_list_item,
										null);
						//holder
						suggestionViewHolder = new SuggestionViewHolder(this);
						suggestionViewHolder.title = (TextView) convertView
								.findViewById(ViewIds.sugesstion_list_title);
						suggestionViewHolder.icon = (ImageView) convertView
								.findViewById(ViewIds.sugesstion_list_img);
						convertView.setTag(suggestionViewHolder);
						break;
					
					default:
						break;
					
				
			}

		} else {

			switch (currentType) {
			case 0:
				titleViewHolder = (TitleViewHolder) convertView.getTag();
				break;
			case 1:
				cleanViewHolder = (CleanViewHolder) convertView.getTag();
				break;
				case 2:
					suggestionViewHolder = (SuggestionViewHolder) convertView.getTag();
					break;
				default:
					break;

			}
		}
		
		switch (currentType) {
		case 0:
			// set data
			String titleText = ((TitleEntry) items.get(position)).text;
			titleViewHolder.title.setText(titleText);
			break;
		case 1:
			// A new listener is set on each bind, so a recycled clear row always points at this
			// adapter.
			cleanViewHolder.text.setOnClickListener(new ClearHistoryListener(this));
			break;
			case 2:
				//setting item
				if(items.get(position) instanceof SuggestionEntry) {
					String title = ((SuggestionEntry)items.get(position)).text;
					suggestionViewHolder.title.setText(title);
					// The drawable is cleared because a recycled row may still show the up icon
					// from a hot-word item.
					suggestionViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					// This runs after setText, because highlightMatch reads the text the view
					// already has.
					highlightMatch(suggestionViewHolder.title, query, highlightColor);

					convertView.setOnClickListener(new SuggestionClickListener(this, title));


				} else if(items.get(position) instanceof SuggestionItem) {
					SuggestionItem item = (SuggestionItem) items.get(position);
					String title = item.text;
					boolean isUp = item.enabled;

					suggestionViewHolder.title.setText(title);
					// Hot words flagged enabled get the up icon on the right; others get no
					// drawable.
					if(isUp) {
						suggestionViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, Drawable2.mfloat_ic_up, 0);
					} else {
						suggestionViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}

					convertView.setOnClickListener(new HotClickListener(this, title));
				}
				break;
		default:
			break;
		}


		return convertView;
	}

	
	//UI events inner source search
	public void setSourceListener(SourceListener sourceListener) {
	}

	public void setSuggestionListener(SuggestionPickListener suggestionsListener) {
		this.suggestionListener = suggestionsListener;
	}
	
	public void setSearchListener(BackListener searchOnClickListener) {
		this.searchListener = searchOnClickListener;
	}
	
	//utility methods
	public void highlightMatch(TextView item, String query, int highlightColor) {
		// Finds the first case-insensitive match of query in the item text and colors it. For
		// "Weather Today" with query "today", the match starts at 8 and ends at 13, so characters
		// 8 to 12 are colored.
		String itemText = item.getText().toString();

		if(!TextUtils.isEmpty(query) && !TextUtils.isEmpty(itemText)) {
			SpannableString ss = new SpannableString(itemText);
			String itemUpperCase = itemText.toUpperCase();
			int startPos = itemUpperCase.indexOf(query.toUpperCase());

			// With no match the text keeps its plain form.
			if(startPos < 0) {
				return;
			}
			int endPos = startPos + query.length();
			// Uppercasing can change the length of a string, so the end is checked against the
			// original text.
			if(endPos <= ss.length()) {
				ForegroundColorSpan fcs = new ForegroundColorSpan(highlightColor);
				ss.setSpan(fcs, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				item.setText(ss);
			}
		}
	}

	//load search suggestions
	void loadSuggestions(List<BaseSuggestion> newItems) {
		// Builds the non-empty-query list into newItems. It takes the first maxSuggestions search
		// suggestions, picks up to maxMatches input-history entries (exact matches first, then
		// substring matches), and caps the total at maxSuggestions. For example: history [cat,
		// dog, catalog], query "cat", suggestions [Cat, cats]. The result is cat, catalog, a clear
		// row, then cats.
		List<SuggestionEntry> searchSuggestions = HistoryStore.getSuggestions(query);
		// if search history is less than limit
		int searchCount = searchSuggestions.size() < maxSuggestions ? searchSuggestions.size() : maxSuggestions;

		//遍历输入历史，和搜索历史里对比
		List<Integer> selected = new ArrayList<Integer>();
		List<String> searchHistories = QueryHistory.getHistory();
		int count = searchHistories.size();
		if(count > 0) {
			// First pass: a history entry is picked when it equals one of the considered
			// suggestions, ignoring case. That suggestion is marked matched so it is not listed a
			// second time.
			for(int i = 0; i < count; i++) {
				for(int j = 0; j < searchCount; j++) {
					SuggestionEntry entry = searchSuggestions.get(j);
					if(searchHistories.get(i).equalsIgnoreCase(entry.text)) {
						if(selected.size() < maxMatches) {
							selected.add(i);
							entry.matched = true;

						}
						break;
					}
				}
				if(selected.size() == maxMatches) {
					break;
				}
			}

			// Second pass fills the spare slots with history entries that contain the query,
			// ignoring case, skipping those already picked.
			if(selected.size() < maxMatches) {
				for(int i = 0; i < count; i++) {
					if(!selected.contains(i)) {
						String querie = searchHistories.get(i);
						if(querie.toLowerCase().contains(query.toLowerCase())) {
							selected.add(i);
						}
						if(selected.size() == maxMatches) {
							break;
						}
					}
				}
			}

			// The picked history entries lead the list, followed by the row that clears them.
			for (int i : selected) {
				newItems.add(new SuggestionEntry(searchHistories.get(i)));
			}
			// The clear row appears only when at least one history entry was picked.
			if (!selected.isEmpty()) {
				newItems.add(new SearchSuggestion());
			}
		}

		if(!searchSuggestions.isEmpty()) {
			for(int i = 0; i < searchCount; i++) {
				if(!searchSuggestions.get(i).matched) {
					newItems.add(searchSuggestions.get(i));
					// The cap counts history rows and the clear row too, so fewer suggestions fit
					// when history matched.
					if(newItems.size() >= maxSuggestions) {
						return;
					}
				}
			}
		}


	}
}
