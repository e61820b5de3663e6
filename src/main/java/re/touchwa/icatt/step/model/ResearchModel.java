/*
 * Keeps the user's saved searches and the filter lists (offer areas, Italia and Estero offer
 * types, provinces, countries) in memory and publishes them through LiveData. Each load method
 * posts the cached list as success when it is non-empty; otherwise it posts loading and starts a
 * fetch, whose callback refills the list and posts success, or posts error when the response is
 * not a JSONObject. The Italia and Estero saved searches share one LiveData, so observers see
 * whichever load posted last. Search, save and remove do not touch the caches: they send the
 * stored user's matricola with the request and pass the result to the caller's Closure.
 */
package re.touchwa.icatt.step.model;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.icatt.TWRApplication;
import re.touchwa.icatt.models.Research;
import re.touchwa.icatt.models.ResearchFilter;
import re.touchwa.icatt.models.ResearchParams;
import re.touchwa.icatt.models.Resource;
import re.touchwa.icatt.models.User;
import re.touchwa.icatt.requests.TWRAdSearchRequest;
import re.touchwa.icatt.requests.TWRCountriesRequest;
import re.touchwa.icatt.requests.TWRMyResearchRequest;
import re.touchwa.icatt.requests.TWROfferAreasRequest;
import re.touchwa.icatt.requests.TWROfferTypesRequest;
import re.touchwa.icatt.requests.TWRProvincesRequest;
import re.touchwa.icatt.requests.TWRRemoveResearchRequest;
import re.touchwa.icatt.requests.TWRSaveResearchRequest;
import re.touchwa.icatt.step.resources.ResearchResource;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;
import re.touchwa.icatt.util.Utils;

public class ResearchModel {

    private static ResearchModel instance;

    /**
     * Created lazily on first call and kept in a static field, so every caller shares the same
     * caches and LiveData for the life of the process.
     */
    public static ResearchModel getInstance(){
        if (instance == null){
            instance = new ResearchModel();
        }
        return instance;
    }

    /**
     * Set only by initUser during construction, so a later change to the stored login session is
     * not seen by this instance.
     */
    private User mUser;

    private Context mAppContext;

    /**
     * An empty list is read as "not loaded yet". If the server really returns no searches, every
     * later load fetches again.
     */
    private ArrayList<Research> mMyResearchItalia = new ArrayList<>();
    private ArrayList<Research> mMyResearchEstero = new ArrayList<>();
    /**
     * Shared by both saved-search lists. A screen showing Italia receives the Estero list if
     * loadMyResearchesEstero posts after it.
     */
    private MutableLiveData<ResearchResource> mObservableResearch = new MutableLiveData<>();

    /**
     * Each filter list has its own LiveData and follows the same rule that an empty list means it
     * has not been fetched.
     */
    private ArrayList<ResearchFilter> mOfferAreas = new ArrayList<>();
    private MutableLiveData<Resource<ArrayList<ResearchFilter>>> mObservableOfferArea = new MutableLiveData<>();

    private ArrayList<ResearchFilter> mOfferTypesItalia = new ArrayList<>();
    private MutableLiveData<Resource<ArrayList<ResearchFilter>>> mObservableOfferTypeItalia = new MutableLiveData<>();

    private ArrayList<ResearchFilter> mOfferTypesEstero = new ArrayList<>();
    private MutableLiveData<Resource<ArrayList<ResearchFilter>>> mObservableOfferTypeEstero = new MutableLiveData<>();

    private ArrayList<ResearchFilter> mProvinces = new ArrayList<>();
    private MutableLiveData<Resource<ArrayList<ResearchFilter>>> mObservableProvinces = new MutableLiveData<>();

    private ArrayList<ResearchFilter> mCountries = new ArrayList<>();
    private MutableLiveData<Resource<ArrayList<ResearchFilter>>> mObservableCountries = new MutableLiveData<>();

    private ResearchModel(){
        // The application context lives as long as this singleton does, unlike an activity context
        // handed in by a caller.
        this.mAppContext = TWRApplication.getInstance().getApplicationContext();
        initUser();
    }

    public LiveData<ResearchResource> getMyResearches(){
        return mObservableResearch;
    }

    public LiveData<Resource<ArrayList<ResearchFilter>>> getOfferAreas(){
        return mObservableOfferArea;
    }

    public LiveData<Resource<ArrayList<ResearchFilter>>> getOfferTypesItalia(){
        return mObservableOfferTypeItalia;
    }

    public LiveData<Resource<ArrayList<ResearchFilter>>> getOfferTypesEstero(){
        return mObservableOfferTypeEstero;
    }

    public LiveData<Resource<ArrayList<ResearchFilter>>> getProvinces(){
        return mObservableProvinces;
    }

    public LiveData<Resource<ArrayList<ResearchFilter>>> getCountries(){
        return mObservableCountries;
    }

    public void loadMyResearchesItalia(){
        if (mMyResearchItalia.isEmpty()) {
            // postValue is used so the method can be called from any thread. If success is posted
            // before the main thread runs, observers may only ever see the success value and not
            // loading.
            mObservableResearch.postValue(ResearchResource.loading());
            fetchResearchesItalia();
        }else{
            mObservableResearch.postValue(ResearchResource.success(mMyResearchItalia));
        }
    }

    public void loadMyResearchesEstero(){
        if (mMyResearchEstero.isEmpty()) {
            mObservableResearch.postValue(ResearchResource.loading());
            fetchResearchesEstero();
        }else{
            mObservableResearch.postValue(ResearchResource.success(mMyResearchEstero));
        }
    }

    public void loadOfferAreas(){
        if (mOfferAreas.isEmpty()) {
            mObservableOfferArea.postValue(Resource.loading(null));
            fetchOfferAreas();
        }else {
            mObservableOfferArea.postValue(Resource.success(mOfferAreas));
        }
    }

    public void loadOfferTypesItalia(){
        if (mOfferTypesItalia.isEmpty()) {
            mObservableOfferTypeItalia.postValue(Resource.loading(null));
            fetchOfferTypesItalia();
        }else {
            mObservableOfferTypeItalia.postValue(Resource.success(mOfferTypesItalia));
        }
    }

    public void loadOfferTypesEstero(){
        if (mOfferTypesEstero.isEmpty()) {
            mObservableOfferTypeEstero.postValue(Resource.loading(null));
            fetchOfferTypesEstero();
        }else {
            mObservableOfferTypeEstero.postValue(Resource.success(mOfferTypesEstero));
        }
    }

    public void loadProvinces(){
        if (mProvinces.isEmpty()) {
            mObservableProvinces.postValue(Resource.loading(null));
            fetchProvinces();
        }else {
            mObservableProvinces.postValue(Resource.success(mProvinces));
        }
    }

    public void loadCountries(){
        if (mCountries.isEmpty()) {
            mObservableCountries.postValue(Resource.loading(null));
            fetchCountries();
        }else {
            mObservableCountries.postValue(Resource.success(mCountries));
        }
    }

    /**
     * Only empties the cache and posts nothing; observers keep the last value, and the next
     * loadMyResearchesItalia call refetches.
     */
    public void resetMyResearchItalia(){
        mMyResearchItalia.clear();
    }

    public void resetMyResearchEstero(){
        mMyResearchEstero.clear();
    }

    /**
     * The positions in the array are the request's contract. Here the two flags come before the
     * province, while saveResearch puts them after the nation code, so the two arrays cannot be
     * swapped.
     */
    public void startResearch(Closure closure, ResearchParams params){
        new TWRAdSearchRequest(mAppContext).run(closure, params.listaTipiOfferta, new Object[] {
                params.luogoOfferta,
                params.codiceArea,
                params.flagDisabile,
                params.flagCollocamento,
                params.descrizioneSiglaProvincia,
                params.codiceNazione,
                params.paroleChiave,
                mUser.getMatricola()
        });
    }

    public void saveResearch(Closure closure, String title, ResearchParams params){
        new TWRSaveResearchRequest(mAppContext).run(closure, params.listaTipiOfferta, new Object[]{
                mUser.getMatricola(),
                title,
                params.luogoOfferta,
                params.codiceArea,
                params.descrizioneSiglaProvincia,
                params.codiceNazione,
                params.flagDisabile,
                params.flagCollocamento,
                params.paroleChiave
        });
    }

    /**
     * The cached lists still hold the removed search; reset the matching list before the next load
     * to get fresh data.
     */
    public void removeResearch(Closure closure, int researchID){
        new TWRRemoveResearchRequest(mAppContext).run(closure, mUser.getMatricola(), researchID);
    }

    private void initUser(){
        SessionManager session = SessionManager.getInstance(mAppContext);
        String userPrefs = session.getLoginSession();
        // With no stored session, mUser stays unset. A session that fails to parse is traced and
        // replaced by an empty User.
        if(userPrefs != null) {
            try {
                mUser = new User(new JSONObject(userPrefs));
            } catch (Exception e) {
                Toolkit.traceException(mAppContext, e);
                mUser = new User();
            }
        }
    }

    //Private methods
    private void fetchResearchesItalia(){
        // Clearing before addAll makes a refetch replace the list instead of appending to it. On a
        // non-JSONObject response, including null, the cache is left as it was and error is
        // posted.
        new TWRMyResearchRequest(mAppContext).run( responseObject -> {
            if (responseObject instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) responseObject;
                mMyResearchItalia.clear();
                mMyResearchItalia.addAll(Research.fromRoot(jsonObject));
                mObservableResearch.postValue(ResearchResource.success(mMyResearchItalia));
            }else{
                mObservableResearch.postValue(ResearchResource.error(null));
            }
        }, new Object[] {"I", mUser.getMatricola(), Utils.getLanguageCode()});
    }

    private void fetchResearchesEstero(){
        // Same flow as the Italia fetch, but with "E" as the first parameter and the Estero list
        // as the target. If both fetches are in flight, the later response decides what the shared
        // LiveData shows.
        new TWRMyResearchRequest(mAppContext).run( responseObject -> {
            if (responseObject instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) responseObject;
                mMyResearchEstero.clear();
                mMyResearchEstero.addAll(Research.fromRoot(jsonObject));
                mObservableResearch.postValue(ResearchResource.success(mMyResearchEstero));
            }else{
                mObservableResearch.postValue(ResearchResource.error(null));
            }
        }, new Object[] {"E", mUser.getMatricola(), Utils.getLanguageCode()} );
    }

    private void fetchOfferAreas(){
        // Only the language code is sent, so the cached areas stay in the language that was
        // current at the first fetch until the process restarts.
        new TWROfferAreasRequest(mAppContext).run( responseObject -> {
            if (responseObject instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) responseObject;
                mOfferAreas.clear();
                mOfferAreas.addAll(ResearchFilter.parseOfferArea(jsonObject));
                mObservableOfferArea.postValue(Resource.success(mOfferAreas));
            }else{
                mObservableOfferArea.postValue(Resource.error(null,null));
            }
        }, new Object[] {Utils.getLanguageCode()});
    }

    private void fetchOfferTypesItalia(){
        // Uses the same request class as the Estero fetch and differs only in the leading "I".
        // Both lists are parsed with parseOfferType.
        new TWROfferTypesRequest(mAppContext).run(responseObject -> {
            if (responseObject instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) responseObject;
                mOfferTypesItalia.clear();
                mOfferTypesItalia.addAll(ResearchFilter.parseOfferType(jsonObject));
                mObservableOfferTypeItalia.postValue(Resource.success(mOfferTypesItalia));
            }else{
                mObservableOfferTypeItalia.postValue(Resource.error(null,null));
            }
        }, new Object[] {"I", Utils.getLanguageCode()} );
    }

    private void fetchOfferTypesEstero(){
        new TWROfferTypesRequest(mAppContext).run(responseObject -> {
            if (responseObject instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) responseObject;
                mOfferTypesEstero.clear();
                mOfferTypesEstero.addAll(ResearchFilter.parseOfferType(jsonObject));
                mObservableOfferTypeEstero.postValue(Resource.success(mOfferTypesEstero));
            }else{
                mObservableOfferTypeEstero.postValue(Resource.error(null,null));
            }
        }, new Object[] {"E", Utils.getLanguageCode()} );
    }

    private void fetchProvinces(){
        // No parameters are passed, unlike the other filter fetches, which all send the language
        // code.
        new TWRProvincesRequest(mAppContext).run(responseObject -> {
            if (responseObject instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) responseObject;
                mProvinces.clear();
                mProvinces.addAll(ResearchFilter.parseProvinces(jsonObject));
                mObservableProvinces.postValue(Resource.success(mProvinces));
            }else{
                mObservableProvinces.postValue(Resource.error(null,null));
            }
        });
    }

    private void fetchCountries(){
        new TWRCountriesRequest(mAppContext).run(responseObject -> {
            if (responseObject instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) responseObject;
                mCountries.clear();
                mCountries.addAll(ResearchFilter.parseCountries(jsonObject));
                mObservableCountries.postValue(Resource.success(mCountries));
            }else{
                mObservableCountries.postValue(Resource.error(null,null));
            }
        }, new Object[] {Utils.getLanguageCode()});
    }
}
