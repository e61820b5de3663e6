/*
 * Shows the tutorial screen. When its goHead action runs, it records that the tutorial was seen
 * and moves on to the home screen through the login flow.
 */
package re.touchwa.icatt.tutorial.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRLoginFlow;
import re.touchwa.icatt.tutorial.manager.TutorialManager;

public class TutorialActivity extends AppCompatActivity {

    // MARK: - AppCompatActivity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    }

    // MARK: - Actions
    public void goHead(View view) {
        // The shown flag is stored before navigating, so it is already saved when the next screen
        // appears.
        TutorialManager.setTutorialShown(this);
        TWRLoginFlow.proceedToHomeActivity(this);
    }

}
