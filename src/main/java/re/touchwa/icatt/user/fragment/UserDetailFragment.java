/*
 * Shows the logged-in user's name, matricola, degree course, faculty and emails, with buttons for
 * logout, data editing and participation management. The fragment does not perform these actions
 * itself. Logout and edit are posted as events on the default EventBus for whichever component
 * subscribes, and management opens another activity. The email fields are refilled from mUser on
 * every resume, so a changed address shows when the user returns here.
 */
package re.touchwa.icatt.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dynatrace.android.callback.Callback;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.user.activity.UserManagePartecipantionsActivity;
import re.touchwa.icatt.user.events.EditDataEvent;
import re.touchwa.icatt.user.events.LogoutEvent;
import re.touchwa.icatt.util.Utils;

public class UserDetailFragment extends TWRFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mUser is loaded here and again in onViewCreated, so the views read the user data current
        // at view creation.
        initUser();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onViewCreated, so getView() returns the inflated layout when the
        // emails are filled.
        updateEmailView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUser();

        TextView userFullName = (TextView) view.findViewById(R.id.userFullName);
        TextView userMatricola = (TextView) view.findViewById(R.id.userMatricola);
        TextView userCorsoLaurea = (TextView) view.findViewById(R.id.userCorsoLaurea);
        TextView userFacolta = (TextView) view.findViewById(R.id.userFacolta);

        AppCompatButton buttonLogout = (AppCompatButton) view.findViewById(R.id.buttonLogout);
        AppCompatButton buttonEditData = (AppCompatButton) view.findViewById(R.id.buttonEditData);
        AppCompatButton buttonManageParticipants = (AppCompatButton) view.findViewById(R.id.buttonManageParticipants);

        userFullName.setText(mUser.getFullName());
        userMatricola.setText(String.format(getString(R.string.USER_matricola), mUser.getMatricola()));
        userCorsoLaurea.setText(mUser.getCdl());
        userFacolta.setText(mUser.getFacolta());
        // The edit button is hidden, so its listener below fires only if the button is made
        // visible again.
        buttonEditData.setVisibility(View.GONE);

        buttonEditData.setOnClickListener(view1 -> {
            // Each click body sits between Callback.onClick_enter and onClick_exit. The exit call
            // is in a finally block, so it runs even if the body throws.
            Callback.onClick_enter(view1);
            try{
                EventBus.getDefault().post(new EditDataEvent());
            }finally {
                Callback.onClick_exit();
            }
        });

        buttonLogout.setOnClickListener(view12 -> {
            Callback.onClick_enter(view12);
            try{
                // Logout asks for confirmation first. Only the positive answer posts LogoutEvent;
                // the negative answer just closes the dialog.
                Utils.createMaterialDialog(mActivity, null, getString(R.string.LOGOUT_question), getString(R.string.yes), getString(R.string.no), new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EventBus.getDefault().post(new LogoutEvent());
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).show();
            }finally {
                Callback.onClick_exit();}
        });

        buttonManageParticipants.setOnClickListener(view13 -> {
            Callback.onClick_enter(view13);
            try{
                // Opens participation management and finishes the hosting activity, so pressing
                // back does not return to this screen.
                startActivity(new Intent(mContext, UserManagePartecipantionsActivity.class));
                mActivity.finish();
            }finally {
                Callback.onClick_exit();}
        });
    }

    /**
     * The emails are shown in EditText fields and are set from mUser each time this runs.
     */
    private void updateEmailView() {
        EditText userEmail = (EditText) getView().findViewById(R.id.userEmail);
        EditText userEmailIstituzionale =  (EditText) getView().findViewById(R.id.userEmailIstituzionale);

        userEmail.setText(mUser.getEmail());
        userEmailIstituzionale.setText(mUser.getEmailIstituzionale());
    }

}
