/*
 * Shows the student's booklet: graduation grade and date, exam count, credits, averages, charts
 * and the exam list. Loading runs as a chain of requests that report back through exec, with the
 * fragment acting as the Closure. onViewCreated opens a progress dialog and requests the exams.
 * That response fills mExams and, for users outside the Rome medicine group, starts an averages
 * request whose response sets mMedieLaurea. bindView runs only after the last response in the
 * chain.
 */
package re.touchwa.icatt.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import it.bhuman.icatt.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.customviews.ObservableScrollView;
import re.touchwa.icatt.models.Exam;
import re.touchwa.icatt.models.GraduationAverages;
import re.touchwa.icatt.requests.TWRUserBookletRequest;
import re.touchwa.icatt.requests.TWRUserGraduationAverages;
import re.touchwa.icatt.user.adapters.ExamListAdapter;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;

public class UserBookletFragment extends TWRFragment implements Closure {

    /**
     * Holds the exams in display order. Each booklet response replaces the list, which is then
     * reordered in place with extracurricular exams last.
     */
    private ArrayList<Exam> mExams = new ArrayList<>();
    /**
     * Stays null until the averages response arrives; while it is null, bindView skips the
     * averages.
     */
    private GraduationAverages mMedieLaurea = null;
    MaterialDialog dialog;
    ObservableScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rome medicine users get a separate layout, and the same check later decides which
        // request steps and bindings run.
        if (SessionManager.getInstance(mActivity).isMedicineRomeUser()) {
            return inflater.inflate(R.layout.fragment_rome_user_booklet, container, false);
        }
        return inflater.inflate(R.layout.fragment_user_booklet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView userMean = (TextView) view.findViewById(R.id.userMean);
        TextView weightedAverage = (TextView) view.findViewById(R.id.weightedAverage);
        TextView calculatedAverage = (TextView) view.findViewById(R.id.calculatedAverage);
        TextView userCredits = (TextView) view.findViewById(R.id.userCredits);
        TextView final_grade = (TextView) view.findViewById(R.id.final_grade);
        TextView conferment_date = (TextView) view.findViewById(R.id.conferment_date);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);


        // l'utente può scrollare anche tenendo premuto sopra un grafico spostando il dito sull'asse verticale
        scrollView.setOnTouchListener((v, event) -> {
            // The scrolling flag is set on down, move and scroll, and cleared on up; other actions
            // leave it unchanged.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_SCROLL:
                    scrollView.setScrolling(true);
                    break;
                case MotionEvent.ACTION_UP:
                    scrollView.setScrolling(false);
                    break;
            }

            //ritorno SEMPRE false per permettere al grafico di ricevere l'evento per continuare a selezionare un elemento del grafico
            return false;
        });


        // Example: VOTO_LAUREA "105" with LODE_LAUREA "LO" shows "105/110" followed by the cum
        // laude label. An empty grade leaves the field as the layout defines it.
        if (!mUser.getVOTO_LAUREA().isEmpty()){
            String finalVote = mUser.getVOTO_LAUREA() + "/110";
            if (mUser.getLODE_LAUREA().equals("LO")){
                finalVote += " " + mContext.getString(R.string.BOOKLET_cum_laude);
            }
            final_grade.setText(finalVote);
        }
        if (!mUser.getDATA_LAUREA().isEmpty()) conferment_date.setText(Utils.formatDate(mUser.getDATA_LAUREA()));

        // The dialog stays up until the final response of the chain reaches exec and calls
        // dismissLoader.
        dialog = Utils.createProgressDialog(mActivity, null, getString(R.string.loading_data)).show();

        // The response comes back through exec, because this fragment is passed as the callback.
        new TWRUserBookletRequest(mActivity).run(this, mUser.getMatricola(),"", Utils.getLanguageCode());
    }

    private void bindView() {
        // Runs from exec after the data arrive, and looks its views up in the fragment's root
        // view.
        View view = getView();

        TextView userExamNumbers = (TextView) view.findViewById(R.id.userExamNumbers);
        TextView userMean = (TextView) view.findViewById(R.id.userMean);
        TextView weightedAverage = (TextView) view.findViewById(R.id.weightedAverage);
        TextView calculatedAverage = (TextView) view.findViewById(R.id.calculatedAverage);
        TextView userCredits = (TextView) view.findViewById(R.id.userCredits);
        PieChart pieChart = (PieChart) view.findViewById(R.id.pieChart);
        LineChart lineChart = (LineChart) view.findViewById(R.id.lineChart);
        ExpandableHeightListView examListView = (ExpandableHeightListView) view.findViewById(R.id.examListView);
        LinearLayout oneExamContainer = (LinearLayout) view.findViewById(R.id.one_exam_container);

        // The count is taken after reordering and includes extracurricular exams.
        userExamNumbers.setText(String.valueOf(mExams.size()));

        if (!SessionManager.getInstance(mActivity).isMedicineRomeUser()) {
            // Credits come from a registry value read by key, not from the exam list.
            String mCredit = Utils.getValueFromRegistryWithKey(mActivity, "CREDITI_ESAMI").trim();
            String user_cfu;

            mCredit = String.format(getString(R.string.BOOKLET_user_cfu), mCredit, "");
            user_cfu = mCredit;

            // Each average shows the not-available text when its string is empty; otherwise it
            // shows the formatted value inside its label.
            if(mMedieLaurea != null) {
                String mediaCalcolata = mMedieLaurea.getMediaCalcolataStr();
                String mediaPonderata = mMedieLaurea.getMediaPonderataStr();
                String media110 = mMedieLaurea.getMedia110Str();

                userCredits.setText(user_cfu);

                userMean.setText(TextUtils.isEmpty(mediaCalcolata) ? getString(R.string.no_available) : getString(R.string.BOOKLET_calculated_mean, getNumberFormatted(mediaCalcolata)));
                weightedAverage.setText(TextUtils.isEmpty(mediaPonderata) ? getString(R.string.no_available) : getString(R.string.BOOKLET_mean, getNumberFormatted(mediaPonderata)));
                calculatedAverage.setText(TextUtils.isEmpty(media110) ? getString(R.string.no_available) : getString(R.string.BOOKLET_mean, getNumberFormatted(media110)));
            }
        } else {
            String rome_average = mUser.getMediaLaurea().trim();
            // Removes the literal text "null", so a missing average falls into the not-available
            // branch.
            rome_average = rome_average.replace("null", "");
            userMean.setText(TextUtils.isEmpty(rome_average) ? getString(R.string.no_available) : getString(R.string.BOOKLET_calculated_mean, getNumberFormatted(rome_average)));
        }

        // The pie chart is filled only when it is present and visible in the chosen layout. A
        // failure is logged, and binding continues with the line chart and the list.
        try {
            if(pieChart != null && pieChart.getVisibility() == View.VISIBLE)
                Utils.createDataEntryForPieChartInUserBooklet(pieChart);
        } catch (Exception e) {
            Logger.getLogger(mActivity.getLocalClassName()).log(Level.SEVERE, null, e);
        }

        try {
            Utils.createDataEntryForLineChartInUserBooklet(mActivity, lineChart, scrollView, mExams, oneExamContainer);
        } catch (Exception e) {
            Logger.getLogger(mActivity.getLocalClassName()).log(Level.SEVERE, null, e);
        }

        // The adapter depends on extracurricular exams coming last, as extraCurricularParser
        // arranges, so that its header is drawn once.
        ExamListAdapter adapter = new ExamListAdapter(mActivity, mExams);
        examListView.setAdapter(adapter);
        examListView.setExpanded(true);

        // Posted to the list's queue so the scroll reset runs after the expanded list is laid out,
        // leaving the page at the top.
        examListView.post(() -> scrollView.scrollTo(0,0));
    }

    /**
     * Accepts a comma or dot decimal and prints at most two fraction digits using English
     * formatting. For example "26,5" gives "26.5" and "28,0" gives "28". Text that is not numeric
     * throws NumberFormatException.
     */
    private String getNumberFormatted(String mean) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(Float.parseFloat(mean.replace(",", ".")));
    }

    @Override
    public void exec(Object r) {
        // Both responses land here. A "medieLaurea" key marks the averages response; anything else
        // is treated as the booklet response.
        if (r != null && r instanceof JSONObject) {
            JSONObject json = (JSONObject) r;

            if (json.has("medieLaurea")) {
                dismissLoader();

                JSONObject medieLaureaJson = (JSONObject) json.opt("medieLaurea");
                mMedieLaurea = new GraduationAverages(medieLaureaJson);

                bindView();
            } else {
                mExams = TWRUserBookletRequest.parseJsonRequest(json);

                extraCurricularParser();

                //se non sono un rome user
                if (!SessionManager.getInstance(mActivity).isMedicineRomeUser()) {
                    // Non-Rome users need the averages, so the loader stays open and this callback
                    // runs again with the averages response.
                    new TWRUserGraduationAverages(mActivity).run(this, mUser.getMatricola());
                } else {
                    dismissLoader();

                    bindView();
                }
            }
        }
    }

    /**
     * A stable partition: exams not marked "S" come first in their original order, then the "S"
     * ones. Example: [A(S), B, C(S), D] becomes [B, D, A, C].
     */
    private void extraCurricularParser(){
        ArrayList<Exam> examList1 = new ArrayList<>();
        ArrayList<Exam> examList2 = new ArrayList<>();
        for (Exam e: mExams) {
            if (!e.extra_curriculare.equals("S")){
                examList1.add(e);
            }else{
                examList2.add(e);
            }
        }

        // Clearing and refilling mExams in place keeps the same list object.
        mExams.clear();

        mExams.addAll(examList1);
        mExams.addAll(examList2);
    }

    /**
     * An error while dismissing the dialog is logged instead of being thrown.
     */
    private void dismissLoader() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            logError(e);
        }
    }
}
