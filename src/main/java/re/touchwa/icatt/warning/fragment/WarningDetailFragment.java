/*
 * Shows the detail of one warning or, when no warning was passed, of one notification. Both
 * objects arrive in the arguments bundle and are written back under the same keys when state is
 * saved, so onViewCreated can restore them. A warning fills the title, the publication subtitle,
 * the HTML body and one tappable row per attachment, and unread warnings are marked as read on the
 * server. The fragment is the callback for both the mark-as-read and the attachment requests: exec
 * tells their results apart by type and closes the progress dialog that an attachment load opened.
 */
package re.touchwa.icatt.warning.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.Notification;
import re.touchwa.icatt.models.Warning;
import re.touchwa.icatt.requests.TWRWarningAttachmentRequest;
import re.touchwa.icatt.requests.TWRWarningMarkAsReadRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

/**
 * A fragment representing a single Warning detail screen.
 */
public class WarningDetailFragment extends TWRFragment implements Closure {
    /**
     * When set, the warning wins: the notification is only shown if this is null.
     */
    Warning mWarning;

    Notification mNotification;
    MaterialDialog dialog;

    /**
     * Read from the arguments with a default of false and written back on save.
     */
    private boolean mArchive = false;

    public WarningDetailFragment() {

    }

    /**
     * The trailing 'Z' is matched literally; the time zone is set to UTC before parsing, so the
     * timestamp is read as UTC.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    /**
     * Output format for the notification subtitle, e.g. an event at 2021-03-05T10:00:00Z shows as
     * 05/03/2021.
     */
    private DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in setArguments and onViewCreated.
        outState.putSerializable("BUNDLE_WARNING", mWarning);
        outState.putSerializable("BUNDLE_NOTIFICATION", mNotification);
        outState.putBoolean("BUNDLE_ARCHIVE", mArchive);
    }

    @Override
    public void setArguments(Bundle savedInstanceState) {
        super.setArguments(savedInstanceState);
        // Each cast has its own try, so a missing or wrongly typed value for one key leaves that
        // field unset without blocking the other key.
        try {
            mWarning = (Warning) savedInstanceState.getSerializable("BUNDLE_WARNING");
        } catch (Exception e) {
        }
        try {
            mNotification = (Notification) savedInstanceState.getSerializable("BUNDLE_NOTIFICATION");
        } catch (Exception e) {
        }
        mArchive = savedInstanceState.getBoolean("BUNDLE_ARCHIVE", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state overrides the arguments, but only for keys whose value is non-null.
        if (savedInstanceState != null) {
            if (savedInstanceState != null) {
                if (savedInstanceState.get("BUNDLE_WARNING") != null) {
                    mWarning = (Warning) savedInstanceState.getSerializable("BUNDLE_WARNING");
                }
                if (savedInstanceState.get("BUNDLE_NOTIFICATION") != null) {
                    mNotification = (Notification) savedInstanceState.getSerializable("BUNDLE_NOTIFICATION");
                }
            }
        }

        bottomSheetLayout = view.findViewById(R.id.view_container);
        LinearLayout attachments = view.findViewById(R.id.attachmentsContainer);
        TextView warningTitle = view.findViewById(R.id.warningTitle);
        TextView warningSubTitle = view.findViewById(R.id.warningSubTitle);
        TextView warningBody = view.findViewById(R.id.warningBody);
        if (mWarning != null) {
            warningTitle.setText(mWarning.oggetto);
            warningSubTitle.setText(String.format(getString(R.string.WARNING_detail_subtitle), mWarning.formattedDataPubblicazione));
            // The body text holds HTML markup, which is rendered rather than shown raw.
            warningBody.setText(Html.fromHtml(mWarning.testo));

            inflateAttachmentViews(attachments);
            // Only an unread warning with a campaign member id triggers the request; its Boolean
            // result comes back through exec.
            if (!TextUtils.isEmpty(mWarning.campaignMemberId) &&
                    !mWarning.letta) {
                //call service to change the status to letta
                new TWRWarningMarkAsReadRequest(mActivity).run(this, mWarning.campaignMemberId);
            }
        }
        else {
            if (mNotification != null) {
                String title = mNotification.getNotificationType(getActivity());
                Date date = new Date();
                try {
                    // The zone is set before each parse; if parsing fails, date keeps its initial
                    // value, so the subtitle shows the current day.
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    date = dateFormat.parse(mNotification.data_evento);
                } catch (Exception ex) {

                }
                warningTitle.setText(title);
                warningSubTitle.setText(String.format(getString(R.string.WARNING_notification_date), format.format(date)));
                warningBody.setText(mNotification.getMessage());
            }
        }

    }

    private void inflateAttachmentViews(LinearLayout layout) {
        // The attachments list must be non-null; an empty list adds no rows.
        if (mWarning.attachments.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            for (final Warning.Attachment attachment : mWarning.attachments) {
                View v = inflater.inflate(R.layout.list_warning_attachment_item, layout, false);
                TextView nameView = v.findViewById(R.id.attachmentName);
                // OR-ing in the underline flag keeps the view's existing paint flags.
                nameView.setPaintFlags(nameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                nameView.setText(attachment.nomeFileAllegato);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAttachmentFromData(attachment);
                    }
                });
                layout.addView(v);
            }
        }
    }

    private void loadAttachmentFromData (Warning.Attachment attachment) {
        // The dialog is kept in a field so exec can close it when the attachment request answers.
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();

        new TWRWarningAttachmentRequest(mActivity).run(this, attachment.id, attachment.nomeFileAllegato, attachment.contentType);
    }

    @Override
    public void exec(Object data) {
        // On the mark-as-read path no dialog may have been opened; the resulting null dereference
        // is caught here.
        try {
            dialog.dismiss();
        }
        catch (Exception e) {

        }

        if (data != null) {
            // A Boolean is the mark-as-read outcome: false shows an error snackbar, and true needs
            // no feedback.
            if (data instanceof Boolean) {
                if (!(boolean)data) {
                    Utils.createSnackBar((TWRActivity)getActivity(), "ERRORE: impossibile settare come letta la comunicazione.");
                }
            }
            else {
                // Any other non-null result is treated as loaded attachment data.
                TWRWarningAttachmentRequest.parseOutputFromLoadAttachment(mActivity, data);
            }
        }
    }
}
