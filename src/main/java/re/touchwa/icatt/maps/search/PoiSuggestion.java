/*
 * Wraps a Poi as a floating-search suggestion whose shown text is the Poi's name. It crosses a
 * Parcel by Java serialization of the whole Poi.
 */
package re.touchwa.icatt.maps.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import re.touchwa.icatt.models.Poi;

public class PoiSuggestion implements SearchSuggestion {
    private Poi mPoi;

    public PoiSuggestion(Poi poi) {
        this.mPoi = poi;
    }

    public PoiSuggestion(Parcel source) {
        // Must read exactly what writeToParcel writes: one serializable Poi.
        this.mPoi = (Poi) source.readSerializable();
    }

    public Poi getPoi() {
        return mPoi;
    }

    @Override
    public String getBody() {
        // A PoiSuggestion built with a null Poi throws NullPointerException here.
        return mPoi.name;
    }

    public static final Parcelable.Creator<PoiSuggestion> CREATOR = new Parcelable.Creator<PoiSuggestion>() {
        @Override
        public PoiSuggestion createFromParcel(Parcel in) {
            return new PoiSuggestion(in);
        }

        @Override
        public PoiSuggestion[] newArray(int size) {
            return new PoiSuggestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mPoi);
    }
}
