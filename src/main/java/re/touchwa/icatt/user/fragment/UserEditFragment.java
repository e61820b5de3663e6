/*
 * Lets the user change the contact email: shows the user's data, prefills the email field and
 * checks the two email entries on Save. Errors and the accepted email are reported only as events
 * on the default EventBus, as ErrorEvent or UserEditEvent. Saving and showing messages are left to
 * the subscribers. The fragment is the focus listener for both fields and opens the soft keyboard
 * whenever one of them gains focus.
 */
package re.touchwa.icatt.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.dynatrace.android.callback.Callback;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.user.events.UserEditEvent;

/**
 * Fragment per la modifica dati personali.
 */
public class UserEditFragment extends TWRFragment implements View.OnFocusChangeListener {

    private EditText userEmail;
    /**
     * The confirmation field is not prefilled, so the user has to type the address a second time.
     */
    private EditText userEmailConfirmation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userEmail = (EditText) view.findViewById(R.id.userEmail);
        userEmailConfirmation = (EditText) view.findViewById(R.id.userEmailConfirmation);
        AppCompatButton buttonSave = (AppCompatButton) view.findViewById(R.id.buttonSave);

        TextView userFullName = (TextView) view.findViewById(R.id.userFullName);
        TextView userMatricola = (TextView) view.findViewById(R.id.userMatricola);
        TextView userCorsoLaurea = (TextView) view.findViewById(R.id.userCorsoLaurea);
        TextView userFacolta = (TextView) view.findViewById(R.id.userFacolta);

        userFullName.setText(mUser.getFullName());
        userMatricola.setText(String.format(getString(R.string.USER_matricola), mUser.getMatricola()));
        userCorsoLaurea.setText(mUser.getCdl());
        userFacolta.setText(mUser.getFacolta());
        userEmail.setText(mUser.getEmail());

        buttonSave.setOnClickListener(view1 -> {
            Callback.onClick_enter(view1);
            try{
                // Validation and event posting run between the Callback enter and exit calls; exit
                // is in a finally block, so it always runs.
                checkCorrectData();
            }finally {
                Callback.onClick_exit();
            }
        });

        // The listeners are set before requestFocus, so focusing userEmail already triggers
        // onFocusChange and opens the keyboard when the screen appears.
        userEmail.setOnFocusChangeListener(this);
        userEmailConfirmation.setOnFocusChangeListener(this);
        userEmail.requestFocus();
    }

    /**
     * Controllo che l'utente abbia inserito due email valide (quella di contatto e la
     * conferma) e che siano identiche.
     */
    private void checkCorrectData() {
        String sEmail = userEmail.getText().toString();
        String sEmailConf = userEmailConfirmation.getText().toString();

        // 1. mail di contatto valida?
        if (!Patterns.EMAIL_ADDRESS.matcher(sEmail).matches()) {
            EventBus.getDefault().post(new ErrorEvent(getString(R.string.ERROR_USER_email_not_valid)));
            return;
        }

        // 2. mail di conferma valida?
        if (!Patterns.EMAIL_ADDRESS.matcher(sEmailConf).matches()) {
            EventBus.getDefault().post(new ErrorEvent(getString(R.string.ERROR_USER_email_confirmation_not_valid)));
            return;
        }

        // 3. mail di contatto e mail di conferma identiche?
        if (!sEmail.equals(sEmailConf)) {
            // The comparison is exact and case sensitive, so addresses that differ only in letter
            // case are rejected.
            EventBus.getDefault().post(new ErrorEvent(getString(R.string.ERROR_USER_email_mismatch)));
            return;
        }

        // The email is read from the field again; the value is the same as sEmail, which passed
        // all three checks.
        EventBus.getDefault().post(new UserEditEvent(userEmail.getText().toString()));
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        final View focusedView = view;
        // Only gaining focus does anything; losing focus leaves the keyboard as it is.
        if(b) {
            // Posted so the keyboard request runs after the focus change has finished and the view
            // can accept input.
            focusedView.post(() -> {
                InputMethodManager imm = (InputMethodManager) focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
            });
        }
    }
}
