/*
 * Wraps a discipline code and its description as a floating search view suggestion, showing the
 * description as the suggestion body. It is Parcelable so the search view can save and restore it.
 * The two strings are written and read in the same order, code first and then description.
 */
package re.touchwa.icatt.romemedicine.disciplines.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class DisciplineSuggestion implements SearchSuggestion {

    /**
     * Both fields are set once by a constructor and never reassigned. Only the description is
     * shown to the user.
     */
    private String mCodiceInsegnamento, mDescrizioneInsegnamento;

    public DisciplineSuggestion(String codice, String descrizione) {
        this.mCodiceInsegnamento = codice;
        this.mDescrizioneInsegnamento = descrizione;
    }

    /**
     * Reads the strings in the order writeToParcel writes them. Reading them in a different order
     * would swap code and description.
     */
    public DisciplineSuggestion(Parcel source) {
        this.mCodiceInsegnamento = source.readString();
        this.mDescrizioneInsegnamento = source.readString();
    }

    public String getmCodiceInsegnamento() {
        return mCodiceInsegnamento;
    }

    @Override
    public String getBody() {
        return mDescrizioneInsegnamento;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCodiceInsegnamento);
        dest.writeString(this.mDescrizioneInsegnamento);
    }

    /**
     * The Parcelable contract requires this. createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<DisciplineSuggestion> CREATOR = new Parcelable.Creator<DisciplineSuggestion>() {
        @Override
        public DisciplineSuggestion createFromParcel(Parcel in) {
            return new DisciplineSuggestion(in);
        }

        @Override
        public DisciplineSuggestion[] newArray(int size) {
            return new DisciplineSuggestion[size];
        }
    };
}
