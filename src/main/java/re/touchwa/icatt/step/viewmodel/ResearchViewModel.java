/*
 * Drives the research screens: filter lists and saved researches come from the shared
 * ResearchModel singleton, while this ViewModel owns two LiveData of its own. One carries the ads
 * returned by running a research together with its parameters; the other reports the loading,
 * success or error state of saving or deleting a saved research. Each request posts a loading
 * value first, and the model's callback later posts success when the response is a JSONObject and
 * error otherwise.
 */
package re.touchwa.icatt.step.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.icatt.models.Ad;
import re.touchwa.icatt.models.Research;
import re.touchwa.icatt.models.ResearchFilter;
import re.touchwa.icatt.models.ResearchParams;
import re.touchwa.icatt.models.Resource;
import re.touchwa.icatt.step.model.ResearchModel;
import re.touchwa.icatt.step.resources.ResearchResource;
import re.touchwa.icatt.step.resources.ResearchResultResource;

public class ResearchViewModel extends ViewModel {

    private ResearchModel mResearchModel;

    /**
     * Shared by saveResearch and removeResearch, so an observer cannot tell which of the two
     * produced a given state.
     */
    private MutableLiveData<Resource> mObservableRequestState = new MutableLiveData<>();
    private MutableLiveData<ResearchResultResource> mObservableResearch = new MutableLiveData<>();

    public ResearchViewModel() {
        this.mResearchModel = ResearchModel.getInstance();
    }

    public LiveData<ResearchResource> getMyResearches() {
        return mResearchModel.getMyResearches();
    }

    public LiveData<Resource<ArrayList<ResearchFilter>>> getOfferAreas() {
        return mResearchModel.getOfferAreas();
    }

    public LiveData<Resource<ArrayList<ResearchFilter>>> getOfferTypesItalia() {
        return mResearchModel.getOfferTypesItalia();
    }

    public LiveData<Resource<ArrayList<ResearchFilter>>> getOfferTypesEstero() {
        return mResearchModel.getOfferTypesEstero();
    }

    public LiveData<Resource<ArrayList<ResearchFilter>>> getProvinces() {
        return mResearchModel.getProvinces();
    }

    public LiveData<Resource<ArrayList<ResearchFilter>>> getCountries() {
        return mResearchModel.getCountries();
    }

    public LiveData<ResearchResultResource> getAdFromResearch() {
        return mObservableResearch;
    }

    public LiveData<Resource> getRequestState() {
        return mObservableRequestState;
    }

    public void loadOfferAreas() {
        mResearchModel.loadOfferAreas();
    }

    public void loadMyResearches(boolean isItalia) {
        if (isItalia) {
            mResearchModel.loadMyResearchesItalia();
        } else {
            mResearchModel.loadMyResearchesEstero();
        }
    }

    public void resetMyResearches(boolean isItalia) {
        if (isItalia) {
            mResearchModel.resetMyResearchItalia();
        } else {
            mResearchModel.resetMyResearchEstero();
        }
    }

    /**
     * Only "I" and "E" are recognised, in either case; any other code loads nothing.
     */
    public void loadOfferTypes(String internalInternational) {
        if (internalInternational.equalsIgnoreCase("I")) {
            mResearchModel.loadOfferTypesItalia();
        } else if (internalInternational.equalsIgnoreCase("E")) {
            mResearchModel.loadOfferTypesEstero();
        }
    }

    public void loadProvinces() {
        mResearchModel.loadProvinces();
    }

    public void loadCountries() {
        mResearchModel.loadCountries();
    }

    /**
     * Builds ResearchParams from raw filter values, and the region code decides which arguments
     * are used. For "I", the part-time, TSO, provinces and regioni values are passed and countries
     * and pregressaEsperienza are ignored; for "E" it is the reverse.
     */
    public void startResearch(String isItalian, String areaId, ArrayList<String> types,
                              boolean isPartTime, boolean isTSO, String provinces, String regioni,
                              String countries, String pregressaEsperienza, String settoreId) {
        mObservableResearch.postValue(ResearchResultResource.loading());
        ResearchParams params = null;
        if (isItalian.equalsIgnoreCase("I")) {
            params = new ResearchParams(isItalian, areaId, types, isPartTime, isTSO, provinces,
                    regioni, settoreId);
        } else if (isItalian.equalsIgnoreCase("E")) {
            params = new ResearchParams(isItalian, areaId, types, countries, pregressaEsperienza,
                    settoreId);
        }
        // Any region code other than "I" or "E" leaves params null, so no request is sent after
        // the loading value is posted.
        if (params != null) {
            // params is reassigned above, so the lambda needs this effectively final copy in order
            // to capture it.
            ResearchParams finalParams1 = params;
            mResearchModel.startResearch((response) -> {
                if (response instanceof JSONObject) {
                    JSONObject data = (JSONObject) response;
                    ArrayList<Ad> ads = Ad.fromRoot(data);
                    mObservableResearch.postValue(ResearchResultResource.success(ads, finalParams1));
                } else {
                    mObservableResearch.postValue(ResearchResultResource.error(null));
                }
            }, params);
        }
    }

    /**
     * Reruns a research from ready-made parameters and pairs the results with those same
     * parameters.
     */
    public void startResearch(final ResearchParams params) {
        mObservableResearch.postValue(ResearchResultResource.loading());
        mResearchModel.startResearch((response) -> {
            if (response instanceof JSONObject) {
                JSONObject data = (JSONObject) response;
                ArrayList<Ad> ads = Ad.fromRoot(data);
                mObservableResearch.postValue(ResearchResultResource.success(ads, params));
            } else {
                mObservableResearch.postValue(ResearchResultResource.error(null));
            }
        }, params);
    }

    /**
     * setValue rather than postValue clears the result at once, so this must be called on the main
     * thread; observers then receive null rather than a resource.
     */
    public void clearResearchResults() {
        mObservableResearch.setValue(null);
    }

    public void saveResearch(String name, ResearchParams params) {
        mObservableRequestState.postValue(Resource.loading(null));
        mResearchModel.saveResearch((response) -> {
            if (response instanceof JSONObject) {
                // A fresh Object serves only as a non-null success payload; the content of the
                // response is not read.
                mObservableRequestState.postValue(Resource.success(new Object()));
            } else {
                mObservableRequestState.postValue(Resource.error(null, null));
            }
        }, name, params);
    }

    public void removeResearch(Research research) {
        mObservableRequestState.postValue(Resource.loading(null));
        mResearchModel.removeResearch((response) -> {
            if (response instanceof JSONObject) {
                mObservableRequestState.postValue(Resource.success(new Object()));
            } else {
                mObservableRequestState.postValue(Resource.error(null, null));
            }
        }, research.getIdRicerca());
    }

}
