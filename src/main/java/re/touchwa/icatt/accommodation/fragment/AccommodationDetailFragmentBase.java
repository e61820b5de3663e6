/*
 * Shows the details of one Accommodation. The object arrives through setArguments and is saved and
 * restored under the same "BUNDLE_ACCOMMODATION" key, and a restored copy replaces the argument
 * copy in onViewCreated. onViewCreated then fills the layout's text views and shows the map loader
 * when a coordinate is zero. It also builds the price and gender summary with
 * createInfoStringFromItem. Subclasses read the protected mAccommodation after calling
 * super.onViewCreated, so it is already set by then.
 */
package re.touchwa.icatt.accommodation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.Accommodation;
import re.touchwa.icatt.util.Utils;

/**
 * Fragment delegato alla visualizzazione di maggiori dettagli di una condivisione
 */
public class AccommodationDetailFragmentBase extends TWRFragment{

    /**
     * Every later step reads this field without a null check, so it must be set by setArguments or
     * the saved state before the view is created.
     */
    protected Accommodation mAccommodation;

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Uses the same key that setArguments reads, so fresh and restored fragments take the
        // object from identically keyed bundles.
        outState.putSerializable( "BUNDLE_ACCOMMODATION", mAccommodation );
    }

    @Override
    public void setArguments( Bundle args ){
        super.setArguments(args);
        // args is read directly, so passing null throws here; a bundle without the key leaves
        // mAccommodation null.
        mAccommodation = (Accommodation) args.getSerializable( "BUNDLE_ACCOMMODATION" );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        initUser();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate( R.layout.fragment_accommodation_detail, container, false );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state wins over the arguments: after recreation, the copy written by
        // onSaveInstanceState replaces the one from setArguments.
        if( savedInstanceState != null && savedInstanceState.get("BUNDLE_ACCOMMODATION") != null){
            mAccommodation = (Accommodation)savedInstanceState.getSerializable("BUNDLE_ACCOMMODATION");
        }

        LinearLayout mapLoader =  (LinearLayout)view.findViewById(R.id.mapLoader);
        TextView address = (TextView) view.findViewById( R.id.accommodationAddress );
        TextView info = (TextView) view.findViewById( R.id.accommodationInfo );
        TextView more = (TextView) view.findViewById( R.id.accommodationMore );
        TextView referenceView = (TextView) view.findViewById( R.id.accommodationReferee);
        TextView telephoneView = (TextView) view.findViewById( R.id.accommodationTelephone);
        TextView zoneView = (TextView) view.findViewById( R.id.accommodationZone);
        TextView idView = (TextView) view.findViewById( R.id.accommodationId);
        TextView typeView = (TextView) view.findViewById( R.id.accommodationType);
        TextView freeFromView = (TextView) view.findViewById( R.id.accommodationFreeFrom);
        TextView descriptionView = (TextView) view.findViewById( R.id.accommodationDescription);
        TextView bedsView = (TextView) view.findViewById( R.id.accommodationBeds);
        TextView mezziView = (TextView) view.findViewById( R.id.accommodationTransport);
        TextView noteView = (TextView) view.findViewById( R.id.accommodationNote);


        // A zero in either coordinate counts as a missing position, so the loader stays visible;
        // the map subclass uses the same test to choose its fallback marker.
        if( mAccommodation.latitude == 0 || mAccommodation.longitude == 0 )
            mapLoader.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the row's space in the layout.
        more.setVisibility( mAccommodation.more_spese ? View.VISIBLE : View.INVISIBLE );
        address.setText( mAccommodation.indirizzo );
        info.setText( createInfoStringFromItem() );

        // views, labels and values are parallel arrays: entry k of views shows labels[k] followed
        // by values[k], so a new field must go at the same index in all three.
        TextView[] views = new TextView[]{
            referenceView, telephoneView, zoneView, idView, typeView,
            freeFromView, descriptionView, bedsView, mezziView, noteView
        };

        String[] labels = new String[]{
            getString( R.string.ACCOMMODATION_DETAIL_label_referee ),
            getString( R.string.ACCOMMODATION_DETAIL_label_telephone ),
            getString( R.string.ACCOMMODATION_DETAIL_label_zone ),
            getString( R.string.ACCOMMODATION_DETAIL_label_id ),
            getString( R.string.ACCOMMODATION_DETAIL_label_type ),
            getString( R.string.ACCOMMODATION_DETAIL_label_free_from ),
            getString( R.string.ACCOMMODATION_DETAIL_label_description ),
            getString( R.string.ACCOMMODATION_DETAIL_label_beds ),
            getString( R.string.ACCOMMODATION_DETAIL_label_transport ),
            getString( R.string.ACCOMMODATION_DETAIL_label_note )
        };

        // Numeric fields are turned into text with String.valueOf; text fields are passed as they
        // are and may be null.
        String[] values = new String[]{
            mAccommodation.referente,
            mAccommodation.telefono,
            String.valueOf( mAccommodation.zona ),
            String.valueOf( mAccommodation.id ),
            mAccommodation.tipologia_descrizione,
            mAccommodation.formatted_libero_da,
            mAccommodation.accommodationSexList(),
            String.valueOf( mAccommodation.posti_letto ),
            mAccommodation.mezzi_trasporto,
            mAccommodation.note
        };

        // Etichetta in grassetto seguita dal valore in carattere regolare
        Utils.generateTextWithCalligraphy( views, "%1$s %2$s", labels, values, "Roboto-Bold", "Roboto-Regular" );
    }

    /**
     * Picks the format from the two acceptance flags. If both are true, or only one is,
     * ACCOMMODATION_list_info gets the price plus the matching gender label. If both are false it
     * falls to ACCOMMODATION_list_info_mix, which takes only the price. For example, prezzo 300
     * with only accetta_femmine yields list_info filled with "300" and the female label.
     */
    private String createInfoStringFromItem(){

        if( mAccommodation.accetta_maschi && mAccommodation.accetta_femmine )
            return String.format( getString( R.string.ACCOMMODATION_list_info ), String.valueOf( mAccommodation.prezzo ), getString( R.string.ACCOMMODATION_list_info_both ) );

        if( mAccommodation.accetta_maschi && !mAccommodation.accetta_femmine )
            return String.format( getString( R.string.ACCOMMODATION_list_info ), String.valueOf( mAccommodation.prezzo ), getString( R.string.ACCOMMODATION_list_info_male) );

        if( !mAccommodation.accetta_maschi && mAccommodation.accetta_femmine )
            return String.format( getString( R.string.ACCOMMODATION_list_info ), String.valueOf( mAccommodation.prezzo ), getString( R.string.ACCOMMODATION_list_info_female ) );

        return String.format( getString( R.string.ACCOMMODATION_list_info_mix ), String.valueOf( mAccommodation.prezzo ) );
    }
}
