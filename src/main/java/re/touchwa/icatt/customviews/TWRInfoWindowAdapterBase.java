/*
 * Fills an info window view from a Poi: the description view gets the name and description
 * together, and the address view gets a string built from a resource format.
 */
package re.touchwa.icatt.customviews;

import android.view.View;
import android.widget.TextView;

import it.bhuman.icatt.R;

import re.touchwa.icatt.models.Poi;
import re.touchwa.icatt.util.Utils;

public class TWRInfoWindowAdapterBase {

    protected void binder(Poi poi, View view) {

        TextView poiDescription=(TextView)view.findViewById(R.id.poiDescription);
        TextView poiAddress=(TextView)view.findViewById(R.id.poiAddress);

        // The name and description fill the two lines of the format, each with its own font, the
        // black and defaultGrey colours, and the factors 1 and 0.65 in that order.
        Utils.generateTextWithCalligraphyColorsAndRelativeSpan(poiDescription,
                "%1$s\n%2$s",
                poi.name,
                poi.description,
                "Roboto-Regular",
                "Roboto-Light",
                view.getContext().getResources().getColor(R.color.black),
                view.getContext().getResources().getColor(R.color.defaultGrey),
                (float)1,
                (float)0.65);

        // MAPS_poi_address receives the street, zip code and town in that order; a null address
        // throws NullPointerException.
        poiAddress.setText(      String.format(      view.getContext().getString(R.string.MAPS_poi_address),
                poi.address.street,
                poi.address.zip_code,
                poi.address.town)
        );
    }

}
