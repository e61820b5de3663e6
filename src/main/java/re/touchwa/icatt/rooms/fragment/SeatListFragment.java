/*
 * Loads and shows the seat list. On view creation it restores any saved list, attaches a
 * SeatListAdapter to the RecyclerView, then starts a list request behind a progress dialog. The
 * request reports back through exec, which closes the dialog and then either replaces the list
 * with the parsed seats or shows the server's fault string in a snackbar. The list is saved under
 * "BUNDLE_LIST" across recreation.
 */
package re.touchwa.icatt.rooms.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.Seat;
import re.touchwa.icatt.requests.TWRSeatListRequest;
import re.touchwa.icatt.rooms.adapters.SeatListAdapter;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class SeatListFragment extends TWRFragment implements Closure {
    MaterialDialog dialog;

    private RecyclerView mRecyclerView;
    private SeatListAdapter mAdapter;
    private ArrayList<Seat>mSeats = new ArrayList<>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("BUNDLE_LIST", mSeats);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seat_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // check saved information
        if(savedInstanceState != null && savedInstanceState.get("BUNDLE_LIST") != null) {
            // Unchecked cast; the bundle holds what onSaveInstanceState stored, an ArrayList of
            // Seat.
            mSeats = (ArrayList<Seat>) savedInstanceState.getSerializable("BUNDLE_LIST");
        }

        // init list
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mAdapter = new SeatListAdapter(mActivity, mSeats);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        //ask for data
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
        // The request runs on every view creation, including after a restore, so saved seats are
        // shown only until the new answer arrives.
        new TWRSeatListRequest(getActivity()).run(this);
    }

    @Override
    public void exec(Object object) {
        dialog.dismiss();

        if(object == null || !(object instanceof JSONObject))  {
            return;
        }
        JSONObject response = (JSONObject)object;

        // update seats
        mSeats = TWRSeatListRequest.parseJsonResponse(response);
        // A null parse result is treated as an error response; the list is reset to empty before
        // the fault text is shown.
        if(mSeats == null) {
            mSeats = new ArrayList<>();

            // error response
            JSONObject error = response.optJSONObject("error");

            Utils.createSnackBar((TWRActivity)getActivity(), error.optString("faultstring"));
            return;
        }

        // A new adapter is needed because mSeats now points to a different list than the one the
        // old adapter holds.
        mAdapter = new SeatListAdapter(mActivity, mSeats);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

}
