/*
 * Replaces Caldroid's month grid with a CalendarGridAdapter, passing it the activity, month, year,
 * the calendar's own data map and extraData.
 */
package com.fenmedex.app.fragment;

import com.fenmedex.app.adapter.CalendarGridAdapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class CalendarFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CalendarGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }
}
