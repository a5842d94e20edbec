/*
 * Robolectric tests of the search tab in MainActivity. openSearch() builds the activity, selects
 * tab 1, captures frame and list, and waits for the first page of 15 rows. Every test starts with
 * it because the other helpers read those fields. pick() and tapClearIcon() imitate drop-down
 * choices and clear-icon taps on the three ClearableAutoCompleteTextView fields. rowsAfter() waits
 * for a row count after an action, and requestsSent() lets paging tests check each page is asked
 * for once.
 */
package app.jobs.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;
import pt.syvitix.app.view.ClearableAutoCompleteTextView;

import static org.junit.Assert.assertEquals;

/** The search tab. */
public class JobSearchTest extends AppTestBase {

    private MainActivity activity;
    private ViewGroup frame;
    private ViewGroup list;

    private void openSearch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.tabLayout.getTabAt(1).select();
        // The assignments inside the condition keep frame and list on the current views; the
        // condition only becomes true once both exist.
        await("search tab", () -> (frame = activity.findViewById(R.id.frameRootSearch)) != null
                && (list = frame.findViewById(R.id.rvVagas)) != null);
        // 15 is the first page's size; a later page adds 5, which is why the paging tests expect
        // 20.
        await("first page", () -> list.getChildCount() == 15);
    }

    private ClearableAutoCompleteTextView field(int id) {
        return frame.findViewById(id);
    }

    /** Picks a suggestion as the drop-down does: its text into the field, then the item listener with the drop-down's list. */
    private void pick(int id, int index) {
        ClearableAutoCompleteTextView field = field(id);
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(field.getAdapter());
        // Passing false stops filtering, so the drop-down does not reopen while the field takes
        // the chosen text.
        field.setText((CharSequence) field.getAdapter().getItem(index), false);
        // The listener gets a null view, and the index serves as both position and row id.
        field.getOnItemClickListener().onItemClick(dropDown, null, index, index);
    }

    /** Runs the action and waits until the list shows the given number of rows. */
    private void rowsAfter(Runnable action, int rows) {
        action.run();
        await(rows + " rows", () -> list.getChildCount() == rows);
    }

    private void search() {
        frame.findViewById(R.id.btnPesquisa).performClick();
    }

    private void tapClearIcon(int id) {
        ClearableAutoCompleteTextView field = field(id);
        // Both events share one timestamp and land 2 px from the field's right edge and 5 px from
        // its top, where the clear icon is expected.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, action, field.getWidth() - 2, 5, 0));
        }
    }

    /** Opens the offer of the first row, presses Back and waits until the rebuilt search has loaded its jobs. */
    private void openOfferAndGoBack() {
        list.getChildAt(0).performClick();
        await("the offer", () -> frame.findViewById(R.id.btnCandidatar) != null
                && ((TextView) frame.findViewById(R.id.tvVaga)).length() > 0);
        activity.onBackPressed();
        // list is reassigned because Back rebuilds the search view; a GONE progress bar marks the
        // rebuilt search as loaded.
        await("search again", () -> (list = frame.findViewById(R.id.rvVagas)) != null
                && frame.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void fillsTheThreeFieldsThenLoadsTheFirstPage() {
        openSearch();
        // 4, 3 and 7 are the suggestion counts for role, company and city; the city at index 3 is
        // used again as a filter below.
        assertEquals(4, field(R.id.actvFuncao).getAdapter().getCount());
        assertEquals("IT", field(R.id.actvFuncao).getAdapter().getItem(0));
        assertEquals(3, field(R.id.actvEmpresa).getAdapter().getCount());
        assertEquals("Acme Tecnologia", field(R.id.actvEmpresa).getAdapter().getItem(0));
        assertEquals(7, field(R.id.actvCidade).getAdapter().getCount());
        assertEquals("Espanha / Madrid", field(R.id.actvCidade).getAdapter().getItem(3));
    }

    /** "Espanha / Santiago de Compostela" also holds the name of Chile's Santiago, listed after it. */
    @Test
    public void thePickedCityIsSearchedEvenWhenALaterCityNameIsInIt() {
        openSearch();
        // Index 5 is the Spanish Santiago entry; a single result shows the search used that city
        // and not the later entry whose name it contains.
        pick(R.id.actvCidade, 5);
        rowsAfter(this::search, 1);
        assertEquals("Promotor Comercial", ((TextView) list.getChildAt(0).findViewById(R.id.tvVaga)).getText().toString());
    }

    @Test
    public void searchingAgainTakesTheShownRowsAwayAtOnce() {
        openSearch();
        search();
        // The shown rows are removed at once on the click, before the new page arrives.
        assertEquals(0, list.getChildCount());
        await("first page again", () -> list.getChildCount() == 15);
    }

    @Test
    public void searchingAgainAfterALittleScrollAsksTheFirstPageOnce() {
        openSearch();
        int sent = requestsSent();
        // A 300 px scroll is short of the end, so it must not fetch a next page; the count rising
        // by exactly one means only the first page was requested.
        list.scrollBy(0, 300);
        rowsAfter(this::search, 15);
        settle(300);
        assertEquals(15, list.getChildCount());
        assertEquals(sent + 1, requestsSent());
    }

    @Test
    public void pickedSuggestionsFilterAndCombineOnSearch() {
        openSearch();
        pick(R.id.actvFuncao, 2);
        // The role alone gives 5 rows; adding company and city below narrows them to 3.
        rowsAfter(this::search, 5);
        pick(R.id.actvEmpresa, 2);
        pick(R.id.actvCidade, 3);
        rowsAfter(this::search, 3);
        assertEquals("Vendedor de Loja", ((TextView) list.getChildAt(0).findViewById(R.id.tvVaga)).getText().toString());
    }

    @Test
    public void eachClearIconDropsItsFilterAndReloads() {
        openSearch();
        pick(R.id.actvFuncao, 2);
        pick(R.id.actvEmpresa, 2);
        pick(R.id.actvCidade, 3);
        rowsAfter(this::search, 3);
        // Clearing one field at a time widens the result: 3 rows, then 4 without the city, 5
        // without the company, and the full first page of 15 once nothing filters.
        rowsAfter(() -> tapClearIcon(R.id.actvCidade), 4);
        rowsAfter(() -> tapClearIcon(R.id.actvEmpresa), 5);
        rowsAfter(() -> tapClearIcon(R.id.actvFuncao), 15);
        assertEquals("", field(R.id.actvFuncao).getText().toString());
    }

    @Test
    public void backFromAnOfferShowsThePickedRoleWhichStillClears() {
        openSearch();
        pick(R.id.actvFuncao, 1);
        rowsAfter(this::search, 5);
        openOfferAndGoBack();
        // The role at index 1 is Logistics; it must survive the rebuild after Back and still clear
        // with its icon.
        assertEquals("Logistics", field(R.id.actvFuncao).getText().toString());
        assertEquals(5, list.getChildCount());
        rowsAfter(() -> tapClearIcon(R.id.actvFuncao), 15);
    }

    @Test
    public void backFromAnOfferSuggestsEachEntryOnce() {
        openSearch();
        openOfferAndGoBack();
        openOfferAndGoBack();
        // After two round trips the counts equal the first load, so rebuilding must not add
        // suggestions again.
        assertEquals(4, field(R.id.actvFuncao).getAdapter().getCount());
        assertEquals(3, field(R.id.actvEmpresa).getAdapter().getCount());
        assertEquals(7, field(R.id.actvCidade).getAdapter().getCount());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageUntilThereIsNoMore() {
        openSearch();
        int first = requestsSent();
        // A 20 px scroll stays among the first rows, far from the end, and must send nothing.
        list.scrollBy(0, 20);
        settle(300);
        assertEquals("no request while the first rows show", first, requestsSent());
        // Scrolling to the end loads the last page, 5 more rows for 20 in all; scrolling further
        // then sends no request.
        rowsAfter(() -> list.scrollBy(0, 100000), 20);
        int sent = requestsSent();
        list.scrollBy(0, 100000);
        assertEquals("no request after the last page", sent, requestsSent());
        // Searching again after the last page starts over from a fresh first page of 15.
        rowsAfter(this::search, 15);
    }

    @Test
    public void draggingAsksForTheNextPageOnce() {
        openSearch();
        int sent = requestsSent();
        for (int step = 0; step < 5; step++) {
            // Five alternating scrolls, three long downward and two short upward, each reach or
            // leave the end while the next page is loading; exactly one request must go out.
            list.scrollBy(0, step % 2 == 0 ? 100000 : -50);
        }
        await("20 rows", () -> list.getChildCount() == 20);
        settle(300);
        assertEquals(sent + 1, requestsSent());
        assertEquals(20, list.getChildCount());
    }
}
