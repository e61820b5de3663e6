/*
 * Lets the user switch performance and crash monitoring consent on or off and save the choice.
 * Both switches start unchecked until the screen has been saved once. After that, they show the
 * stored performance setting and Dynatrace's crash opt-in. Saving marks the screen as shown and
 * stores both switch values through PrivacyPermissionManager. It then either opens HomeActivity,
 * when launched with a positive origin, or applies the values to Dynatrace directly; in both cases
 * the active activity is finished.
 */
package re.touchwa.icatt.settings.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import com.dynatrace.android.agent.Dynatrace;

import it.bhuman.icatt.R;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.main.activity.HomeActivity;
import re.touchwa.icatt.settings.PrivacyPermissionManager;

public class PrivacyManagerFragment extends TWRFragment {

    /**
     * Stays -1 when no origin argument is given; only a value above zero makes the save button
     * open HomeActivity.
     */
    public int mOrigin = -1;
    private boolean mIsDonePerformancePermission;
    private boolean mIsDoneCrashPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initUser();
    }

    /**
     * The origin is read as soon as the bundle is attached; a null bundle leaves mOrigin at -1.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if(args != null) {
            mOrigin = args.getInt("USER_PRIVACY_INTENT_KEY_ORIGIN", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Switch performacePermission = (Switch) view.findViewById(R.id.id_performace_permission);
        final Switch userBehaviorPermission = (Switch) view.findViewById(R.id.id_user_behavior_permission);
        final Switch crashPermission = (Switch) view.findViewById(R.id.id_crash_permission);
        Button saveBtn = (Button) view.findViewById(R.id.id_privacy_permission_save_btn);

        // On a first visit, both switches start off whatever values might be stored.
        if (!PrivacyPermissionManager.isPrivacyPermissionsShown(mContext)) {
            performacePermission.setChecked(false);
            crashPermission.setChecked(false);
        } else {
            mIsDonePerformancePermission = PrivacyPermissionManager.getDataLevelPermissions();
            mIsDoneCrashPermission = Dynatrace.getUserPrivacyOptions().isCrashReportingOptedIn();
            performacePermission.setChecked(mIsDonePerformancePermission);
            crashPermission.setChecked(mIsDoneCrashPermission);
        }

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown flag is set once, so later visits load the saved values into the
                // switches.
                if (!PrivacyPermissionManager.isPrivacyPermissionsShown(mContext)) {
                    PrivacyPermissionManager.setPrivacyPermissionsShown(mContext);
                }
                PrivacyPermissionManager.setPerformancePermissions(mContext, performacePermission.isChecked());
                PrivacyPermissionManager.setCrashPermissions(mContext, crashPermission.isChecked());

                // For an origin of 1, HomeActivity is started and setDynatraceParams is not called
                // here; for 0 or -1, the values are pushed to Dynatrace now.
                if (mOrigin > 0) {
                    Intent intent = new Intent(TWRApplicationBase.getActiveActivity(), HomeActivity.class);
                    startActivity(intent);
                } else {
                    PrivacyPermissionManager.setDynatraceParams(performacePermission.isChecked(), crashPermission.isChecked());
                }
                // Finishes whichever activity is active at click time, in both branches.
                TWRApplicationBase.getActiveActivity().finish();
            }
        });
    }
}
