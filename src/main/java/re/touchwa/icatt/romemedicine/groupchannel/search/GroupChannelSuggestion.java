/*
 * Holds one group channel as a suggestion for the floating search view: callers read its code back
 * with getCodice, and the view shows the text built by getBody from name, description and teacher.
 * The Parcel constructor and writeToParcel handle the same four strings in the same order, and
 * CREATOR links them so that a suggestion can be parcelled and rebuilt.
 */
package re.touchwa.icatt.romemedicine.groupchannel.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class GroupChannelSuggestion implements SearchSuggestion {
    private String mCodice;
    private String mName;
    private String mDescriptionGroupChannel;
    private String mFullNameTeacher;

    public GroupChannelSuggestion(String codice, String name, String descriptionGroupChannel, String fullNameTeacher) {
        mCodice = codice;
        mName = name;
        mDescriptionGroupChannel = descriptionGroupChannel;
        mFullNameTeacher = fullNameTeacher;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * would silently swap values between fields.
     */
    public GroupChannelSuggestion(Parcel source) {
        mCodice = source.readString();
        mName = source.readString();
        mDescriptionGroupChannel = source.readString();
        mFullNameTeacher = source.readString();
    }

    public String getCodice() {
        return mCodice;
    }

    @Override
    public String getBody() {
        // Example: name "GRUPPO 1", description "CANALE A" and teacher "NOME COGNOME" give "GRUPPO
        // 1 - CANALE A\nNOME COGNOME", which shows as two lines; a null field is printed as
        // "null".
        return mName + " - " + mDescriptionGroupChannel + "\n" + mFullNameTeacher;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCodice);
        dest.writeString(mName);
        dest.writeString(mDescriptionGroupChannel);
        dest.writeString(mFullNameTeacher);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GroupChannelSuggestion> CREATOR = new Parcelable.Creator<GroupChannelSuggestion>() {
        @Override
        public GroupChannelSuggestion createFromParcel(Parcel in) {
            return new GroupChannelSuggestion(in);
        }

        @Override
        public GroupChannelSuggestion[] newArray(int size) {
            return new GroupChannelSuggestion[size];
        }
    };
}
