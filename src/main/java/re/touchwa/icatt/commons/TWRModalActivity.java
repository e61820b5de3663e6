/*
 * Base activity for modal screens. Each setContentView call makes the layout's appToolbar, if
 * there is one, the support action bar with a back arrow that calls onBackPressed. While resumed
 * it records itself as the application's active activity and listens on EventBus for IntentEvent,
 * which starts the activity named in the event with the event's optional extras and flags.
 */
package re.touchwa.icatt.commons;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.util.TWRLog;
import re.touchwa.icatt.util.Utils;

public class TWRModalActivity extends AppCompatActivity {

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
    * Metodo richiamato da ogni Activity che si basa su questa
    * */
    @Override
    public void setContentView(int resId)
    {
        // The toolbar lookups need the layout to be inflated first, which is why they run after
        // super.setContentView.
        super.setContentView(resId);
        setupToolbar();
        getToolbarHeight();
        setDisplayHomeAsUpEnabled();
    }

    /*
      La toolbar statica la impostina da questo metodo
    * */
    protected void setupToolbar () {
        mToolbar = (Toolbar) findViewById(R.id.appToolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            //TODO handle non statica
        }
    }

    public int getToolbarHeight () {
        if (mToolbar != null) {
            // Returns 0 until the toolbar has been laid out, since getHeight reports the measured
            // size.
            return mToolbar.getHeight();
        }
        return 0;
    }

    protected void setDisplayHomeAsUpEnabled () {
        if (mToolbar == null) return;
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // A tap on the navigation arrow goes through onBackPressed, so it behaves exactly like the
        // system back button.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        } catch (Exception ex){
            Log.e(getClass().getSimpleName(), ex.getMessage());
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Setting the active activity here lets the fragments' error snackbars and logError find
        // the screen the user currently sees.
        TWRApplicationBase.setActiveActivity(this);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        System.gc();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntentEvent event) {
        TWRLog.d("onEvent with IntentEvent");
        // If the class name cannot be resolved the event is ignored; otherwise the bundle and
        // flags are applied only when they are present.
        Class<?> goalClass = Utils.getClassFromString(event.className);
        if (goalClass != null){
            Intent intent = new Intent(this, goalClass);
            if(event.bundle != null)
                intent.putExtras(event.bundle);
            if(event.flags != null)
                intent.setFlags(event.flags);
            startActivity(intent);
        }
    }
}
