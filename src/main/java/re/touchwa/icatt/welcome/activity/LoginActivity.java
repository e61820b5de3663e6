/*
 * Runs the sign-in screen: it hosts LoginFragment, receives credentials or a chosen registry
 * through LoginInterface, and sends the matching request with itself as callback. exec reads the
 * reply. A LoginResult with an app user creates the session and hands the progress dialog to
 * ComunicationManager. A granted LoginResult without one posts the account list so the user can
 * choose. A StringHolder saves an SSO token and goes home. Failures show a dialog for two known
 * error codes, or otherwise clear the form and show a snackbar.
 */
package re.touchwa.icatt.welcome.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRLoginFlow;
import re.touchwa.icatt.comunicatons.ComunicationManager;
import re.touchwa.icatt.models.AccountInformation;
import re.touchwa.icatt.requests.TWRChooseRegistryRequest;
import re.touchwa.icatt.requests.TWRLoginRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.welcome.events.AccountInformationEvent;
import re.touchwa.icatt.welcome.events.ClearViewEvent;
import re.touchwa.icatt.welcome.fragment.LoginFragment;
import re.touchwa.icatt.welcome.interfaces.LoginInterface;

public class LoginActivity extends TWRLoginFlow implements LoginInterface, Closure {

    /**
     * Credentials kept after blank removal so exec can store them in the login session.
     */
    private String username;
    private String password;
    MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setWindowBackgroundByName("welcome_background");
        setDisplayHomeAsUpEnabled();

        // The fragment is added only on first creation; after recreation the restored fragment is
        // kept.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            LoginFragment frag = new LoginFragment();

            Bundle args = getIntent().getExtras();
            // Without intent extras, the fragment still receives a bundle, with "error" set to -1.
            if (args == null) {
                args = new Bundle();
                args.putInt("error", -1);
            }
            frag.setArguments(args);

            transaction.replace(R.id.detail_container, frag);
            transaction.commit();
        }
    }

    /**
     * A missing dialog is logged instead of crashing.
     */
    private void dismiss() {
        try {
            this.dialog.dismiss();
        }
        catch (Exception e) {
            Log.e(getLocalClassName(), ExceptionUtils.getStackTrace(e));
        }
    }

    @Override
    public void onSignIn(String username, String password) {
        dialog = Utils.createProgressDialog(this, null, getString(R.string.loading_data)).show();
        // Blanks are removed before the values are stored and sent.
        username = Utils.removeBlankSpaces(username);
        password = Utils.removeBlankSpaces(password);
        this.username = username;
        this.password = password;
        new TWRLoginRequest(this).run(this, username, password);
    }

    @Override
    public void onSignIn(String selectedRegistry) {
        dialog = Utils.createProgressDialog(this, null, getString(R.string.loading_data)).show();
        // Its reply reaches exec like the login reply.
        new TWRChooseRegistryRequest(this).run(this, selectedRegistry);
    }

    @Override
    public void exec(Object data) {
        // Default message, replaced by the server's errorMessage when LoginResult has one.
        String error = getString(R.string.ERROR_login);

        boolean canContinue = false;
        // holds the LoginResult, or the StringHolder when there is no LoginResult
        JSONObject response = null;
        if (data != null) {
            // Any non-null reply is assumed to be a JSONObject.
            JSONObject jsonResponse = (JSONObject) data;
            JSONObject loginResult = jsonResponse.optJSONObject("LoginResult");
            response = loginResult;
            if (loginResult != null) {
                // A missing accessGranted counts as refused.
                boolean success = loginResult.optBoolean("accessGranted", false);
                if (loginResult.has("errorMessage")) {
                    error = loginResult.optString("errorMessage");
                }
                JSONObject appUser = loginResult.optJSONObject("appUser");
                if (appUser != null && success) {
                    // Every occurrence of the text "null" is removed, so a JSON null read as
                    // "null" becomes an empty profile.
                    userProfile = appUser.optString("profiloUtente", "").replace("null", "");
                    try {
                        JSONObject anagrafica = appUser.optJSONObject("anagrafica");
                        boolean isDidactic = false;
                        String aac = "";
                        if (anagrafica != null) {
                            // isDidactic is true only when anagrafica exists and the profile is
                            // not "PADANO". Without anagrafica, it stays false and aac stays "".
                            isDidactic = !userProfile.equals("PADANO");
                            aac = anagrafica.optString("aac", "").replace("null", "");
                        }
                        SessionManager.getInstance(this).createLoginSession(
                                appUser.toString(), username, password,
                                appUser.optString("matricola"),
                                isDidactic, userProfile, aac);

                        SessionManager.getInstance(this).saveBEDatas(this, loginResult);
                    } catch (Exception e) {
                        Log.e(getLocalClassName(), e.getMessage());
                    }
                } else if (success) {//multiple accounts
                    JSONObject accountInfo = loginResult.optJSONObject("userAccountInformationList");
                    try {
                        // A missing account list causes an exception that is caught and logged,
                        // and the dialog stays open.
                        JSONArray jaccountInfo = accountInfo.optJSONArray("accountInformations");
                        ArrayList<AccountInformation> accountList = new ArrayList<>();
                        for (int i = 0; i < jaccountInfo.length(); i++) {
                            JSONObject entry = jaccountInfo.optJSONObject(i);
                            accountList.add(new AccountInformation(entry));
                        }
                        dismiss();

                        EventBus.getDefault().post(new AccountInformationEvent(accountList));
                    } catch (Exception e) {
                        Log.e(getLocalClassName(), e.getMessage());
                    }
                    return;
                }
                canContinue = success;
            } else {
                JSONObject stringHolder = jsonResponse.optJSONObject("StringHolder");
                response = stringHolder;
                if (stringHolder != null) {
                    SessionManager.getInstance(this).saveSSOToken(stringHolder.optString("value"));
                    // A StringHolder reply ends the flow: the token is saved and the home screen
                    // opens.
                    TWRLoginFlow.proceedToHomeActivity(this);
                    dismiss();
                    return;
                }
            }
        }

        if (canContinue) {
            initUser();
            // initUser reads the user from the session just created, which supplies the matricola
            // and the didactic flag.
            ComunicationManager manager = new ComunicationManager(this, mUser.getMatricola(), mUser.getFlagDidatticaCovid());
            try {
                // The open progress dialog is passed on instead of being dismissed here.
                manager.checkForComunications(this.dialog);
            } catch (Exception e) {
                Log.e(getLocalClassName(), ExceptionUtils.getStackTrace(e));
                showError();
            }
        } else {
            dismiss();

            if (response != null) {
                // Code "0203" offers to open the reset link from the reply, and "0202" reports
                // invalid credentials. Both return before the form is cleared.
                String errorCode = response.optString("errorCode", "");
                if (errorCode.equalsIgnoreCase("0203")) {//password scaduta
                    final String message = getString(R.string.LOGIN_credentials_expired);
                    final String passwordResetUrl = response.optString("linkResetPassword", "");
                    Utils.createMaterialDialog(this, null, message, getString(R.string.yes), getString(R.string.no), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(passwordResetUrl));
                            startActivity(intent);
                        }
                    }).show();
                    return;
                } else if (errorCode.equalsIgnoreCase("0202")) {
                    final String message = getString(R.string.LOGIN_credentials_invalid);
                    Utils.createMaterialDialog(this, null, message, getString(R.string.close_button_text)).show();
                    return;
                }
            }
            // Other failures clear the form; the snackbar appears only when a reply arrived, so a
            // null reply clears the form silently.
            EventBus.getDefault().post(new ClearViewEvent());
            if (data != null) {
                Utils.createErrorSnackBar(this, error);
            }
        }
    }
}
