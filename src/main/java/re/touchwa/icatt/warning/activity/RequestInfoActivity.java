/*
 * Drives a form for sending an information request: the user picks a category (referent) and one
 * of its subcategories (argument) from bottom sheets, types an object and a text, and may attach
 * up to five files, which are held in memory as Base64 strings. On creation a privacy dialog is
 * shown, and closing it starts the category request. Its categories arrive as a RequestInfoEvent
 * on the main thread, and only then do the two filter icons become clickable. attachmentsMap,
 * keyed by file name, is the state shared by the picker callback, the five attachment slots, their
 * delete buttons, the browse button and the send path. Send checks the total attachment size,
 * validates the form and runs the web request, and exec receives the responses and dismisses
 * whatever dialog the shared dialog field holds.
 */
package re.touchwa.icatt.warning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.models.AttachedFile;
import re.touchwa.icatt.models.RequestCategory;
import re.touchwa.icatt.requests.TWRRequestInfoBySedeWebRequest;
import re.touchwa.icatt.requests.TWRRequestInfoRequest;
import re.touchwa.icatt.util.CheckPermissions;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.ImagePicker;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.warning.adapters.RequestInfoAdapter;
import re.touchwa.icatt.warning.events.RequestInfoEvent;

public class RequestInfoActivity extends TWRActivity implements Closure, View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {

    final String TAG = getClass().getName();

    EditText warningObject, warningText;
    TextView labelReferent, labelArgument;
    ImageView filterReferent, filterArgument;

    private BottomSheetLayout bottomSheetLayout;
    /**
     * Peek translation given to the bottom sheet each time one is shown; nothing in this class
     * changes it from 0.
     */
    private int bottomSheetHeight = 0;

    private ConstraintLayout attachmentFile0Container, attachmentFile1Container, attachmentFile2Container, attachmentFile3Container, attachmentFile4Container;
    private AppCompatButton  browseFiles;
    /**
     * Attachments by file name. The key is also stored as the tag of the slot's name TextView so a
     * delete can find its entry, and a second file with the same name is rejected. The map's size,
     * capped at five, drives the browse button.
     */
    private HashMap<String, AttachedFile> attachmentsMap = new HashMap<>();

    private List<AttachedFile> attachmentsList;
    /**
     * The five slot layouts in screen order; the picker callback fills the first one whose name
     * text is empty, so a slot emptied by a delete is reused before later ones.
     */
    private List<ConstraintLayout> attachmentFilenamesList;

    /**
     * -1 means no referent has been chosen; sendRequestInfo refuses to send while it stays -1.
     */
    private int mReferentId = -1;
    private String mFilterReferent = "";
    private String mFilterArgument = "";
    /**
     * Subcategory id as text, which is sent with the request, while mFilterArgument holds the
     * description that is shown in the label and checked for emptiness.
     */
    private String mFilterArgumentCode = "";

    private ArrayList<RequestCategory> categories = new ArrayList<>();
    /**
     * Subcategories of the currently chosen category; the argument sheet opens only when this is
     * non-empty, so a category must be picked first.
     */
    private ArrayList<RequestCategory.SubCategory> subCategories = new ArrayList<>();
    /**
     * Request code passed to ImagePicker when recovering a camera shot.
     */
    private static final int TAKE_IMAGE = 234;

    private Uri uri = null;

    /**
     * Delayed finish posted by exec after a successful send; kept in a field so onStop can cancel
     * it.
     */
    Runnable mRunnable = null;
    Handler mHandler = new Handler();

    /**
     * Single slot for the dialog currently shown: progress dialogs and warning dialogs both
     * overwrite it, and exec dismisses whichever one it holds at that moment.
     */
    MaterialDialog dialog;

    /**
     * Registered as a field initializer so the launcher exists before the activity is started, as
     * the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> getImageActivityResultLauncher =
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // Cancelled picks fall through with nothing attached.
                    if(result.getResultCode() == Activity.RESULT_OK){
                        try{

                            HashMap<String,Object> image = null;
                            Uri imageUri = null;
                            String fileName = null;

                            if(result.getData() == null) {

                                // Se si scatta una foto direttamente dalla fotocamera l'oggetto data è nullo e il risultato dell'immagine
                                // viene recuperato tramite ImagePicker
                                image = ImagePicker.getImageFromResult(mContext, TAKE_IMAGE, result.getResultCode(), result.getData());
                                // The ImagePicker result map supplies both the content Uri and the
                                // file name, under the keys uri and filename.
                                imageUri = (Uri) image.get("uri");
                                fileName = (String) image.get("filename");
                            }else{
                                imageUri = result.getData().getData();
                                fileName = Utils.getFileNameFromUri(mContext.getContentResolver(), imageUri);
                            }

                            // The descriptor is opened only to read the byte length, which is
                            // stored in AttachedFile and later summed against the 50,000,000 byte
                            // limit on send.
                            AssetFileDescriptor fileDescriptor =  mContext.getContentResolver().openAssetFileDescriptor(imageUri, "r" );
                            long fileLength = fileDescriptor.getLength();
                            fileDescriptor.close();

                            // A name already in the map is rejected before encoding, since the map
                            // key and the slot tag would collide.
                            if(attachmentsMap.containsKey(fileName)){
                                MaterialDialog.Builder builder = Utils.createMaterialDialog(
                                    RequestInfoActivity.this,
                                    RequestInfoActivity.this.getString(R.string.Warning_dialog_title),
                                        RequestInfoActivity.this.getString(R.string.Warning_dialog_message_already_attached),
                                        RequestInfoActivity.this.getString(R.string.ok));
                                dialog = builder.show();
                                return;
                            }

                            // The whole file is read into a Base64 string that stays in memory
                            // until the request is sent.
                            String encodedFile = Utils.ConvertToBase64String(mContext.getContentResolver(), imageUri);

                            Log.i(TAG, encodedFile);
                            // WE GOT EVERYTHING, START INSERTING IN THE UI
                            for(ConstraintLayout lay : attachmentFilenamesList){

                                TextView txt = lay.findViewById(R.id.attach_file_name);

                                // An empty name text marks a free slot; only the first free slot
                                // is filled.
                                if(txt.getText().toString().isEmpty()){

                                    lay.setVisibility(View.VISIBLE);

                                    String displayName = fileName;
                                    // Names longer than 28 characters are cut for display: a
                                    // 32-character name shows its first 28 characters plus three
                                    // dots, while the tag keeps the full name used as the map key.
                                    if(fileName.length() > 28){
                                        displayName = fileName.substring(0, 28) + "...";
                                    }

                                    txt.setText(displayName);
                                    txt.setTag(fileName);
                                    break;
                                }
                            }

                            AttachedFile file = new AttachedFile(fileName, encodedFile, fileLength);
                            // The entry is added after the slot is filled, and the button state is
                            // then recomputed, so the fifth file disables browsing.
                            attachmentsMap.put(fileName, file);

                            managebrowse_files_btn();

                        }catch (Exception e){
                            // Any exception while reading, encoding or showing the file is
                            // reported through EventBus as a general error.
                            EventBus.getDefault().post(new ErrorEvent(mContext.getString(R.string.general_error)));
                            Log.e(TAG, ExceptionUtils.getStackTrace(e));
                        }
                    }

                }
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_request_info);

        setDisplayHomeAsUpEnabled();

        initUser();

        attachmentsList = new ArrayList<AttachedFile>();

        attachmentFilenamesList = new ArrayList<ConstraintLayout>();

        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);

        labelReferent = findViewById(R.id.labelReferent);
        labelArgument = findViewById(R.id.labelArgument);

        filterReferent = findViewById(R.id.filterReferent);
        filterArgument = findViewById(R.id.filterArgument);

        warningObject = (EditText) findViewById(R.id.warningObject);
        warningText = findViewById(R.id.warningText);

        browseFiles = findViewById(R.id.browse_files_btn);
        AppCompatButton btn = findViewById(R.id.buttonSend);


        // Each of the five slots starts hidden and is registered in order in
        // attachmentFilenamesList; its delete button is bound below to that same slot.
        attachmentFile0Container = findViewById(R.id.attachment_file_0);
        attachmentFile0Container.setVisibility(View.GONE);
        attachmentFilenamesList.add(attachmentFile0Container);
        ImageView deleteBtn0 = attachmentFile0Container.findViewById(R.id.delete_btn);

        attachmentFile1Container = findViewById(R.id.attachment_file_1);
        attachmentFile1Container.setVisibility(View.GONE);
        attachmentFilenamesList.add(attachmentFile1Container);
        ImageView deleteBtn1 = attachmentFile1Container.findViewById(R.id.delete_btn);

        attachmentFile2Container = findViewById(R.id.attachment_file_2);
        attachmentFile2Container.setVisibility(View.GONE);
        attachmentFilenamesList.add(attachmentFile2Container);
        ImageView deleteBtn2 = attachmentFile2Container.findViewById(R.id.delete_btn);

        attachmentFile3Container = findViewById(R.id.attachment_file_3);
        attachmentFile3Container.setVisibility(View.GONE);
        attachmentFilenamesList.add(attachmentFile3Container);
        ImageView deleteBtn3 = attachmentFile3Container.findViewById(R.id.delete_btn);

        attachmentFile4Container = findViewById(R.id.attachment_file_4);
        attachmentFile4Container.setVisibility(View.GONE);
        attachmentFilenamesList.add(attachmentFile4Container);
        ImageView deleteBtn4 = attachmentFile4Container.findViewById(R.id.delete_btn);

        // Labels are formatted with empty selections until categories arrive.
        setReferentLabel();
        setArgumentLabel();

        deleteBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAttachment(view, attachmentFile0Container);
            }
        });

        deleteBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAttachment(view, attachmentFile1Container);
            }
        });

        deleteBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAttachment(view, attachmentFile2Container);
            }
        });

        deleteBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAttachment(view, attachmentFile3Container);
            }
        });

        deleteBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAttachment(view, attachmentFile4Container);
            }
        });

        // The browse and send buttons share onClick, which tells them apart by view id; the filter
        // icons get this listener only in onEvent.
        browseFiles.setOnClickListener(this);
        btn.setOnClickListener(this);

        // Both text fields route focus gains through onFocusChange.
        warningObject.setOnFocusChangeListener(this);
        warningText.setOnFocusChangeListener(this);

        // Category loading is chained to closing this dialog, so the form is only filled after the
        // privacy notice is dismissed.
        alertPrivacyPolicy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 4 is handled; any other code is just logged.
        if (requestCode == 4) {
            // Above API 32 (S_V2) four permissions are expected, otherwise three; the grant array
            // must have exactly that length, with every entry granted.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                if (grantResults.length == 4
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted.
                    Utils.setSharedValue(this, "iCATT_SHARED", "HAS_ATTACHEMENTS_PERMISSONS", true);
                    // With everything granted, the flag is stored in shared values and the picker
                    // opens at once. If five files are already attached, the browse button is made
                    // unclickable and greyed instead.
                    if (attachmentsMap.size() < 5) {
                        attachFile();
                    }else{
                        browseFiles.setClickable(false);
                        browseFiles.setBackgroundColor(getResources().getColor(R.color.twr_material_grey_200));
                    }
                } else {
                    // Any denial stores the flag as false and opens nothing.
                    Utils.setSharedValue(this, "iCATT_SHARED", "HAS_ATTACHEMENTS_PERMISSONS", false);
                    Log.e(this.getClass().getSimpleName(), "Camera and storage permission denided C");

                }
            } else {
                if (grantResults.length == 3
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted.
                    Utils.setSharedValue(this, "iCATT_SHARED", "HAS_ATTACHEMENTS_PERMISSONS", true);
                    if (attachmentsMap.size() < 5) {
                        attachFile();
                    }else{
                        browseFiles.setClickable(false);
                        browseFiles.setBackgroundColor(getResources().getColor(R.color.twr_material_grey_200));
                    }
                } else {
                    Utils.setSharedValue(this, "iCATT_SHARED", "HAS_ATTACHEMENTS_PERMISSONS", false);
                    Log.e(this.getClass().getSimpleName(), "Camera and storage permission denided A");

                }
            }
        } else {
            Log.e(this.getClass().getSimpleName(), "Camera and storage permission denided B");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the delayed finish posted by exec so it does not run after the activity is
        // stopped.
        if (mHandler != null && mRunnable != null)
            mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the item; the menu button then opens the
        // drawer from the end side.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        int id = item.getItemId();

        switch (id) {
            case R.id.buttonMenu:
                mDrawerLayout.openDrawer(GravityCompat.END);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RequestInfoEvent event) {
        // An empty category list is ignored, leaving earlier state and listeners unchanged.
        // Otherwise the list is replaced, the referent and argument selections are reset and the
        // filter icons become clickable.
        if (event.categories.size() > 0) {
            categories.clear();
            categories.addAll(event.categories);
            mReferentId = -1;
            mFilterReferent = "";
            mFilterArgument = "";
            setReferentLabel();
            setArgumentLabel();
            filterReferent.setOnClickListener(this);
            filterArgument.setOnClickListener(this);
        }
    }

    private void setReferentLabel() {
        // The label resource is a format string that receives the current selection, which is
        // empty when none is chosen.
        labelReferent.setText(String.format(getString(R.string.WARNING_label_referent), mFilterReferent));
    }

    private void setArgumentLabel() {
        labelArgument.setText(String.format(getString(R.string.WARNING_label_argument), mFilterArgument));
    }

    /**
     * Uses the slot's name tag to remove the map entry, then hides the slot and empties its name
     * text so the picker callback sees it as free again; the view argument is not used.
     */
    private void deleteAttachment(View view, ConstraintLayout layout){

        TextView txt = layout.findViewById(R.id.attach_file_name);
        String filename = (String) txt.getTag();
        attachmentsMap.remove(filename);
        layout.setVisibility(View.GONE);
        txt.setText("");

        Log.e("REMOVING", "---- " + txt.getText());
        System.out.println("New map is: " + attachmentsMap);

        System.out.println("New map is: " + attachmentsMap);
        managebrowse_files_btn();
    }

    private void managebrowse_files_btn(){
        // Below five attachments the button is enabled and opaque; at five or more it is disabled
        // and drawn at half alpha.
        if (attachmentsMap.size() < 5) {
            browseFiles.setEnabled(true);
            browseFiles.setAlpha(1.0f);
        } else if (attachmentsMap.size() >= 5) {
            browseFiles.setEnabled(false);
            browseFiles.setAlpha(0.5f);
        }
    }

    /**
     * Resets the selections, the subcategories and both text fields after a successful send;
     * attachments and their slots are not touched.
     */
    private void clearUI() {
        mReferentId = -1;
        mFilterReferent = "";
        mFilterArgument = "";
        subCategories.clear();
        setReferentLabel();
        setArgumentLabel();
        warningObject.setText("");
        warningText.setText("");
    }

    private void sendRequestInfo() {
        String dObj = warningObject.getText().toString();
        String dDesc = warningText.getText().toString();
        String message = "";
        boolean error = false;
        // The form is valid only with a non-empty object and text, a chosen referent and a
        // non-empty argument description; otherwise a single compile error is posted.
        if (!TextUtils.isEmpty(dObj) &&
            !TextUtils.isEmpty(dDesc) &&
            mReferentId != -1 &&
            !TextUtils.isEmpty(mFilterArgument)) {

        } else {
            message =getString(R.string.REQUEST_INFO_FORM_form_compiling_error);
            error = true;
        }

        if (error) {
            EventBus.getDefault().post(new ErrorEvent(message));
        } else {
            // The progress dialog is stored in dialog so exec can dismiss it when the response
            // arrives.
            dialog = Utils.createProgressDialog(this, null, getString(R.string.loading_data)).show();

            // Attachments are copied from the map into a list; HashMap iteration order is
            // unspecified, so the list order need not match the slots.
            List<AttachedFile> alist = new ArrayList<AttachedFile>();
            for (Map.Entry<String, AttachedFile> entry : attachmentsMap.entrySet()) {
                AttachedFile a = entry.getValue();
                alist.add(a);
            }

            TWRRequestInfoBySedeWebRequest r = new TWRRequestInfoBySedeWebRequest(this);
                // Sends the referent id, the argument code, the user's site code in two parameter
                // positions, the object, the text and the attachments; this activity is passed as
                // the Closure that receives the response.
                r.run(
                    this,
                    mReferentId,
                    mFilterArgumentCode,
                        mUser.getCodSedeStr(),
                        mUser.getCodSedeStr(),
                    dObj,
                    dDesc,
                    alist
                );

        }
    }


    /**
     * Builds a fresh sheet view around the given adapter on each call. Item clicks are wired only
     * when cls implements OnItemClickListener, which this activity does, so selections reach
     * onItemClick.
     */
    protected void showBottomSheet(TWRActivity cls, BaseAdapter adapter) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View sheetView = inflater.inflate(R.layout.bottom_sheet_view, bottomSheetLayout, false);

        ListView itemListView = (ListView) sheetView.findViewById(R.id.listView);
        itemListView.setAdapter(adapter);

        if (cls instanceof AdapterView.OnItemClickListener) {
            itemListView.setOnItemClickListener((AdapterView.OnItemClickListener) cls);
        }

        bottomSheetLayout.setPeekSheetTranslation(bottomSheetHeight);
        bottomSheetLayout.showWithSheetView(sheetView);
    }

    private void attachFile() {

        // The chooser intent comes from ImagePicker and is launched through the launcher
        // registered above, whose callback handles both gallery and camera results.
        Intent chooserIntent = ImagePicker.getPickImageIntent(this, getString(R.string.REQUEST_INFO_FORM_dialog_message));
        getImageActivityResultLauncher.launch(chooserIntent);
    }

    private void alertPrivacyPolicy() {

        MaterialDialog.Builder builder = Utils.createMaterialDialog(
                this,
                getString(R.string.REQUIRE_INFO_FORM_privacy_policy_title),
                getString(R.string.REQUIRE_INFO_FORM_privacy_policy_msg),
                null,
                getString(R.string.close_button_text),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Closing the dialog through its negative button is what starts the
                        // category request.
                        super.onNegative(dialog);

                        RequireInfo();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void RequireInfo() {
        // The progress dialog is kept in dialog, and the request is given this activity, whose
        // exec dismisses it.
        dialog = Utils.createProgressDialog(this, null, getString(R.string.loading_data)).show();
        TWRRequestInfoRequest r = new TWRRequestInfoRequest(this);
        r.run(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterReferent:
                // The listener that leads here is set only in onEvent after a non-empty category
                // list, so this sheet always has categories to show.
                showBottomSheet(this, new RequestInfoAdapter(categories));
                break;
            case R.id.filterArgument:
                if (subCategories.size() > 0) {
                    showBottomSheet(this, new RequestInfoAdapter(subCategories));
                }
                break;
            case R.id.buttonSend:
                // Sums the attachment sizes, and a total of 50,000,000 bytes or more blocks
                // sending. For example, three files of 20,000,000 bytes give 60,000,000 and show
                // the size warning. Without attachments the form is sent directly.
                if (!attachmentsMap.isEmpty()) {
                    long lengthAll = 0;
                    Iterator it = attachmentsMap.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry<String, AttachedFile> entry = (Map.Entry) it.next();
                        AttachedFile a = entry.getValue();
                        lengthAll = lengthAll + a.getFileSize();
                    }

                    if (lengthAll >= 50000000) {
                        MaterialDialog.Builder builder = Utils.createMaterialDialog(
                                this,
                                getString(R.string.Warning_dialog_title),
                                getString(R.string.REQUEST_INFO_FORM_form_file_size_error),
                                getString(R.string.ok));
                        dialog = builder.show();
                    }else {
                        sendRequestInfo();
                    }

                } else {
                  sendRequestInfo();
                }
                break;
            case R.id.browse_files_btn:
                // Opening the picker is left to onRequestPermissionsResult, which calls attachFile
                // when every requested permission is granted.
                CheckPermissions.checkPermissions(this, 3);
                break;
        }

        // Runs after every click, whichever view it came from, hiding the keyboard.
        Utils.closeKeyboard(this);
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        // On focus gain, 250 ms later, the keyboard is closed, then forced open again, and focus
        // is requested on the same view; losing focus does nothing. A new Handler is created for
        // each event, so these posts are not cancelled in onStop.
        if (hasFocus) {
            final View view = v;
            new Handler().postDelayed(() -> {
                Utils.closeKeyboard(RequestInfoActivity.this);
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    view.requestFocus();
                }catch (Exception e){
                    Log.e(TAG, ExceptionUtils.getStackTrace(e));
                }
            }, 250);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object selected = parent.getItemAtPosition(position);
        // The selected item's type tells which sheet it came from. A category sets the referent
        // and replaces the subcategory list, while any argument chosen before stays as it was.
        if (selected instanceof RequestCategory) {

            RequestCategory category = (RequestCategory) selected;
            mReferentId = category.id;
            mFilterReferent = category.descrizione;
            subCategories.clear();
            subCategories.addAll(category.subCategories);
            setReferentLabel();

        } else if (selected instanceof RequestCategory.SubCategory) {

            // A subcategory sets both the description that is shown and checked and the id that is
            // sent.
            RequestCategory.SubCategory subCategory = (RequestCategory.SubCategory) selected;
            mFilterArgument = subCategory.descrizione;
            mFilterArgumentCode = String.valueOf(subCategory.id);
            setArgumentLabel();

        }
        // The sheet is dismissed whatever was chosen.
        bottomSheetLayout.dismissSheet();
    }

    @Override
    public void exec(Object data) {
        // Dismisses the current dialog before looking at the response, on every call, including
        // null data.
        dialog.dismiss();
        if (data != null) {
            if (data instanceof JSONObject) {
                JSONObject obj = (JSONObject) data;
                // A response carrying IntegerHolder is the send result: value 1 is success, and
                // anything else, including a missing value read as 0 by optInt, shows a general
                // error.
                if (obj.has("IntegerHolder")) {
                    JSONObject objInt = obj.optJSONObject("IntegerHolder");
                    int value = objInt.optInt("value");
                    if (value == 1) {
                        Utils.createSnackBar(this, getString(R.string.WARNING_success));
                        clearUI();
                        // After success the form is cleared and the activity finishes 1000 ms
                        // later, unless onStop removes the runnable first.
                        mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    finish();
                                } catch (Exception e) {
                                    Log.e(getClass().getSimpleName(), e.getMessage());
                                }

                            }
                        };
                        mHandler.postDelayed(mRunnable, 1000);
                    } else {
                        Utils.createErrorSnackBar(this, getString(R.string.general_error));
                    }
                } else {
                    // JSON responses without IntegerHolder are handed to the request class's
                    // parser, and its result is not used here.
                    TWRRequestInfoBySedeWebRequest.parseRequestResponse(obj);
                }
            }
        }
    }
}
