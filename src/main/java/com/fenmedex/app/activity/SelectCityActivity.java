/*
 * Shows a searchable list of cities and returns the chosen city's name to the caller. A header
 * above the list holds the located city, taken from the "locationCity" extra, and a grid of hot
 * cities. The full city list comes from ApiClient.getAllCities and is sorted by IndexComparator.
 * Typing filters that list into searchResults and swaps it into the same CitySectionAdapter;
 * clearing the query swaps the full list back. A tap on the located city, a hot city or a list row
 * ends the activity with RESULT_OK and the name under "city", and the side bar jumps the list to a
 * letter's section.
 */
package com.fenmedex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaoshensu.user.R;
import com.fenmedex.app.adapter.CityItem;
import com.fenmedex.app.adapter.CitySectionAdapter;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.IndexComparator;
import com.fenmedex.app.api.PinyinUtils;
import com.fenmedex.app.api.net.AppRequest;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.widget.MyGridView;
import com.fenmedex.app.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.sideBar)
    SideBar mSideBar;
    @BindView(R.id.textShow)
    TextView mTextShow;
    @BindView(R.id.editSearch)
    EditText mEditSearch;

    /**
     * Full city list, filled only by the getAllCities response. It is the list the adapter shows
     * whenever the search box is empty or holds only spaces.
     */
    private ArrayList<CityItem> cities;
    /**
     * Reused on every non-empty query: it is cleared first, so results never build up across
     * keystrokes.
     */
    private ArrayList<CityItem> searchResults;
    /**
     * Holds one fixed entry. HotCityAdapter and the grid click listener share this same list, so a
     * grid position indexes it directly.
     */
    private ArrayList<CityItem> hotCities;

    private HotCityAdapter hotCityAdapter;
    private CitySectionAdapter cityAdapter;

    /**
     * Runs on every edit of mEditSearch, so the list is refiltered once per keystroke.
     */
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Because of trim(), a query of only spaces counts as empty and restores the full
            // list.
            String query = s.toString().trim();
            if (!TextUtils.isEmpty(query)) {
                searchResults.clear();
                for (int i = 0; i < cities.size(); i++) {
                    CityItem city = cities.get(i);
                    // 判断汉字或拼音(从首字母判断)符合
                    if (city.name.contains(query) || PinyinUtils.toPinyin(city.name).startsWith(query.toUpperCase())) {
                        searchResults.add(city);
                    }
                }
                // Results are sorted with the same comparator as the full list, so
                // getPositionForSection works the same way on filtered data.
                Collections.sort(searchResults, new IndexComparator());
                cityAdapter.setCities(searchResults);
            } else {
                cityAdapter.setCities(cities);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        // The watcher reads cities and searchResults, which setupViews creates at once after this
        // call. Both lists therefore exist before the user can type.
        setupSearch();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        AppRequest.DEFAULT_TIMEOUT.cancelAll();
        super.onDestroy();
    }

    private void setupSearch() {
        mEditSearch.addTextChangedListener(searchWatcher);
    }

    private void setupViews() {
        cities = new ArrayList<>();
        searchResults = new ArrayList<>();
        hotCities = new ArrayList<>();

        // The hot city gets its sortKey the same way as network cities, so both lists carry the
        // same kind of key.
        CityItem hotCityItem = new CityItem();
        hotCityItem.name = "成都市";
        hotCityItem.sortKey = PinyinUtils.firstLetter(hotCityItem.name);
        hotCities.add(hotCityItem);

        View view = View.inflate(this, R.layout.view_select_city_header_view, null);
        MyGridView myGridView = view.findViewById(R.id.myGridView);
        TextView locationTextView = view.findViewById(R.id.textLocation);

        // The header takes list position 0, so every adapter row sits one place lower in the
        // ListView. The side bar and row-click handlers below correct for this offset.
        mListView.addHeaderView(view);

        // With no extra or an empty one, the location text keeps whatever the layout defines. Its
        // click handler then returns only non-empty text.
        String location = getIntent().getStringExtra("locationCity");
        if (!TextUtils.isEmpty(location)) {
            locationTextView.setText(location);
        }

        hotCityAdapter = new HotCityAdapter(this, hotCities);
        cityAdapter = new CitySectionAdapter(this, cities);
        myGridView.setAdapter(hotCityAdapter);

        mListView.setAdapter(cityAdapter);
        mSideBar.setTextView(mTextShow);
        mSideBar.setOnTouchingLetterChangedListener((letter) -> {
            // These two labels point into the header, so they scroll to position 0 instead of
            // looking up a letter.
            if ("热门".equals(letter) || "定位".equals(letter)) {
                mListView.setSelection(0);
                return;
            }
            // A result of -1 means no city has that letter, and the list stays where it is.
            // Otherwise the header count is added: section start 5 with one header selects row 6.
            int pos = cityAdapter.getPositionForSection(letter.charAt(0));
            if (pos != -1) {
                mListView.setSelection(pos + mListView.getHeaderViewsCount());
            }
        });

        // Cities are appended and sorted on arrival, then handed to the adapter, so the list stays
        // empty until the response comes. A failure shows only a short toast.
        ApiClient.getAllCities()
                .subscribe((result) -> {
                    JSONArray data = result.optJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.optJSONObject(i);
                        CityItem cityItem = new CityItem();
                        cityItem.id = item.optInt("id");
                        cityItem.name = item.optString("name");
                        // The first letter is the key that IndexComparator and the section lookups
                        // work from.
                        cityItem.sortKey = PinyinUtils.firstLetter(cityItem.name);
                        cities.add(cityItem);
                    }

                    Collections.sort(cities, new IndexComparator());
                    cityAdapter.setCities(cities);

                }, (exception) -> Toast.makeText(this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show());

        locationTextView.setOnClickListener(v -> {
            String locationCity = locationTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(locationCity)) {
                returnCity(locationCity);
            }
        });

        // The grid has no header, so position maps straight into hotCities.
        myGridView.setOnItemClickListener((parent, itemView, position, id) -> {
            String city = hotCities.get(position).name;
            returnCity(city);
        });

        mListView.setOnItemClickListener((parent, itemView, position, id) -> {
            CityItem cityItem = cityAdapter.getCity(position - 1);   // 列表有一个header
            returnCity(cityItem.name);
        });
    }

    /**
     * Sets the result contract for every selection path: RESULT_OK with the name under "city". It
     * then closes the activity.
     */
    private void returnCity(String city) {
        Intent data = new Intent();
        data.putExtra("city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Keeps a reference to the list it is given, not a copy.
     */
    private class HotCityAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<CityItem> cities;

        private HotCityAdapter(Context context, ArrayList<CityItem> cities) {
            this.inflater = LayoutInflater.from(context);
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates and tags a holder only for new rows. Recycled rows reuse the tagged holder,
            // so findViewById runs once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_grid_hot_city_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.textName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CityItem cityItem = cities.get(position);
            holder.nameView.setText(cityItem.name);
            return convertView;
        }

        private class ViewHolder {
            private TextView nameView;
        }
    }
}
