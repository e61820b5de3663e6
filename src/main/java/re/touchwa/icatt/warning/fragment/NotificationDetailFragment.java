/*
 * Shows one Notification: a header with the event date, subject, teacher and course lines, the
 * message, a classroom row and a button to stop notifications for that course and teacher. The
 * notification arrives through setArguments and is saved and restored under "BUNDLE_NOTIFICATION".
 * Tapping the classroom row posts an IntentEvent for the maps screen. Tapping the button sends a
 * user without mUser to WelcomeActivity; otherwise it asks for confirmation and then sends a
 * TWRAddBlackListRequest, whose reply comes back through exec.
 */
package re.touchwa.icatt.warning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.models.Notification;
import re.touchwa.icatt.requests.TWRAddBlackListRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.welcome.activity.WelcomeActivity;

public class NotificationDetailFragment extends TWRFragment implements Closure, View.OnClickListener {
    MaterialDialog dialog;
    private Notification mNotification = null;
    /**
     * The 'Z' is a quoted literal, not a zone marker, so the time zone is set to UTC just before
     * parsing to read the timestamp as UTC.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    /**
     * Renders the parsed date as day/month/year in the device's default time zone.
     */
    private DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    public NotificationDetailFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key setArguments reads, so onViewCreated can restore it after
        // recreation.
        outState.putSerializable("BUNDLE_NOTIFICATION", mNotification);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // The notification is read as soon as arguments are set; args must be non-null and hold a
        // Notification under this key.
        mNotification = (Notification) args.getSerializable("BUNDLE_NOTIFICATION");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When saved state holds a notification, it takes precedence over the copy from the
        // arguments.
        if (savedInstanceState != null && savedInstanceState.get("BUNDLE_NOTIFICATION") != null) {
            mNotification = (Notification) savedInstanceState.getSerializable("BUNDLE_NOTIFICATION");
        }

        TextView notificationHeader = (TextView) view.findViewById(R.id.notificationHeader);
        TextView notificationSubject = (TextView) view.findViewById(R.id.notificationSubject);
        TextView notificationTeacher = (TextView) view.findViewById(R.id.notificationTeacher);
        TextView notificationCourse = (TextView) view.findViewById(R.id.notificationCourse);
        TextView notificationMessage = (TextView) view.findViewById(R.id.notificationMessage);
        TextView notificationMap = (TextView) view.findViewById(R.id.notificationMap);
        TextView deactivateDescription = (TextView) view.findViewById(R.id.deactivateDescription);
        LinearLayout mapContainer = (LinearLayout) view.findViewById(R.id.notificationMapContainer);
        AppCompatButton deactivateButton = (AppCompatButton) view.findViewById(R.id.deactivateButton);

        // Starts as the current time, so if parsing fails the header shows the current date
        // instead of aborting.
        Date date = new Date();

        try {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = dateFormat.parse(mNotification.data_evento);
        } catch (Exception e) {
            Log.e(mActivity.getLocalClassName(), ExceptionUtils.getStackTrace(e));
        }

        // The resource strings are format patterns; the date, classroom, teacher and course fill
        // their placeholders.
        String date_evento = String.format(getString(R.string.SETTINGS_NOTIFICATION_title), format.format(date));
        String eventType = mNotification.getNotificationType(mActivity);
        String mapDescription = String.format(getString(R.string.SETTINGS_NOTIFICATION_map_description), mNotification.descrizione_aula);
        String desactivateDescription =  String.format(getString(R.string.SETTINGS_NOTIFICATION_deactivate_description), mNotification.nominativo_docente, mNotification.descrizione_insegnamento);

        notificationHeader.setText(date_evento);

        // The three arrays are matched by index: subject label with eventType, teacher label with
        // the teacher's name, course label with the course description; each pair is joined by the
        // pattern, and the two font names and two colours are passed with them.
        Utils.generateTextWithCalligraphy(new TextView[]{
                notificationSubject,
                notificationTeacher,
                notificationCourse},
                "%1$s %2$s",
                new String[] { getString(R.string.SETTINGS_NOTIFICATION_subject), getString(R.string.SETTINGS_NOTIFICATION_teacher), getString(R.string.SETTINGS_NOTIFICATION_course) },
                new String[] { eventType, mNotification.nominativo_docente, mNotification.descrizione_insegnamento },
                "Roboto-Bold", "Roboto-Regular", getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.defaultGrey));

        notificationMessage.setText(mNotification.getMessage());
        notificationMap.setText(mapDescription);
        deactivateDescription.setText(desactivateDescription);

        // With no classroom description the map row is hidden, so its click handler never sends an
        // empty description.
        if (TextUtils.isEmpty(mNotification.descrizione_aula))
            mapContainer.setVisibility(View.GONE);

        deactivateButton.setOnClickListener(this);
        mapContainer.setOnClickListener(this);
    }

    private void showPoiInformation(String description) {
            Bundle bundle = new Bundle();
            // The description travels under BUNDLE_STRING; the target screen is named by the
            // relative class string in the IntentEvent.
            bundle.putString("BUNDLE_STRING", description);
        EventBus.getDefault().post(new IntentEvent(".maps.activity.MapsActivity", bundle));
    }

    private void showNotificationMessage(){
        // Only the positive button leads to the request; the negative button does nothing beyond
        // the default handling.
        MaterialDialog.Builder builder = Utils.createMaterialDialog(mActivity, null, String.format(getString(R.string.SETTINGS_NOTIFICATION_activate_dialog), mNotification.descrizione_insegnamento, mNotification.nominativo_docente), getString(R.string.yes), getString(R.string.no), new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                addItemFromBlackList();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });
        builder.contentGravity(GravityEnum.CENTER).show();
    }

    private void addItemFromBlackList(){
        // This is the dialog that exec dismisses, so exec expects this method to have run first.
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
        JSONObject params = new JSONObject();
        // A failed put is only printed; the request is still sent with the keys added so far.
        try {
            params.put("cod_insegnamento", mNotification.cod_insegnamento);
            params.put("cod_insegnamento_padre", mNotification.cod_insegnamento_padre);
            params.put("cod_docente", mNotification.cod_docente);
            params.put("descrizione_insegnamento", mNotification.descrizione_insegnamento);
            params.put("nominativo_docente", mNotification.nominativo_docente);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // split("/")[0] keeps the text before the first slash, so a value "A/B" sends "A"; a value
        // with no slash is sent whole.
        new TWRAddBlackListRequest(mActivity).run(this, params, new Object[]{mUser.getMatricola(), String.valueOf(mUser.getAac()).split("/")[0]});
    }

    @Override
    public void exec(Object data) {
        // Closes the progress dialog opened in addItemFromBlackList before reading the reply.
        dialog.dismiss();
        JSONObject obj;
        if(data != null && data instanceof JSONObject) {
            obj = (JSONObject) data;
            // Only a non-empty message is shown; any other reply leaves the screen unchanged.
            if (!TextUtils.isEmpty(obj.optString("message"))) {
                Utils.createSnackBar((TWRActivity) mActivity, obj.optString("message"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.deactivateButton:
               // With no mUser the task is cleared and restarted at WelcomeActivity, and this
               // activity finishes before any request is sent.
               if (mUser == null) {
                   Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                   startActivity(intent);
                   getActivity().finish();
                   return;
               } else {
                   showNotificationMessage();
               }
                break;
            case R.id.notificationMapContainer:
                //Richiesta aule
                showPoiInformation(mNotification.descrizione_aula);
                break;
        }
    }
}
