/*
 * Shows a paged list of accommodations and a map with their markers, filtered by gender, price,
 * zone and flat type. loadData sends TWRAccommodationListRequest with the current filter fields
 * and pageNumber, passing this as the Closure. exec then appends the page, advances pageNumber,
 * refreshes the adapter, redraws the map once it is ready and wires the filter controls. Scrolling
 * near the bottom fetches the next page while fewer items than the server count are held. Every
 * filter change goes through performSearch, which clicks the search button; that click clears the
 * list and reloads from page 1.
 */
package re.touchwa.icatt.accommodation.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import re.touchwa.icatt.accommodation.adapters.AccommodationListAdapter;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.customviews.TWRScrollView;
import re.touchwa.icatt.customviews.WorkaroundSupportMapFragment;
import re.touchwa.icatt.interfaces.OnScrollViewListener;
import re.touchwa.icatt.models.Accommodation;
import re.touchwa.icatt.requests.TWRAccommodationListRequest;
import re.touchwa.icatt.requests.TWRLocationRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.util.ViewUtils;

/**
 * Makes PermissionsDispatcher generate AccommodationListFragmentPermissionsDispatcher, which
 * onMapReady and onRequestPermissionsResult use to reach showLocation or onLocationDenied.
 */
@RuntimePermissions
public class AccommodationListFragment extends TWRFragment implements Closure, OnScrollViewListener, OnMapReadyCallback,
        View.OnClickListener, NumberPicker.OnValueChangeListener{

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
        return inflater.inflate( R.layout.fragment_accommodation_list, container, false );
    }

    //region Instance Variable

    private TWRScrollView       scrollView;
    /**
     * Expanded to full height in onViewCreated, so the outer scrollView, not the list, scrolls and
     * triggers paging.
     */
    private ExpandableHeightListView    accommodationListView;
    private WorkaroundSupportMapFragment mMapView;


    private AccommodationListAdapter          mAdapter;
    private LinearLayout        mapLoader;

    /**
     * showMyLocation is set by showLocation after a grant and applied by onMapReady if the grant
     * came first; the two accept flags are sent as "true"/"false".
     */
    private boolean showMyLocation = false, acceptMale = false, acceptFemale = false;

    private ArrayList< Accommodation > arrayList = new ArrayList<>();
    /**
     * "-1" is sent when no zone or every zone is selected; otherwise it holds the selected zone
     * indices joined with commas.
     */
    private String zoneType = "-1";
    /**
     * pageNumber starts at 1 and grows by one per successful response; maxCount is the total from
     * the last response; prices stay -1 until a picker sets them; selectedIndex is the flat dialog
     * position.
     */
    private int pageNumber = 1, maxCount = 0, minPrice = -1, maxPrice = -1, selectedIndex = 0;
    /**
     * null means no zone filter; an empty dialog selection is stored as null.
     */
    private Integer[] selectedIndices = null;


    private GoogleMap mGoogleMap;
    /**
     * Request key sent first by loadData; the flat dialog replaces it with an entry of
     * ACCOMMODATION_flat_urls.
     */
    private String URL_KEY = "ALLOGGI_retrieve_condivisioni";
    /**
     * isLoading blocks scroll-triggered requests while one is pending; filterInited makes
     * initFilters run once per view.
     */
    boolean isLoading = false, filterInited = false;
    /**
     * The activated state of these buttons is the gender filter, read only when the search case of
     * onClick runs.
     */
    private AppCompatButton     buttonFemale, buttonMale, buttonMix;

    //endregion

    //region Lifecycle

    @Override
    public void onSaveInstanceState( Bundle outState ){
        // Each value is read back under the same key in onViewCreated.
        super.onSaveInstanceState( outState );
        outState.putSerializable( "STATE_ARRAY_LIST", arrayList );
        outState.putBoolean( "STATE_ACCEPT_MALE", acceptMale );
        outState.putBoolean( "STATE_ACCEPT_FEMALE", acceptFemale );
        outState.putInt( "STATE_MIN_PRICE", minPrice );
        outState.putInt( "STATE_MAX_PRICE", maxPrice );
        outState.putString( "STATE_ZONE_TYPE", zoneType );
        outState.putInt( "STATE_PAGE_NUMBER", pageNumber );
        outState.putString( "STATE_URL_KEY", URL_KEY );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate (savedInstanceState );
        initUser();
        // Converts 400dp to pixels for the bottom sheet, e.g. 800 pixels on a screen with density
        // 2.0.
        bottomSheetHeight = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics() );
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ){
        super.onViewCreated( view, savedInstanceState );
        // Reset so that the new view's filter controls receive listeners after the next successful
        // response.
        filterInited = false;

        if( savedInstanceState != null ){
            // The restored list goes to the new adapter below, and loadData still runs with the
            // restored pageNumber, so the next page is appended to it rather than page 1 being
            // fetched again.
            arrayList = (ArrayList<Accommodation>) savedInstanceState.getSerializable( "STATE_ARRAY_LIST" );
            acceptMale = savedInstanceState.getBoolean( "STATE_ACCEPT_MALE" );
            acceptFemale = savedInstanceState.getBoolean( "STATE_ACCEPT_FEMALE" );
            minPrice = savedInstanceState.getInt( "STATE_MIN_PRICE" );
            maxPrice = savedInstanceState.getInt( "STATE_MAX_PRICE" );
            zoneType = savedInstanceState.getString( "STATE_ZONE_TYPE" );
            pageNumber = savedInstanceState.getInt( "STATE_PAGE_NUMBER" );
            // Falls back to the current key when the bundle lacks one.
            URL_KEY = savedInstanceState.getString( "STATE_URL_KEY", URL_KEY );
        }

        //region View Module
        bottomSheetLayout     = (BottomSheetLayout) view.findViewById( R.id.view_container );
        scrollView            = (TWRScrollView) view.findViewById( R.id.scrollView );
        accommodationListView = (ExpandableHeightListView) view.findViewById(R.id.accommodationListView);
        mapLoader             = (LinearLayout) view.findViewById(R.id.mapLoader);
        buttonMale            = (AppCompatButton) view.findViewById( R.id.buttonMale );
        buttonFemale          = (AppCompatButton) view.findViewById( R.id.buttonFemale );
        buttonMix             = (AppCompatButton) view.findViewById( R.id.buttonMix );
        mMapView              = (WorkaroundSupportMapFragment) getChildFragmentManager().findFragmentById( R.id.mapView );

        // The adapter shares arrayList, so changing arrayList and calling notifyDataSetChanged is
        // all it takes to refresh the list.
        mAdapter = new AccommodationListAdapter(  mActivity , arrayList);

        accommodationListView.setAdapter(mAdapter);
        accommodationListView.setExpanded(true);

        final Handler handler = new Handler();

        // The map is requested after 250 ms, so onMapReady may run before or after the first
        // response; both paths call reloadMap, which does nothing while mGoogleMap is null.
        handler.postDelayed( () -> mMapView.getMapAsync( AccommodationListFragment.this ), 250 );

        //endregion

        loadData();
        // Set after loadData has raised isLoading, so early scroll events cannot start a second
        // request.
        scrollView.setOnScrollViewListener( this );

        // Necessario intercettre l'evento touch per evitare che la ScrollView impedisca touch sulla mappa
        mMapView.setListener( () -> scrollView.requestDisallowInterceptTouchEvent( true ) );

        //Restituisce un intent ad AccommodationDetailActivity che mostra i dettagli della condivisione
        accommodationListView.setOnItemClickListener( ( view1, view2, i, l ) -> {
            // Uses the same "BUNDLE_ACCOMMODATION" key that
            // AccommodationDetailFragmentBase.setArguments reads.
            Bundle bundle = new Bundle();
            bundle.putSerializable( "BUNDLE_ACCOMMODATION", mAdapter.getItem( i ) );
            EventBus.getDefault().post( new IntentEvent( "." + "accommodation.activity.AccommodationDetailActivity", bundle ) );
        });

        // All three gender buttons go through onClick, which toggles them and starts a search.
        buttonMale.setOnClickListener( AccommodationListFragment.this );
        buttonFemale.setOnClickListener( AccommodationListFragment.this );
        buttonMix.setOnClickListener( AccommodationListFragment.this );
    }

    //endregion

    //region Supporting Methods

    /**
     * Si occupa di interrogare trambite TWRAccommodationListRequest il server
     * La risposta viene immmessa nell'ArrayList dei dati
     */
    MaterialDialog dialog;
    /**
     * Stores the progress dialog for exec to dismiss and raises isLoading. With no filters set, it
     * sends "false", "false", "-1", "-1", "-1" and the current page.
     */
    private void loadData(){

        dialog = Utils.createProgressDialog( getActivity(), null, getString( R.string.loading_data ) ).show();

        isLoading = true;
        new TWRAccommodationListRequest( getActivity() ).run( this, URL_KEY, String.valueOf( acceptMale ), String.valueOf( acceptFemale ), String.valueOf( minPrice ), String.valueOf( maxPrice ), zoneType, String.valueOf( pageNumber ) );
    }

    /**
     * Carica i dati delle condivisioni di alloggi nella mappa
     */
    private void reloadMap(){

        // Before the map is ready there is nothing to draw; onMapReady calls this again.
        if( mGoogleMap == null )
            return;

        // Removes all markers, so each redraw shows only the current response.
        mGoogleMap.clear();
        mapLoader.setVisibility( View.VISIBLE );

        // TWRLocationRequest receives the current arrayList and hands its result to this callback,
        // which casts it to ArrayList of Accommodation.
        new TWRLocationRequest( mActivity ).run( response -> {

            // A null response returns early and leaves the map loader visible.
            if( response == null )
                return;

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for( Accommodation item : (ArrayList<Accommodation>)response ){

                // A zero coordinate counts as missing, so such items get no marker and do not
                // widen the bounds.
                if( item.latitude != 0 && item.longitude != 0 ){

                    int res = item.getImageResourse();

                    mGoogleMap.addMarker( new MarkerOptions().position( new LatLng( item.latitude, item.longitude ) )
                            .icon( BitmapDescriptorFactory.fromResource( res )
                            ).title(item.indirizzo) );

                    builder.include(new LatLng( item.latitude, item.longitude ) );
                }
            }

            // LatLngBounds.Builder.build throws when no point was included, for instance when
            // every item lacks coordinates; the exception is swallowed and the camera stays where
            // it was.
            try{
                mGoogleMap.setPadding( 20, 20, 20, 20 );
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
            }
            catch( Exception e ){}

            // Hidden even when the camera move failed, because the catch block falls through to
            // here.
            mapLoader.setVisibility( View.GONE );

        },arrayList );
    }

    /**
     * Initializza i listener relativi ai filtri nella view
     */
    private void initFilters(){

        // Runs once per view, after the first response that reaches the end of exec.
        if( filterInited )
            return;

        View view = getView();

        // Labels reflect the current fields, which may have come from a restored state.
        ViewUtils.setFilterPriceLabel( view, minPrice, maxPrice );
        ViewUtils.setFilterZoneLabel( getView(), selectedIndices );
        ViewUtils.setFilterFlatLabel( getView(), URL_KEY );

        ImageView filterPrice = (ImageView) view.findViewById( R.id.filterPrice );
        ImageView filterZone  = (ImageView) view.findViewById( R.id.filterZone );
        ImageView filterFlat  = (ImageView) view.findViewById( R.id.filterFlat );
        AppCompatButton               search  = (AppCompatButton) view.findViewById( R.id.buttonSearch );

        filterPrice.setOnClickListener( this );
        filterZone.setOnClickListener( this );
        filterFlat.setOnClickListener( this );
        search.setOnClickListener( this );

        // Set only here, so a response that returns early in exec leaves the controls unwired
        // until a later successful one.
        filterInited = true;
    }

    /**
     * Lancia l'evento onClick per buttonSearch
     */
    private void performSearch(){
        ((AppCompatButton) getView().findViewById( R.id.buttonSearch )).performClick();
    }

    //endregion

    //region Overrides/Implements

    /**
     * Metodo di callback della TWRAccommodationListRequest
     * Si occupa di aggiungere i risultati all'ArrayList di dati
     */
    @Override
    public void exec( Object response ){

        // Relies on loadData having created dialog before any response arrives.
        dialog.dismiss();
        isLoading = false;
        // On a null or non-JSON response, the list, page and filters stay as they were.
        if( response == null || !( response instanceof JSONObject ) )
            return;

        /**
         * Alla prima chiamata si occuperà di inizalizzare i filtri
         */
        JSONObject data = ((JSONObject) response).optJSONObject( "BachecaResponse" );
        // maxCount is compared with arrayList.size() in onScrollChanged to decide whether more
        // pages exist.
        maxCount = data.optInt( "count" );
        // Advanced only after a successful response, e.g. page 1 loaded means the next scroll asks
        // for page 2.
        pageNumber++;
        // Results are appended; only the search case of onClick clears the list first.
        arrayList.addAll(TWRAccommodationListRequest.parseJsonResponse( data ) );
        mAdapter.notifyDataSetChanged();
        isLoading = false;
        // While the map is not ready, onMapReady draws the markers later.
        if( mGoogleMap != null )
            reloadMap();
        initFilters();
    }

    @Override
    public void onScrollChanged(TWRScrollView scrollView, int x, int y, int oldX, int oldY) {

        // diff is the distance from the visible bottom to the last child's bottom. For example,
        // bottom 2000, height 800 and scrollY 1195 give 5, which is within 10, so the next page
        // loads.
        View view = this.scrollView.getChildAt( this.scrollView.getChildCount() - 1 );
        int diff = ( view.getBottom() - ( this.scrollView.getHeight() + this.scrollView.getScrollY() ) );

        // Loads only near the bottom, while fewer items than the server count are held, and when
        // no request is pending.
        if( diff <=10 && arrayList.size() < maxCount  && !isLoading)
        {
            // load more items when user scrolls to bottom
            isLoading = true;
            loadData();
        }
    }

    @Override
    public void onMapReady( GoogleMap googleMap ){

        mGoogleMap = googleMap;
        mGoogleMap.setBuildingsEnabled( true );
        mGoogleMap.getUiSettings().setMapToolbarEnabled( false );
        // Keeps 20 pixels on each side free of map content; reloadMap sets the same padding again
        // before fitting bounds.
        mGoogleMap.setPadding( 20,20,20,20 );

        // Applies a location grant that arrived before the map was ready.
        if( showMyLocation )
            mGoogleMap.setMyLocationEnabled( true );

        // Draws whatever arrayList holds at this point, which may still be empty.
        reloadMap();

        // The generated dispatcher calls showLocation at once if the location permissions are
        // granted; otherwise it requests them, and the result comes back through
        // onRequestPermissionsResult.
        AccommodationListFragmentPermissionsDispatcher.showLocationWithPermissionCheck( this );
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ){
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // Lets the generated dispatcher call showLocation on a grant or onLocationDenied on a
        // refusal.
        AccommodationListFragmentPermissionsDispatcher.onRequestPermissionsResult( this, requestCode, grantResults );
    }


    //region ButtonClickListener

    @Override
    public void onClick( View view ){

        // The three gender cases share one body through fall-through.
        switch( view.getId () ){

            case R.id.buttonMale:

            case R.id.buttonFemale:

            case R.id.buttonMix:

                // Toggles the pressed button, then lets the search case turn the three states into
                // the accept flags.
                view.setActivated( !view.isActivated() );
                performSearch();
                break;

            case R.id.buttonSearch:

                // A new search restarts from page 1 with an empty list, so the results are not
                // appended to the old ones.
                pageNumber=1;
                arrayList.clear();
                mAdapter.notifyDataSetChanged();

                // Mix wins whatever the other two show; male and female both active also means
                // both, and no button active sends both flags as false.
                if( buttonMix.isActivated() ){

                    acceptMale = true;
                    acceptFemale = true;
                } else if( buttonMale.isActivated() && !buttonFemale.isActivated() ){

                    acceptMale = true;
                    acceptFemale = false;
                } else if( !buttonMale.isActivated() && buttonFemale.isActivated() ){

                    acceptMale = false;
                    acceptFemale = true;
                } else if( buttonMale.isActivated() && buttonFemale.isActivated() ){

                    acceptMale = true;
                    acceptFemale = true;
                } else{

                    acceptMale = false;
                    acceptFemale = false;
                }

                loadData();
                break;

            /**
             * Visuallizza un BottomSheetLayout per la scelta dell'intervallo di prezzo
             */
            case R.id.filterPrice:

                View view1 = createBottomSheetView( R.layout.bottom_sheet_price_filter_view );

                // this is passed so the sheet's controls can report back through onValueChange and
                // onClick.
                ViewUtils.defineMinMaxPriceBottomSheet( view1, this, minPrice, maxPrice );

                bottomSheetLayout.showWithSheetView( view1 );
                break;

            case R.id.buttonPriceDone:

                // Prices changed in the sheet take effect only here, when the search runs.
                ViewUtils.setFilterPriceLabel( getView(), minPrice, maxPrice );
                bottomSheetLayout.dismissSheet();
                performSearch();
                break;

            /**
             * Restituisce un dialog con la lista degli elementi di tipo Zona
             *
             */
            case R.id.filterZone:

                Utils.createMultiChoiceDialog(
                        mActivity,
                        getString( R.string.ACCOMMODATION_zone ),
                        selectedIndices,
                        ( dialog, which, text ) -> {

                            // which holds the chosen positions in ACCOMMODATION_zone_values.
                            selectedIndices = which;

                            if( which.length == 0 )
                                selectedIndices = null;

                            ViewUtils.setFilterZoneLabel(getView(), selectedIndices );

                            if( selectedIndices == null )
                                zoneType = "-1";
                            else {
                                String selectedType = ViewUtils.join( selectedIndices, "," );
                                // Choosing every zone is sent like choosing none, as "-1". For
                                // example, picking zones 0 and 2 out of five gives "0,2", while
                                // picking all five gives "-1".
                                if (selectedIndices.length == getResources().getStringArray(R.array.ACCOMMODATION_zone_values).length)
                                    zoneType = "-1";
                                else
                                    zoneType = selectedType;
                            }

                            performSearch();
                            return false;
                        }

                        , getString( R.string.done )
                        , getResources().getStringArray( R.array.ACCOMMODATION_zone_values ) ).show();
                break;

            case R.id.filterFlat:

                Utils.createSingleChoiceDialog(
                        mActivity,
                        String.format( getString( R.string.ACCOMMODATION_flat_label ), "" ),
                        selectedIndex,
                        (dialog, itemView, which, text) -> {

                            // -1, meaning no choice, falls back to the first entry.
                            selectedIndex = which;
                            if( which == -1 )
                                selectedIndex = 0;

                            // The dialog lists ACCOMMODATION_flat_values, and the same position
                            // selects the key in ACCOMMODATION_flat_urls, so the two arrays must
                            // stay aligned.
                            URL_KEY = getResources().getStringArray( R.array.ACCOMMODATION_flat_urls )[  selectedIndex ];
                            ViewUtils.setFilterFlatLabel( getView(), URL_KEY );
                            performSearch();
                            return false;
                        },
                        getString( R.string.done ),
                        getResources().getStringArray( R.array.ACCOMMODATION_flat_values )

                ).show();
                break;
        }
    }

    //endregion

    //region ValueChange Listener

    @Override
    public void onValueChange( NumberPicker picker, int oldVal, int newVal ){

        switch( picker.getId() ){

            case R.id.filterMinPrice:
                // newVal is used as a position in the values array, e.g. newVal 2 takes the third
                // entry, so the picker's range must match the array length.
                minPrice = getResources().getIntArray( R.array.ACCOMMODATION_min_price_values )[ newVal ];
                break;

            case R.id.filterMaxPrice:
                maxPrice = getResources().getIntArray( R.array.ACCOMMODATION_max_price_values )[ newVal ];
                break;
        }
    }

    //endregion


    //endregion

    @NeedsPermission( { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION } )
    void showLocation() {
        // Remembered so that onMapReady enables the location layer if the grant arrived before the
        // map was ready.
        showMyLocation = true;
        if( mGoogleMap != null )
            mGoogleMap.setMyLocationEnabled( true );
    }

    /**
     * A refusal leaves showMyLocation false and the location layer off.
     */
    @OnPermissionDenied( { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION } )
    void onLocationDenied() {}
}
