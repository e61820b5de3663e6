/*
 * Hosts a course detail fragment built from the launching intent's extras, and runs the exam
 * appeal actions the fragment asks for: registration, unsubscribe and exam mode update. Each
 * action shows a progress dialog, records its kind in REQUEST_ID and starts a request with this
 * activity passed as the Closure, whose exec handles the JSON output. exec closes the dialog,
 * sends the response to the handler for the recorded kind, and flags the cached course list for
 * reload. Handlers post reload events on success, log an analytics event and show the result
 * message. A teacher selection event opens the teacher detail screen instead.
 */
package re.touchwa.icatt.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.course.events.ReloadCourseView;
import re.touchwa.icatt.course.fragment.CourseDetailFragment;
import re.touchwa.icatt.course.interfaces.AppealRegistrationInterface;
import re.touchwa.icatt.main.events.ReloadCalendarView;
import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.models.Teacher;
import re.touchwa.icatt.requests.TWRAppealRegistrationRequest;
import re.touchwa.icatt.requests.TWRAppealUnsubscribeRequest;
import re.touchwa.icatt.requests.TWRExamModeUpdateRequest;
import re.touchwa.icatt.requests.TWRExamModeUpdateRequestBase;
import re.touchwa.icatt.teachers.activity.TeacherDetailActivity;
import re.touchwa.icatt.teachers.events.OnTeacherSelected;
import re.touchwa.icatt.util.Analytics;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class CourseDetailActivity extends TWRActivity implements Closure, AppealRegistrationInterface {

	/**
	 * Holds whichever dialog is current: the progress dialog while a request runs, then the result
	 * message dialog that replaces it.
	 */
	MaterialDialog dialog;
	/**
	 * The kind of request now pending, one of the three constants below; it is set just before a
	 * request starts, read by exec to route the response, then cleared to null. Only one slot
	 * exists, so exec always routes by the kind set last.
	 */
	private Integer REQUEST_ID = null;
    private static final int APPEAL_REGISTRATION =  10001;
    private static final int APPEAL_UNSUBSCRIBE =  10002;
    private static final int APPEAL_UPDATE =  10003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		setDisplayHomeAsUpEnabled();
		setToolbarTitle(R.string.COURSE_detail);
        // savedInstanceState is non-null when there is fragment state
        // savedInstanceState in the Fragments on screen will be restored.  If not null,
        // then the fragment is already there and we do not need to recreate the fragment
		if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = getIntent().getExtras();

            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();

			CourseDetailFragment fragment = new CourseDetailFragment();
			// The intent extras go to the fragment unchanged, so its arguments are whatever the
			// launcher put in: BUNDLE_COURSE and BUNDLE_FORCE_FLAG from CourseListActivity, or
			// BUNDLE_COURSE and BUNDLE_ORIGIN from FavoriteCourseListActivity.
			fragment.setArguments(arguments);

			fm.replace(R.id.detail_container, fragment);

			fm.commit();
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
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event

		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// The right-side menu button opens the drawer from the end edge rather than the start.
		if (item.getItemId() == R.id.buttonMenu) {
			mDrawerLayout.openDrawer(Gravity.END);
			return true;
		}

		// Handle your other action bar items...
		return super.onOptionsItemSelected(item);
	}

	@Override protected void onResume() {
		super.onResume();
		// Runs on every resume, so it also runs on return from the teacher screen; the request
		// methods below read mUser.
		initUser();
	}

	/**
	 * Delivered on the main thread; a null teacher is ignored, otherwise the teacher goes to
	 * TeacherDetailActivity as a Serializable under BUNDLE_TEACHER.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(OnTeacherSelected event) {

		if (event.teacher == null)
			return;

		Bundle arguments = new Bundle();
		arguments.putSerializable("BUNDLE_TEACHER", event.teacher);

		Intent intent = new Intent(this, TeacherDetailActivity.class);
		intent.putExtras(arguments);

		startActivity(intent);

	}

	private void showMessage(String title, String msg) {
		dialog = Utils.createMaterialDialog(this, title, msg, getString(R.string.close_button_text)).show();
	}

	@Override
	public void onAppealRegistration(Course course, CourseDetail.Appeal appeal, Teacher teacher) {


		// The progress dialog is stored in the field so exec can dismiss it when the response
		// arrives.
		dialog = Utils.createProgressDialog(this, null, getString(R.string.loading_data)).show();
		// Must be set before the request starts, because exec chooses the handler from this value.
		REQUEST_ID = APPEAL_REGISTRATION;

		// The seat code falls back to the user's own seat when the course has an empty or null
		// one; Integer.valueOf on sessione throws NumberFormatException if it is not a whole
		// number.
		new TWRAppealRegistrationRequest(this)
				.run(this,
						String.valueOf(appeal.annoAccademico),
						teacher.codice,
						TextUtils.isEmpty(course.codiceSedeInsegnamento) ? mUser.getCodSede() : course.codiceSedeInsegnamento,
						course.codice,
						course.codiceInsPadreIscrizioneAppello,
						Integer.valueOf(course.sessione),
						appeal.codiceFraz,
						String.valueOf(appeal.progressivo),
						mUser.getMatricola(),
						Utils.getUsernameFromShared(this),
						Utils.getLanguageCode(),
						String.valueOf(appeal.idAppelloProfitto),
						course.flagIntegrazione,
						course.nome, course.modSvolgimentoScelta, course.selfDeclarationText, course.selfDeclarationCode
				);

	}

	@Override
	public void onAppealUnsubscribe(Course course, Teacher teacher) {

		dialog = Utils.createProgressDialog(this, null, getString(R.string.loading_data)).show();
		REQUEST_ID = APPEAL_UNSUBSCRIBE;

		// The unsubscribe is keyed on the existing registration id, so course.courseRegistration
		// must be set here.
		new TWRAppealUnsubscribeRequest(this)
				.run(this,
						String.valueOf(course.courseRegistration.idIscrizione),
						mUser.getMatricola(),
						Utils.getUsernameFromShared(this),
						teacher.codice,
						course.codice,
						Utils.getLanguageCode()
				);

	}

	@Override
	public void onAppealUpdate(Course course) {

		dialog = Utils.createProgressDialog(this, null, getString(R.string.loading_data)).show();
		REQUEST_ID = APPEAL_UPDATE;

		// An exam mode update resends only the registration id with the chosen mode and the
		// self-declaration text and code.
		new TWRExamModeUpdateRequest(this)
				.run(this,
						String.valueOf(course.courseRegistration.idIscrizione),
						course.modSvolgimentoScelta,
						course.selfDeclarationText,
						course.selfDeclarationCode
				);
	}

	@Override
	public void exec(Object output) {

		// The progress dialog is closed first, even when output is null.
		dialog.dismiss();
		JSONObject jsonObject;
		String defaultErrorMessage = getString(R.string.general_error);

		// With null output no handler runs and the cache flag is not set, but REQUEST_ID is still
		// cleared below.
		if(output != null) {
			jsonObject = (JSONObject) output;

			switch (REQUEST_ID) {
				case APPEAL_REGISTRATION:
					manageIscrizione(jsonObject, defaultErrorMessage);
					break;
				case APPEAL_UNSUBSCRIBE:
					manageCancellazione(jsonObject);
					break;
				case APPEAL_UPDATE:
					manageModificaIscrizione(jsonObject, defaultErrorMessage);
					break;
				default:
					break;
			}
			// Set after any non-null response, failed ones included, so the course list reloads
			// either way.
			Utils.setSharedValue(mContext, "CACHE_SHARED", "IS_COURSE_LIST_TO_RELOAD", true);
		}
		REQUEST_ID = null;
	}

	private void manageIscrizione(JSONObject jsonObject, String defaultErrorMessage) {

		// The message is parsed with the general error text as fallback; manageEvents then reads
		// the Iscrizione sub-object of the same response.
		String message = TWRAppealRegistrationRequest.parseJsonResponse(jsonObject, defaultErrorMessage);
		manageEvents(jsonObject, "Iscrizione");
		showMessage(null, message);

	}

	private void manageModificaIscrizione(JSONObject jsonObject, String defaultErrorMessage) {

		String mess = TWRExamModeUpdateRequestBase.parseJsonResponse(jsonObject, defaultErrorMessage);
		manageEvents(jsonObject, "ModificaIscrizione");
		showMessage(null, mess);

	}

	private void manageCancellazione(JSONObject jsonObject) {

		// The unsubscribe response is reduced to an object with a status boolean and a message
		// string.
		JSONObject jObjectCancellazione = TWRAppealUnsubscribeRequest.parseJsonResponse(this, jsonObject);

		String message;
		String title = null;

		// check status
		if (jObjectCancellazione.optBoolean("status")) {
			// On success the course view reloads with false and no response payload, unlike the
			// true-plus-response reload used for registration and update.
			EventBus.getDefault().post(new ReloadCourseView(false));
			EventBus.getDefault().post(new ReloadCalendarView());
			Analytics.sendCustomEvent(this, "DiscrizioneEsame_Android");
			message = jObjectCancellazione.optString("message");
		} else {
			message = jObjectCancellazione.optString("message");
			// Only a failure gets a title; a success shows the message untitled.
			title = getString(R.string.error);
		}

		showMessage( title, message);

	}

	/**
	 * Posts reloads and logs analytics only when the sub-object under chiave has esito 0; optInt
	 * also yields 0 when esito is absent. For example {"Iscrizione":{"esito":0}} posts
	 * ReloadCourseView(true, response), ReloadCalendarView and IscrizioneEsame_Android, while a
	 * missing sub-object or esito 1 posts nothing. The caller shows the message in every case.
	 */
	private void manageEvents(JSONObject jsonObject, String chiave) {
		JSONObject jsonIscrizione = jsonObject.optJSONObject(chiave);
		if (jsonIscrizione != null) {
			if (jsonIscrizione.optInt("esito") == 0) {
				EventBus.getDefault().post(new ReloadCourseView(true, jsonObject));
				EventBus.getDefault().post(new ReloadCalendarView());
				if (chiave.equals("Iscrizione"))
					Analytics.sendCustomEvent(this, "IscrizioneEsame_Android");
				else
					Analytics.sendCustomEvent(this, "ModificaEsame_Android");
			}
		}
	}

}
