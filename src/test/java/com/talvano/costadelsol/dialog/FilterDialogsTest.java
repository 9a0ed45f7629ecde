/*
 * Robolectric tests of the city, industry, tag, special and festival filter dialogs, checking how
 * each click changes the stored Settings and, through them, the screen's list. setUp fills the
 * cache with fetchAll, starts the activity and waits until the map has loaded company 8 with its
 * city active, so each test starts from that loaded data. Dialogs are opened by clicking the menu
 * item and found with their class's simple name as fragment tag. rows renders a dialog's check
 * boxes as text and items reads a screen list's adapter. Tests compare those renderings and
 * Settings queries before and after row clicks and select-all clicks.
 */
package com.talvano.costadelsol.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvano.costadelsol.DataProvider;
import com.talvano.costadelsol.R;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.activity.MainActivity;
import com.talvano.costadelsol.apistub.ApiStubServer;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Festival;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static com.talvano.costadelsol.TestSupport.app;
import static com.talvano.costadelsol.TestSupport.afterFirstRun;
import static com.talvano.costadelsol.TestSupport.cache;
import static com.talvano.costadelsol.TestSupport.fetchAll;
import static com.talvano.costadelsol.TestSupport.idleUntil;
import static com.talvano.costadelsol.TestSupport.startApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The five filter dialogs, opened from MainActivity's options menu over the company list.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogsTest {

    private ApiStubServer api;
    private Settings settings;
    private DataProvider data;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Set by openCompanyList; companyNames reads it, so a test must open the company list before
     * calling it.
     */
    private ListView companies;

    @Before
    public void setUp() throws Exception {
        settings = afterFirstRun("en");
        api = startApi();
        data = app().getDataProvider();
        // As BootActivity does before opening MainActivity: the cache is then fresh.
        fetchAll();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The map has taken its festivals and then its companies (their cities stored as checked).
        idleUntil(() -> data.getCompanyById(8) != null && settings.hasActiveCity(data.getCompanyById(8)));
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private void openCompanyList() {
        companies = openList(MainActivity.DRAWER_COMPANIES, R.id.company_list_list);
    }

    private ListView openList(int drawerPosition, int listId) {
        // AdapterView.performItemClick calls the drawer's click listener directly without a row
        // view, passing the drawer position as both position and id.
        main.drawerList.performItemClick(null, drawerPosition, drawerPosition);
        // Waits for both the list view and its adapter, so the returned list can be read at once
        // with items.
        idleUntil(() -> main.findViewById(listId) != null && ((ListView) main.findViewById(listId)).getAdapter() != null);
        return (ListView) main.findViewById(listId);
    }

    /**
     * Maps each adapter item through key in adapter order; the unchecked cast shows up as a
     * ClassCastException when key is applied to an item of another type.
     */
    private static <T> List<Object> items(ListView list, Function<T, Object> key) {
        List<Object> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            //noinspection unchecked
            keys.add(key.apply((T) list.getAdapter().getItem(i)));
        }
        return keys;
    }

    private List<Object> companyNames() {
        return items(companies, (Company c) -> c.name);
    }

    /** Opens the dialog from the options menu and waits until its list rows are laid out. */
    private <D extends Fragment> D openDialog(int menuId, Class<D> type, int listId) {
        // clickMenuItem goes through the activity's options-item handling, as a tap on the menu
        // would.
        shadowOf(main).clickMenuItem(menuId);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        D dialog = type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
        // The last clause accepts an empty adapter, because an empty list never gets row views and
        // a wait for children would not end; otherwise rows must be laid out before rows() can
        // read them.
        idleUntil(() -> dialog.getView() != null && list(dialog, listId).getAdapter() != null
                && (list(dialog, listId).getAdapter().isEmpty() || list(dialog, listId).getChildCount() > 0));
        return dialog;
    }

    /** The window title that the dialog shows. */
    private static String title(DialogFragment dialog) {
        // Read from the dialog window's decor view and asserted visible, so a dialog that hides
        // its title fails here.
        TextView title = (TextView) dialog.getDialog().getWindow().getDecorView().findViewById(android.R.id.title);
        assertEquals(View.VISIBLE, title.getVisibility());
        return title.getText().toString();
    }

    private static ListView list(Fragment dialog, int listId) {
        return (ListView) dialog.getView().findViewById(listId);
    }

    /** The rows' check boxes as "name=checked". */
    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        // CheckBox is tested before TextView because a CheckBox is itself a TextView; a plain
        // TextView, such as a group header, adds its text with no state. Nested groups are walked
        // depth first, so the tag dialog renders as Hotels, Beach hotel=true, Restaurants, and so
        // on.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof CheckBox) {
                rows.add(((CheckBox) child).getText() + "=" + ((CheckBox) child).isChecked());
            } else if (child instanceof ViewGroup) {
                rows.addAll(rows((ViewGroup) child));
            } else if (child instanceof TextView) {
                rows.add(((TextView) child).getText().toString());
            }
        }
        return rows;
    }

    private static void clickRow(ListView list, int position) {
        // Passes the child at the same index as the position, which matches only while the list
        // shows its first row at the top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void cityDialogFiltersTheListKeepsItsChoiceAndSelectsAll() {
        openCompanyList();
        CityFilterDialogFragment dialog = openDialog(R.id.menu_filter_city, CityFilterDialogFragment.class, R.id.city_filter_dialog_list);
        assertEquals("Cities", title(dialog));
        // All three cities start checked, so select all starts checked too.
        assertEquals(Arrays.asList("Benalmádena=true", "Fuengirola=true", "Mijas=true"), rows(dialog.listView));
        assertTrue(dialog.selectAllCheckBox.isChecked());

        // Row 2 is Mijas; unchecking it drops company 7, leaving five of the six company names.
        clickRow(dialog.listView, 2);
        assertFalse(settings.hasActiveCity(data.getCompanyById(7)));
        assertFalse(dialog.selectAllCheckBox.isChecked());
        assertEquals(Arrays.asList("Bar Sol", "Benal Mar", "El Puerto", "Hotel Playa", "Moda Costa"), companyNames());

        dialog.dismiss();
        // A new dialog instance reads the stored choice, so Mijas stays unchecked and select all
        // stays off.
        CityFilterDialogFragment again = openDialog(R.id.menu_filter_city, CityFilterDialogFragment.class, R.id.city_filter_dialog_list);
        assertEquals(Arrays.asList("Benalmádena=true", "Fuengirola=true", "Mijas=false"), rows(again.listView));
        assertFalse(again.selectAllCheckBox.isChecked());

        // With one city off, select all checks every row and brings the list back to six
        // companies.
        again.selectAllCheckBox.performClick();
        assertEquals(Arrays.asList("Benalmádena=true", "Fuengirola=true", "Mijas=true"), rows(again.listView));
        assertTrue(settings.hasActiveCity(data.getCompanyById(7)));
        assertEquals(6, companyNames().size());
    }

    @Test
    public void industryDialogListsTopLevelIndustriesClearsTagsAndSelectsAll() {
        openCompanyList();
        // With tag 11 unchecked before opening, one industry row shows unchecked and select all
        // starts unchecked.
        Category tapas = data.getCategoryById(11);
        settings.setTagChecked(tapas, false);
        IndustryFilterDialogFragment dialog = openDialog(R.id.menu_filter_industry, IndustryFilterDialogFragment.class, R.id.industry_filter_dialog_list);
        assertEquals("Industries", title(dialog));
        assertEquals(Arrays.asList("Hotels=true", "Nightlife=false", "Restaurants=true", "Shopping=true"), rows(dialog.listView));
        assertFalse(dialog.selectAllCheckBox.isChecked());

        // Row 2 is Restaurants; after the click industry 1 is unchecked, tag 11 is checked again
        // and three companies remain.
        clickRow(dialog.listView, 2);
        assertFalse(settings.isIndustryChecked(1, true));
        assertTrue("a change clears the tag choices", settings.isTagChecked(11));
        assertEquals(Arrays.asList("Hostal Mijas", "Hotel Playa", "Moda Costa"), companyNames());

        // Select all checks all four industries, industry 4 among them, and the list is back to
        // six.
        dialog.selectAllCheckBox.performClick();
        assertEquals(Arrays.asList("Hotels=true", "Nightlife=true", "Restaurants=true", "Shopping=true"), rows(dialog.listView));
        assertTrue(settings.isIndustryChecked(4, false));
        assertEquals(6, companyNames().size());
    }

    @Test
    public void tagDialogGroupsTagsUnderCheckedIndustriesAndSelectsAll() {
        openCompanyList();
        // Industry 2 is unchecked first, so only Hotels and Restaurants appear as groups, each
        // header followed by its tags.
        settings.setIndustryChecked(data.getCategoryById(2), false);
        TagFilterDialogFragment dialog = openDialog(R.id.menu_filter_tag, TagFilterDialogFragment.class, R.id.industry_filter_dialog_list);
        assertEquals("Tags", title(dialog));
        assertEquals(Arrays.asList("Hotels", "Beach hotel=true", "Restaurants", "Seafood=true", "Tapas=true"), rows(dialog.listView));
        // The activity is paused and resumed with the dialog open, and the same dialog list is
        // used afterwards.
        controller.pause().resume();

        // Child 1 is the Restaurants group; inside it child 0 is the header, 1 Seafood and 2
        // Tapas, so this click unchecks tag 11 and leaves four companies.
        ViewGroup restaurants = (ViewGroup) dialog.listView.getChildAt(1);
        ((CheckBox) restaurants.getChildAt(2).findViewById(R.id.industry_filter_item_checkbox)).performClick();
        assertFalse(settings.isTagChecked(11));
        assertFalse(dialog.selectAllCheckBox.isChecked());
        assertEquals(Arrays.asList("Benal Mar", "El Puerto", "Hostal Mijas", "Hotel Playa"), companyNames());

        // The first select-all click re-checks every tag because not all were checked; the second
        // unchecks them all, leaving no companies and showing the empty view, while special
        // category 11 stays checked.
        dialog.selectAllCheckBox.performClick();
        assertEquals(Arrays.asList("Hotels", "Beach hotel=true", "Restaurants", "Seafood=true", "Tapas=true"), rows(dialog.listView));
        dialog.selectAllCheckBox.performClick();
        assertFalse(settings.isTagChecked(12));
        assertTrue("special categories are left alone", settings.isAdCategoryChecked(11));
        assertEquals(0, companyNames().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.company_list_empty).getVisibility());

        // a checked industry that the categories no longer hold gives a group without a title
        List<Category> industries = new ArrayList<>();
        // getIndustries reports through a callback, so the test waits until the list is filled
        // before adding to it.
        data.getIndustries(false, (e, list) -> industries.addAll(list));
        idleUntil(() -> !industries.isEmpty());
        // Karaoke's parent 99 is not among the cached industries, so its group has no header text
        // and renders as an empty string.
        industries.add(new Gson().fromJson("{id:98,name:'Karaoke',parent_id:99,ancestor_ids:[99]}", Category.class));
        cache("industries", industries);
        // The result is discarded; only the call's effect on the stored setting for industry 99
        // matters.
        settings.isIndustryChecked(99, true);
        dialog.dismiss();
        // Running the dismissal now removes the old fragment, so openDialog's lookup by tag finds
        // the new dialog, not the dismissed one.
        main.getSupportFragmentManager().executePendingTransactions();
        dialog = openDialog(R.id.menu_filter_tag, TagFilterDialogFragment.class, R.id.industry_filter_dialog_list);
        // The untitled group comes first; Karaoke shows checked, while the earlier tags still show
        // unchecked from the second select-all click above.
        assertEquals(Arrays.asList("", "Karaoke=true", "Hotels", "Beach hotel=false", "Restaurants", "Seafood=false", "Tapas=false"),
                rows(dialog.listView));
    }

    @Test
    public void selectAllBeforeTheListHasLoadedIsIgnored() {
        // Each row holds the menu item, the fragment tag, the select-all id and the list id; the
        // tag dialog uses the industry dialog's ids.
        Object[][] dialogs = {
                {R.id.menu_filter_city, "CityFilterDialogFragment", R.id.city_select_all_checkbox, R.id.city_filter_dialog_list},
                {R.id.menu_filter_industry, "IndustryFilterDialogFragment", R.id.industry_select_all_checkbox, R.id.industry_filter_dialog_list},
                {R.id.menu_filter_tag, "TagFilterDialogFragment", R.id.industry_select_all_checkbox, R.id.industry_filter_dialog_list}};
        for (Object[] d : dialogs) {
            // shown at once, before the list's callback has had a turn of the main looper
            shadowOf(main).clickMenuItem((int) d[0]);
            // Shows the dialog at once, so its view exists before its list data has arrived.
            main.getSupportFragmentManager().executePendingTransactions();
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag((String) d[1]);
            // This select-all click comes before any row exists and must change nothing; the test
            // then waits for rows before dismissing.
            dialog.getView().findViewById((int) d[2]).performClick();
            idleUntil(() -> list(dialog, (int) d[3]).getChildCount() > 0);
            dialog.dismiss();
        }
        // Every setting the three dialogs control is still in the state setUp left it.
        assertTrue(settings.hasActiveCity(data.getCompanyById(8)));
        assertTrue(settings.isIndustryChecked(1, false));
        assertTrue(settings.isTagChecked(11));
    }

    @Test
    public void specialDialogFiltersTheSpecialsAndSelectsAll() {
        // The special filter dialog also uses the industry dialog's list id.
        ListView specials = openList(MainActivity.DRAWER_SPECIALS, R.id.specials_list);
        SpecialFilterDialogFragment dialog = openDialog(R.id.menu_filter_special, SpecialFilterDialogFragment.class, R.id.industry_filter_dialog_list);
        assertEquals("Special categories", title(dialog));
        assertEquals(Arrays.asList("Discounts=true", "Food and drink=true"), rows(dialog.listView));

        // Row 0 is Discounts, category 102; unchecking it hides specials 4 and 5, leaving four of
        // the six.
        clickRow(dialog.listView, 0);
        assertFalse(settings.isAdCategoryChecked(102));
        assertEquals(Arrays.asList(1, 2, 6, 8), items(specials, (Company.Special s) -> s.id));

        // Select all re-checks both categories and all six specials return.
        dialog.selectAllCheckBox.performClick();
        assertEquals(Arrays.asList("Discounts=true", "Food and drink=true"), rows(dialog.listView));
        assertEquals(Arrays.asList(1, 2, 4, 5, 6, 8), items(specials, (Company.Special s) -> s.id));
    }

    @Test
    public void festivalDialogPicksOneFestivalClosesAndTellsWhenThereAreNone() {
        // No festival is checked at the start.
        FestivalFilterDialogFragment dialog = openDialog(R.id.menu_filter_festival, FestivalFilterDialogFragment.class, R.id.festival_filter_dialog_list);
        assertEquals(Arrays.asList("Fuengirola Fair=false", "Mijas Music Festival=false"), rows(dialog.listView));

        // Picking a row closes the dialog by itself, so the test waits for the fragment to be gone
        // before checking that festival 2 is stored and the banner shows its header.
        clickRow(dialog.listView, 1);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("FestivalFilterDialogFragment") == null);
        assertEquals(Integer.valueOf(2), settings.getCheckedFestivalId());
        assertEquals("the map follows", View.VISIBLE, main.festivalBanner.getVisibility());
        assertEquals("Mijas Music Festival", main.festivalHeader.getText().toString());

        dialog = openDialog(R.id.menu_filter_festival, FestivalFilterDialogFragment.class, R.id.festival_filter_dialog_list);
        assertEquals(Arrays.asList("Fuengirola Fair=false", "Mijas Music Festival=true"), rows(dialog.listView));
        // Picking row 0 replaces the choice: festival 1 becomes the checked one and festival 2 no
        // longer is, so only one festival is chosen at a time.
        clickRow(dialog.listView, 0);
        assertEquals(Integer.valueOf(1), settings.getCheckedFestivalId());
        assertFalse(settings.isFestivalChecked(2, false));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("FestivalFilterDialogFragment") == null);

        // The dialog is opened over the company list this time, and with the festivals cache
        // emptied it shows its empty text.
        openCompanyList();
        cache("festivals", new ArrayList<Festival>());
        dialog = openDialog(R.id.menu_filter_festival, FestivalFilterDialogFragment.class, R.id.festival_filter_dialog_list);
        assertEquals(View.VISIBLE, dialog.emptyText.getVisibility());
    }
}
