/*
 * Carries a teacher code and a full name as a search suggestion: getBody supplies the text the
 * search view shows, and getCodice lets a picked suggestion be matched back to a teacher. It is
 * Parcelable through writeToParcel, the Parcel constructor and CREATOR.
 */
package re.touchwa.icatt.romemedicine.teachers.search;

import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class TeacherSuggestion implements SearchSuggestion {

    private String mCodice;
    private String mFullName;

    public TeacherSuggestion(String codice,String fullName) {
        this.mCodice = codice;
        this.mFullName = fullName;
    }

    public TeacherSuggestion(Parcel source) {
        // The fields are read in the same order writeToParcel writes them, code first and then
        // name, so changing either method means changing the other.
        this.mCodice = source.readString();
        this.mFullName = source.readString();
    }
    public String getCodice() {
        return mCodice;
    }
    @Override
    public String getBody() {
        return mFullName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCodice);
        dest.writeString(mFullName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field in order to rebuild instances, and arrays of
     * them, from a Parcel.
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
}
