/*
 * Checks the app's web-service helpers end to end against a local service whose stored tables the
 * tests read back through AppRun.service.rows. setUp starts that service and sets the library's
 * endpoint options before each test. One test sends the same sales contract twice and compares
 * each reply with the rows the service kept. The other points the HTTP proxy at a port nobody
 * listens on and expects NoServerException.
 */
package com.valderia.audi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.valderia.audi.dbclass.AddSalesContractResult;
import com.valderia.audi.dbclass.ShoppingCartList;
import com.valderia.audi.dbclass.clsSalesOrderHD;
import com.valderia.audi.dbclass.clsShoppingCart;
import com.valderia.audi.webservice.NewsWSHelper;
import com.valderia.audi.webservice.SalesContractWSHelper;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valderia.libs.util.NoServerException;
import valderia.libs.webserver.WebServerHelper;

/** The SOAP client under the app's web service helpers, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class SoapClientTest {

	@Before
	public void setUp() throws Exception {
		// The service must be up before any helper call, because every request in these tests is
		// answered by it.
		AppRun.startService();
		// Sets the endpoint URL and the two credential strings that the library's web-server
		// helper uses when it builds SOAP calls.
		WebServerHelper.setOptions("http://ws.example/service.asmx", "YOUR_APP_ID", "YOUR_APP_KEY");
	}

	/** A header object and a list of cart lines go out nested; the reply's codes and out values come back. */
	@Test
	public void salesContractRequestAndReplyCarryValuesBothWays() throws Exception {
		// The header carries only a user id and a remark, and both are checked later on the stored
		// Order row.
		clsSalesOrderHD header = new clsSalesOrderHD();
		header.setUserID("U0001");
		header.setRemark("Leave at the desk");
		ShoppingCartList cart = new ShoppingCartList();
		// The first line's update time is later than the second's, which is what the first send
		// below is checked against.
		cart.add(line(1, "P001", 2, "2024-05-01 09:00:00.000"));
		cart.add(line(2, "P002", 1, "2024-01-01 00:00:00.000"));
		SalesContractWSHelper helper = new SalesContractWSHelper(RuntimeEnvironment.getApplication());
		// Rows already in the tables are counted first, so the checks look at what this test
		// added, and a new row's index equals the old count.
		int seeded = AppRun.service.rows("Order").size();
		int seededLines = AppRun.service.rows("OrderLine").size();

		AddSalesContractResult stale = helper.addSalesContract(header, cart);
		// The first send expects code 4 and one per-line result, for cart index 2 with result 2.
		// The unchanged Order count shows nothing was stored.
		assertEquals(4, stale.AddSalesContractResult);
		assertEquals(1, stale.shoppingCartResultList.size());
		assertEquals(2, stale.shoppingCartResultList.get(0).getCIndex());
		assertEquals(2, stale.shoppingCartResultList.get(0).getResult());
		assertEquals(seeded, AppRun.service.rows("Order").size());

		// Moves the second line (P002, index 2) to one second after the first line's time, then
		// sends the same header and cart again.
		cart.get(1).setUpdateDateTime("2024-05-01 09:00:01.000");
		AddSalesContractResult done = helper.addSalesContract(header, cart);
		assertEquals(1, done.AddSalesContractResult);
		// With code 1 there is no per-line result list, and exactly one Order row is added.
		assertNull(done.shoppingCartResultList);
		List<Map<String, String>> orders = AppRun.service.rows("Order");
		assertEquals(seeded + 1, orders.size());
		// The new order is appended after the counted rows, so it sits at index seeded.
		Map<String, String> order = orders.get(seeded);
		assertEquals(order.get("SalesContractID"), done.SalesContractID);
		assertEquals(order.get("DeliveryCode"), done.mDeliCode);
		assertEquals("U0001", order.get("UserID"));
		assertEquals("Leave at the desk", order.get("Remark"));
		assertEquals(1200f, Float.parseFloat(order.get("TotalAmount")), 0f);
		List<Map<String, String>> lines = AppRun.service.rows("OrderLine");
		// The two cart lines become two OrderLine rows in cart order, right after the lines that
		// were already there.
		Map<String, String> first = lines.get(seededLines), second = lines.get(seededLines + 1);
		assertEquals("P001 2, P002 1", first.get("ProductID") + " " + first.get("SalesQty") + ", "
				+ second.get("ProductID") + " " + second.get("SalesQty"));
	}

	@Test
	public void nothingListeningGivesNoServerException() throws Exception {
		// Binding port 0 gets a free port from the system. Closing the socket leaves that port
		// with nothing listening.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		// Setting http.proxyPort sends the helper's HTTP request to the dead port, so the
		// connection fails.
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			new NewsWSHelper(RuntimeEnvironment.getApplication()).getNews("");
			fail("no NoServerException");
		} catch (NoServerException expected) {
		} finally {
			// Done in finally so the proxy port goes back to the service's port even when the call
			// does not throw, because later requests reach the service through it.
			System.setProperty("http.proxyPort", String.valueOf(AppRun.service.port()));
		}
	}

	/**
	 * Builds a cart line with an index, which is the CIndex that per-line results report back,
	 * along with a product, a quantity and an update time.
	 */
	private static clsShoppingCart line(int index, String productID, int qty, String updateDateTime) {
		clsShoppingCart line = new clsShoppingCart();
		line.setIndex(index);
		line.setProductID(productID);
		line.setSalesQty(qty);
		line.setUpdateDateTime(updateDateTime);
		return line;
	}
}
