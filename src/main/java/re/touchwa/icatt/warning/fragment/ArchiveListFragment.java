/*
 * Shows archived warnings in a ListView and reloads them from the server each time the fragment
 * resumes. onResume shows a progress dialog and starts TWRWarningArchiveListRequest with this
 * fragment as its callback. exec dismisses the dialog, refills mWarnings from the parsed response
 * and refreshes the adapter, or shows an error snackbar when the result is not a JSONObject. The
 * adapter is built on the same mWarnings instance, so that list must be changed in place rather
 * than reassigned.
 */
package re.touchwa.icatt.warning.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.requests.TWRWarningArchiveListRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.warning.adapters.WarningListAdapter;

public class ArchiveListFragment extends TWRFragment implements Closure {
    MaterialDialog dialog;
    private WarningListAdapter mAdapter;
    private ListView listView;
    private ArrayList<Object> mWarnings = new ArrayList<>();

    public ArchiveListFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dialog that is already showing is reused, so repeated resumes do not stack spinners.
        if (dialog == null || !dialog.isShowing()) {
            dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
        }
        new TWRWarningArchiveListRequest(getActivity()).run(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_archive_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(android.R.id.list);
        // The adapter keeps a reference to mWarnings; exec clears and refills that same list.
        mAdapter = new WarningListAdapter(mActivity, mWarnings, false);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void exec(Object data) {
        try{
            // A failure while dismissing is only logged, so the response is still handled.
            dialog.dismiss();
        }catch (Exception ignored) {
            logError(ignored);
        }
        if(data != null && data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            // Clearing first replaces the old rows instead of appending duplicates on every
            // reload.
            mWarnings.clear();
            mWarnings.addAll(TWRWarningArchiveListRequest.parseJsonResponse(obj));
            mAdapter.notifyDataSetChanged();
        } else {
            Utils.createSnackBar((TWRActivity) getActivity(), mActivity.getString(R.string.general_error));
        }
    }
}
