/*
 * Shows one pager tab's dated seat schedule. The tab's request type comes from the newInstance
 * arguments and survives recreation through saved state. The first tab (type 0) loads as soon as
 * its view exists, while the other loads when setUserVisibleHint reports it visible and resumed.
 * bindView keeps starting a detail request behind a progress dialog until one load has succeeded.
 * exec flattens the parsed SeatEvent list into headers, each followed by its hour ranges, inside
 * the list the adapter already holds.
 */
package re.touchwa.icatt.rooms.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.SeatEvent;
import re.touchwa.icatt.requests.TWRSeatDetailRequest;
import re.touchwa.icatt.rooms.adapters.EventListAdapter;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class SeatPageListFragment extends TWRFragment implements Closure {
    MaterialDialog dialog;

    private ListView listView;
    private int mRequestType = 0;
    private ArrayList<Object> mEvents = new ArrayList<>();
    private EventListAdapter mAdapter = null;
    private boolean mLoaded = false;

    public static SeatPageListFragment newInstance(int requestType) {
        Bundle b = new Bundle();
        b.putInt("REQUEST_TYPE", requestType);

        SeatPageListFragment fragment = new SeatPageListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("REQUEST_TYPE", mRequestType);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        mRequestType = args.getInt("REQUEST_TYPE", 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mRetainInstance = false;
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seat_page_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // check saved information
        if(savedInstanceState != null && savedInstanceState.get("REQUEST_TYPE") != null) {
            mRequestType = savedInstanceState.getInt("REQUEST_TYPE", 0);
        }

        // init list
        listView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new EventListAdapter(mActivity, mEvents);
        listView.setAdapter(mAdapter);

        // first tab then load content now
        if (mRequestType == 0)
            bindView();
    }

    // load the content when the page becomes visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isResumed keeps hints that arrive before the view and adapter exist from starting
        // bindView too early.
        if (isVisibleToUser && isResumed())
            bindView();
    }

    private void bindView() {
        // mLoaded is set only after exec receives a non-null result, so a request that returns
        // null can be retried on the next visibility change.
        if (mLoaded)
            return;

        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
        // The request type is sent as a string: "0" for the first tab and "1" for the second.
        new TWRSeatDetailRequest(getActivity()).run(this, String.valueOf(mRequestType));
    }

    @Override
    public void exec(Object object) {
        try {
            dialog.dismiss();
        } catch(Exception e) {

        }

        if (object == null)
            return;

        ArrayList<SeatEvent> seats = TWRSeatDetailRequest.parseJsonResponse((JSONObject) object);

        ArrayList<Object> events = new ArrayList<>();
        // For example, two events with two and one ranges give header, range, range, header,
        // range: five rows in all.
        for(SeatEvent event : seats) {
            events.add(event);
            events.addAll(event.hourRanges);
        }

        // Refilling mEvents in place, rather than replacing it, keeps the adapter pointed at the
        // same list, so notifyDataSetChanged is enough.
        mEvents.clear();
        mEvents.addAll(events);
        mAdapter.notifyDataSetChanged();
        mLoaded = true;
    }
}
