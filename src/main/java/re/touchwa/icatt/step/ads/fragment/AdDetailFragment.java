/*
 * Shows the full detail of one ad and lets the user add it to or remove it from favorites.
 * setArguments stores the ad id, company id and preferred flag, and onCreateView passes them to
 * AdDetailViewModel.init, so arguments must be set before the view is created. The fragment then
 * observes the view model's detail LiveData, and each AdDetailResource drives the progress dialog.
 * It also fills the detail sections through bindView, redraws the favorite toggle through
 * bindFavoriteView, and can show a snackbar. A favorite click calls back into the same view model
 * and notifies the host AdDetailActivity.
 */
package re.touchwa.icatt.step.ads.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import it.bhuman.icatt.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.databinding.FragmentDetailStepsBinding;
import re.touchwa.icatt.models.Ad;
import re.touchwa.icatt.step.ads.activity.AdDetailActivity;
import re.touchwa.icatt.step.ads.activity.WebViewLinkActivity;
import re.touchwa.icatt.step.resources.AdDetailResource;
import re.touchwa.icatt.step.viewmodel.AdDetailViewModel;
import re.touchwa.icatt.util.Utils;

public class AdDetailFragment extends TWRFragment {

    /**
     * Last detail received with a successful status. bindView renders nothing while it is null.
     */
    private Ad mAdDetail;
    private int mIdAd;
    private int mIdCompany;
    /**
     * Boxed so that it can also hold a null isPreferred copied from a resource. It stays null if
     * no bundle is ever set.
     */
    private Boolean isPreferred;

    private AdDetailViewModel mAdDetailViewModel;

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // With a null bundle the fields keep their defaults: both ids are 0 and isPreferred is
        // null. A bundle that lacks a key gives -1 for that id and false for the flag.
        if (args != null) {
            mIdAd = args.getInt("BUNDLE_ID_AD", -1);
            mIdCompany = args.getInt("BUNDLE_ID_COMPANY", -1);
            isPreferred = args.getBoolean("isPreferred", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentDetailStepsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail_steps, container, false);
        View v = binding.getRoot();

        mAdDetailViewModel = ViewModelProviders.of(this).get(AdDetailViewModel.class);
        // Relies on the fields filled by setArguments. ViewModelProviders scopes the view model to
        // this fragment, so it lasts across view recreation.
        mAdDetailViewModel.init(mIdCompany, mIdAd, isPreferred);
        binding.setAdDetailViewModel(mAdDetailViewModel);
        // Registered only after the view model is initialised, so the first emission already
        // reflects the ids passed to init.
        setAdDetailListener();

        return v;
    }


    /**
     * Fills every section from mAdDetail. It does nothing when the view is gone or no detail has
     * arrived yet. isItalian decides whether the two yes/no rows are shown.
     */
    private void bindView(boolean isItalian) {
        View rootView = getView();
        if (rootView != null) {
            if (mAdDetail != null) {

                setToolbarTitle(mAdDetail.getRagioneSociale());

                // Header dettaglio annuncio
                ImageView companyLogo = rootView.findViewById(R.id.companyLogo);
                TextView companyName = rootView.findViewById(R.id.companyName);
                TextView companyPosition = rootView.findViewById(R.id.companyPosition);

                // The logo text may carry a prefix ending in a comma, and only the part after the
                // first comma is decoded. If there is no comma, indexOf returns -1, so the
                // substring starts at 0 and the whole string is decoded.
                if (!mAdDetail.getBase64Logo().isEmpty()) {
                    String base64 = mAdDetail.getBase64Logo().substring(mAdDetail.getBase64Logo().indexOf(",") + 1 );
                    byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                    // BitmapFactory returns null when the bytes are not a decodable image, and the
                    // ImageView is then left with no image instead of the placeholder.
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    companyLogo.setImageBitmap(decodedByte);
                }else {
                    companyLogo.setImageResource(R.drawable.ic_placeholder);
                }

                companyName.setText(mAdDetail.getRagioneSociale());
                companyPosition.setText(mAdDetail.getPosizione());

                AppCompatTextView adType = rootView.findViewById(R.id.adType);
                AppCompatTextView adLocation = rootView.findViewById(R.id.adLocation);
                AppCompatTextView adStartDate = rootView.findViewById(R.id.adStartDate);
                AppCompatTextView adEndDate = rootView.findViewById(R.id.adEndDate);
                AppCompatTextView adRequirement = rootView.findViewById(R.id.adRequirement);
                AppCompatTextView adDisable = rootView.findViewById(R.id.adDisable);
                AppCompatTextView adPlacement = rootView.findViewById(R.id.adPlacement);


                checkText(adType, getString(R.string.STEP_DETAIL_ad_type), mAdDetail.getDescrizioneTipoOfferta());
                checkText(adLocation, getString(R.string.STEP_DETAIL_ad_location), mAdDetail.getDescrizioneNazione());


                String startDate;
                String endDate;
                // The dates arrive as year-month-day and are shown as day/month/year, both using
                // the device locale.
                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // Each date is parsed in its own try block, so a bad start date does not stop the
                // end date from being shown. On a ParseException, checkText is skipped and the row
                // keeps its inflated text and visibility instead of being hidden.
                try {
                    startDate = targetFormat.format(originalFormat.parse(mAdDetail.getDataInizioPubbl()));
                    checkText(adStartDate, getString(R.string.STEP_DETAIL_ad_start_date), startDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    endDate = targetFormat.format(originalFormat.parse(mAdDetail.getDataFinePubbl()));
                    checkText(adEndDate, getString(R.string.STEP_DETAIL_ad_end_date), endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                checkText(adRequirement, getString(R.string.STEP_DETAIL_ad_requirement), Utils.joinStrings(mAdDetail.getListaTitoliStudio()));

                // These two rows only apply when isItalian is true. Otherwise they are removed
                // from the layout with GONE, which also frees their space.
                if(isItalian) {
                    checkText(adDisable, getString(R.string.STEP_DETAIL_ad_disable), mAdDetail.getFlagDisabile() ? getString(R.string.yes) : getString(R.string.no));
                    checkText(adPlacement, getString(R.string.STEP_DETAIL_ad_placement), mAdDetail.getFlagCollocamento() ? getString(R.string.yes) : getString(R.string.no));
                } else {
                    adDisable.setVisibility(View.GONE);
                    adPlacement.setVisibility(View.GONE);
                }

                // Riquadro Altre info
                AppCompatTextView otherArea = rootView.findViewById(R.id.otherArea);
                AppCompatTextView otherPosition = rootView.findViewById(R.id.otherPosition);
                AppCompatTextView otherLanguage = rootView.findViewById(R.id.otherLanguage);
                AppCompatTextView otherDescription = rootView.findViewById(R.id.otherDescription);
                AppCompatTextView otherExperience = rootView.findViewById(R.id.otherExperience);
                AppCompatTextView otherRequirements = rootView.findViewById(R.id.otherRequirements);
                AppCompatTextView otherAnnotation = rootView.findViewById(R.id.otherAnnotation);
                AppCompatTextView otherContract = rootView.findViewById(R.id.otherContract);
                AppCompatTextView otherReference = rootView.findViewById(R.id.otherReference);


                checkText(otherArea, getString(R.string.STEP_DETAIL_other_area), mAdDetail.getDescrizioneArea());
                checkText(otherPosition, getString(R.string.STEP_DETAIL_other_position), mAdDetail.getPosizione());
                checkText(otherLanguage, getString(R.string.STEP_DETAIL_other_language), mAdDetail.getDescrizioneLinguaStage());

                String otherDescriptionText = mAdDetail.getDescrizioneAttivita();
                // Pipes in the stored text become HTML line breaks, which Html.fromHtml in
                // checkText renders as new lines. For example, "a|b" is shown on two lines. The
                // same conversion is applied to the requirements and annotations below.
                otherDescriptionText = otherDescriptionText.replace("|", "<br>");
                checkText(otherDescription, getString(R.string.STEP_DETAIL_other_description), otherDescriptionText);

                checkText(otherExperience, getString(R.string.STEP_DETAIL_other_experience), mAdDetail.getDescrizioneEsperienza());

                String otherRequirementText = mAdDetail.getAltriRequisiti();
                otherRequirementText = otherRequirementText.replace("|", "<br>");
                checkText(otherRequirements, getString(R.string.STEP_DETAIL_other_requirements), otherRequirementText);

                String annotationText = mAdDetail.getAnnotazioni();
                annotationText = annotationText.replace("|", "<br>");
                checkText(otherAnnotation, getString(R.string.STEP_DETAIL_other_annotation), annotationText);

                checkText(otherContract, getString(R.string.STEP_DETAIL_other_contract), mAdDetail.getDescrizioneContratto());
                checkText(otherReference, getString(R.string.STEP_DETAIL_other_reference), mAdDetail.getReferente());


                // Riquadro Dove
                AppCompatTextView locationCity = rootView.findViewById(R.id.locationCity);
                AppCompatTextView locationProvince = rootView.findViewById(R.id.locationProvince);
                AppCompatTextView locationCap = rootView.findViewById(R.id.locationCap);
                AppCompatTextView locationCountry = rootView.findViewById(R.id.locationCountry);


                checkText(locationCity, getString(R.string.STEP_DETAIL_location_city), mAdDetail.getSedelavoroCitta());
                checkText(locationProvince, getString(R.string.STEP_DETAIL_location_province), mAdDetail.getDescrizioneProvincia());
                checkText(locationCap, getString(R.string.STEP_DETAIL_location_cap), mAdDetail.getSedelavoroCap());
                checkText(locationCountry, getString(R.string.STEP_DETAIL_location_country), mAdDetail.getDescrizioneNazione());


                // Riquadro invia CV
                TextView contactLabel = rootView.findViewById(R.id.contactLabel);
                AppCompatTextView cvName = rootView.findViewById(R.id.cvName);
                AppCompatTextView aBroadApplicationLink = rootView.findViewById(R.id.aBroadApplicationLink);
                AppCompatTextView cvEmail = rootView.findViewById(R.id.cvEmail);
                AppCompatTextView cvLink = rootView.findViewById(R.id.cvLink);
                AppCompatTextView cvAddress = rootView.findViewById(R.id.cvAddress);
                AppCompatTextView cvCity = rootView.findViewById(R.id.cvCity);
                AppCompatTextView cvProvince = rootView.findViewById(R.id.cvProvince);
                AppCompatTextView cvCap = rootView.findViewById(R.id.cvCap);
                AppCompatTextView cvPhone = rootView.findViewById(R.id.cvPhone);
                AppCompatTextView cvFax = rootView.findViewById(R.id.cvFax);
                AppCompatTextView cvReference = rootView.findViewById(R.id.cvReference);

                // The value "I" keeps the email row and hides the abroad link. "E" swaps the
                // contact label, hides the email row and shows a link that opens a fixed page in
                // WebViewLinkActivity. Any other value matches neither branch and leaves those
                // views as inflated.
                if (mAdDetail.getLuogoOfferta().equals("I")) {
                    checkText(cvEmail, getString(R.string.STEP_DETAIL_cv_email), mAdDetail.getCvEmail());
                    aBroadApplicationLink.setVisibility(View.GONE);
                } else if (mAdDetail.getLuogoOfferta().equals("E")){
                    contactLabel.setText(getText(R.string.STEP_DETAIL_cv_title_abroad));
                    cvEmail.setVisibility(View.GONE);
                    aBroadApplicationLink.setVisibility(View.VISIBLE);
                    aBroadApplicationLink.setText(Html.fromHtml(getString(R.string.STEP_DETAIL_cv_title_abroad_link)));
                    aBroadApplicationLink.setOnClickListener(v -> openWenView("https://jobs.university.example/"));

                }
                // These contact rows are filled whatever the offer location is, and each one hides
                // itself when its value is null or empty.
                checkText(cvName, getString(R.string.STEP_DETAIL_cv_name), mAdDetail.getCvAttenzione());
                checkText(cvLink, getString(R.string.STEP_DETAIL_cv_link), mAdDetail.getCvSito());
                checkText(cvAddress, getString(R.string.STEP_DETAIL_cv_address), mAdDetail.getCvIndirizzo());
                checkText(cvCity, getString(R.string.STEP_DETAIL_cv_city), mAdDetail.getCvCitta());
                checkText(cvProvince, getString(R.string.STEP_DETAIL_cv_province), mAdDetail.getCvProvincia());
                checkText(cvCap, getString(R.string.STEP_DETAIL_cv_cap), mAdDetail.getCvCap());
                checkText(cvPhone, getString(R.string.STEP_DETAIL_cv_phone), mAdDetail.getCvTelefono());
                checkText(cvFax, getString(R.string.STEP_DETAIL_cv_fax), mAdDetail.getCvFax());
                checkText(cvReference, getString(R.string.STEP_DETAIL_cv_reference), mAdDetail.getCvRiferimento());

            }
        }
    }
    /**
     * Opens WebViewLinkActivity with the URL under the BUNDLE_LINK_URL extra.
     */
    private void openWenView(String url) {
        Intent intent = new Intent(mActivity, WebViewLinkActivity.class);
        intent.putExtra("BUNDLE_LINK_URL", url);
        startActivity(intent);
    }

    /**
     * Sets the toggle's text and star icon from isFavorite. It also installs a click listener that
     * captures that same value, so each rebind replaces the listener, and a click always acts on
     * the state from the latest bind.
     */
    private void bindFavoriteView(boolean isFavorite) {

        View rootView = getView();

        if (rootView == null) {
            return;
        }

        TextView addFavoriteText = rootView.findViewById(R.id.addFavorite);
        ImageButton addFavoriteButton = rootView.findViewById(R.id.addFavoriteButton);


        if (isFavorite) {
            addFavoriteText.setText(getString(R.string.STEP_DETAIL_remove_favorite));
            addFavoriteButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_full_ads));
        } else {
            addFavoriteText.setText(getString(R.string.STEP_DETAIL_add_favorite));
            addFavoriteButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_ads));
        }

        // A click on a favorite removes it, and a click on a non-favorite adds it. The host is
        // then told through resetFavoritesNeeded. The cast requires the fragment to be hosted by
        // AdDetailActivity and throws ClassCastException otherwise.
        addFavoriteButton.setOnClickListener(view -> {
            if (isFavorite) {
                mAdDetailViewModel.removeFavorite();
            } else {
                mAdDetailViewModel.addFavorite();
            }
            ((AdDetailActivity)mActivity).resetFavoritesNeeded();
        });

    }

    private void setAdDetailListener() {
        // Tied to the view lifecycle owner, so updates stop when the view is destroyed and are not
        // delivered to a stale view.
        mAdDetailViewModel.getAdDetail().observe(getViewLifecycleOwner(), this::onAdDetailChanged);
    }

    private void onAdDetailChanged(AdDetailResource adDetailResource) {
        // Statuses other than the three handled here fall through the switch and are ignored.
        switch (adDetailResource.status) {
            case LOADING:
                showProgressDialog();
                break;
            case SUCCESS:
                // The details are rebound only when both the data and isItalian are present. The
                // favorite toggle is checked separately, so a resource that carries only
                // isPreferred updates the star without touching the rest of the screen.
                if (adDetailResource.data != null && adDetailResource.isItalian != null) {
                    mAdDetail = adDetailResource.data;
                    // The field is overwritten with whatever the resource carries, including null.
                    isPreferred = adDetailResource.isPreferred;
                    bindView(adDetailResource.isItalian);
                }
                if (adDetailResource.isPreferred != null) {
                    bindFavoriteView(adDetailResource.isPreferred);
                }
                // The snackbar needs both the feedback flag and a known favorite state, because
                // its text is chosen from isPreferred.
                if(adDetailResource.shouldShowFeedback && adDetailResource.isPreferred != null){
                    showSnackbar(adDetailResource.isPreferred);
                }
                dismissDialog();
                break;
            case ERROR:
                dismissDialog();
                break;
        }
    }

    /**
     * Shows the formatted description in the view, or hides the view when there is nothing to show.
     * @param view the view to fill
     * @param string the format string
     * @param description the value inserted into the format string
     * @return true if the description isn't null/empty and it is shown
     */
    private boolean checkText(TextView view, String string, String description) {
        if (description == null || description.isEmpty()) {
            view.setVisibility(View.GONE);
            return false;
        }
        // The label is used as a format string with the description as its only argument, and the
        // result is parsed as HTML. Markup in the description, such as the inserted line breaks,
        // is therefore rendered too.
        view.setText(Html.fromHtml(String.format(string, description)));
        return true;
    }

    /**
     * Shows a snack bar informing of deleting or adding a favorite
     * @param isAdding true if a favorite was added, false if it was removed from favorites
     */
    private void showSnackbar(boolean isAdding) {

        // A value of true picks the "added" message, and false picks the "removed" one.
        String message = isAdding ? getString(R.string.STEP_DETAIL_added_favorite) : getString(R.string.STEP_DETAIL_removed_favorite);


        // Casts the host to TWRActivity, so the fragment must sit in one.
        Utils.createSnackBar((TWRActivity) mActivity, message);
    }
}
