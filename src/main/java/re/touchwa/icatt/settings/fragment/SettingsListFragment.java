/*
 * Shows the settings menu as a list and turns a tap into an app-wide navigation event. The adapter
 * gets this fragment as its click listener. onClick reads the tapped view's tag as an intent name
 * and posts an IntentEvent on the default EventBus, so the actual navigation is left to whatever
 * subscriber handles that event.
 */
package re.touchwa.icatt.settings.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.settings.adapters.SettingsListAdapter;

public class SettingsListFragment extends TWRFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looks up the platform id android.R.id.list, so the layout must declare its ListView with
        // that id.
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        SettingsListAdapter adapter = new SettingsListAdapter(mActivity);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View clickedView) {
        // The tag is cast to String, so any other tag type throws; rows whose tag is null or empty
        // post nothing.
        String intentName = (String)clickedView.getTag();
        if (!TextUtils.isEmpty(intentName))
            EventBus.getDefault().post(new IntentEvent(intentName));
    }
}
