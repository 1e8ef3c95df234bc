/*
 * Drives the shop screens through their user flows, starting from a freshly launched NavActivity,
 * and checks both what the views show and what the local SQLite cart and favourite tables hold.
 * Each test reaches screens by clicking the same buttons a user would, then reads the visible
 * fragment through top() and its lists through rows(), names() and text(). Taps and dialogs are
 * followed by AppRun.settle or AppRun.idleUntil, so later reads see the views the click produced.
 * AppRun.service serves the app's requests and keeps the Order and OrderLine rows that checkout
 * sends, which the checkout tests read back.
 */
package com.valderia.audi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsFavorite;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.dbhelper.FavoriteDBHelper;
import com.valderia.audi.dbhelper.ShoppingCartDBHelper;
import com.valderia.audi.view.HistoryOrderInfoScroll;
import com.valderia.audi.view.PhotoScroll;
import com.valderia.audi.view.ProductDtlScrollView;
import com.valderia.audi.view.ValderiaScrollLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop jobs P1-P7 (JOBS.md), run from the app's start against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/**
	 * Replaced in cartShowsCurrentPricesAndTotalsAndTakesChanges by a restarted activity, so
	 * helpers such as badge() and top() read through this field and never through a captured copy.
	 */
	private NavActivity nav;

	@Before
	public void setUp() throws Exception {
		nav = AppRun.launch();
	}

	@Test
	public void catalogueListsFivePerPageAndPullUpAddsTheNext() throws Exception {
		// The first page holds five products; the sixth shows only after pullUp asks for the next
		// page.
		ListView list = openCatalogue();
		assertEquals("[Key ring, Cap, Umbrella, Model car, Travel mug]", names(list).toString());
		View first = row(list, 0);
		assertEquals("Price: 300.00", text(first, R.id.txtSalesPrice));
		TextView listPrice = (TextView) first.findViewById(R.id.txtPrice);
		assertEquals("List price: 350.00", listPrice.getText().toString());
		assertEquals(View.VISIBLE, listPrice.getVisibility());
		// One strikethrough span covering the first character shows the list price is struck out,
		// not just coloured.
		assertEquals(1, ((Spanned) listPrice.getText()).getSpans(0, 1, StrikethroughSpan.class).length);

		pullUp(list);
		// Row 5 only exists once the second page has been added to the same adapter, so the wait
		// is on the name count, not a fixed delay.
		AppRun.idleUntil(() -> names(list).size() == 6);
		assertEquals("Floor mats", names(list).get(5));
		assertEquals("Price: 2400.00", text(row(list, 5), R.id.txtSalesPrice));
	}

	@Test
	public void catalogueRowOpensDetailPagerAndPhotos() throws Exception {
		ListView list = openCatalogue();
		// Row 2 is Umbrella, so the pager starts mid-list: one swipe forward gives Model car, and
		// three swipes back from there reach Key ring at index 0.
		tapRow(list, 2);
		ProductDtlScrollView pager = (ProductDtlScrollView) top().getView().findViewById(R.id.ProductDtlScrollView);
		assertEquals("Umbrella", pageText(pager, R.id.txtProductName));
		assertEquals("Large umbrella.", pageText(pager, R.id.txtDescription));
		swipe(pager, true);
		assertEquals("Model car", pageText(pager, R.id.txtProductName));
		swipe(pager, false);
		swipe(pager, false);
		swipe(pager, false);
		assertEquals("Key ring", pageText(pager, R.id.txtProductName));

		// The gallery button sits on the page now showing, Key ring, so the photos expected are
		// its p001 files.
		pager.getCurScreen().findViewById(R.id.btnGallery).performClick();
		AppRun.idleUntil(() -> top().getView() != null && top().getView().findViewById(R.id.photoScroll) != null);
		PhotoScroll photos = (PhotoScroll) top().getView().findViewById(R.id.photoScroll);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			// Each photo path is read only once it is non-empty, because the path of a newly shown
			// page is set after the swipe.
			AppRun.idleUntil(() -> !photos.getCurrentFilePath().isEmpty());
			String path = photos.getCurrentFilePath();
			shown.add(path.substring(path.lastIndexOf('/') + 1));
			swipe(photos, true);
		}
		assertEquals("[p001_1.png, p001_2.png, p001_3.png]", shown.toString());
	}

	@Test
	public void addToCartFromRowAndDetailStoresLinesAndBadge() throws Exception {
		ListView list = openCatalogue();
		// Adding the same row twice raises its stored quantity to 2 rather than adding a second
		// line, which the stored() check of "P001 x2" confirms.
		addToCart(row(list, 0));
		assertEquals("1", badge());
		addToCart(row(list, 0));
		assertEquals("2", badge());
		tapRow(list, 1);
		ProductDtlScrollView pager = (ProductDtlScrollView) top().getView().findViewById(R.id.ProductDtlScrollView);
		// The detail page's own add button writes the same table as the row button, so the badge
		// goes on counting from 2 to 3.
		addToCart(pager.getCurScreen());
		assertEquals("3", badge());
		assertEquals("[P001 x2, P002 x1]", stored());
	}

	@Test
	public void cartHoldsAtMost999Pieces() throws Exception {
		ListView list = openCatalogue();
		addToCart(row(list, 0));
		// The 999 limit counts pieces over all lines, so a full cart refuses even a product that
		// is not yet in it.
		setQuantity(row(openCart(), 0), "999");
		assertEquals("999", badge());
		// Returning to the catalogue through its tab and reopening it gives fresh row views to
		// tap.
		nav.findViewById(R.id.tabButton1).performClick();
		AppRun.settle();
		addToCart(row(openCatalogue(), 1));
		assertEquals("The cart cannot hold more than 999 items.", alert());
		assertEquals("999", badge());
		assertEquals("[P001 x999]", stored());
	}

	@Test
	public void favouritesNeedLoginThenListAndDelete() throws Exception {
		ListView list = openCatalogue();
		tapRow(list, 0);
		ProductDtlScrollView pager = (ProductDtlScrollView) top().getView().findViewById(R.id.ProductDtlScrollView);
		pager.getCurScreen().findViewById(R.id.btnFavourite).performClick();
		AppRun.settle();
		// Tapping favourite before logging in raises the login dialog and does not add the
		// product, so the table is still empty after the login.
		logIn();
		assertEquals("You are logged in.", alert());
		tapAlert();
		assertEquals("[]", favourites());

		pager.getCurScreen().findViewById(R.id.btnFavourite).performClick();
		assertEquals("Added to your favourites.", alert());
		tapAlert();
		// A second tap on the same product is refused with its own message, leaving one row for
		// P001.
		pager.getCurScreen().findViewById(R.id.btnFavourite).performClick();
		assertEquals("This product is already in your favourites.", alert());
		tapAlert();
		// Swiping forward moves from Key ring to Cap, so the next tap stores P002 for the same
		// user.
		swipe(pager, true);
		pager.getCurScreen().findViewById(R.id.btnFavourite).performClick();
		assertEquals("[U0001:P001, U0001:P002]", favourites());

		nav.findViewById(R.id.tabButton5).performClick();
		AppRun.settle();
		top().getView().findViewById(R.id.button2).performClick();
		ListView favourites = (ListView) top().getView().findViewById(R.id.lvFavorite);
		AppRun.idleUntil(() -> names(favourites).size() == 2);
		assertTrue(names(favourites).containsAll(List.of("Key ring", "Cap")));
		// The delete button removes the row from both the list and the table, leaving only
		// U0001:P002.
		row(favourites, names(favourites).indexOf("Key ring")).findViewById(R.id.btnDeleteFavorite).performClick();
		assertEquals("[Cap]", names(favourites).toString());
		assertEquals("[U0001:P002]", favourites());
	}

	@Test
	public void cartShowsCurrentPricesAndTotalsAndTakesChanges() throws Exception {
		ListView list = openCatalogue();
		addToCart(row(list, 0));
		addToCart(row(list, 0));
		addToCart(row(list, 1));
		// The stored line carries an old price; the cart shows the service's.
		SQLiteDatabase db = new ShoppingCartDBHelper(nav).getWritableDatabase();
		// Setting the stored price of P001 to 1 shows, once the cart still reads 300.00, that its
		// prices come from the service and not from the table.
		db.execSQL("UPDATE ShoppingCart SET SalesPrice = ? WHERE ProductID = ?", new Object[] {1, "P001"});
		// The database is closed before the restart so the new activity reads the table as it now
		// stands.
		db.close();
		nav = AppRun.start();
		AppRun.settle();
		assertEquals("3", badge());

		ListView cart = openCart();
		assertEquals("[Key ring, Cap]", names(cart).toString());
		assertEquals("Price: 300.00", text(row(cart, 0), R.id.txtSalesPrice));
		assertEquals("2", text(row(cart, 0), R.id.txtOrdQty));
		// Two key rings at list price 350 plus one cap at 600 give 1300; the key rings sell at
		// 300, so the discount is 2 × 50 = 100 and the payable amount 1200.
		assertEquals("1300.00 / - 100.00 / MOP 1200.00", totals(cart));

		setQuantity(row(cart, 0), "3");
		assertEquals("3", text(row(cart, 0), R.id.txtOrdQty));
		// Three key rings give 1050 + 600 = 1650, with 3 × 50 = 150 off and 1500 to pay; the badge
		// follows the quantity up to 4.
		assertEquals("1650.00 / - 150.00 / MOP 1500.00", totals(cart));
		assertEquals("4", badge());

		row(cart, 1).findViewById(R.id.btnDel).performClick();
		AppRun.settle();
		assertEquals("[Key ring]", names(cart).toString());
		// With the cap gone, only the key rings remain: 1050 list, 150 off, 900 payable.
		assertEquals("1050.00 / - 150.00 / MOP 900.00", totals(cart));
		assertEquals("3", badge());
		assertEquals("[P001 x3]", stored());

		footer(cart).findViewById(R.id.btnClear).performClick();
		tapAlert();
		assertEquals("[]", names(cart).toString());
		assertEquals("0.00 / - 0.00 / MOP 0.00", totals(cart));
		// An empty cart hides the badge, which badge() reports as an empty string.
		assertEquals("", badge());
		assertEquals("[]", stored());
	}

	@Test
	public void checkoutNeedsLoginThenSendsTheOrderAndEmptiesTheCart() throws Exception {
		ListView list = openCatalogue();
		addToCart(row(list, 0));
		addToCart(row(list, 0));
		ListView cart = openCart();
		// The first checkout tap only raises the login dialog; the second, after logging in, opens
		// the order list.
		footer(cart).findViewById(R.id.btnCheck).performClick();
		AppRun.settle();
		logIn();

		footer(cart).findViewById(R.id.btnCheck).performClick();
		AppRun.idleUntil(() -> top().getView() != null && top().getView().findViewById(R.id.edtRemark) != null);
		View order = top().getView();
		assertEquals("Key ring", text(order, R.id.txtProductName));
		// The order list shows the unit sales price times the quantity, and 2 × 300 gives the 600
		// payable.
		assertEquals("MOP 300.00 * 2", text(order, R.id.txtProductPrice));
		assertEquals("MOP 600.00", text(order, R.id.txtPayableAmt));
		((TextView) order.findViewById(R.id.edtRemark)).setText("Leave at the desk");
		order.findViewById(R.id.btnNext).performClick();
		AppRun.idleUntil(() -> top().getView() != null && top().getView().findViewById(R.id.txtOrderNo) != null);

		assertEquals("SC000007", text(top().getView(), R.id.txtOrderNo));
		assertEquals("Price:  600.00", text(top().getView(), R.id.txtPrice));
		// Index 6 is the seventh Order row, after the six orders the service starts with, matching
		// the new number SC000007.
		Map<String, String> sent = AppRun.service.rows("Order").get(6);
		assertEquals("SC000007 U0001 Leave at the desk 600", sent.get("SalesContractID") + " " + sent.get("UserID") + " "
				+ sent.get("Remark") + " " + sent.get("TotalAmount"));
		Map<String, String> line = AppRun.service.rows("OrderLine").get(6);
		assertEquals("SC000007 P001 2", line.get("SalesContractID") + " " + line.get("ProductID") + " " + line.get("SalesQty"));
		assertEquals("[]", stored());
		assertEquals("", badge());

		// Leaving the confirmation screen leads back to a cart that the placed order has emptied.
		top().getView().findViewById(R.id.btnNext).performClick();
		AppRun.settle();
		assertEquals("[]", names(cart).toString());
	}

	@Test
	public void checkoutKeepsItsSumsWhenTheAppIsEndedInTheBackground() throws Exception {
		addToCart(row(openCatalogue(), 0));
		ListView cart = openCart();
		footer(cart).findViewById(R.id.btnCheck).performClick();
		AppRun.settle();
		logIn();
		checkout(cart);
		// The fragment is found by tag on the activity that AppRun.restore returns, so the sums
		// checked come from restored state, not from the live fragment.
		View order = AppRun.restore(nav).getSupportFragmentManager().findFragmentByTag("OrderProductListFragment").getView();
		assertEquals("Key ring", text(order, R.id.txtProductName));
		// One key ring: list 350, 50 off, 300 to pay.
		assertEquals("350.00 / - 50.00 / MOP 300.00", text(order, R.id.txtTotalAmt) + " / "
				+ text(order, R.id.txtDiscountAmt) + " / " + text(order, R.id.txtPayableAmt));
	}

	@Test
	public void checkoutRefusalsShowTheirMessages() throws Exception {
		// A line removed before the refused one is added: the message still names the refused line.
		ListView list = openCatalogue();
		addToCart(row(list, 0));
		addToCart(row(list, 1));
		ListView cart = openCart();
		// Row 0 is Key ring here, so deleting it leaves Cap as the only line before the model cars
		// are added.
		row(cart, 0).findViewById(R.id.btnDel).performClick();
		AppRun.settle();
		nav.findViewById(R.id.tabButton1).performClick();
		AppRun.settle();
		list = openCatalogue();
		// Row 3 is Model car; two pieces are added so that the service refuses the order for
		// stock.
		addToCart(row(list, 3));
		addToCart(row(list, 3));
		cart = openCart();
		footer(cart).findViewById(R.id.btnCheck).performClick();
		AppRun.settle();
		logIn();

		// 4: a line the service refuses (one model car in stock), with that line's reason
		checkout(cart).findViewById(R.id.btnNext).performClick();
		// The general alert and the toast are separate: the alert says the order failed, and the
		// toast carries the refused line's product and reason.
		AppRun.idleUntil(() -> "Your order was not placed. Please check your cart and try again.".equals(alert()));
		assertEquals("Product P004: not enough in stock.", ShadowToast.getTextOfLatestToast());
		tapAlert();
		backToCart();

		// 8: above the order limit
		row(cart, 1).findViewById(R.id.btnDel).performClick();
		// After the model car line is deleted, Cap is row 0, and 999 of it takes the order over
		// the account's limit.
		setQuantity(row(cart, 0), "999");
		checkout(cart).findViewById(R.id.btnNext).performClick();
		AppRun.idleUntil(() -> "This order is above the amount your account may order.".equals(alert()));
		tapAlert();
		backToCart();

		// 7: nothing in the cart
		footer(cart).findViewById(R.id.btnClear).performClick();
		tapAlert();
		// With the cart cleared, checkout still opens the order list, and the refusal comes only
		// when Next is pressed.
		checkout(cart).findViewById(R.id.btnNext).performClick();
		AppRun.idleUntil(() -> "Your cart is empty.".equals(alert()));
		// Six Order rows means that none of the three refused checkouts added an order.
		assertEquals(6, AppRun.service.rows("Order").size());
	}

	@Test
	public void historyListsOrdersFivePerPageAndOpensTheDetail() throws Exception {
		// The cart is opened empty only to reach the login dialog through checkout, since logging
		// in is needed to see the order history.
		ListView cart = openCart();
		footer(cart).findViewById(R.id.btnCheck).performClick();
		AppRun.settle();
		logIn();
		top().getView().findViewById(R.id.button3).performClick();
		ListView history = ((PullToRefreshListView) top().getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The history's first page holds five orders, newest first, so SC000006 leads and SC000001
		// arrives only with the second page.
		AppRun.idleUntil(() -> rows(history).size() == 5);
		View newest = rows(history).get(0);
		assertEquals("SC000006", text(newest, R.id.txtSalesContractID));
		assertEquals("Total: 300.00", text(newest, R.id.txtTotalAmount));
		assertEquals("2024-08-05 10:00:00", text(newest, R.id.txtOrderDate));
		assertEquals("Received", text(newest, R.id.txtOrderStatus));
		pullUp(history);
		AppRun.idleUntil(() -> rows(history).size() == 6);
		assertEquals("SC000001", text(rows(history).get(5), R.id.txtSalesContractID));

		// Row 1 is the second newest order, SC000005, and swiping forward moves to the next older
		// one, SC000004.
		tapRow(history, 1);
		HistoryOrderInfoScroll pager = (HistoryOrderInfoScroll) top().getView().findViewById(R.id.OrderInfoScroll);
		assertEquals("Order date: 2024-07-29 10:00:00", pageText(pager, R.id.txtOrderDate));
		assertEquals("Order no.: SC000005", pageText(pager, R.id.txtOrderNo));
		assertEquals("Status: Processing", pageText(pager, R.id.txtOrderStatus));
		assertEquals("Total: 2400.00", pageText(pager, R.id.txtPrice));
		assertEquals("Floor mats", pageText(pager, R.id.txtProductName));
		assertEquals("MOP 2400.00 * 1", pageText(pager, R.id.txtProductPrice));
		swipe(pager, true);
		assertEquals("Order no.: SC000004", pageText(pager, R.id.txtOrderNo));
		assertEquals("Status: Completed", pageText(pager, R.id.txtOrderStatus));
	}

	/** P5 when the cart's price fetch found no server: a line is still removed. */
	@Test
	public void cartLineGoesAfterThePriceFetchFailed() throws Exception {
		addToCart(row(openCatalogue(), 0));
		// The service is stopped before the cart opens, so the cart's price fetch fails while the
		// stored line is still there to delete.
		AppRun.service.stop();
		ListView cart = openCart();
		row(cart, 0).findViewById(R.id.btnDel).performClick();
		AppRun.settle();
		assertEquals("[]", names(cart).toString());
		assertEquals("[]", stored());
	}

	// ---------------------------------------------------------------- helpers

	/** Home > Shopping, until the first page shows. */
	private ListView openCatalogue() {
		// Each call clicks Shopping again, so it can also be used to reopen the catalogue after
		// another tab.
		nav.findViewById(R.id.btnShopping).performClick();
		AppRun.idleUntil(() -> top() != null && top().getView() != null);
		ListView list = ((PullToRefreshListView) top().getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Waiting for a non-empty list makes sure the first page has been bound, not just that the
		// fragment is showing.
		AppRun.idleUntil(() -> !names(list).isEmpty());
		return list;
	}

	/** The Shop tab, until its cart list is bound. */
	private ListView openCart() {
		nav.findViewById(R.id.tabButton5).performClick();
		// top() is null or has no view while the tab's fragment is being switched in, so all three
		// conditions are checked in that order.
		AppRun.idleUntil(() -> top() != null && top().getView() != null && top().getView().findViewById(R.id.lvShoppingCart) != null);
		ListView cart = (ListView) top().getView().findViewById(R.id.lvShoppingCart);
		// The adapter is set only after the cart's data is loaded, so callers may read rows and
		// the footer straight away.
		AppRun.idleUntil(() -> cart.getAdapter() != null);
		return cart;
	}

	/** Checkout in the cart's footer, until the order list shows. */
	private View checkout(ListView cart) {
		footer(cart).findViewById(R.id.btnCheck).performClick();
		AppRun.idleUntil(() -> top().getView() != null && top().getView().findViewById(R.id.edtRemark) != null);
		return top().getView();
	}

	/** The quantity of a cart row, through the dialog its quantity opens. */
	private static void setQuantity(View row, String quantity) {
		// Clicking the quantity text opens an alert whose content view is the text field that
		// takes the new quantity.
		row.findViewById(R.id.txtOrdQty).performClick();
		android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) shadowOf(ask).getView()).setText(quantity);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
	}

	/** Back to cart on the order list. */
	private void backToCart() {
		top().getView().findViewById(R.id.btnBackCart).performClick();
		AppRun.settle();
	}

	/**
	 * The footer is the adapter's last item, which holds the cart totals and the Check and Clear
	 * buttons.
	 */
	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	/** Total, discount and payable as the cart's footer shows them. */
	private static String totals(ListView cart) {
		View sum = footer(cart);
		return text(sum, R.id.txtTotalAmt) + " / " + text(sum, R.id.txtDiscountAmt) + " / " + text(sum, R.id.txtPayableAmt);
	}

	/** Fills the login dialog the app shows with the demo account and waits for the answer. */
	private void logIn() {
		// The latest dialog is expected to be the login dialog; the assertion fails early if a
		// click has not raised it.
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue("the login dialog shows", login.isShowing() && login.findViewById(R.id.edtAccount) != null);
		((TextView) login.findViewById(R.id.edtAccount)).setText("demo@example.com");
		((TextView) login.findViewById(R.id.edtPassword)).setText("demo1234");
		login.findViewById(R.id.btnLogin).performClick();
		// A login that fails leaves the dialog showing without the success alert, so the wait has
		// no other way to end.
		AppRun.idleUntil(() -> !login.isShowing() || "You are logged in.".equals(alert()));
	}

	/** The message of the alert showing now, or null. */
	private static String alert() {
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returning null when nothing is showing lets callers compare with a literal first, as in
		// "…".equals(alert()), without a null check.
		if (dialog == null || !dialog.isShowing())
			return null;
		CharSequence message = shadowOf(dialog).getMessage();
		return message == null ? null : message.toString();
	}

	private static void tapAlert() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
	}

	/** The Favorite table's rows as user:product, sorted. */
	private String favourites() {
		// The rows are sorted so the comparison does not depend on the order in which the table
		// returns them.
		List<String> rows = new ArrayList<String>();
		for (clsFavorite favourite : new FavoriteDBHelper(nav).getFavorites(""))
			rows.add(favourite.getUserID() + ":" + favourite.getProductID());
		Collections.sort(rows);
		return rows.toString();
	}

	/**
	 * The fragment currently in the activity's fragment container; it may be null, or have no view
	 * yet, right after a tab or button click.
	 */
	private Fragment top() {
		return nav.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
	}

	/** The rows the list's adapter shows, header and footer rows left out. */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		ListAdapter adapter = list.getAdapter();
		// An unbound list counts as having no rows, so waits on names() or rows() keep going
		// instead of failing.
		if (adapter == null)
			return rows;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Only views with a product name or an order number count as data rows, so headers and
			// the cart footer are left out of indexing.
			if (row.findViewById(R.id.txtProductName) != null || row.findViewById(R.id.txtSalesContractID) != null)
				rows.add(row);
		}
		return rows;
	}

	/**
	 * Indexes data rows only, so i = 0 is the first product or order whatever headers the list
	 * has.
	 */
	private static View row(ListView list, int i) {
		return rows(list).get(i);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (View row : rows(list))
			names.add(text(row, R.id.txtProductName));
		return names;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Reads from the page the pager is showing now, so the result changes after each swipe.
	 */
	private static String pageText(ValderiaScrollLayout pager, int id) {
		return text(pager.getCurScreen(), id);
	}

	/** Taps data row i as the list reports it (after the pull-to-refresh header rows). */
	private void tapRow(ListView list, int i) {
		// performItemClick takes positions that count header rows, while i counts data rows only,
		// so the header count is added.
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppRun.settle();
	}

	/** A finger drawn across the pager: towards the left shows the next page. */
	private static void swipe(View pager, boolean next) {
		// The drag runs from 90% to 10% of the width at half height for the next page, and the
		// other way for the previous one.
		AppRun.drag(pager, next ? 0.9f : 0.1f, 0.5f, next ? 0.1f : 0.9f, 0.5f);
	}

	/** Pull up, as the library does on release: refreshing state, then the listener the screen set. */
	@SuppressWarnings("unchecked")
	private static void pullUp(ListView list) throws Exception {
		// The ListView's parent's parent is taken to be the PullToRefreshListView that wraps it.
		PullToRefreshListView ptr = (PullToRefreshListView) list.getParent().getParent();
		// The listener is read from a private field of the library, so renaming that field in the
		// library breaks this helper with NoSuchFieldException.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		ptr.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr)).onPullUpToRefresh(ptr);
	}

	/** Taps the add button of a row or page and lets the flying icon land. */
	private static void addToCart(View root) {
		root.findViewById(R.id.btnAddToCart).performClick();
		// One second of main-looper time lets the add animation finish before the badge and table
		// are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppRun.settle();
	}

	private String badge() {
		TextView number = (TextView) nav.findViewById(R.id.txtNumber);
		// A hidden badge reads as an empty string whatever text it still holds.
		return number.getVisibility() == View.VISIBLE ? number.getText().toString() : "";
	}

	/** The ShoppingCart table's lines. */
	private String stored() {
		List<String> lines = new ArrayList<String>();
		// Reads the table through a new helper on the current activity, so it sees every change
		// the app has committed.
		ShoppingCartList cart = new ShoppingCartDBHelper(nav).getShoppingCart();
		for (clsShoppingCart line : cart)
			lines.add(line.getProductID() + " x" + line.getSalesQty());
		return lines.toString();
	}
}
