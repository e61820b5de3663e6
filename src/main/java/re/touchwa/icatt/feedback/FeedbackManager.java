package re.touchwa.icatt.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import it.bhuman.icatt.R;

import re.touchwa.icatt.databinding.InflateNegativeFeedbackViewBinding;
import re.touchwa.icatt.models.User;
import re.touchwa.icatt.requests.TWRFeedbackRequest;
import re.touchwa.icatt.util.Utils;

/**
 * Asks the student whether the app is useful. A positive answer is sent at once; a negative one
 * opens inflate_negative_feedback_view, where the student marks the parts of the app that fell
 * short and leaves a comment before sending. Both answers go out through TWRFeedbackRequest.
 */
public class FeedbackManager {

    private final AppCompatActivity mActivity;
    private final User mUser;

    public FeedbackManager(AppCompatActivity activity, User user) {
        mActivity = activity;
        mUser = user;
    }

    public void showFeedbackView() {
        Utils.createMaterialDialog(mActivity,
                mActivity.getString(R.string.FEEDBACK_title),
                mActivity.getString(R.string.FEEDBACK_question),
                mActivity.getString(R.string.FEEDBACK_positive),
                mActivity.getString(R.string.FEEDBACK_negative),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        sendFeedback(1, new boolean[8], "");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        showNegativeFeedbackView();
                    }
                }).show();
    }

    private void showNegativeFeedbackView() {
        InflateNegativeFeedbackViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.inflate_negative_feedback_view, null, false);
        final View root = binding.getRoot();
        final MaterialDialog dialog = new MaterialDialog.Builder(mActivity)
                .customView(root, true)
                .theme(Theme.LIGHT)
                .show();

        // One flag per area, in the order TWRFeedbackRequest sends them (af_login ... af_altro).
        final int[] areaIds = {R.id.feedback_login, R.id.feedback_courses, R.id.feedback_warnings, R.id.feedback_teachers,
                R.id.feedback_step, R.id.feedback_calendar, R.id.feedback_booklet, R.id.feedback_other};
        root.findViewById(R.id.feedback_send).setOnClickListener(v -> {
            boolean[] areas = new boolean[areaIds.length];
            for (int i = 0; i < areaIds.length; i++) {
                areas[i] = ((CheckBox) root.findViewById(areaIds[i])).isChecked();
            }
            String comment = ((EditText) root.findViewById(R.id.feedback_comment)).getText().toString();
            dialog.dismiss();
            sendFeedback(0, areas, comment);
        });
    }

    /**
     * @param responseValue 1 for a positive answer, 0 for a negative one
     */
    private void sendFeedback(int responseValue, boolean[] areas, String comment) {
        // Errors are reported by the request itself through an ErrorEvent.
        new TWRFeedbackRequest(mActivity).run(o -> { },
                Utils.parseDateTimeFromFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                mUser.getMatricola(),
                mUser.getCodSedeStr(),
                responseValue,
                areas[0], areas[1], areas[2], areas[3], areas[4], areas[5], areas[6], areas[7],
                comment);
        Toast.makeText(mActivity, mActivity.getString(R.string.FEEDBACK_thanks), Toast.LENGTH_SHORT).show();
    }
}
