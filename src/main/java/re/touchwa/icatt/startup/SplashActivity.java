/*
 * Shows the splash layout for two seconds, then goes through the permission dispatcher before
 * deciding where to send the user. With a stored session, it logs in again silently using the
 * credentials saved in shared preferences and handles the reply in exec. Without one, it wipes the
 * session, cache and privacy values and opens the welcome screen. exec passes a LoginResult to
 * loginHiddenFlow, or saves an SSO token from a StringHolder reply and goes home; exceptions,
 * unexpected shapes and empty replies lead to the welcome screen. The activity finishes itself in
 * onStop, so it is gone once another screen covers it.
 */
package re.touchwa.icatt.startup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRLoginFlow;
import re.touchwa.icatt.comunicatons.ComunicationManager;
import re.touchwa.icatt.requests.TWRReloginFromAppRequest;
import re.touchwa.icatt.settings.PrivacyPermissionManager;
import re.touchwa.icatt.util.CacheManager;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.welcome.activity.LoginActivity;
import re.touchwa.icatt.welcome.activity.WelcomeActivity;

public class SplashActivity extends TWRLoginFlow implements Closure {
    /**
     * The duration of the splash activity
     */
    private static final int mSplashDuration = 2000;

    /**
     * Package-private so the dispatcher in the same package can call it once the permissions are
     * confirmed.
     */
    void showLogin() {
        if(SessionManager.getInstance(this).isLoggedIn()) {
            TWRReloginFromAppRequest request = new TWRReloginFromAppRequest(this);
            // The reply comes back to exec, since this activity is the Closure passed in.
            request.run(this,
                    Utils.getStringFromShared(this, "iCATT_SHARED", "USERNAME"),
                    Utils.getStringFromShared(this, "iCATT_SHARED", "PASSWORD"),
                    Utils.getStringFromShared(this, "iCATT_SHARED", "MATRICOLA")
            );
        } else {
            // Clearing all three stores means a user without a session starts from a blank state.
            SessionManager.getInstance(this).clearSession();
            CacheManager.getInstance(this).clearCache();
            PrivacyPermissionManager.clearValues(this);

            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }
    void onLoginDenied() {
        // Only shows a snackbar; the splash stays up and no other screen is opened.
        Utils.createSnackBar(this, getString(R.string.ERROR_no_permissions_authorized));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);

        // Once splash duration completes, check permissions and go to login/home screen
        new Handler().postDelayed(() -> SplashActivityPermissionsDispatcher.showLoginWithPermissionCheck(this), mSplashDuration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache is cleared on every resume, which includes returning from the permission
        // prompt.
        CacheManager.getInstance(this).clearCache();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls showLogin or onLoginDenied for its own
        // request code and ignores any other code.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode, grantResults);
        
    }

    @Override
    public void exec(Object response) {
        // An Exception reply drops the session and cache, unlike the null reply below, which keeps
        // them.
        if(response instanceof Exception) {
            SessionManager.getInstance(this).clearSession();
            CacheManager.getInstance(this).clearCache();
            ((Exception)response).printStackTrace();
            startActivity(new Intent(this, WelcomeActivity.class));
        } else if(response != null) {
            JSONObject jsonObjectReponse = (JSONObject) response;
            JSONObject jsonObjectLoginResult = jsonObjectReponse.optJSONObject("LoginResult");
            if(jsonObjectLoginResult != null) {
                boolean accessGranted = jsonObjectLoginResult.optBoolean("accessGranted", false);
                JSONObject jsonAppUser = jsonObjectLoginResult.optJSONObject("appUser");
                loginHiddenFlow(accessGranted, jsonAppUser, jsonObjectLoginResult, jsonObjectReponse);
            } else {
                // Without LoginResult, a StringHolder reply carries an SSO token; its "value" is
                // saved (an empty string if absent) before going home.
                JSONObject jsonObjectStringHolder = jsonObjectReponse.optJSONObject("StringHolder");
                if(jsonObjectStringHolder != null) {
                    SessionManager.getInstance(this).saveSSOToken(jsonObjectStringHolder.optString("value"));
                    proceedToHomeActivity(this);
                } else {
                    // Neither expected shape matched, so the user gets an error snackbar, the
                    // session and cache are cleared, and the welcome screen opens.
                    Utils.createSnackBar(this,getString(R.string.general_error));
                    SessionManager.getInstance(this).clearSession();
                    CacheManager.getInstance(this).clearCache();
                    startActivity(new Intent(this, WelcomeActivity.class));
                }
            }
        } else {
            // No reply (no connection or a server error): the session is kept for the next start.
            startActivity(new Intent(this, WelcomeActivity.class));
        }
    }

    /**
     * On granted access, saves the profile and back-end data, builds the user and starts the
     * communications check. On denial, it clears the session and cache and picks the next screen
     * from errorCode.
     */
    private void loginHiddenFlow(boolean accessGranted, JSONObject jsonObj, JSONObject loginResult, JSONObject initialJson) {
        if (accessGranted) {
            try {
                if (jsonObj != null) {
                    // Every occurrence of the text "null" is removed, so a profile stored as
                    // "null" becomes an empty string.
                    userProfile = jsonObj.optString("profiloUtente", "").replace("null", "");
                    JSONObject jsonAnagraficaDocente = jsonObj.optJSONObject("anagrafica");
                    boolean isUserPartite = false;
                    String codAAC = "";
                    if (jsonAnagraficaDocente != null) {
                        // The flag is true only when anagrafica exists and the profile is not
                        // exactly "PADANO"; without anagrafica it stays false and codAAC stays
                        // empty.
                        isUserPartite = !userProfile.equals("PADANO");
                        codAAC = jsonAnagraficaDocente.optString("aac","").replace("null", "");
                    }
                    // Skipped when appUser is absent, while saveBEDatas below still runs.
                    SessionManager.getInstance(this).createLoginSession(jsonObj.toString(), isUserPartite, userProfile, codAAC);
                }
                SessionManager.getInstance(this).saveBEDatas(this, loginResult);
            } catch (Exception e) {
                // Failures while saving are only logged; the flow goes on to initUser either way.
                Log.e(getLocalClassName(), ExceptionUtils.getStackTrace(e));
            }
            // get singleton user
            initUser();
            // Built from the user that initUser loads after the session was saved above.
            ComunicationManager manager = new ComunicationManager(this, mUser.getMatricola(), mUser.getFlagDidatticaCovid());

            try {
                manager.checkForComunications(null);
            } catch (Exception e) {
                Log.e(this.getLocalClassName(), ExceptionUtils.getStackTrace(e));
                showError();
            }
        } else {
            SessionManager.getInstance(this).clearSession();
            CacheManager.getInstance(this).clearCache();
            if(loginResult != null) {
                String errorCode = loginResult.optString("errorCode", "");
                try {
                    // The codes are compared ignoring case; "0203" opens a yes/no dialog in which
                    // both answers lead to LoginActivity.
                    if(errorCode.equalsIgnoreCase("0203")) {
                        /* psw expired */
                        final String passwordResetUrl = loginResult.optString("linkResetPassword","");
                        Utils.createMaterialDialog(this, null, getString(R.string.LOGIN_credentials_expired), getString(R.string.yes), getString(R.string.no),
                                new MaterialDialog.ButtonCallback() {

                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                                        startActivity(loginIntent);
                                        // The login screen is started first, so it sits under the
                                        // reset page and is shown when the user comes back from
                                        // it.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(passwordResetUrl));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                                        startActivity(loginIntent);
                                    }
                                })
                                .show();
                    } else if(errorCode.equalsIgnoreCase("0202")) {
                        // For "0202", a single close button leads to LoginActivity.
                        Utils.createMaterialDialog(this, null, getString(R.string.LOGIN_credentials_changed), getString(R.string.close_button_text), (dialog, which) -> {
                            Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(loginIntent);
                        }).show();
                    } else {
                        // Any other error code goes to the welcome screen.
                        startActivity(new Intent(this, WelcomeActivity.class));
                    }
                } catch (Exception e) {
                    Log.e(this.getLocalClassName(), ExceptionUtils.getStackTrace(e));
                    // If building or showing a dialog throws, the user falls back to the welcome
                    // screen.
                    startActivity(new Intent(this, WelcomeActivity.class));
                }
            } else {
                startActivity(new Intent(this, WelcomeActivity.class));
            }
        }
    }
}
