/*
 * Exposes the ad lists and my-ads lists held by the shared AdModel singleton, and asks that model
 * to load them for Italy or abroad. Only the active-ads count is kept in this ViewModel itself,
 * and a request callback fills it asynchronously.
 */
package re.touchwa.icatt.step.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

import re.touchwa.icatt.models.Resource;
import re.touchwa.icatt.step.model.AdModel;
import re.touchwa.icatt.step.resources.AdResource;

public class AdsViewModel extends ViewModel {

    private AdModel mAdModel = AdModel.getInstance();

    private MutableLiveData<Resource<Integer>> mActiveAdsCount = new MutableLiveData<>();

    public LiveData<AdResource> getAds() {
        return mAdModel.getAds();
    }

    public LiveData<AdResource> getMyAds() {
        return mAdModel.getMyAds();
    }

    public LiveData<Resource<Integer>> getActiveAdsCount() {
        return mActiveAdsCount;
    }

    public void loadActiveAdsCount() {
        mAdModel.loadActiveAdsCount((response) -> {
            if (response instanceof JSONObject) {
                JSONObject data = (JSONObject) response;
                // The count is read from IntegerHolder.value; optInt yields 0 when value is
                // absent.
                int count = data.optJSONObject("IntegerHolder").optInt("value");
                // postValue is used so the callback may run on any thread.
                mActiveAdsCount.postValue(Resource.success(count));
            } else {
                mActiveAdsCount.postValue(Resource.error(null, null));
            }
        });
    }

    public void loadAdsItalia() {
        mAdModel.loadAdsItalia();
    }

    public void loadAdsEstero() {
        mAdModel.loadAdsEstero();
    }

    public void loadMyAdsItalia() {
        mAdModel.loadMyAdsItalia();
    }

    public void loadMyAdsEstero() {
        mAdModel.loadMyAdsEstero();
    }

    /**
     * Clears the chosen region's list in the model, then reloads both the general ads and the
     * user's own ads for that region.
     */
    public void reloadAds(boolean isItalia) {
        if (isItalia) {
            mAdModel.resetListItalia();
            loadAdsItalia();
            loadMyAdsItalia();
        } else {
            mAdModel.resetListEstero();
            loadAdsEstero();
            loadMyAdsEstero();
        }
    }

}
