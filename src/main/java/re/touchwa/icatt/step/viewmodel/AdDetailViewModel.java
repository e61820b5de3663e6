/*
 * Loads one ad's detail and toggles its favorite flag, publishing every state through a single
 * LiveData of AdDetailResource. init must run first: it sets the application context, remembers
 * the initial favorite flag and reads the logged-in user from the session, and the later requests
 * depend on all three. Each request first publishes a loading state and then replaces it with
 * success or error when the network callback fires. Favorite changes reuse the ad held in the
 * current value rather than fetching it again.
 */
package re.touchwa.icatt.step.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.icatt.TWRApplication;
import re.touchwa.icatt.models.Ad;
import re.touchwa.icatt.models.User;
import re.touchwa.icatt.requests.TWRAdDetailRequest;
import re.touchwa.icatt.requests.TWRFavoriteAdRequest;
import re.touchwa.icatt.requests.TWRRemoveFavoriteAdRequest;
import re.touchwa.icatt.step.resources.AdDetailResource;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;

public class AdDetailViewModel extends ViewModel {

    private Context mContext;
    private User mUser;
    private Boolean isPreferred;
    private final MutableLiveData<AdDetailResource> mResource = new MutableLiveData<>();

    public void init(int idAzienda, int idAnnuncio, Boolean isPreferred) {
        mContext = TWRApplication.getInstance().getApplicationContext();
        this.isPreferred = isPreferred;
        initUser();
        getAdDetail(idAzienda, idAnnuncio);
    }

    private void initUser() {
        // The session is stored as JSON text; if it cannot be parsed, the user falls back to an
        // empty User so init can still continue.
        String loginSession = SessionManager.getInstance(mContext).getLoginSession();
        if (loginSession != null) {
            try {
                mUser = new User(new JSONObject(loginSession));
            } catch (JSONException e) {
                Toolkit.traceException(mContext, e);
                mUser = new User();
            }
        }
    }

    private void getAdDetail(int idAzienda, int idAnnuncio) {
        mResource.setValue(AdDetailResource.loading(null));
        new TWRAdDetailRequest(mContext).run((response) -> {
            if (response instanceof JSONObject) {
                Ad data = Ad.fromDetail((JSONObject) response);
                // isItalian is derived here: a luogoOfferta of "I" in either case gives true, and
                // any other value gives false.
                mResource.setValue(AdDetailResource.success(data,
                        data.getLuogoOfferta().equalsIgnoreCase("I"), this.isPreferred, false));
            } else {
                mResource.setValue(AdDetailResource.error(null, null));
            }
        }, new Object[]{idAzienda, idAnnuncio, mUser.getMatricola()});
    }

    public void addFavorite() {
        // While a favorite request is pending, the value is loading(null), whose data is null, so
        // a second call returns here without sending another request.
        if (mResource.getValue() == null) return;
        Ad currentAd = mResource.getValue().data;
        if (currentAd == null) return;
        mResource.setValue(AdDetailResource.loading(null));
        new TWRFavoriteAdRequest(mContext).run((response) -> {
            if (response instanceof JSONObject) {
                // isItalian is passed as null, so the flag from the first detail load is not
                // carried into this state; shouldShowFeedback set to true distinguishes this state
                // from the initial load.
                mResource.setValue(AdDetailResource.success(currentAd, null, true, true));
            } else {
                // On failure the ad is kept so the screen can still show it alongside the error.
                mResource.setValue(AdDetailResource.error(null, currentAd));
            }
        }, new Object[]{mUser.getMatricola(), currentAd.getIdAzienda(), currentAd.getIdAnnuncio(),
                currentAd.getIdTemplate(), ""});
    }

    public void removeFavorite() {
        if (mResource.getValue() == null) return;
        Ad currentAd = mResource.getValue().data;
        if (currentAd == null) return;
        mResource.setValue(AdDetailResource.loading(null));
        new TWRRemoveFavoriteAdRequest(mContext).run((response) -> {
            if (response instanceof JSONObject) {
                mResource.setValue(AdDetailResource.success(currentAd, null, false, true));
            } else {
                mResource.setValue(AdDetailResource.error(null, currentAd));
            }
        }, new Object[]{mUser.getMatricola(), currentAd.getIdAzienda(), currentAd.getIdAnnuncio(),
                currentAd.getIdTemplate()});
    }

    public LiveData<AdDetailResource> getAdDetail() {
        return mResource;
    }
}
