/*
 * Login screen that first collects a username and password and hands them to the hosting activity
 * through LoginInterface. When an AccountInformationEvent arrives, it moves to a second step: the
 * credential fields are locked, a spinner lists the accounts with default ones first, and the
 * sign-in button sends the chosen account's matricola instead. The position reported to
 * onItemSelected indexes mInformations, so the spinner rows and that list must stay in the same
 * order. A ClearViewEvent empties both text fields.
 */
package re.touchwa.icatt.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputEditText;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.AccountInformation;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.welcome.activity.LoginActivity;
import re.touchwa.icatt.welcome.events.AccountInformationEvent;
import re.touchwa.icatt.welcome.events.ClearViewEvent;
import re.touchwa.icatt.welcome.interfaces.LoginInterface;

public class LoginFragment extends TWRFragment implements AdapterView.OnItemSelectedListener{

    /**
     * Host activity seen as LoginInterface; set in onCreate and used by both sign-in button
     * listeners.
     */
    private LoginInterface mInterface;

    /**
     * Account picked in the spinner; stays null until onItemSelected fires with a non-negative
     * position.
     */
    private AccountInformation selectedAccount = null;

    /**
     * Accounts behind the spinner rows, in display order; replaced by each
     * AccountInformationEvent.
     */
    private ArrayList<AccountInformation> mInformations = new ArrayList<>();

    TextInputEditText mUsername;
    TextInputEditText mPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a LoginActivity; any other activity throws
        // ClassCastException here.
        mInterface = (LoginActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @SuppressWarnings({"ResourceType", "ConstantConditions"})
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when the key is absent, so a missing "error" argument takes the
        // same branch as an explicit 0.
        int error = bundle.getInt("error");

        if (error == 0) {
            Utils.createErrorSnackBar((TWRActivity) mActivity, mActivity.getString(R.string.general_error));
        }

        AppCompatButton button = (AppCompatButton) view.findViewById(R.id.buttonSignIn);
        mUsername = (TextInputEditText) view.findViewById(R.id.username);
        mPassword = (TextInputEditText) view.findViewById(R.id.password);

        // First-step sign-in: hides the keyboard, then sends the username and password as typed at
        // the moment of the click.
        button.setOnClickListener(v -> {
            hideKeyBoard();
            mInterface.onSignIn(mUsername.getText().toString(),
                    mPassword.getText().toString());
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread, so the view lookups and UI changes below run where Android
     * allows them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AccountInformationEvent event){
        View mView = getView();

        // Keeps the event's list itself, not a copy, so the sort in createDataForSpinner also
        // reorders the list the event carries.
        mInformations = event.informations;

        AppCompatButton mSignInButton = (AppCompatButton) mView.findViewById(R.id.buttonSignIn);

        TextInputEditText mUsernameField = mView.findViewById(R.id.username);
        TextInputEditText mPassword = mView.findViewById(R.id.password);
        LinearLayout mRegistryContainer = mView.findViewById(R.id.registryContainer);
        AppCompatSpinner mRegistrySpinner = mView.findViewById(R.id.registry);

        mRegistryContainer.setVisibility(View.VISIBLE);
        createDataForSpinner(mRegistrySpinner);

        // Set the fields as not modifiable
        mUsernameField.setEnabled(false);
        mUsernameField.setFocusable(false);
        mPassword.setEnabled(false);
        mPassword.setFocusable(false);

        // Replaces the listener set in onViewCreated, so later clicks send only the selected
        // account's matricola, no longer the typed fields, and no longer hide the keyboard.
        mSignInButton.setOnClickListener(view -> {
            mInterface.onSignIn(selectedAccount.matricola);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ClearViewEvent event) {
        View mView = getView();

        EditText mUsernameField = mView.findViewById(R.id.username);
        EditText mPassword = mView.findViewById(R.id.password);

        // Setting null text leaves each field empty; their enabled and focusable state is not
        // changed here.
        mUsernameField.setText(null);
        mPassword.setText(null);
    }

    private void createDataForSpinner(final AppCompatSpinner registrySpinner) {
        // default accounts first, then build a collection of string values to bind to spinner
        Collections.sort(mInformations, (accountInformation, accountInformation2) ->
                (accountInformation2.isDefault ? 1 : 0) - (accountInformation.isDefault ? 1 : 0));
        // Example: with A not default and B default, the comparator gives compare(A, B) = 1 - 0 =
        // 1, so B is placed first; Collections.sort is stable, so accounts with the same flag keep
        // their incoming order.
        List<String> values = new ArrayList<>();
        // Each row is the LOGIN_registry_field resource formatted with one account's matricola, in
        // the sorted order.
        String template = getString(R.string.LOGIN_registry_field);
        for (AccountInformation accountInfo : mInformations) {
            values.add(String.format(template, accountInfo.matricola));
        }

        // create an adapter to describe how the items are displayed, adapters are used in several places in android.
        // There are multiple variations of this, but this is the basic variant.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_register_number_item, values);
        // set the spinners adapter to the previously created one.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        registrySpinner.setAdapter(adapter);
        // Registering this fragment routes spinner selections to onItemSelected, which is the only
        // place selectedAccount is set.
        registrySpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i >= 0) {
            // Row i of the spinner matches mInformations.get(i) because the row strings were built
            // from this list in the same sorted order.
            selectedAccount = mInformations.get(i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
