/*
 * Holds one teacher suggestion, a code plus a full name, so the floating search view can show it
 * and Android can pass it through a Parcel. writeToParcel and the Parcel constructor must agree on
 * field order, and CREATOR is what rebuilds instances from a Parcel.
 */
package re.touchwa.icatt.teachers.search;

import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

/**
 * Search suggestion for a teacher, made of the teacher's code and full name.
 */
public class TeacherSuggestion implements SearchSuggestion {

    private String mCodice;
    private String mFullName;

    /**
     * Android looks up this static CREATOR field by name to unparcel instances and arrays of this
     * class.
     */
    public static final Creator<TeacherSuggestion> CREATOR = new Creator<TeacherSuggestion>() {
        @Override
        public TeacherSuggestion createFromParcel(Parcel in) {
            return new TeacherSuggestion(in);
        }

        @Override
        public TeacherSuggestion[] newArray(int size) {
            return new TeacherSuggestion[size];
        }
    };

    public TeacherSuggestion(String codice, String fullName) {
        this.mCodice = codice;
        this.mFullName = fullName;
    }

    /**
     * Reads the code first, then the name, matching the order in writeToParcel. If either order
     * changes alone, the two values swap on the way back.
     */
    public TeacherSuggestion(Parcel source) {
        this.mCodice = source.readString();
        this.mFullName = source.readString();
    }

    public String getCodice() {
        return mCodice;
    }

    @Override
    public String getBody() {
        // The full name is returned as the suggestion body, the text the search view displays. The
        // code stays hidden, available only through getCodice.
        return mFullName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCodice);
        dest.writeString(mFullName);
    }
}
