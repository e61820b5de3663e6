/*
 * Shows one seat's detail. The seat arrives through the arguments or saved state, its description
 * is shown at once, and a detail request runs while a progress dialog is up. The result goes to
 * exec, which closes the dialog and parses the JSON into the current seat. The HTML content text
 * is filled only when a SeatUpdate event arrives on the main thread, which replaces mSeat with
 * that event's seat.
 */
package re.touchwa.icatt.rooms.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.Seat;
import re.touchwa.icatt.requests.TWRSeatDetailRequest;
import re.touchwa.icatt.rooms.events.SeatUpdate;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class SeatDetailFragment extends TWRFragment implements Closure {
    MaterialDialog dialog;
    Seat mSeat;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("BUNDLE_SEAT", mSeat);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Reads the seat under the same "BUNDLE_SEAT" key the list activity uses; args must not be
        // null here, or getSerializable throws.
        mSeat = (Seat) args.getSerializable("BUNDLE_SEAT");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seat_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // check saved information
        if(savedInstanceState != null && savedInstanceState.get("BUNDLE_SEAT") != null) {
            mSeat = (Seat) savedInstanceState.getSerializable("BUNDLE_SEAT");
        }

        // init bottom sheet
        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.view_container);

        TextView descr = (TextView) view.findViewById(R.id.seatDescription);
        descr.setText(mSeat.descrSede);

        // ask for data
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
        // The first request argument is 0 when the user's student type equals "ST" ignoring case,
        // and 1 otherwise; the seat's descrSede goes along as the second argument.
        new TWRSeatDetailRequest(getActivity()).run(this, !mUser.getTipoStudente().equalsIgnoreCase("ST") ? 1 : 0, mSeat.descrSede);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SeatUpdate event) {
        if(event.seat == null) {
            return;
        }

        mSeat = event.seat;

        TextView content = (TextView)getView().findViewById(R.id.seatContent);
        content.setText(Html.fromHtml(mSeat.content));
    }

    @Override
    public void exec(Object object) {
        dialog.dismiss();

        if(object == null) {
            return;
        }

        TWRSeatDetailRequest.parseJsonResponse((JSONObject)object, mSeat);

    }
}
