/*
 * Shows the user's blacklist entries (each pairing a course with a teacher) and lets the user
 * remove one after confirming. On every resume it opens a progress dialog and sends a blacklist
 * request keyed by the user's matricola and the first segment of their aac. The fragment is itself
 * the Closure callback, so both the list reply and the removal reply arrive in exec. exec tells
 * them apart by type: a JSONArray refills the list, and a JSONObject reports a removal and
 * triggers a fresh load. A tap on a row asks for confirmation and then sends a removal request
 * carrying the item's three codes.
 */
package re.touchwa.icatt.settings.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.BlackListItem;
import re.touchwa.icatt.requests.TWRBlackListRequest;
import re.touchwa.icatt.requests.TWRRemoveBlackListRequest;
import re.touchwa.icatt.settings.adapters.BlackListAdapter;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class NotificationManagerFragment extends TWRFragment implements Closure, AdapterView.OnItemClickListener {

    /**
     * Backing list given to the adapter in onViewCreated; exec changes it in place with clear and
     * addAll so the adapter keeps the same reference, then notifies it.
     */
    private ArrayList<BlackListItem> mItems = new ArrayList<>();
    private BlackListAdapter mAdapter;
    private ListView listView;
    /**
     * Progress dialog of the most recent request; each load or removal replaces it, and exec
     * dismisses whichever one is stored.
     */
    MaterialDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any request is built, because loadBlackList and removeItemFromBlackList
        // both read mUser.
        this.initUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current when the user returns to the screen;
        // each call opens a new progress dialog.
        loadBlackList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView)view.findViewById(R.id.listView);
        mAdapter = new BlackListAdapter(mActivity , mItems);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    private void loadBlackList() {
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
        TWRBlackListRequest request = new TWRBlackListRequest(getActivity());
        // Only the part of aac before the first "/" is sent, e.g. "AB/1" becomes "AB"; a value
        // with no slash is sent whole.
        request.run(this, mUser.getMatricola(), mUser.getAac().split("/")[0]);
    }

    private void showNotificationMessage(final BlackListItem item)  {
        // The confirmation text is filled with the item's course description first and the
        // teacher's name second.
        MaterialDialog.Builder builder = Utils.createMaterialDialog(mActivity, null, String.format(getString(R.string.SETTINGS_NOTIFICATION_reactivate_dialog), item.descrizione_insegnamento, item.nominativo_docente),
                getString(R.string.yes), getString(R.string.no),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Only the positive button starts the removal; the negative one just
                        // closes the dialog.
                        removeItemFromBlackList(item);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                });

        builder.contentGravity(GravityEnum.CENTER);

        builder.show();
    }

    private void removeItemFromBlackList(BlackListItem mItem) {
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
        // If a put throws, the stack trace is printed and the request still goes out with the keys
        // added so far.
        JSONObject jsonItem = new JSONObject();
        try {
            jsonItem.put("cod_insegnamento", mItem.cod_insegnamento);
            jsonItem.put("cod_insegnamento_padre", mItem.cod_insegnamento_padre);
            jsonItem.put("cod_docente", mItem.cod_docente);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TWRRemoveBlackListRequest request = new TWRRemoveBlackListRequest(mActivity);
        // Uses the same matricola and first aac segment as the load request, passed as extra
        // parameters next to the JSON body.
        request.run(this, jsonItem, new Object[]{mUser.getMatricola(), mUser.getAac().split("/")[0]});
    }

    @Override
    public void exec(Object response) {
        // dismiss runs before the null check, so the dialog closes even when no reply arrives.
        dialog.dismiss();
        if(response != null)  {
            // The reply type identifies the request: an array is the blacklist itself, and an
            // object is the result of a removal.
            if (response instanceof JSONArray) {
                //This is the Get Black List Response
                mItems.clear();
                List<BlackListItem> items = TWRBlackListRequest.parseJsonResponse((JSONArray) response);
                mItems.addAll(items);
                mAdapter.notifyDataSetChanged();
            } else if (response instanceof JSONObject) {
                JSONObject jsonResponse = (JSONObject)response;
                // optString gives an empty string for a missing key, so a snackbar appears only
                // for a non-empty message.
                if (!TextUtils.isEmpty(jsonResponse.optString("message")))  {
                    Utils.createSnackBar((TWRActivity) mActivity, jsonResponse.optString("message"));
                }
                // After a removal, the list is fetched again rather than edited locally, so the
                // rows match the server's state.
                loadBlackList();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        BlackListItem item  = mAdapter.getItem(i);
        showNotificationMessage(item);
    }
}
