/*
 * Base activity for the login steps. proceedFlow requests a token using the matricola and password
 * stored in the iCATT_SHARED preferences, except for two profile values, which go straight to
 * HomeActivity. showError returns to LoginActivity with an error extra and closes this activity.
 */
package re.touchwa.icatt.commons;

import android.app.Activity;
import android.content.Intent;

import re.touchwa.icatt.main.activity.HomeActivity;
import re.touchwa.icatt.romemedicine.requests.TWRObteinTokenRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.welcome.activity.LoginActivity;

public class TWRLoginFlow extends TWRActivity {

    protected String userProfile = "";

    public void proceedFlow(Closure callback){

        // userProfile starts empty, so the token request runs unless a subclass has set PADANO or
        // RM_ECONOMIA; callback is passed to that request.
        if(!userProfile.equals("PADANO") && !userProfile.equals("RM_ECONOMIA")){

            TWRObteinTokenRequest tokenRequest = new TWRObteinTokenRequest(TWRLoginFlow.this);
            String matricola = Utils.getStringFromShared(TWRLoginFlow.this, "iCATT_SHARED", "MATRICOLA");
            String password = Utils.getStringFromShared(TWRLoginFlow.this, "iCATT_SHARED", "PASSWORD");
            tokenRequest.run(callback, matricola, password);
        }
        else{
            proceedToHomeActivity(TWRLoginFlow.this);
        }

    }

    public void showError(){
        Intent errorIntent = new Intent(TWRLoginFlow.this, LoginActivity.class);
        errorIntent.putExtra("error", 0);
        startActivity(errorIntent);
        finish();
    }

    public static void proceedToHomeActivity(final Activity activity) {

        Intent i = new Intent(activity, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task before HomeActivity starts, so
        // pressing back from home cannot return to the login screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

}
