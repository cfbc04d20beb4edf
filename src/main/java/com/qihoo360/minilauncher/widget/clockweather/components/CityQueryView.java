package com.qihoo360.minilauncher.widget.clockweather.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.util.List;

import unnamed.AppInfo;
import unnamed.CityDatabase;
import unnamed.CityQueryBackRunnable;
import unnamed.CityQueryCityClickListener;
import unnamed.CityQueryFilterAdapter;
import unnamed.CityQueryHideRunnable;
import unnamed.CityQueryListUpdateRunnable;
import unnamed.CityQueryListener;
import unnamed.CityQueryNameClickListener;
import unnamed.CityQueryScrollListener;
import unnamed.WeatherDataLoader;

/**
 * The city chooser of the weather widget: a grid of the recent and hot cities, and a search field
 * whose matches drop down in a list as the user types. A chosen city goes to the listener, and the
 * back button reports back unless a choice is being made.
 */
public class CityQueryView extends LinearLayout {
    private EditText searchInput;
    private GridView cityGrid;
    private ListView nameList;
    /** The grid's cities: recent first, then hot. */
    private CityQueryFilterAdapter searchAdapter;
    /** The matches of the typed text. */
    private CityQueryFilterAdapter filterAdapter;
    private CityDatabase cityDatabase;
    private CityQueryListener listener;
    private AbsListView.OnScrollListener scrollListener;
    private City city;
    private boolean selecting;

    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            String text = s.toString().trim();
            if (text.length() == 0) {
                dismissList(CityQueryView.this);
            } else {
                filterAdapter.filter(text);
                nameList.setVisibility(View.VISIBLE);
                cityGrid.setVisibility(View.INVISIBLE);
            }
        }
    };

    public CityQueryView(Context context) {
        this(context, null);
    }

    public CityQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.clockweather_city_query, this, true);
        searchInput = (EditText) findViewById(R.id.city_query_input);
        cityGrid = (GridView) findViewById(R.id.city_query_grid);
        nameList = (ListView) findViewById(R.id.city_query_list);
        searchAdapter = new CityQueryFilterAdapter(this, context, R.layout.clockweather_city_item);
        filterAdapter = new CityQueryFilterAdapter(this, context, R.layout.clockweather_city_item);
        cityGrid.setAdapter(searchAdapter);
        cityGrid.setOnItemClickListener(new CityQueryCityClickListener(this));
        cityGrid.setOnScrollListener(new CityQueryScrollListener(this));
        nameList.setAdapter(filterAdapter);
        nameList.setOnItemClickListener(new CityQueryNameClickListener(this));
        nameList.setOnScrollListener(new CityQueryScrollListener(this));
        searchInput.addTextChangedListener(textWatcher);
        findViewById(R.id.city_query_back).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                post(new CityQueryBackRunnable(CityQueryView.this));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        selecting = false;
        // The recent cities are read off the UI thread and handed over on it.
        final Context appContext = getContext().getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                List<City> cities = WeatherDataLoader.getCities(appContext);
                post(new CityQueryListUpdateRunnable(CityQueryView.this, cities));
            }
        }).start();
    }

    public void setListener(CityQueryListener listener) {
        this.listener = listener;
    }

    public static CityQueryListener getListener(CityQueryView view) {
        return view.listener;
    }

    public static AbsListView.OnScrollListener getScrollListener(CityQueryView view) {
        return view.scrollListener;
    }

    public static boolean isSelecting(CityQueryView view) {
        return view.selecting;
    }

    public static void setSelecting(CityQueryView view, boolean selecting) {
        view.selecting = selecting;
    }

    public static CityQueryFilterAdapter getSearchAdapter(CityQueryView view) {
        return view.searchAdapter;
    }

    public static CityQueryFilterAdapter getFilterAdapter(CityQueryView view) {
        return view.filterAdapter;
    }

    public static CityDatabase getCityDatabase(CityQueryView view) {
        return view.cityDatabase;
    }

    public static void setCityDatabase(CityQueryView view, CityDatabase database) {
        view.cityDatabase = database;
    }

    public static String getLanguageCode(CityQueryView view) {
        return AppInfo.getLanguage(view.getContext());
    }

    public static EditText getSearchInput(CityQueryView view) {
        return view.searchInput;
    }

    public static TextWatcher getTextWatcher(CityQueryView view) {
        return view.textWatcher;
    }

    public static City getCity(CityQueryView view) {
        return view.city;
    }

    public static void setCity(CityQueryView view, City city) {
        view.city = city;
    }

    /**
     * The city of a clicked row of the match list: the one its view carries, else the adapter's.
     */
    public static City getCityAt(CityQueryView view, View row, int position) {
        Object tag = row != null ? row.getTag() : null;
        return tag instanceof City ? (City) tag : view.filterAdapter.getItem(position);
    }

    public static void setCities(CityQueryView view, List<City> cities) {
        view.searchAdapter.setCities(cities);
    }

    /**
     * Closes the match list and shows the grid again: the cities of the name in the field (a name
     * chosen from the list), or with an empty field the recent and hot ones.
     */
    public static void dismissList(CityQueryView view) {
        String name = view.searchInput.getText().toString().trim();
        if (name.length() > 0) {
            view.searchAdapter.filter(name);
        } else {
            view.searchAdapter.clearFilter();
        }
        view.nameList.setVisibility(View.GONE);
        view.cityGrid.setVisibility(View.VISIBLE);
    }

    /**
     * The chosen city goes to the listener, then the chooser hides.
     */
    public static void notifyCityChanged(CityQueryView view) {
        if (view.listener != null && view.city != null) {
            view.listener.onCityChanged(view.city);
        }
        view.post(new CityQueryHideRunnable(view));
    }

    /**
     * Closes the keyboard and the list, clears the field and hides the chooser.
     */
    public static void hideCityQuery(CityQueryView view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.searchInput.getWindowToken(), 0);
        }
        view.searchInput.removeTextChangedListener(view.textWatcher);
        view.searchInput.setText("");
        view.searchInput.addTextChangedListener(view.textWatcher);
        dismissList(view);
        view.selecting = false;
        view.setVisibility(View.GONE);
    }
}
