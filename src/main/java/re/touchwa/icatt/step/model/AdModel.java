/*
 * A process-wide singleton that loads and caches four ad lists: highlighted ads and own ads, each
 * for an Italia side and an Estero side. It publishes them through two LiveData streams, one for
 * highlighted ads and one for own ads. Each load method serves its cached list when that list is
 * non-empty; otherwise it starts a request and posts a loading state, and the request callback
 * fills the cache and posts success or error. Both sides share one stream, so observers see
 * whichever side was posted last. The reset methods clear one side's caches, so the next load
 * fetches again.
 */
package re.touchwa.icatt.step.model;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.icatt.TWRApplication;
import re.touchwa.icatt.models.Ad;
import re.touchwa.icatt.models.User;
import re.touchwa.icatt.requests.TWRActiveAdsCountRequest;
import re.touchwa.icatt.requests.TWRAdsRequest;
import re.touchwa.icatt.requests.TWRMyAdsRequest;
import re.touchwa.icatt.step.resources.AdResource;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;

public class AdModel {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static AdModel instance;
    /**
     * The cache lists are final and filled in place; they are cleared and refilled, never
     * replaced.
     */
    private final ArrayList<Ad> highlightedAdsEstero;
    private final ArrayList<Ad> myAdsItalia;
    private final ArrayList<Ad> highlightedAdsItalia;
    private final ArrayList<Ad> myAdsEstero;
    /**
     * Shared by loadAdsItalia and loadAdsEstero, so its value carries no side.
     */
    private MutableLiveData<AdResource> mObservableHighlightedAds;
    private MutableLiveData<AdResource> mObservableMyAds;
    /**
     * The application context, so the singleton holds no activity.
     */
    private Context mAppContext;
    /**
     * Read once from the stored login session when the singleton is built; initUser is not called
     * again.
     */
    private User mUser;

    private AdModel() {
        mAppContext = TWRApplication.getInstance().getApplicationContext();
        highlightedAdsItalia = new ArrayList<>();
        highlightedAdsEstero = new ArrayList<>();
        mObservableHighlightedAds = new MutableLiveData<>();
        myAdsItalia = new ArrayList<>();
        myAdsEstero = new ArrayList<>();
        mObservableMyAds = new MutableLiveData<>();
        initUser();
    }

    public static AdModel getInstance() {
        if (instance == null)
            instance = new AdModel();
        return instance;
    }

    public LiveData<AdResource> getAds() {
        return mObservableHighlightedAds;
    }

    public LiveData<AdResource> getMyAds() {
        return mObservableMyAds;
    }

    /**
     * The count request is passed straight through; nothing is cached or posted.
     */
    public void loadActiveAdsCount(Closure callback) {
        TWRActiveAdsCountRequest request = new TWRActiveAdsCountRequest(mAppContext);
        request.run(callback);
    }

    public void loadAdsItalia() {
        // An empty list counts as not loaded, so a reply with no ads causes a new fetch on every
        // call.
        if (highlightedAdsItalia.isEmpty()) {
            fetchAdsItalia();
            mObservableHighlightedAds.postValue(AdResource.loading(null));
        }
        else {
            // On a cache hit, success is posted and no request is made.
            mObservableHighlightedAds.postValue(AdResource.success(highlightedAdsItalia));
        }
    }

    public void loadAdsEstero() {
        if (highlightedAdsEstero.isEmpty()) {
            fetchAdsEstero();
            mObservableHighlightedAds.postValue(AdResource.loading(null));
        }
        else {
            mObservableHighlightedAds.postValue(AdResource.success(highlightedAdsEstero));
        }
    }

    public void loadMyAdsItalia() {
        if (myAdsItalia.isEmpty()) {
            fetchMyAdsItalia();
            mObservableMyAds.postValue(AdResource.loading(null));
        }
        else {
            mObservableMyAds.postValue(AdResource.success(myAdsItalia));
        }
    }

    public void loadMyAdsEstero() {
        if (myAdsEstero.isEmpty()) {
            fetchMyAdsEstero();
            mObservableMyAds.postValue(AdResource.loading(null));
        }
        else {
            mObservableMyAds.postValue(AdResource.success(myAdsEstero));
        }
    }

    /**
     * Clears both Italia lists, so the next loadAdsItalia or loadMyAdsItalia call fetches.
     */
    public void resetListItalia() {
        this.highlightedAdsItalia.clear();
        this.myAdsItalia.clear();
    }

    public void resetListEstero() {
        this.highlightedAdsEstero.clear();
        this.myAdsEstero.clear();
    }

    private void initUser() {
        String loginSession = SessionManager.getInstance(mAppContext).getLoginSession();
        // When no session is stored, mUser stays unset.
        if (loginSession != null) {
            try {
                JSONObject root = new JSONObject(loginSession);
                mUser = new User(root);
            }
            catch (Exception e) {
                Toolkit.traceException(mAppContext, e);
                mUser = new User();
            }
        }
    }

    private void fetchAdsItalia() {
        TWRAdsRequest request = new TWRAdsRequest(mAppContext);
        Closure callback = response -> {
            if (response instanceof JSONObject) {
                JSONObject root = (JSONObject) response;
                // Clearing before addAll makes a refetch replace the list instead of appending to
                // it.
                highlightedAdsItalia.clear();
                highlightedAdsItalia.addAll(Ad.fromRoot(root));
                mObservableHighlightedAds.postValue(AdResource.success(highlightedAdsItalia));
            }
            else {
                // Any response that is not a JSONObject, null included, posts an error with an
                // empty list and leaves the cache as it was.
                mObservableHighlightedAds.postValue(AdResource.error(null, new ArrayList<>()));
            }
        };

        // The request receives the side code and the user's matricola as its arguments.
        request.run(callback, new Object[]{"I", mUser.getMatricola()});
    }

    private void fetchAdsEstero() {
        TWRAdsRequest request = new TWRAdsRequest(mAppContext);
        Closure callback = response -> {
            if (response instanceof JSONObject) {
                JSONObject root = (JSONObject) response;
                highlightedAdsEstero.clear();
                highlightedAdsEstero.addAll(Ad.fromRoot(root));
                mObservableHighlightedAds.postValue(AdResource.success(highlightedAdsEstero));
            }
            else {
                mObservableHighlightedAds.postValue(AdResource.error(null, new ArrayList<>()));
            }
        };

        // Same flow as fetchAdsItalia, with the Estero code and cache.
        request.run(callback, new Object[]{"E", mUser.getMatricola()});
    }

    /**
     * The own-ads fetches mirror the highlighted ones but use TWRMyAdsRequest and post to the
     * my-ads stream.
     */
    private void fetchMyAdsItalia() {
        TWRMyAdsRequest request = new TWRMyAdsRequest(mAppContext);
        Closure callback = response -> {
            if (response instanceof JSONObject) {
                JSONObject root = (JSONObject) response;
                myAdsItalia.clear();
                myAdsItalia.addAll(Ad.fromRoot(root));
                mObservableMyAds.postValue(AdResource.success(myAdsItalia));
            }
            else {
                mObservableMyAds.postValue(AdResource.error(null, new ArrayList<>()));
            }
        };

        request.run(callback, new Object[]{"I", mUser.getMatricola()});
    }

    private void fetchMyAdsEstero() {
        TWRMyAdsRequest request = new TWRMyAdsRequest(mAppContext);
        Closure callback = response -> {
            if (response instanceof JSONObject) {
                JSONObject root = (JSONObject) response;
                myAdsEstero.clear();
                myAdsEstero.addAll(Ad.fromRoot(root));
                mObservableMyAds.postValue(AdResource.success(myAdsEstero));
            }
            else {
                mObservableMyAds.postValue(AdResource.error(null, new ArrayList<>()));
            }
        };

        request.run(callback, new Object[]{"E", mUser.getMatricola()});
    }
}
