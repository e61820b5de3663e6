/*
 * Runs a chain of up to three modal dialogs. The first picks on-site ("P") or remote ("R") exam
 * mode. The second picks a self-declaration option, and the third takes free text. Constructing
 * the object shows the mode dialog at once. Its OK either finishes, or, for remote mode when
 * mModAppPresRemoto is 2, hides it and opens an option list. That list is fetched through
 * TWRRemoteExamRegistrationOptions and delivered back into exec as a Closure callback. Cancel on
 * the second or third dialog reopens the previous one. The caller reads the chosen mode, the
 * declaration code and text, and whether the flow was confirmed through the getters.
 */
package re.touchwa.icatt.remoteexams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.models.RemoteExamRegistrationOption;
import re.touchwa.icatt.remoteexams.adapter.RemoteExamRegistrationOptionsAdapter;
import re.touchwa.icatt.requests.TWRRemoteExamRegistrationOptions;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

/**
 * Acts as the Closure that receives the options request result and as the click listener for rows
 * of the option list, so a single instance holds the state of all three dialogs.
 */
public class RemoteExamsManager implements Closure, RemoteExamRegistrationOptionsAdapter.ItemClickListener {

    private Activity   mActivity;
    /**
     * Stays null until the user taps a mode, then holds "P" or "R". A prior choice passed in only
     * changes the check icons, not this field.
     */
    private String mExamModeSelected;
    /**
     * Becomes true only when itIsOkAndGo or itIsOkAndGoEmpty runs, and is reset to false by the
     * mode dialog's cancel button.
     */
    private Boolean mIsOkClick;
    private AlertDialog mExamModeSelectionDialog;
    private ImageView mOnSiteCheck;
    private ImageView mRemoteCheck;
    private Button mOkBtn;
    private String TAG;
    private String mSelfDeclarationText;
    private String mSelfDeclarationCode;
    /**
     * When this is 2, the mode dialog shows a disclaimer and choosing remote requires the
     * self-declaration step.
     */
    private int mModAppPresRemoto;
    /**
     * Expected to be "P", "R" or empty. It must not be null, because showDialog calls isEmpty on
     * it.
     */
    private String mModSvolgimentoScelta;
    private AlertDialog mSelfDeclarationTextAreaDialog;
    private EditText mSelfdDclarationEditText;
    private Button mSelfDeclarationkBtn;
    private AlertDialog mSelfDeclarationSelectionDialog;
    private Button mSelectionOkBtn;
    private RecyclerView mOptionsLisRv;
    private List<RemoteExamRegistrationOption> mOptionsChoiceList;
    private RemoteExamRegistrationOptionsAdapter remoteExamRegistrationOptionsAdapter;
    private RemoteExamRegistrationOption mOptionsChoiceSelected;
    private ProgressBar mProgressBar;
    private boolean isUpdating;


    /**
     * showDialog runs inside the constructor, so the mode dialog is already on screen when the
     * caller gets the instance back.
     */
    public RemoteExamsManager(Activity activity, String modSvolgimentoScelta, int modAppPresRemoto) {
        this.mActivity = activity;
        TAG = mActivity.getClass().getName();
        mExamModeSelected = null;
        mIsOkClick = false;
        mModSvolgimentoScelta = modSvolgimentoScelta;
        mModAppPresRemoto = modAppPresRemoto;
        mSelfDeclarationText = "";
        mSelfDeclarationCode = "";
        // The two mode fields must be assigned before this call, because showDialog reads both of
        // them.
        showDialog();
        isUpdating = false;

    }

    public String getExamModeSelected() {
        return mExamModeSelected;
    }

    public String getSelfDeclarationText() {
        return mSelfDeclarationText;
    }

    public String getSelfDeclarationCode() {
        return mSelfDeclarationCode;
    }

    public Boolean getIsOkClick() {
        return mIsOkClick;
    }

    /**
     * Exposes only the first dialog. The self-declaration dialogs created later are not reachable
     * from outside.
     */
    public AlertDialog getDialog() {
        return mExamModeSelectionDialog;
    }

    /**
     * Builds the mode dialog, wires the tap targets to selOnSite and selRemote, and routes OK
     * either to the self-declaration step or straight to completion.
     */
    private void showDialog() {
        mExamModeSelectionDialog = new AlertDialog.Builder(mActivity).create();
        View layout = mActivity.getLayoutInflater().inflate(R.layout.exam_mode_selection_dialog, null);
        LinearLayout mContainerExamModeSelDialog = (LinearLayout) layout.findViewById(R.id.container_exam_mode_sel_dialog);
        TextView mDisclaimerExamModeSelDialog = (TextView) layout.findViewById(R.id.disclaimer_exam_mode_sel_dialog);
        mOnSiteCheck = (ImageView) layout.findViewById(R.id.sel_ico_on_site_exam_mode_sel_dialog);
        mRemoteCheck = (ImageView) layout.findViewById(R.id.sel_ico_remote_exam_mode_sel_dialog);
        Button mSelOnSiteExamModeSelBtn = (Button) layout.findViewById(R.id.sel_on_site_btn_exam_mode_sel_dialog);
        Button mSelRemoteExamModeSelBtn = (Button) layout.findViewById(R.id.sel_remote_btn_exam_mode_sel_dialog);
        LinearLayout mSelOnSiteExamModeSelBtnContainer = (LinearLayout)layout.findViewById(R.id.sel_on_site_container_exam_mode_sel_dialog);
        LinearLayout mSelRemoteExamModeSelBtnContainer =(LinearLayout)layout.findViewById(R.id.sel_remote_container_exam_mode_sel_dialog);
        mOkBtn = (Button) layout.findViewById(R.id.ok_btn_exam_mode_sel_dialog);
        Button mCancelBtn = (Button) layout.findViewById(R.id.cancel_btn_exam_mode_sel_dialog);

        if (mModAppPresRemoto == 2){
            mDisclaimerExamModeSelDialog.setVisibility(View.VISIBLE);
        }else{
            mDisclaimerExamModeSelDialog.setVisibility(View.GONE);
        }
        // Both icons start hidden. A prior "R" or "P" marks one of them, and any other value
        // leaves both hidden.
        mOnSiteCheck.setVisibility(View.INVISIBLE);
        mRemoteCheck.setVisibility(View.INVISIBLE);
        if( !mModSvolgimentoScelta.isEmpty() && mModSvolgimentoScelta.equals("R")){
                mRemoteCheck.setVisibility(View.VISIBLE);
                isUpdating = true;
            }else {
                if (!mModSvolgimentoScelta.isEmpty() && mModSvolgimentoScelta.equals("P")) {
                mOnSiteCheck.setVisibility(View.VISIBLE);
                isUpdating = true;
            }
        }

        // OK starts disabled even when a prior choice is marked, because mExamModeSelected is
        // still null. The user must tap a mode to enable it.
        setOkBtnDisable();

        // Both the container and the button inside it call the same handler, so a tap anywhere on
        // the row selects the mode.
        mSelOnSiteExamModeSelBtnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selOnSite();
            }
        });

        mSelOnSiteExamModeSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selOnSite();
            }
        });

        mSelRemoteExamModeSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    selRemote();
            }
        });

        mSelRemoteExamModeSelBtnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selRemote();
            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mOkBtn.isEnabled()){

                    // mExamModeSelected is non-null here, since OK is only enabled by selOnSite or
                    // selRemote, which set it before enabling. The dialog is hidden rather than
                    // dismissed so the selection dialog's cancel can show it again.
                    if(mModAppPresRemoto == 2   && mExamModeSelected.equals("R")){
                        // remote mode on a mixed-mode exam requires a self-declaration
                        mExamModeSelectionDialog.hide();
                        showSelfDeclarationSelections();
                    }else{
                        itIsOkAndGo();
                    }
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsOkClick = false;
                mExamModeSelectionDialog.dismiss();
            }
        });

        // The view set is the container found inside the inflated layout, not the inflated root.
        // Because the dialog is not cancelable, back presses and outside taps leave it open and
        // only the buttons close it.
        mExamModeSelectionDialog.setView(mContainerExamModeSelDialog);
        mExamModeSelectionDialog.setCancelable(false);
        mExamModeSelectionDialog.show();
    }

    private void setOnSiteMode(){
        mExamModeSelected = "P";
        mOnSiteCheck.setVisibility(View.VISIBLE);
        mRemoteCheck.setVisibility(View.INVISIBLE);
    }

    private void setRemoteMode(){
        mExamModeSelected = "R";
        mOnSiteCheck.setVisibility(View.INVISIBLE);
        mRemoteCheck.setVisibility(View.VISIBLE);
    }

    private void setOkBtnEnable(){
        mOkBtn.setEnabled(true);
        mOkBtn.setTextColor(mActivity.getResources().getColor(R.color.defaultEditTextColor));
    }

    private void setOkBtnDisable(){
        mOkBtn.setEnabled(false);
        mOkBtn.setTextColor(mActivity.getResources().getColor(R.color.tileIconDisabled));
    }

    /**
     * Acts only when the mode actually changes, so repeated taps on the same mode do nothing.
     * Switching to on-site also clears any self-declaration collected for remote.
     */
    private void selOnSite(){
        if( mExamModeSelected == null || mExamModeSelected.equals("R") ) {
            setOnSiteMode();
            setOkBtnEnable();
            mSelfDeclarationText = "";
            mSelfDeclarationCode = "";
        }
    }

    /**
     * Unlike selOnSite, this leaves the self-declaration fields alone, since they are filled in
     * only after OK is pressed.
     */
    private void selRemote(){
        if( mExamModeSelected == null || mExamModeSelected.equals("P")) {
            setRemoteMode();
            setOkBtnEnable();
        }
    }


    /**
     * Any value other than "R", including an empty string, yields the on-site label. A null
     * argument throws NullPointerException from equals.
     */
    public static String getModeLabel(String modalita){
        Context con = TWRApplicationBase.getCurrentContext();
        String modeLabel;
        modeLabel = con.getString(R.string.EXAM_MODE_on_site);

        if (modalita.equals("R")){
            modeLabel = con.getString(R.string.EXAM_MODE_online);
        }
        return modeLabel;
    }


    /**
     * Maps 0 to the online label, 1 to "on-site/online" and 2 to the on-site label. Any other
     * value returns an empty string.
     */
    public static String getModeAvaibleLabelShort(int modalita){
        Context con = TWRApplicationBase.getCurrentContext();
        String modeLabel;
        modeLabel = "";
        switch (modalita) {
            case 0:
                modeLabel = con.getString(R.string.EXAM_MODE_online);
                break;
            case 1:
                modeLabel = con.getString(R.string.EXAM_MODE_on_site) + "/" + con.getString(R.string.EXAM_MODE_online);
                break;
            case 2:
                modeLabel = con.getString(R.string.EXAM_MODE_on_site);
                break;
            default:
                break;
        }
        return modeLabel;
    }

    /**
     * Gives the same result as getModeLabel, with the on-site label for everything except "R".
     */
    public static String getModeLabelShort(String modalita){
        Context con = TWRApplicationBase.getCurrentContext();
        String modeLabel;
        modeLabel = con.getString(R.string.EXAM_MODE_on_site);

        if (modalita.equals("R")){
            modeLabel = con.getString(R.string.EXAM_MODE_online);
        }
        return modeLabel;
    }

    /**
     * Marks the flow confirmed but, unlike itIsOkAndGo, dismisses no dialog.
     */
    private void itIsOkAndGoEmpty(){
        mIsOkClick = true;
        new RemoteExamRegistrationOption();
    }

    /**
     * Both checks are needed because the selection dialog exists only after the remote path was
     * taken. The text-area dialog closes itself before calling this.
     */
    private void itIsOkAndGo(){
        mIsOkClick = true;
        if(mSelfDeclarationSelectionDialog !=null ){mSelfDeclarationSelectionDialog.dismiss(); }
        if(mExamModeSelectionDialog !=null ){ mExamModeSelectionDialog.dismiss(); }
    }


    /**
     * Every call builds a new dialog, list and adapter and fetches the options again, so reopening
     * the step after a cancel starts from an empty, unselected list.
     */
    private void showSelfDeclarationSelections(){
        mSelfDeclarationSelectionDialog = new AlertDialog.Builder(mActivity).create();
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        View dialogBox = layoutInflater.inflate(R.layout.exam_mode_selfdeclaration_selection_dialog, null);
        LinearLayout layout = (LinearLayout) dialogBox.findViewById(R.id.container_exam_mode_selection_dialog);
        mOptionsLisRv = (RecyclerView) layout.findViewById(R.id.options_list_rv);
        mProgressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        mSelectionOkBtn = (Button) layout.findViewById(R.id.ok_btn_selfdeclaration_opt);
        Button mCancelBtn = (Button) layout.findViewById(R.id.cancel_btn_selfdeclaration_opt);
        // The list and adapter are created before getOptions so that exec, when the response
        // arrives, has an adapter to fill.
        mOptionsChoiceList = new ArrayList<>();
        mOptionsLisRv.setLayoutManager(new LinearLayoutManager(mActivity));
        remoteExamRegistrationOptionsAdapter = new RemoteExamRegistrationOptionsAdapter(mActivity, mOptionsChoiceList);
        remoteExamRegistrationOptionsAdapter.setClickListener(this);
        mOptionsLisRv.setAdapter(remoteExamRegistrationOptionsAdapter);
        getOptions();
        // OK stays disabled until onItemClick runs for a row.
        setButtonDisable(mSelectionOkBtn);

        mSelectionOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelctedOption();
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelfDeclarationSelectionDialog.dismiss();
                mExamModeSelectionDialog.show();
            }
        });

        mSelfDeclarationSelectionDialog.setView(layout);
        mSelfDeclarationSelectionDialog.setCancelable(false);
        mSelfDeclarationSelectionDialog.show();
    }


    private void setButtonEnable(Button button){
        button.setEnabled(true);
        button.setTextColor(mActivity.getResources().getColor(R.color.defaultEditTextColor));
    }

    private void setButtonDisable( Button button){
        button.setEnabled(false);
        button.setTextColor(mActivity.getResources().getColor(R.color.tileIconDisabled));
    }

    /**
     * Swaps the list for the spinner, then starts the request with the lowercased language code.
     * The response is handled asynchronously in exec.
     */
    private void getOptions() {
        showLoading();
        new TWRRemoteExamRegistrationOptions(mActivity).run(this, Utils.getLanguageCode().toLowerCase(), TWRRemoteExamRegistrationOptions.Applicativo.Mobile );
    }

    private void finishLoading() {
        mProgressBar.setVisibility(View.GONE);
        mOptionsLisRv.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mOptionsLisRv.setVisibility(View.GONE);
    }

    /**
     * A null result only shows a toast, leaving the dialog open with an empty list. Cast or parse
     * failures are only logged.
     */
    @Override
    public void exec(Object obj) {
        finishLoading();
        if (obj != null) {
            try {
                mOptionsChoiceList.clear();
                // This replaces the list reference, so the adapter must be handed the new list
                // through setList before it can show these rows.
                mOptionsChoiceList = TWRRemoteExamRegistrationOptions.parseJsonResponse((JSONObject) obj);
                // with no options available the selection step is skipped
                if (mOptionsChoiceList.size() > 0) {
                    remoteExamRegistrationOptionsAdapter.setList(mOptionsChoiceList);
                    remoteExamRegistrationOptionsAdapter.notifyDataSetChanged();
                }else{
                    new RemoteExamRegistrationOption();
                    // With no options available, the flow completes with the declaration code and
                    // text still empty, and both open dialogs are dismissed.
                    itIsOkAndGo();
                }
            } catch (Exception e) {
                Log.e(TAG, ExceptionUtils.getStackTrace(e));
            }
        } else {
            Toast.makeText(mActivity, mActivity.getString(R.string.general_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks only the tapped row as selected. For example, with three options and position 1, the
     * second gets true and the other two false. The rebuilt list holds the same option objects.
     */
    @Override
    public void onItemClick(View view, int position) {
        setButtonEnable(mSelectionOkBtn);
        mOptionsChoiceSelected = null;
        List<RemoteExamRegistrationOption> newList = new ArrayList<RemoteExamRegistrationOption>();
        int c= 0;
        for(RemoteExamRegistrationOption opt: mOptionsChoiceList){
            if(c == position ){
                opt.setSelected(true);
            }else{
                opt.setSelected(false);
            }
            c++;
            newList.add(opt);
        }
        remoteExamRegistrationOptionsAdapter.setList(newList);
        remoteExamRegistrationOptionsAdapter.notifyDataSetChanged();
        // Keeps a reference to the same object that setSelctedOption and the text dialog later
        // read and update.
        mOptionsChoiceSelected = newList.get(position);
    }


    /**
     * Options whose flag is not F need free text, so the text dialog opens. Options with flag F
     * finish right away with only the code, and mSelfDeclarationText keeps its previous value,
     * which is empty unless set earlier.
     */
    private void setSelctedOption(){
        if(mOptionsChoiceSelected!= null && mOptionsChoiceSelected.getAutocertificazioneTextFlag() != TWRRemoteExamRegistrationOptions.AutocertificazioneTextFlag.F){
            showSelfDeclarationTextArea();
        }else{
            mSelfDeclarationCode = mOptionsChoiceSelected.getAutocertificazioneCode();
            Log.d(TAG, "selfDeclaration code and text: " + mSelfDeclarationCode + " - " + mSelfDeclarationText);
            itIsOkAndGo();
        }
    }

    /**
     * The dialog's OK stays disabled until the trimmed input has at least four characters. When
     * confirmed, it stores the cleaned text on the selected option and copies code and text into
     * the fields the caller reads.
     */
    private void showSelfDeclarationTextArea(){
        mSelfDeclarationTextAreaDialog = new AlertDialog.Builder(mActivity).create();
        View layout = mActivity.getLayoutInflater().inflate(R.layout.exam_mode_selfdeclaration_dialog, null);
        LinearLayout container = (LinearLayout) layout.findViewById(R.id.container_exam_mode_selfdeclaration_dialog);
        mSelfdDclarationEditText = (EditText) layout.findViewById(R.id.selfdeclaration_editedtext);
        mSelfDeclarationkBtn = (Button) layout.findViewById(R.id.ok_btn_exam_mode_selfdeclaration_dialog);
        Button mCancelBtn = (Button) layout.findViewById(R.id.cancel_btn_exam_mode_selfdeclaration_dialog);
        setButtonDisable(mSelfDeclarationkBtn);

        mSelfDeclarationkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelfDeclarationkBtn.isEnabled()){
                    // The cleaning runs on the raw input, so leading and trailing spaces survive
                    // even though the length check trims them.
                    mOptionsChoiceSelected.setAutocertificazioneText(charsManagement(mSelfdDclarationEditText.getText().toString()));
                    mSelfDeclarationText =  mOptionsChoiceSelected.getAutocertificazioneText();
                    mSelfDeclarationCode = mOptionsChoiceSelected.getAutocertificazioneCode();
                    Log.d(TAG, "selfDeclaration code and text: " + mSelfDeclarationCode + " - " + mSelfDeclarationText);

                    mSelfDeclarationTextAreaDialog.dismiss();
                    itIsOkAndGo();
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the typed text and reopens the selection dialog, which still shows
                // the previously tapped option and an enabled OK.
                mSelfDeclarationTextAreaDialog.dismiss();
                mSelfdDclarationEditText.setText("");
                mSelfDeclarationSelectionDialog.show();
            }
        });

        mSelfDeclarationTextAreaDialog.setView(container);
        mSelfDeclarationTextAreaDialog.setCancelable(false);
        mSelfDeclarationTextAreaDialog.show();

        // The watcher is attached after the dialog is shown. This works because the check runs on
        // each later edit, and OK is already disabled for the initially empty field.
        mSelfdDclarationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = mSelfdDclarationEditText.getText().toString().trim();
                int length = text.length();
                // For example, "  abc " trims to "abc", length 3, so OK stays disabled, while
                // "abcd" has length 4 and enables it.
                if(length<4){
                    setButtonDisable(mSelfDeclarationkBtn);
                }else{
                    setButtonEnable(mSelfDeclarationkBtn);
                    // Clears any error indicator on the field once the input is long enough.
                    mSelfdDclarationEditText.setError(null);
                }
            }
        });
    }


    /**
     * Replaces the lowercase accented vowels à, è, é, ì, ò and ù with the plain letter followed by
     * an apostrophe, and deletes %, < and &. For example, "città è 5%" becomes "citta' e' 5".
     * Uppercase accented letters are left unchanged. The input is logged before and after.
     */
    private String charsManagement(String str){
        String changeChar2 = "'";
        Log.i(TAG + "BEFORE", str);
        str = str.replace("à", "a" + changeChar2);
        str = str.replace("è", "e" + changeChar2);
        str = str.replace("é", "e" + changeChar2);
        str = str.replace("ì", "i" + changeChar2);
        str = str.replace("ò", "o" + changeChar2);
        str = str.replace("ù", "u" + changeChar2);
        str = str.replace("%", "");
        str = str.replace("<", "");
        str = str.replace("&", "");
        Log.i(TAG + "AFTER", str);
        return str;
    }
}
