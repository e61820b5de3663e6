/*
 * Hosts CourseDetailFragment for one exam, passing on the intent extras that CourseListActivity
 * put together. It also answers the fragment's RomeMedicineCourseDetailInterface callbacks. A
 * registration button press logs an analytics event and opens CourseWebViewActivity with the given
 * URL. A teacher tap opens TeacherDetailActivity with that Teacher.
 */
package re.touchwa.icatt.romemedicine.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.romemedicine.course.fragment.CourseDetailFragment;
import re.touchwa.icatt.romemedicine.course.interfaces.RomeMedicineCourseDetailInterface;
import re.touchwa.icatt.romemedicine.models.Teacher;
import re.touchwa.icatt.romemedicine.teachers.activity.TeacherDetailActivity;
import re.touchwa.icatt.util.Analytics;

public class MedicineCourseDetailActivity extends TWRActivity implements RomeMedicineCourseDetailInterface{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_detail);

        setDisplayHomeAsUpEnabled();
        setToolbarTitle(R.string.COURSE_detail);

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            CourseDetailFragment fragment = new CourseDetailFragment();
            // Extras such as BUNDLE_COURSE and BUNDLE_FORCE_FLAG reach the fragment unchanged as
            // its arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Drawer toggle first, then the menu button opens the drawer from the END edge.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...
        switch (item.getItemId()) {
            case R.id.buttonMenu:
                mDrawerLayout.openDrawer(Gravity.END);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Interface callbacks
    @Override
    public void onButtonClicked(String url) {
        // The analytics event is sent before navigation, on every registration button press.
        Analytics.sendCustomEvent(this, "WebView_MedicinaRoma_IscrizioneEsame_Android");
        // Go to the webview page to do the registration for the selected course
        Bundle arguments = new Bundle();
        // CourseWebViewActivity hands its intent extras to CourseWebViewFragment as arguments, so
        // the URL arrives there under BUNDLE_STRING.
        arguments.putString("BUNDLE_STRING", url);
        Intent intent = new Intent(this, CourseWebViewActivity.class);
        intent.putExtras(arguments);
        startActivity(intent);
    }

    @Override
    public void onTeacherClicked(Teacher teacher) {
        Bundle arguments = new Bundle();
        // The Teacher goes into the extras as a Serializable under BUNDLE_TEACHER for
        // TeacherDetailActivity.
        arguments.putSerializable("BUNDLE_TEACHER", teacher);
        Intent intent = new Intent(this, TeacherDetailActivity.class);
        intent.putExtras(arguments);
        startActivity(intent);
    }
}
