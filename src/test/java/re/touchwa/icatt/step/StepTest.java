/*
 * Exercises the job ads section end to end in Robolectric against a CampusServer whose JSON data
 * the tests also read. Before each test, a new server and app process start, a login session built
 * from the server's first user is written into SessionManager, and StepActivity opens and waits
 * until the favourites page has loaded. Tests move through the StepFragment pages, the ad detail
 * and the research screens with Phone, and poll with until instead of fixed waits. The helpers
 * read state off the view tree: flattened visible texts, adapter job titles joined by bars, and
 * the star's drawable id.
 */
package re.touchwa.icatt.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.bhuman.icatt.R;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.models.Ad;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.step.ads.activity.AdDetailActivity;
import re.touchwa.icatt.step.ads.activity.WebViewLinkActivity;
import re.touchwa.icatt.step.ads.adapter.AdsListAdapter;
import re.touchwa.icatt.step.ads.fragment.AdsListFragment;
import re.touchwa.icatt.step.ads.fragment.MyAdsListFragment;
import re.touchwa.icatt.step.common.StepFragment;
import re.touchwa.icatt.step.model.ResearchModel;
import re.touchwa.icatt.step.research.activity.ResearchDetailActivity;
import re.touchwa.icatt.step.research.activity.StartResearchActivity;
import re.touchwa.icatt.step.research.fragment.ResearchFragment;
import re.touchwa.icatt.step.resources.ResearchResource;
import re.touchwa.icatt.util.SessionManager;

/** The job ads screens against the campus server stand-in, signed in as mario.rossi. */
@RunWith(RobolectricTestRunner.class)
public class StepTest {

    /**
     * Both fields are created again in openJobAds and released in stopServer, so no state crosses
     * tests.
     */
    private CampusServer mServer;
    private Phone mPhone;

    @Before
    public void openJobAds() throws Exception {
        // Started first because its data supplies the user whose session is written below.
        mServer = CampusServer.start();
        // Each test has a new app and a new server.
        Phone.newProcess();
        // Takes the appUser object of the first registration of the first user; its JSON string
        // becomes the stored session user, and optString yields a default instead of throwing if
        // profiloUtente is absent.
        JSONObject appUser = mServer.data.getJSONArray("users").getJSONObject(0).getJSONArray("registrations")
                .getJSONObject(0).getJSONObject("appUser");
        // Writes the session straight into SessionManager instead of going through the login
        // screen, so StepActivity opens already signed in.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).createLoginSession(appUser.toString(),
                "mario.rossi", "Mario2024!", "4810123", true, appUser.optString("profiloUtente"), "");
        mPhone = new Phone();
        mPhone.start(".step.common.StepActivity");
        // Every test starts with StepActivity loaded and its pager pages created, because setup
        // waits for a known ad on the favourites page.
        mPhone.until(() -> texts(page(MyAdsListFragment.class)).contains("Financial analyst intern"));
    }

    @After
    public void stopServer() {
        // The app is shut before the server it talks to is stopped.
        Phone.quit();
        mServer.stop();
    }

    @Test
    public void highlightedAdsShowTheCountAndEachSegment() throws Exception {
        // Polls for the count text and a known row together, so the snapshot taken next holds the
        // filled list.
        mPhone.until(() -> texts(page(AdsListFragment.class)).contains("7 ads are active") && texts(page(AdsListFragment.class)).contains("Marketing intern"));
        String italy = texts(page(AdsListFragment.class));
        // Each ad row reads as its visible texts joined by newlines, in view order: optional
        // contract type, company, title, the Where line and, when set, the disability note.
        assertTrue(italy, italy.contains("Lombarda Consulting S.p.A.\nMarketing intern\nWhere: Milano - MI"));
        assertTrue(italy, italy.contains("Fixed-term job\nTevere Media S.r.l.\nJunior social media editor\nWhere: Roma - RM\nReserved for people with disabilities"));
        // Not highlighted, or no longer published
        assertFalse(italy, italy.contains("Accounting apprentice") || italy.contains("Data analyst"));
        // Child 1 of the segmented group is the second segment; the next wait is for an ad that
        // only that list holds.
        mPhone.click(segment(page(AdsListFragment.class), 1), false);
        mPhone.until(() -> texts(page(AdsListFragment.class)).contains("Junior auditor"));
        String abroad = texts(page(AdsListFragment.class));
        assertTrue(abroad, abroad.contains("Software engineering intern\nWhere: München - Germany"));
        // Ads of the first segment must be gone, so the list was replaced rather than added to.
        assertFalse(abroad, abroad.contains("Marketing intern") || abroad.contains("Brand marketing intern"));
    }

    @Test
    public void adDetailShowsTheTappedAdSections() throws Exception {
        openRow(page(AdsListFragment.class), 0);
        // Screen lines show an id, a space and the quoted text, so ending the pattern at the
        // opening quote waits for the company field with any value.
        String screen = mPhone.until(() -> mPhone.screen().contains("#companyName \""));
        assertTrue(screen, screen.contains("#companyName \"Lombarda Consulting S.p.A.\"") && screen.contains("#companyPosition \"Marketing intern\""));
        // The double backslash matches a literal backslash-n, which is how the screen dump writes
        // line breaks inside one text.
        assertTrue(screen, screen.contains("#otherDescription \"Description:\\nMarket research for new clients\\nSupport to the digital campaigns\""));
        assertTrue(screen, screen.contains("#adDisable \"Reserved for people with disabilities: No\"") && screen.contains("#locationProvince \"Province: Milano\""));
        assertTrue(screen, screen.contains("#cvEmail \"E-mail: jobs@lombardaconsulting.example\"") && screen.contains("#addFavorite \"Add to favourites\""));
        // A domestic ad shows no application link; abroadAdLinkOpensTheJobPortal checks the other
        // case.
        assertFalse(screen, screen.contains("#aBroadApplicationLink"));
    }

    @Test
    public void favouriteAddedAndRemovedShowsInTheListsAndStars() throws Exception {
        // One reference is kept across both detail visits; star and texts read its current views
        // each time they are called.
        Fragment highlighted = page(AdsListFragment.class);
        mPhone.until(() -> texts(highlighted).contains("Marketing intern"));
        // Before the add, the first row's star comes from ic_star_ads; after it, the same row must
        // show ic_star_full_ads.
        assertEquals(R.drawable.ic_star_ads, star(highlighted));
        openRow(highlighted, 0);
        mPhone.until(() -> mPhone.screen().contains("Add to favourites"));
        mPhone.click(mPhone.find("addFavoriteButton"), false);
        // Waits for the confirmation snackbar before the toggled button label is checked.
        String screen = mPhone.until(() -> mPhone.screen().contains("last snackbar: Ad added to favourites"));
        assertTrue(screen, screen.contains("#addFavorite \"Remove from favourites\""));
        mPhone.run("back");
        // After back, the Italy favourites count goes from the 1 seen at setup to 2, and the row's
        // star changes; both are polled because neither is guaranteed to be updated at once.
        mPhone.until(() -> texts(page(MyAdsListFragment.class)).contains("in Italy: 2") && star(highlighted) == R.drawable.ic_star_full_ads);
        assertTrue(texts(page(MyAdsListFragment.class)).contains("Marketing intern"));

        // The second visit undoes the first: the count returns to 1, the star to empty and the ad
        // leaves the favourites.
        openRow(highlighted, 0);
        mPhone.until(() -> mPhone.screen().contains("Remove from favourites"));
        mPhone.click(mPhone.find("addFavoriteButton"), false);
        mPhone.until(() -> mPhone.screen().contains("last snackbar: Ad removed from favourites"));
        mPhone.run("back");
        mPhone.until(() -> texts(page(MyAdsListFragment.class)).contains("in Italy: 1") && star(highlighted) == R.drawable.ic_star_ads);
        assertFalse(texts(page(MyAdsListFragment.class)).contains("Marketing intern"));
    }

    @Test
    public void abroadAdLinkOpensTheJobPortal() throws Exception {
        // the list of Italy is loaded before the other segment is asked for
        mPhone.until(() -> texts(page(AdsListFragment.class)).contains("Marketing intern"));
        mPhone.click(segment(page(AdsListFragment.class), 1), false);
        mPhone.until(() -> texts(page(AdsListFragment.class)).contains("Software engineering intern"));
        // Row 0 is now the first ad of the abroad list.
        openRow(page(AdsListFragment.class), 0);
        String screen = mPhone.until(() -> mPhone.screen().contains("#aBroadApplicationLink"));
        // Abroad ads swap the contact block: a How to apply label and link take the place of the
        // e-mail and disability lines.
        assertTrue(screen, screen.contains("#contactLabel \"How to apply\"") && !screen.contains("#cvEmail") && !screen.contains("#adDisable"));
        mPhone.click(mPhone.find("aBroadApplicationLink"), false);
        mPhone.settle();
        assertTrue(mPhone.current() instanceof WebViewLinkActivity);
        // The WebView is the first child of detail_container, and its shadow records the last URL
        // loaded into it.
        WebView web = (WebView) ((ViewGroup) mPhone.current().findViewById(R.id.detail_container)).getChildAt(0);
        assertEquals("https://jobs.university.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myAdsAreTheFavouritesOfEachSegment() throws Exception {
        Fragment myAds = page(MyAdsListFragment.class);
        // Setup already waited for this list, so the first segment needs no polling here.
        assertTrue(texts(myAds), texts(myAds).contains("Your favourite ads in Italy: 1\nInternship\nLombarda Consulting S.p.A.\nFinancial analyst intern"));
        mPhone.click(segment(myAds, 1), false);
        // The second segment holds no favourites in the data, so its count is 0 and the empty
        // message shows.
        mPhone.until(() -> texts(myAds).contains("Your favourite ads abroad: 0"));
        assertTrue(texts(myAds), texts(myAds).contains("You have no favourite ads yet.") && !texts(myAds).contains("Financial analyst intern"));
    }

    @Test
    public void researchWithProvinceAndOfferTypeFindsTheMatchingAds() throws Exception {
        // Filter rows are positions in each list: province row 1 shows as the Milano badge, and
        // one offer type picked shows a count badge of 1.
        startResearch();
        pickFilter("provinceFilter", 1);
        pickFilter("offerTypeItaly", 0);
        String screen = mPhone.screen();
        assertTrue(screen, screen.contains("#provinceFilterBadge \"Milano\"") && screen.contains("#offerTypeBadgeItaly \"1\""));
        // search gives each found title followed by a bar, in result order; no results would give
        // the empty string.
        assertEquals("Marketing intern|Financial analyst intern|", search());
    }

    @Test
    public void researchSendsEveryOfferTypeFlagAndKeywordAndResets() throws Exception {
        startResearch();
        // Picking two offer types returns the ads of both, here three titles.
        pickFilter("offerTypeItaly", 0, 1);
        assertEquals("Marketing intern|Accounting apprentice|Financial analyst intern|", search());
        // Each round reopens the form through startResearch and sets its own filters before
        // searching.
        startResearch();
        pickFilter("offerTypeItaly", 0, 1);
        // placementSelect narrows the same two offer types down to one ad.
        mPhone.click(mPhone.find("placementSelect"), false);
        assertEquals("Accounting apprentice|", search());
        startResearch();
        mPhone.type("keyWords", "Valuations");
        pickFilter("offerArea", 1);
        assertEquals("Financial analyst intern|", search());
        startResearch();
        // A filter and a keyword are set that resetFilters must clear; the search that follows
        // returns all four ads of the first segment.
        mPhone.click(mPhone.find("disableSelect"), false);
        pickFilter("provinceFilter", 2);
        mPhone.type("keyWords", "nothing like this");
        mPhone.click(mPhone.find("resetFilters"), false);
        assertFalse(mPhone.screen().contains("#provinceFilterBadge"));
        assertEquals("Marketing intern|Junior social media editor|Accounting apprentice|Financial analyst intern|", search());
    }

    @Test
    public void researchWithoutResultsSaysSo() throws Exception {
        startResearch();
        // find matches the Abroad text, which switches the form to the foreign filters
        // countryFilter and offerTypeForeign.
        mPhone.click(mPhone.find("Abroad"), false);
        pickFilter("countryFilter", 1);
        pickFilter("offerTypeForeign", 1);
        mPhone.click(mPhone.find("startResearchButton"), false);
        // No results screen opens here: the message shows on the form itself, as the instanceof
        // check below confirms.
        String screen = mPhone.until(() -> mPhone.screen().contains("No ads match this research."));
        assertTrue(screen, mPhone.current() instanceof StartResearchActivity && screen.contains("#countryFilterBadge \"Germany\""));
    }

    @Test
    public void savedResearchIsListedRunAgainAndRemoved() throws Exception {
        startResearch();
        pickFilter("provinceFilter", 2);
        // The titles are ignored; search only runs the research so it can be saved from the
        // results screen.
        search();
        mPhone.click(mPhone.find("saveResearch"), false);
        // input is the name field of the save dialog and Save its button.
        mPhone.type("input", "Rome jobs");
        mPhone.click(mPhone.find("Save"), false);
        mPhone.until(() -> mPhone.screen().contains("last snackbar: Research saved"));
        mPhone.run("back");
        Fragment researches = page(ResearchFragment.class);
        mPhone.until(() -> texts(researches).contains("Rome jobs"));
        assertFalse(texts(researches).contains("Jobs in France"));
        // Opening the saved research must return what the search before saving found.
        mPhone.click(mPhone.find("Rome jobs"), false);
        mPhone.until(() -> mPhone.current() instanceof ResearchDetailActivity);
        assertEquals("Junior social media editor|", rows(mPhone.current().findViewById(R.id.recyclerView)));
        mPhone.run("back");
        // removeResearch asks for confirmation; the research is removed only after Yes.
        mPhone.click(mPhone.find("removeResearch"), false);
        mPhone.click(mPhone.find("Yes"), false);
        mPhone.until(() -> mPhone.screen().contains("last snackbar: Research removed"));
        // the list of Italy is loaded again before the other segment is asked for
        mPhone.until(() -> ResearchModel.getInstance().getMyResearches().getValue().status == ResearchResource.Status.SUCCESS && !texts(researches).contains("Rome jobs"));
        // Segment 1 holds the saved researches of the other kind, where the France one is listed.
        mPhone.click(segment(researches, 1), false);
        mPhone.until(() -> texts(researches).contains("Jobs in France"));
    }

    // ---- helpers

    private Fragment page(Class<? extends Fragment> type) {
        // The StepFragment in detail_container hosts the pages as child fragments; the first of
        // the requested type is returned, and none found fails the test instead of returning null.
        Fragment steps = ((FragmentActivity) mPhone.current()).getSupportFragmentManager().findFragmentById(R.id.detail_container);
        for (Fragment page : ((StepFragment) steps).getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page;
        }
        throw new AssertionError("No page " + type);
    }

    /** The visible texts of a view, one a line. */
    private static String texts(Object of) {
        // Takes a Fragment or a View; a fragment with no view yet yields the empty string.
        View view = of instanceof Fragment ? ((Fragment) of).getView() : (View) of;
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE is skipped with all its children, so hidden text never
        // matches; empty TextViews add no line.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            // Recurses depth first in child order, which is why a row's texts come out in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static View segment(Fragment page, int position) {
        // Children of segmentedButtonGroup are the segments by position, 0 being the first.
        return ((ViewGroup) page.getView().findViewById(R.id.segmentedButtonGroup)).getChildAt(position);
    }

    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Reads the adapter's ads rather than the drawn rows, so results that are off screen are
        // listed too.
        for (Ad ad : ((AdsListAdapter) list.getAdapter()).getAds()) out.append(ad.getPosizione()).append('|');
        return out.toString();
    }

    private void openRow(Fragment page, int position) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // The row must be laid out before it can be clicked; the second wait lets callers read the
        // detail screen at once.
        mPhone.until(() -> list.getChildCount() > position);
        mPhone.click(list.getChildAt(position), false);
        mPhone.until(() -> mPhone.current() instanceof AdDetailActivity);
    }

    private int star(Fragment page) {
        // Only the first child of the list, row 0, is read.
        ImageButton star = ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.preferred_star);
        // Returns the resource id the drawable was created from, compared by callers with
        // R.drawable ids.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    private void startResearch() throws Exception {
        // A results screen is left first; page index 2 of viewPager is then expected to hold
        // ResearchFragment.
        if (mPhone.current() instanceof ResearchDetailActivity) mPhone.run("back");
        mPhone.run("page viewPager 2");
        mPhone.click(page(ResearchFragment.class).getView().findViewById(R.id.startResearchButton), false);
        mPhone.until(() -> mPhone.current() instanceof StartResearchActivity);
    }

    /** Opens a filter list from the research screen, picks those rows and saves. */
    private void pickFilter(String filter, int... rows) throws Exception {
        mPhone.click(mPhone.find(filter), false);
        // The filter list opens in another activity; waiting for at least one row keeps picks from
        // running before it fills.
        mPhone.until(() -> mPhone.current() instanceof FragmentActivity && mPhone.current().findViewById(R.id.recyclerView) != null
                && ((RecyclerView) mPhone.current().findViewById(R.id.recyclerView)).getChildCount() > 0);
        // Rows are picked in the order given; with none, the list is saved unchanged.
        for (int row : rows) mPhone.run("pick recyclerView " + row);
        mPhone.run("menu saveButton");
        // Saving returns to the form, so calls can follow one another.
        mPhone.until(() -> mPhone.current() instanceof StartResearchActivity);
    }

    /** Runs the research; the positions (job titles) of the ads it found, in order. */
    private String search() throws Exception {
        mPhone.click(mPhone.find("startResearchButton"), false);
        // The results screen must be in front before its list is read.
        mPhone.until(() -> mPhone.current() instanceof ResearchDetailActivity);
        return rows(mPhone.current().findViewById(R.id.recyclerView));
    }
}
