/*
 * Shows one teacher warning: its title, formatted start, HTML body, and the totals of attachments
 * and links. The warning comes from the arguments, or from saved state after recreation, and is
 * saved again on each onSaveInstanceState.
 */
package re.touchwa.icatt.teachers.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.TeacherWarning;
import re.touchwa.icatt.util.Utils;

public class TeacherWarningDetailFragment extends TWRFragment {

    TeacherWarning mWarning;

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("BUNDLE_WARNING", this.mWarning);
    }

    @Override public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // The warning is read as soon as arguments are set, so the bundle must hold it under
        // "BUNDLE_WARNING" before onViewCreated uses it.
        mWarning = (TeacherWarning) bundle.getSerializable("BUNDLE_WARNING");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_warning_detail, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState != null) {
            // A saved warning, when present, replaces the one from the arguments.
            if(savedInstanceState.get("BUNDLE_WARNING") != null) {
                mWarning = (TeacherWarning) savedInstanceState.getSerializable("BUNDLE_WARNING");
            }
        }

        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.view_container);
        TextView warningTitle = (TextView) view.findViewById(R.id.warningTitle);
        TextView warningSubTitle = (TextView) view.findViewById(R.id.warningSubTitle);
        TextView warningAttachments = (TextView) view.findViewById(R.id.warningAttachments);
        TextView warningLinks = (TextView) view.findViewById(R.id.warningLinks);
        TextView warningTextView = (TextView) view.findViewById(R.id.warningBody);

        // mWarning must not be null by this point; every field below is read from it.
        warningTitle.setText(mWarning.titolo);
        warningSubTitle.setText(mWarning.formatted_inizio);
        // The body text is parsed as HTML so its markup is rendered rather than shown as tags.
        warningTextView.setText(Html.fromHtml(mWarning.testo));

        // Each view gets the format "%1$s: %2$s" with the label and total at the same array
        // position; e.g. the links label L and a total of 4 give "L: 4". The two font names are
        // passed along for the styling.
        Utils.generateTextWithCalligraphy(new TextView[] { warningAttachments, warningLinks },
                "%1$s: %2$s", new String[] { getString(R.string.TEACHER_WARNING_DETAIL_attachments),
                        getString(R.string.TEACHER_WARNING_DETAIL_links) }, new String[] {
                        String.valueOf(mWarning.totale_allegati), String.valueOf(mWarning.totale_link) },
                "Roboto-Bold", "Roboto-Regular");
    }
}
