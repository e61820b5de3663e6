/*
 * Shows today's date and the list of free classrooms read from the session store. onViewCreated
 * builds the localized date header and tints the image. Each onResume reloads a JSON array through
 * SessionManager, parses it with Gson and sorts it by start time, then drawView either rebuilds
 * the RecyclerView or shows the empty view. The fragment acts as the adapter's click listener and
 * answers room taps by showing POI information for the room's code.
 */
package re.touchwa.icatt.freeclassrooms.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.freeclassrooms.adapters.FreeClassroomsAdapter;
import re.touchwa.icatt.interfaces.CalendarClickListener;
import re.touchwa.icatt.models.ClassroomEvent;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;

public class FreeClassroomsFragment extends TWRFragment implements CalendarClickListener{

    /**
     * Starts empty in onCreate, so a failed first load makes drawView show the empty view. A
     * successful load replaces it with a list backed by the parsed array.
     */
    private List<ClassroomEvent> mFreeClassroomList;
    /**
     * Set to today in onViewCreated and used only to build the header text.
     */
    private LocalDate mCurrDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFreeClassroomList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_free_classrooms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUser();

        mCurrDate = LocalDate.now();

        AppCompatTextView dateTV = view.findViewById(R.id.free_classrooms_date);

        DateTimeFormatter dayFormatter = DateTimeFormatter.ofPattern("EEEE");
        DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("MMMM");
        // The formatter yields text like "* dd - yyyy", and the replacements below turn it into
        // "Day dd Month yyyy" with capitalized names in the default locale.
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("* dd - yyyy");

        String day = Utils.toUpperCaseFirstOnly(mCurrDate.format(dayFormatter));
        String month = Utils.toUpperCaseFirstOnly(mCurrDate.format(monthFormatter));

        // "*" and "-" are placeholders for the capitalized day and month names
        String date = mCurrDate.format(dateFormatter)
                .replace("*",day)
                .replace("-",month);

        dateTV.setText(date);

        ImageView mainImg = view.findViewById(R.id.free_classrooms_img);
        // Tints the header image with the primary colour.
        mainImg.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Obtains the singleton with this context before the static getter below is used.
        SessionManager.getInstance(mContext);

        String json = SessionManager.getFreeClassroomsList();
        // Gson returns null when no JSON is stored, and that case takes the error branch.
        ClassroomEvent[] freeClassrooms = new Gson().fromJson(json,ClassroomEvent[].class);

        if(freeClassrooms != null) {
            // Arrays.asList wraps the array in a fixed-size list, so sorting in place works but
            // adding or removing rows would not.
            mFreeClassroomList = Arrays.asList(freeClassrooms);

            // Orders rows ascending by oraInizio, using its natural compareTo ordering.
            Collections.sort(mFreeClassroomList, (o1, o2) ->
                    o1.oraInizio.compareTo(o2.oraInizio));
        } else {
            // On failure the list keeps its previous contents; on the first resume that is the
            // empty list from onCreate, so the empty view appears together with the snackbar.
            Utils.createErrorSnackBar((TWRActivity)mActivity, mActivity.getString(R.string.general_error));
        }

        drawView();
    }

    @Override
    public void onClassroomClicked(View view, int position) {

        // position indexes the same list that drawView handed to the adapter, so it resolves to
        // the tapped row's classroom code.
        String poiName = mFreeClassroomList.get(position).codAula;

        Utils.showPoiInformation(poiName);
    }

    @Override
    public void onConfirmPresenceClicked(View view, int position) {

    }

    @Override
    public void onTeacherClicked(View view, int position) {

    }


    /**
     * Called from onResume, after onViewCreated, so getView returns the inflated layout. Each call
     * builds a fresh adapter over the current list.
     */
    private void drawView(){
        View fragmentView = getView();
        LinearLayout listContainer = fragmentView.findViewById(R.id.free_classrooms_list_container);
        RecyclerView rv = fragmentView.findViewById(R.id.free_classrooms_rw);
        LinearLayout emptyViewContainer = fragmentView.findViewById(R.id.free_classrooms_empty_view_container);

        if(mFreeClassroomList.size() > 0){
            listContainer.setVisibility(View.VISIBLE);
            emptyViewContainer.setVisibility(View.GONE);

            rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            FreeClassroomsAdapter adapter = new FreeClassroomsAdapter(mActivity, mFreeClassroomList);
            adapter.setListener(this);
            rv.setAdapter(adapter);

            rv.setLayoutManager(new LinearLayoutManager(mActivity));

        } else {
            listContainer.setVisibility(View.GONE);
            emptyViewContainer.setVisibility(View.VISIBLE);
        }

    }
}
