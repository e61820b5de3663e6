/*
 * Lists notifications and warnings together and refreshes them on every resume. onResume registers
 * a warning-list request and a notification-events request in a map keyed by class name. After a
 * short delay it shows a progress dialog and runs both requests, with this fragment as their
 * callback. exec removes each request whose tag comes back and parses JSON replies into separate
 * lists. Once the map is empty, the dialog closes and the shared adapter list is rebuilt. Tapping
 * the archive label's container posts an event to open the archive list.
 */
package re.touchwa.icatt.warning.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.models.Notification;
import re.touchwa.icatt.models.Warning;
import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.requests.TWRNotificationEventsRequest;
import re.touchwa.icatt.requests.TWRWarningListRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.warning.adapters.WarningListAdapter;

public class WarningListFragment extends TWRFragment implements Closure {

    private ListView listView;
    private WarningListAdapter mAdapter;
    private ArrayList<Notification> mNotifications = new ArrayList<>();
    private ArrayList<Warning> mWarnings = new ArrayList<>();

    /**
     * Held by the adapter, so it is refilled in place and never replaced.
     */
    private ArrayList<Object> mObjects = new ArrayList<>();
    MaterialDialog dialog;
    private Runnable mRunnable = null;
    private Handler mHandler = new Handler();

    /**
     * Pending requests keyed by simple class name, the same string that replies carry as their
     * "tag".
     */
    private HashMap<String, TWRBaseRequest> mRequests = new HashMap<>();

    public WarningListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes any dialog still open from an earlier pass before new requests start.
        dismiss();

        final TWRWarningListRequest warningListRequest = new TWRWarningListRequest(getActivity());
        final TWRNotificationEventsRequest notificationRequest = new TWRNotificationEventsRequest(getActivity());
        // Only the part of the aac before the first "/" is sent, e.g. "X/Y" becomes "X"; a value
        // without "/" is sent whole.
        notificationRequest.setParams(String.valueOf(mUser.getMatricola()), mUser.getAac().split("/")[0]);

        // put replaces an entry with the same key, so the map holds at most these two requests.
        mRequests.put(TWRWarningListRequest.class.getSimpleName(), warningListRequest);
        mRequests.put(TWRNotificationEventsRequest.class.getSimpleName(), notificationRequest);

        this.mRunnable = () -> {
            if (mRequests.size() > 0) {//there are calls to do
                showLoading();
                for (TWRBaseRequest req: mRequests.values()) {
                    req.run(WarningListFragment.this);
                }
            }
        };
        // The 100 ms delay lets onPause cancel the run before anything is sent.
        mHandler.postDelayed(this.mRunnable, 100);
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(this.mRunnable);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The click target is the archive label's parent, which must be a RelativeLayout for this
        // cast.
        RelativeLayout container = (RelativeLayout) ((TextView)(view.findViewById(R.id.archiveLabel))).getParent();
        this.listView = (ListView)(view.findViewById(android.R.id.list));
        // The adapter shares mObjects, and updateUI refreshes it through notifyDataSetChanged.
        mAdapter = new WarningListAdapter(mActivity, mObjects, false);
        listView.setAdapter(mAdapter);

        container.setOnClickListener(v -> {
            EventBus.getDefault().post(new IntentEvent(".warning.activity.ArchiveListActivity"));
        });
    }

    private void showLoading() {
        MaterialDialog.Builder builder = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data));
        try {
            dialog = builder.show();
        }
        catch (Exception e) {

        }
    }

    private void dismiss() {
        try {
            dialog.dismiss();
        }
        catch (Exception e) {

        }
    }

    private void parseJsonResponse(JSONObject data) {
        // Unknown tags are ignored; a reply without the expected payload leaves the earlier list
        // untouched.
        switch (data.optString("tag")) {
            case "TWRWarningListRequest":
                JSONObject json = data.optJSONObject("ComunicazioniResponse");

                if (json != null) {
                    mWarnings.clear();
                    mWarnings.addAll(TWRWarningListRequest.parseJsonResponse(json));
                }
                break;
            case "TWRNotificationEventsRequest":
                JSONArray jsonArray = data.optJSONArray("output");

                if (jsonArray != null) {
                    mNotifications.clear();
                    mNotifications.addAll(TWRNotificationEventsRequest.parseJsonResponse(jsonArray));
                }
                break;
        }
    }

    private void updateUI() {
        mObjects.clear();
        // Notifications are placed before warnings in the combined list.
        mObjects.addAll(mNotifications);
        mObjects.addAll(mWarnings);
        mAdapter.notifyDataSetChanged();

        if (mObjects.size() == 0) {
            Utils.createSnackBar((TWRActivity)getActivity(), getString(R.string.WARNING_no_data));
        }
    }

    @Override
    public void exec(Object data) {
        // A JSONObject or a String both count as a finished request named by its tag. Any other
        // value, such as null, only closes the dialog and removes nothing.
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject)data;
            String ret = json.optString("tag");
            if (mRequests.get(ret) != null) {
                mRequests.remove(ret);
            }

            parseJsonResponse(json);
        }
        else if (data instanceof String) {
            String string = (String)data;
            if (mRequests.get(string) != null) {
                mRequests.remove(string);
            }
        }
        else {
            try {
                dismiss();
            }
            catch (Exception e) {

            }
        }

        try {
            // The list is refreshed only after both requests have answered. For example, if
            // warnings arrive first, one entry remains and nothing changes; when notifications
            // arrive, the map is empty, so the dialog closes and the UI updates.
            if (mRequests.size() <= 0) {
                dismiss();
                updateUI();
            }
        }
        catch (Exception e) {

        }
    }
}
