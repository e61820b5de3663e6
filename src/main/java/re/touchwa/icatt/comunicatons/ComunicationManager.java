/*
 * Shows stored communications one at a time as dialogs before the login flow continues.
 * checkForComunications parses the JSON list saved under "COMMUNICATIONS" and puts blocking items
 * first. univocalReadingManager then shows or skips the item at mComunicationIndex, and
 * flowManager advances the index until the list runs out and hands control back through
 * proceedFlow. Read-once items are recorded per id and matricola in the same preferences file, so
 * they are skipped on later runs.
 */
package re.touchwa.icatt.comunicatons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRLoginFlow;
import re.touchwa.icatt.customviews.ComunicationButton;
import re.touchwa.icatt.models.Comunication;
import re.touchwa.icatt.models.Link;
import re.touchwa.icatt.models.UnivocalReading;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class ComunicationManager {


    /**
     * Must also implement Closure: proceedFlow receives this same object cast to Closure, which
     * throws ClassCastException otherwise.
     */
    private TWRLoginFlow mActivity;
    private SharedPreferences mPreferences;
    private String mMatricola;
    private ArrayList<Comunication> mComunicationList;
    /**
     * Position of the item being handled; starts at 0 and only flowManager moves it forward.
     */
    private int mComunicationIndex = 0;
    /**
     * When true, communications of type 99 are skipped instead of shown.
     */
    private boolean mFlagDidatticaCovid = false;

    public ComunicationManager(TWRLoginFlow activity, String matricola, boolean flagDidatticaCovid){
        mActivity = activity;
        mComunicationList = new ArrayList<>();
        mPreferences = mActivity.getSharedPreferences("COMMUNICATIONS_SHARED", Context.MODE_PRIVATE);
        mMatricola = matricola;
        mFlagDidatticaCovid = flagDidatticaCovid;
    }

    /**
     * Removes every key in the communications preferences file, the stored list and the read-once
     * records alike; commit writes synchronously.
     */
    public static void clearSession(Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences("COMMUNICATIONS_SHARED", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * get stored comunications and parse them
     * @throws Exception
     */
    public void checkForComunications(MaterialDialog progressBarDialog) throws Exception {
        String comunications = mPreferences.getString("COMMUNICATIONS", "");
        // A missing key yields the "" default, so with nothing stored the flow continues at once.
        if ( comunications != null  && ! comunications.isEmpty() ) {
            if (progressBarDialog != null) {
                progressBarDialog.dismiss();
            }
            mComunicationList = parseComunications(comunications);
            mComunicationList = sortComunications(mComunicationList);

            univocalReadingManager();
        } else {
            mActivity.proceedFlow((Closure) mActivity);
        }
    }

    /**
     * manage comunications index and invoke dialog creation
     */
    public void flowManager() {

            // Advancing before the bounds check makes a call on the last item end the sequence:
            // with 3 items, index 2 becomes 3 and proceedFlow runs.
            mComunicationIndex += 1;

        if (mComunicationIndex < mComunicationList.size()) {
            univocalReadingManager();
        } else if (mComunicationIndex >= mComunicationList.size()) {
            mActivity.proceedFlow((Closure) mActivity);
        }
    }

    private void univocalReadingManager() {

        Gson gson = new Gson();
        // Gson returns null for an empty string, which is what the "" default gives when no
        // records are stored yet.
        UnivocalReading[] univocalReadingArray = gson.fromJson(mPreferences.getString("COMUNICATIONS_KEY_LIST", ""), UnivocalReading[].class);

        ArrayList<UnivocalReading> readings = new ArrayList<>();
        if (univocalReadingArray != null) {
            readings = new ArrayList<>(Arrays.asList(univocalReadingArray));
        }
        boolean isAlreadyRead = false;
        // An empty list goes to flowManager, which moves the index past 0 and proceeds.
        if (mComunicationList.size() > 0) {

            Comunication comunication = mComunicationList.get(mComunicationIndex);
            if (comunication.getLettura_univoca()) {
                // Records are keyed by id and matricola joined by an asterisk, e.g. id 42 and
                // matricola "123" give "42*123", so each matricola is tracked separately.
                String item = String.valueOf(comunication.getId()) + "*" + mMatricola;

                if ( readings.size() > 0 ){
                    for (UnivocalReading read : readings){
                        if (read.getComparableItem().equals(item)){
                            isAlreadyRead = true;
                            break;
                        }
                    }
                }
            }
            // A skipped item calls flowManager, which calls this method again, so each skipped
            // item in a row adds one level of recursion.
            if (isAlreadyRead) {
                flowManager();
            } else {

                // The read is stored before the type checks below, so the item counts as read even
                // when those checks skip it.
                if (comunication.getLettura_univoca()) {
                    addNewUnivocalReadingData(comunication, readings);
                }

                if ( comunication.getTipologia() == 2 ) {
                    // The app version is fixed here; with the dots removed it becomes "2130"
                    // before conversion.
                    String version = "2.13.0".replace(".", "");
                    Integer currentVersionNumber = Utils.getComparableVersionNumber(version);
                    Integer comunicationVersionNumber = comunication.getComparableVersionNumber();

                    // Type 2 is shown only when its version number is above the app's, so only app
                    // versions below the one it carries see it.
                    if (currentVersionNumber < comunicationVersionNumber) {
                        createComunicationDialog();
                    } else {
                        flowManager();
                    }

                }else  if ( ! ( comunication.getTipologia() == 99 ) )  {
                    createComunicationDialog();
                } else if ( comunication.getTipologia() == 99 ) {
                    if ( ! mFlagDidatticaCovid) {
                        createComunicationDialog();
                    } else {
                        flowManager();
                    }
                }


            }
        } else {
            flowManager();
        }
    }

    /**
     * Builds the dialog for the item at mComunicationIndex, adding one ComunicationButton per
     * link; each button gets the dialog and this manager.
     */
    private void createComunicationDialog() {


        Comunication comunication = mComunicationList.get(mComunicationIndex);

        final AlertDialog comunicationAlertDialog = new AlertDialog.Builder(mActivity).create();
        View dialogLayout = mActivity.getLayoutInflater().inflate(R.layout.comunication_dialog, null);

        LinearLayout containerLayout = dialogLayout.findViewById(R.id.container_comunication_dialog);

        LinearLayout textsContainer = dialogLayout.findViewById(R.id.texts_container_comunication_dialog);
        TextView titleTextView = textsContainer.findViewById(R.id.title_comunication_dialog);
        titleTextView.setText(comunication.getTitolo());
        TextView textTextView = textsContainer.findViewById(R.id.text_comunication_dialog);
        textTextView.setText(comunication.getTesto());

        for (Link link: comunication.getLinks()){
            ComunicationButton button = new ComunicationButton(mActivity, link, comunicationAlertDialog, this);
            textsContainer.addView(button);
        }

        // Type 99 gets an extra button built from the matricola instead of a Link.
        if (comunication.getTipologia() == 99 ) {
            ComunicationButton didatticaButton = new ComunicationButton(mActivity, mMatricola, comunicationAlertDialog, this);
            textsContainer.addView(didatticaButton);
        }

        comunicationAlertDialog.setView(containerLayout);
        // Back presses and outside touches cannot close it, so leaving the dialog depends on its
        // buttons.
        comunicationAlertDialog.setCancelable(false);
        comunicationAlertDialog.show();

    }

    /**
     *
     * @param comunicationList object with all comunication get from call
     * @return  a sorted object where blocking comunication are first showed
     */
    private ArrayList<Comunication> sortComunications(ArrayList<Comunication> comunicationList ) {
        // gestione ordinamento comunicazioni bloccanti
        ArrayList<Comunication> tmpList = new ArrayList<>();
        // Blocking items go first, then non-blocking ones, each group in Comunication's natural
        // order; e.g. non-blocking A, blocking B and non-blocking C give B, then A and C.
        ArrayList<Comunication> tmpBloccantiList = new ArrayList<>();
        ArrayList<Comunication> tmpNonBloccantiList = new ArrayList<>();
        for (Comunication item: comunicationList) {
            if( item.getBloccante()) {
                tmpBloccantiList.add(item);
            } else {
                tmpNonBloccantiList.add(item);
            }
            Collections.sort(tmpBloccantiList);
            Collections.sort(tmpNonBloccantiList);
        }
        tmpList.addAll(tmpBloccantiList);
        tmpList.addAll(tmpNonBloccantiList);

        return tmpList;
    }

    /**
     * Appends to the caller's list and rewrites the whole array as JSON under the key
     * univocalReadingManager reads, so both key strings must stay identical.
     */
    private void addNewUnivocalReadingData(Comunication comunication, ArrayList<UnivocalReading> univocalReadingArray) {
        univocalReadingArray.add( new UnivocalReading(comunication.getId(), mMatricola));
        Gson gson = new Gson();
        String json = gson.toJson(univocalReadingArray);
        Utils.setSharedValue(mActivity,"COMMUNICATIONS_SHARED", "COMUNICATIONS_KEY_LIST", json);
    }


    /**
     * Turns the stored string into one Comunication per JSON object, in stored order.
     */
    private ArrayList<Comunication> parseComunications(String comunications) {
        ArrayList<Comunication> comunicationArray = new ArrayList<>();
        ArrayList<JSONObject> jsonArray = Utils.retrieveListObjctFromString(comunications);
        for (JSONObject object : jsonArray) {
            comunicationArray.add(new Comunication(object));
        }
        return comunicationArray;
    }

}
