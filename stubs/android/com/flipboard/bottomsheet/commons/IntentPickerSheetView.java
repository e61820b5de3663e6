// Stand-in for Flipboard bottomsheet 1.5.x's IntentPickerSheetView: a titled list of the
// activities that can handle an intent (from the PackageManager); a tap hands the chosen one to
// the OnIntentPickedListener.
package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class IntentPickerSheetView extends LinearLayout {

    public interface OnIntentPickedListener {
        void onIntentPicked(ActivityInfo activityInfo);
    }

    /**
     * One activity of the list: its label and the component that starts it.
     */
    public static class ActivityInfo {

        private final String mLabel;
        private final ComponentName mComponentName;

        ActivityInfo(String label, ComponentName componentName) {
            mLabel = label;
            mComponentName = componentName;
        }

        /**
         * @return a copy of the intent aimed at this activity
         */
        public Intent getConcreteIntent(Intent intent) {
            Intent concreteIntent = new Intent(intent);
            concreteIntent.setComponent(mComponentName);
            return concreteIntent;
        }

        @Override
        public String toString() {
            return mLabel;
        }
    }

    public IntentPickerSheetView(Context context, Intent intent, String title, OnIntentPickedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);

        PackageManager packageManager = context.getPackageManager();
        List<ActivityInfo> activities = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0))
            activities.add(new ActivityInfo(info.loadLabel(packageManager).toString(),
                    new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));

        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, activities));
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onIntentPicked(activities.get(position)));
        addView(listView);
    }
}
