/*
 * STAND-IN, NOT THE REAL SERVICE: this small JDK-only HTTP server stands in for the app's SOAP web
 * service (http://ws.example/service.asmx) and for its media hosts (files.example, cdn.example, ...).
 * Any host reaches it through the JVM proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=port());
 * it answers by path. The store is kept in memory and seeded from stubs/standin/service-data.xml.
 * Wire format: SOAP 1.1 as WebServerHelper writes it; it dispatches on the first element inside the SOAP Body.
 */
package standin.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class StandInService {
	public static final String DEFAULT_DATA = "stubs/standin/service-data.xml";
	static final String SOAP_PATH = "/service.asmx";
	static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";

	// Reply fields per row kind, in the spelling the app reads.
	static final String[] BANNER = {"BannerSettingID", "IsDelete", "SEQ", "ActionType", "ProductID", "Photo",
			"CreateDateTime", "UpdateDateTime", "RecordTimeStamp"};
	static final String[] NEWS = {"NewsID", "Title", "Description", "Photo", "PhotoWidth", "PhotoHeight", "VideoLink",
			"CreateDateTime", "UpdateDateTime", "RecordTimeStamp", "IsDelete"};
	static final String[] TIPS = {"TipsID", "Photo", "Section", "Name", "Description", "ProMethod", "SEQ",
			"CreateDateTime", "UpdateDateTime", "RecordTimeStamp", "GetFileDate", "IsDelete"};
	static final String[] SERIES = {"SeriesID", "ParentSeriesID", "SeriesName", "Photo", "SEQ", "ItemType",
			"CreateDateTime", "UpdateDateTime", "RecordTimeStamp", "GetVehicleDate", "IsDelete"};
	static final String[] VEHICLE = {"VehicleID", "SeriesID", "VehicleName", "Photo", "Motor", "Cyclinder",
			"Displacement", "MaxOutput", "MaxTorque", "File", "Description", "SEQ", "CreateDateTime", "UpdateDateTime",
			"RecordTimeStamp", "GetFileStatus", "DriveType", "Transmission", "Dimensions", "Wheelbase",
			"FuelConsumption", "CO2Emission", "Acceleration", "TopSpeed", "FileBackPhoto", "IsDelete"};
	static final String[] EVENT = {"EventID", "Title", "Description", "Photo", "StartTime", "EndTime", "Venue", "Status"};
	static final String[] PRODUCT = {"ProductID", "ProductName", "Description", "Unit", "SalesPrice", "Price", "Status",
			"Photo", "PhotoWidth", "PhotoHeight", "FavoriteID", "UserID", "ProNameHeight", "DescHeight",
			"CreateDateTime", "UpdateDateTime", "RecordTimeStamp"};
	static final String[] PHOTO = {"PhotoID", "ProductID", "Photo", "SEQ"};
	static final String[] ORDER = {"SalesContractID", "TotalAmount", "OrderDate", "Status", "Remark", "UserID",
			"CancelReason", "StaffRemark", "CreateDateTime", "UpdateDateTime", "RecordTimeStamp"};
	static final String[] ORDER_LINE = {"SalesContractID", "ProductID", "ProductName", "Description", "Unit", "Photo",
			"SalesPrice", "SalesQty", "CreateDateTime", "UpdateDateTime", "RecordTimeStamp"};
	static final String[] CAR = {"VIN", "PlateNO", "VehicleID", "VehicleName", "Photo", "SeriesID", "Status",
			"IsReserve", "CreateDateTime", "UpdateDateTime", "RecordTimeStamp", "UserID"};
	static final String[] MAINTENANCE = {"MaintenanceListID", "VIN", "MaintenanceDate", "MaintenanceType", "Mileage",
			"NextMDate", "NextMileage", "MaintenanceDesc", "CreateDateTime", "UpdateDateTime", "RecordTimeStamp"};
	static final String[] RESERVE_DETAIL = {"ReserveID", "VIN", "ReserveDate", "ReserveTime", "MaintenanceType",
			"Status", "IsOil", "IsMaintain", "ReserveTimeID", "StartTime", "PlateNO", "Photo", "VehicleID", "IsReserve"};
	static final String[] USER = {"UserID", "FirstName", "LastName", "Gender", "BirthDay", "Tel", "Address", "Email",
			"Password", "Occupation", "Industy", "LikeAudi", "Interest", "FBID"};

	// Media: first path segment -> (kind, field) pairs whose values name the files served there, and a colour.
	static final Map<String, String[]> MEDIA = new HashMap<String, String[]>();
	static final Map<String, Integer> COLOURS = new HashMap<String, Integer>();
	static {
		MEDIA.put("Banner", new String[]{"Banner", "Photo"});
		MEDIA.put("News", new String[]{"News", "Photo"});
		MEDIA.put("Events", new String[]{"Event", "Photo"});
		MEDIA.put("ProductInfo", new String[]{"Product", "Photo", "Photo", "Photo"});
		MEDIA.put("Series", new String[]{"Series", "Photo"});
		MEDIA.put("Vehicle", new String[]{"Vehicle", "Photo", "Vehicle", "FileBackPhoto"});
		MEDIA.put("Tips", new String[]{"Tips", "Photo"});
		COLOURS.put("Banner", 0x3F6FB5);
		COLOURS.put("News", 0x5A9E4B);
		COLOURS.put("Events", 0xC8863A);
		COLOURS.put("ProductInfo", 0x8E5BB0);
		COLOURS.put("Series", 0x4A9BA6);
		COLOURS.put("Vehicle", 0x7A7F87);
		COLOURS.put("Tips", 0xB5544F);
	}

	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
	static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer server;
	private final ExecutorService pool;
	private final Map<String, List<Map<String, String>>> store = new LinkedHashMap<String, List<Map<String, String>>>();
	private final Map<String, byte[]> mediaCache = new HashMap<String, byte[]>();

	public static StandInService start(int port) throws Exception {
		return start(port, Paths.get(DEFAULT_DATA));
	}

	public static StandInService start(int port, Path dataFile) throws Exception {
		return new StandInService(port, dataFile);
	}

	private StandInService(int port, Path dataFile) throws Exception {
		load(dataFile);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-service");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Copies of the stored rows of one kind: User, DeviceToken, Car, Reservation, Participant, Order, OrderLine, Mail, Request, ... */
	public synchronized List<Map<String, String>> rows(String kind) {
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : t(kind))
			copy.add(new LinkedHashMap<String, String>(row));
		return copy;
	}

	/** Adds a row of one kind to the store, as a change on the service's side between two calls. */
	public synchronized void add(String kind, Map<String, String> row) {
		t(kind).add(new LinkedHashMap<String, String>(row));
	}

	public static void main(String[] args) throws Exception {
		Path data = Paths.get(args.length > 0 ? args[0] : DEFAULT_DATA);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		StandInService service = start(port, data);
		System.out.println("stand-in service on 127.0.0.1:" + service.port() + " (data " + data + ")");
	}

	// ---------------------------------------------------------------- data file

	/** Every child of the root is one row: element name = kind, attributes = fields; "{today+N}" becomes a date. */
	private void load(Path file) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		Document doc = f.newDocumentBuilder().parse(file.toFile());
		Pattern today = Pattern.compile("\\{today([+-]\\d+)?\\}");
		for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Map<String, String> row = new LinkedHashMap<String, String>();
			NamedNodeMap attrs = n.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Matcher m = today.matcher(attrs.item(i).getNodeValue());
				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
					m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
				}
				m.appendTail(sb);
				row.put(attrs.item(i).getNodeName(), sb.toString());
			}
			t(n.getNodeName()).add(row);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path == null)
				path = "";
			if ("POST".equals(ex.getRequestMethod()) && path.equals(SOAP_PATH))
				soap(ex);
			else if ("GET".equals(ex.getRequestMethod()))
				media(ex, path);
			else
				send(ex, 404, "text/plain", null);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", null);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (body == null || body.length == 0) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private void soap(HttpExchange ex) throws Exception {
		byte[] request = ex.getRequestBody().readAllBytes();
		String reply;
		String method = "";
		String ns = "";
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
			Element call = firstChild(child(env, "Body"));
			method = name(call);
			ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
			synchronized (this) {
				record("Method", method, kids(call));
				reply = invoke(method, kids(call));
			}
		} catch (Exception e) {
			reply = null;
			if (method.isEmpty())
				method = "(unreadable request: " + e + ")";
		}
		String type = "text/xml; charset=utf-8";
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(SOAP11).append("\"><soap:Body>");
		if (reply == null) {
			String text = esc("stand-in service does not offer " + method);
			sb.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>").append(text)
						.append("</faultstring></soap:Fault>");
		} else {
			sb.append('<').append(method).append("Response xmlns=\"").append(esc(ns)).append("\">").append(reply)
					.append("</").append(method).append("Response>");
		}
		sb.append("</soap:Body></soap:Envelope>");
		send(ex, reply == null ? 500 : 200, type, sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void media(HttpExchange ex, String path) throws IOException {
		String[] seg = path.replaceAll("^/+", "").split("/");
		String kind = seg[0];
		String file = seg[seg.length - 1];
		byte[] body = null;
		String type = "image/png";
		synchronized (this) {
			record("Path", path, new HashMap<String, Element>());
			if (seg.length > 1 && kind.equals("Vehicle") && path.contains("/360View/")) {
				Map<String, String> vehicle = find("Vehicle", "File", file);
				if (vehicle != null) {
					body = frames(vehicle.get("VehicleID"));
					type = "application/zip";
				}
			} else if (seg.length > 1 && MEDIA.containsKey(kind)) {
				String[] sources = MEDIA.get(kind);
				for (int i = 0; i < sources.length && body == null; i += 2)
					if (find(sources[i], sources[i + 1], file) != null)
						body = png(kind, COLOURS.get(kind), 120, 80);
			}
		}
		send(ex, body == null ? 404 : 200, body == null ? "text/plain" : type, body);
	}

	/** Keeps each request as a "Request" row (rows("Request")): the SOAP method and its parameters, or the media path. */
	private void record(String field, String value, Map<String, Element> p) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put(field, value);
		for (String name : p.keySet())
			row.put(name, s(p, name));
		t("Request").add(row);
	}

	private byte[] png(String key, int rgb, int width, int height) throws IOException {
		byte[] cached = mediaCache.get(key);
		if (cached != null)
			return cached;
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		mediaCache.put(key, out.toByteArray());
		return out.toByteArray();
	}

	/** The 360 zip: root folder named after the VehicleID, frames 01.png..08.png of shifting shade. */
	private byte[] frames(String vehicleID) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(vehicleID + "/"));
		zip.closeEntry();
		for (int i = 1; i <= 8; i++) {
			zip.putNextEntry(new ZipEntry(vehicleID + "/" + String.format("%02d", i) + ".png"));
			zip.write(png("360-" + i, 0x505A66 + i * 0x0C0C0C, 64, 40));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- SOAP helpers

	private static String name(Element e) {
		String n = e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
		return n.trim();
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return (Element) n;
		throw new IllegalArgumentException("no element inside " + parent.getNodeName());
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && name((Element) n).equals(localName))
				return (Element) n;
		throw new IllegalArgumentException("no " + localName + " inside " + parent.getNodeName());
	}

	/** Child elements by trimmed local name (a later duplicate wins); null/absent means "". */
	private static Map<String, Element> kids(Element parent) {
		Map<String, Element> map = new LinkedHashMap<String, Element>();
		if (parent != null)
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeType() == Node.ELEMENT_NODE)
					map.put(name((Element) n), (Element) n);
		return map;
	}

	private static List<Element> list(Element parent) {
		List<Element> list = new ArrayList<Element>();
		if (parent != null)
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeType() == Node.ELEMENT_NODE)
					list.add((Element) n);
		return list;
	}

	private static String s(Map<String, Element> p, String name) {
		Element e = p.get(name);
		if (e == null)
			return "";
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			String an = a.getLocalName() != null ? a.getLocalName() : a.getNodeName();
			if (an.equals("nil") && a.getNodeValue().equals("true"))
				return "";
		}
		return e.getTextContent();
	}

	private static int i(Map<String, Element> p, String name, int def) {
		try {
			return (int) Float.parseFloat(s(p, name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String el(String name, Object value) {
		String v = value == null ? "" : value.toString();
		return v.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + esc(v) + "</" + name + ">";
	}

	/** One output row: the named fields of a stored row (missing = ""), names optionally prefixed. */
	private static Map<String, String> pick(Map<String, String> row, String prefix, String... fields) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (String f : fields)
			out.put(prefix + f, row.containsKey(f) ? row.get(f) : "");
		return out;
	}

	/** The .NET DataSet shape the readers walk: Result(0) -> diffgram(1) -> NewDataSet(0) -> rows. */
	private static String dataSet(String result, List<Map<String, String>> rows) {
		// Only the nesting of a .NET DataSet reply is reproduced here. The schema element stays
		// empty, and rows carry no diffgram id or row-order attributes. A real .NET DataSet writes
		// its xs:schema inline and tags each Table row with diffgr:id and msdata:rowOrder.
		StringBuilder sb = new StringBuilder("<" + result + "><schema/>");
		if (rows.isEmpty()) {
			sb.append("<diffgram/>");
		} else {
			sb.append("<diffgram><NewDataSet>");
			for (Map<String, String> row : rows) {
				sb.append("<Table>");
				for (Map.Entry<String, String> e : row.entrySet())
					sb.append(el(e.getKey(), e.getValue()));
				sb.append("</Table>");
			}
			sb.append("</NewDataSet></diffgram>");
		}
		return sb.append("</").append(result).append(">").toString();
	}

	// ---------------------------------------------------------------- store helpers

	private List<Map<String, String>> t(String kind) {
		return store.computeIfAbsent(kind, k -> new ArrayList<Map<String, String>>());
	}

	private Map<String, String> find(String kind, String field, String value) {
		if (value == null || value.isEmpty())
			return null;
		for (Map<String, String> row : t(kind))
			if (value.equals(row.get(field)))
				return row;
		return null;
	}

	private String nextId(String kind, String field, String prefix, int width) {
		int max = 0;
		for (Map<String, String> row : t(kind)) {
			String v = row.getOrDefault(field, "");
			if (v.startsWith(prefix) && v.substring(prefix.length()).matches("\\d+"))
				max = Math.max(max, Integer.parseInt(v.substring(prefix.length())));
		}
		return prefix + String.format("%0" + width + "d", max + 1);
	}

	private String setting(String name, String def) {
		for (Map<String, String> row : t("Settings"))
			if (row.containsKey(name))
				return row.get(name);
		return def;
	}

	private static String now() {
		return LocalDateTime.now().format(SECONDS);
	}

	private static int num(String v, int def) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static LocalDate date(String v) {
		try {
			return LocalDate.parse(v.trim().length() > 10 ? v.trim().substring(0, 10) : v.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private Map<String, String> user(String userID) {
		return find("User", "UserID", userID == null ? null : userID.trim());
	}

	private Map<String, String> userByEmail(String email) {
		for (Map<String, String> row : t("User"))
			if (!email.trim().isEmpty() && row.getOrDefault("Email", "").equalsIgnoreCase(email.trim()))
				return row;
		return null;
	}

	// ---------------------------------------------------------------- dispatch

	/** Inner XML of the Response element, or null for a method the app never calls. */
	private String invoke(String method, Map<String, Element> p) {
		switch (method) {
		case "Register": return register(p);
		case "Login": return login(p);
		case "CheckAndLogin": return checkAndLogin(p);
		case "BindSocialAccount": return bindSocialAccount(p);
		case "CancelBindSocialAccount": return cancelBindSocialAccount(p);
		case "UpdateUserInfo": return updateUserInfo(p);
		case "ChangeUserPWD": return changeUserPWD(p);
		case "forgetPassword": return forgetPassword(p);
		case "GetclsUserInfo": return getclsUserInfo(p);
		case "RegAndroidDTToDataBase": return regDeviceToken(p);
		case "getMasterTable":
			if (p.containsKey("pCategoryUpdateDateTime") || p.containsKey("pDeliTimeUpdateDateTime"))
				return null;
			return sync("getMasterTableResult", "Banner", BANNER, s(p, "pBannerSettingUpdateDateTime"), null);
		case "getNews": return sync("getNewsResult", "News", NEWS, s(p, "pUpdateDateTime"), null);
		case "getTips": return sync("getTipsResult", "Tips", TIPS, s(p, "pUpdateDateTime"), null);
		case "getSeries": return sync("getSeriesResult", "Series", SERIES, s(p, "pUpdateDateTime"), null);
		case "getVehicles": return sync("getVehiclesResult", "Vehicle", VEHICLE, s(p, "pUpdateDateTime"), s(p, "pSeriesID"));
		case "getEvents": return getEvents(p);
		case "addEventParticipant": return addEventParticipant(p);
		case "getSchedule": return getSchedule(p);
		case "GetProductInfoByPage": return getProductInfoByPage(p);
		case "getProductsByIDList": return getProductsByIDList(p);
		case "getPhotos": return getPhotos(p);
		case "AddSalesContract": return addSalesContract(p);
		case "getSalesContractList": return getSalesContractList(p);
		case "AddCarReservebyUser": return addCar(p);
		case "getCarReservebyUser": return getCars(p);
		case "DeleteCarReservebyUser": return deleteCar(p);
		case "getReserveListAndHolidaySet": return getReserveListAndHolidaySet(p);
		case "spGetReserveTimeByDate": return spGetReserveTimeByDate(p);
		case "AddReserveDetail": return addReserveDetail(p);
		case "getMaintenanceAndReserveDetail": return getMaintenanceAndReserveDetail(p);
		case "cancelReserveDetail": return cancelReserveDetail(p);
		default: return null;
		}
	}

	// ---------------------------------------------------------------- users

	private String register(Map<String, Element> p) {
		String email = s(p, "pEmail").trim();
		String fbid = s(p, "pFBID").trim();
		if (email.isEmpty() || s(p, "pPassword").isEmpty() || (!fbid.isEmpty() && find("User", "FBID", fbid) != null))
			return el("RegisterResult", 0) + el("pUserID", "");
		if (userByEmail(email) != null)
			return el("RegisterResult", 2) + el("pUserID", "");
		Map<String, String> u = new LinkedHashMap<String, String>();
		u.put("UserID", nextId("User", "UserID", "U", 4));
		u.put("Email", email);
		u.put("Password", s(p, "pPassword"));
		u.put("FirstName", s(p, "pFirstName"));
		u.put("LastName", s(p, "pLastName"));
		u.put("Gender", s(p, "pGender"));
		u.put("BirthDay", s(p, "pBirthday"));
		u.put("Tel", s(p, "pTel"));
		u.put("Address", s(p, "pAddress"));
		u.put("Occupation", s(p, "pOccupation"));
		u.put("Industy", s(p, "pIndustry"));
		u.put("LikeAudi", s(p, "pLikeAudi"));
		u.put("Interest", s(p, "pInterest"));
		u.put("FBID", fbid);
		t("User").add(u);
		return el("RegisterResult", 1) + el("pUserID", u.get("UserID"));
	}

	private String login(Map<String, Element> p) {
		Map<String, String> u = userByEmail(s(p, "pEmail"));
		String pwd = s(p, "pPassword");
		if (u == null || pwd.isEmpty() || !pwd.equals(u.get("Password")))
			return el("LoginResult", 2) + el("pUserID", "") + el("pFBID", "");
		return el("LoginResult", 1) + el("pUserID", u.get("UserID")) + el("pFBID", u.getOrDefault("FBID", ""));
	}

	private String checkAndLogin(Map<String, Element> p) {
		String fbid = s(p, "pFBID").trim();
		if (fbid.isEmpty())
			return el("CheckAndLoginResult", 0) + el("pUserID", "");
		Map<String, String> u = find("User", "FBID", fbid);
		if (u == null)
			return el("CheckAndLoginResult", 4) + el("pUserID", "");
		return el("CheckAndLoginResult", 1) + el("pUserID", u.get("UserID"));
	}

	private String bindSocialAccount(Map<String, Element> p) {
		Map<String, String> u = user(s(p, "pUserID"));
		String fbid = s(p, "pFBID").trim();
		if (u == null || fbid.isEmpty())
			return el("BindSocialAccountResult", 2);
		Map<String, String> owner = find("User", "FBID", fbid);
		if (owner != null && owner != u)
			return el("BindSocialAccountResult", 3);
		u.put("FBID", fbid);
		return el("BindSocialAccountResult", 1);
	}

	private String cancelBindSocialAccount(Map<String, Element> p) {
		Map<String, String> u = user(s(p, "pUserID"));
		if (u == null || u.getOrDefault("FBID", "").isEmpty())
			return el("CancelBindSocialAccountResult", 0);
		u.put("FBID", "");
		return el("CancelBindSocialAccountResult", 1);
	}

	private String updateUserInfo(Map<String, Element> p) {
		if (s(p, "pUserID").trim().isEmpty())
			return el("UpdateUserInfoResult", 0);
		Map<String, String> u = user(s(p, "pUserID"));
		if (u == null)
			return el("UpdateUserInfoResult", 2);
		String[][] map = {{"FirstName", "pFirstName"}, {"LastName", "pLastName"}, {"Gender", "pGender"},
				{"BirthDay", "pBirthday"}, {"Tel", "pTel"}, {"Address", "pAddress"}, {"Occupation", "pOccupation"},
				{"Industy", "pIndustry"}, {"LikeAudi", "pLikeAudi"}, {"Interest", "pInterest"}};
		for (String[] m : map)
			u.put(m[0], s(p, m[1]));
		return el("UpdateUserInfoResult", 1);
	}

	private String changeUserPWD(Map<String, Element> p) {
		Map<String, String> u = user(s(p, "pUserID"));
		String pwd = s(p, "pPassword");
		if (u == null || pwd.length() < 6)
			return el("ChangeUserPWDResult", 0);
		u.put("Password", pwd);
		return el("ChangeUserPWDResult", 1);
	}

	/** 1 = password mailed (a Mail row), 2 = no such account, 3 = Facebook-only account without password. */
	private String forgetPassword(Map<String, Element> p) {
		String account = s(p, "pUserID").trim();
		if (account.isEmpty())
			return el("forgetPasswordResult", 0);
		Map<String, String> u = userByEmail(account);
		if (u == null)
			u = user(account);
		if (u == null)
			return el("forgetPasswordResult", 2);
		if (u.getOrDefault("Password", "").isEmpty())
			return el("forgetPasswordResult", 3);
		Map<String, String> mail = new LinkedHashMap<String, String>();
		mail.put("To", u.getOrDefault("Email", ""));
		mail.put("UserID", u.get("UserID"));
		mail.put("Text", "Your password: " + u.get("Password"));
		mail.put("SentDateTime", now());
		t("Mail").add(mail);
		return el("forgetPasswordResult", 1);
	}

	private String getclsUserInfo(Map<String, Element> p) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Map<String, String> u = user(s(p, "pUserID"));
		if (u != null)
			rows.add(pick(u, "U_", USER));
		return dataSet("GetclsUserInfoResult", rows);
	}

	private String regDeviceToken(Map<String, Element> p) {
		String token = s(p, "pDeviceToken").trim();
		if (token.isEmpty())
			return el("RegAndroidDTToDataBaseResult", 0);
		Map<String, String> row = find("DeviceToken", "Token", token);
		if (row == null) {
			row = new LinkedHashMap<String, String>();
			row.put("Token", token);
			row.put("UserID", "");
			t("DeviceToken").add(row);
		}
		if (p.containsKey("pUserID"))
			row.put("UserID", s(p, "pUserID").trim());
		row.put("UpdateDateTime", now());
		return el("RegAndroidDTToDataBaseResult", 1);
	}

	// ---------------------------------------------------------------- incremental sync

	/**
	 * Rows newer than the watermark (all when it is empty or not a date); deleted rows carry IsDelete=true.
	 * The call's Request row also keeps how many Rows were sent.
	 */
	private String sync(String result, String kind, String[] fields, String watermark, String seriesID) {
		boolean all = !watermark.trim().matches("\\d{4}-\\d{2}-\\d{2}.*");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : t(kind)) {
			if (seriesID != null && !seriesID.equals(row.get("SeriesID")))
				continue;
			if (all || row.getOrDefault("UpdateDateTime", "").compareTo(watermark.trim()) > 0) {
				Map<String, String> out = pick(row, "", fields);
				if (out.containsKey("IsDelete") && out.get("IsDelete").isEmpty())
					out.put("IsDelete", "false");
				rows.add(out);
			}
		}
		List<Map<String, String>> requests = t("Request");
		requests.get(requests.size() - 1).put("Rows", String.valueOf(rows.size()));
		return dataSet(result, rows);
	}

	// ---------------------------------------------------------------- events and schedule

	private static <T> List<T> page(List<T> all, int index, int size) {
		int from = (index - 1) * size;
		if (index < 1 || size < 1 || from >= all.size())
			return new ArrayList<T>();
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private String getEvents(Map<String, Element> p) {
		List<Map<String, String>> events = new ArrayList<Map<String, String>>(t("Event"));
		events.sort(Comparator.comparing((Map<String, String> e) -> e.getOrDefault("StartTime", "")).reversed());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> e : page(events, i(p, "pPageIndex", 1), i(p, "pPageSize", 5)))
			rows.add(pick(e, "", EVENT));
		return dataSet("getEventsResult", rows);
	}

	private String addEventParticipant(Map<String, Element> p) {
		Map<String, String> event = find("Event", "EventID", s(p, "pEventID").trim());
		Map<String, String> u = user(s(p, "pUserID"));
		if (event == null || u == null || "0".equals(event.get("Status")))
			return el("addEventParticipantResult", 0);
		for (Map<String, String> row : t("Participant"))
			if (row.get("EventID").equals(event.get("EventID")) && row.get("UserID").equals(u.get("UserID")))
				return el("addEventParticipantResult", 2);
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("EventID", event.get("EventID"));
		row.put("UserID", u.get("UserID"));
		row.put("JoinDate", now());
		t("Participant").add(row);
		return el("addEventParticipantResult", 1);
	}

	private static boolean inRange(String day, String start, String end) {
		return day.length() >= 10 && (start.isEmpty() || day.substring(0, 10).compareTo(start) >= 0)
				&& (end.isEmpty() || day.substring(0, 10).compareTo(end) <= 0);
	}

	/** Events the user joined and the user's active reservations, within [pStartDate, pEndDate]. */
	private String getSchedule(Map<String, Element> p) {
		String userID = s(p, "pUserID").trim();
		String start = s(p, "pStartDate").trim();
		String end = s(p, "pEndDate").trim();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> part : t("Participant")) {
			Map<String, String> event = find("Event", "EventID", part.get("EventID"));
			if (part.get("UserID").equals(userID) && event != null && inRange(event.getOrDefault("StartTime", ""), start, end))
				rows.add(pick(event, "", EVENT));
		}
		for (Map<String, String> r : t("Reservation")) {
			Map<String, String> car = find("Car", "VIN", r.get("VIN"));
			Map<String, String> slot = find("TimeSlot", "ReserveTimeID", r.get("ReserveTimeID"));
			if ("1".equals(r.get("Status")) && car != null && !userID.isEmpty() && userID.equals(car.get("UserID"))
					&& slot != null && inRange(r.get("ReserveDate"), start, end)) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("ReserveID", r.get("ReserveID"));
				row.put("VIN", r.get("VIN"));
				row.put("PlateNO", car.getOrDefault("PlateNO", ""));
				row.put("ReserveDate", r.get("ReserveDate"));
				row.put("StartTime", slot.get("StartTime"));
				row.put("EndTime", slot.get("EndTime"));
				rows.add(row);
			}
		}
		return dataSet("getScheduleResult", rows);
	}

	// ---------------------------------------------------------------- products and orders

	private String getProductInfoByPage(Map<String, Element> p) {
		List<Map<String, String>> active = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : t("Product"))
			if (!"0".equals(row.get("Status")))
				active.add(row);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : page(active, i(p, "pPageIndex", 1), i(p, "pPageSize", 5)))
			rows.add(pick(row, "", PRODUCT));
		return dataSet("GetProductInfoByPageResult", rows);
	}

	private String getProductsByIDList(Map<String, Element> p) {
		Set<String> ids = new LinkedHashSet<String>();
		for (Element e : list(p.get("pProductIDList")))
			ids.add(e.getTextContent().trim());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String id : ids) {
			Map<String, String> row = find("Product", "ProductID", id);
			if (row != null)
				rows.add(pick(row, "", PRODUCT));
		}
		return dataSet("getProductsByIDListResult", rows);
	}

	private String getPhotos(Map<String, Element> p) {
		String id = s(p, "pProductID").trim();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : t("Photo"))
			if (id.equals(row.get("ProductID")))
				rows.add(pick(row, "", PHOTO));
		rows.sort(Comparator.comparingInt((Map<String, String> r) -> num(r.get("SEQ"), 0)));
		return dataSet("getPhotosResult", rows);
	}

	/**
	 * 1 = order created; 3 = unknown user; 7 = empty cart; 4 = bad lines (pCartResults: 1 unknown product,
	 * 2 product changed since added, 3 discontinued, 4 quantity below 1, 5 product twice, 6 above stock);
	 * 8 = total above the MaxOrderAmount setting.
	 */
	private String addSalesContract(Map<String, Element> p) {
		Map<String, Element> info = kids(p.get("pInfo"));
		Map<String, String> u = user(s(info, "UserID"));
		List<Element> lines = list(p.get("pCartList"));
		int code = u == null ? 3 : lines.isEmpty() ? 7 : 0;
		StringBuilder bad = new StringBuilder();
		BigDecimal total = BigDecimal.ZERO;
		Set<String> seen = new LinkedHashSet<String>();
		for (int n = 0; code == 0 && n < lines.size(); n++) {
			Map<String, Element> line = kids(lines.get(n));
			Map<String, String> product = find("Product", "ProductID", s(line, "ProductID").trim());
			int qty = i(line, "SalesQty", 0);
			int result = product == null ? 1
					: !s(line, "UpdateDateTime").trim().equals(product.getOrDefault("UpdateDateTime", "")) ? 2
					: "0".equals(product.get("Status")) ? 3
					: qty < 1 ? 4
					: !seen.add(product.get("ProductID")) ? 5
					: product.containsKey("Stock") && qty > num(product.get("Stock"), 0) ? 6 : 0;
			if (result != 0)
				bad.append("<clsShoppingCartResult>").append(el("CIndex", i(line, "CIndex", 0)))
						.append(el("Result", result)).append("</clsShoppingCartResult>");
			else
				total = total.add(new BigDecimal(product.getOrDefault("SalesPrice", "0")).multiply(BigDecimal.valueOf(qty)));
		}
		if (code == 0 && bad.length() > 0)
			code = 4;
		String max = setting("MaxOrderAmount", "");
		if (code == 0 && !max.isEmpty() && total.compareTo(new BigDecimal(max)) > 0)
			code = 8;
		String id = "0";
		String delivery = "0";
		if (code == 0) {
			code = 1;
			id = nextId("Order", "SalesContractID", "SC", 6);
			delivery = String.format("%06d", new Random().nextInt(1000000));
			String stamp = LocalDateTime.now().format(STAMP);
			Map<String, String> hd = new LinkedHashMap<String, String>();
			hd.put("SalesContractID", id);
			hd.put("TotalAmount", total.toPlainString());
			hd.put("OrderDate", now());
			hd.put("Status", "0");
			hd.put("Remark", s(info, "Remark"));
			hd.put("UserID", u.get("UserID"));
			hd.put("DeliveryCode", delivery);
			hd.put("CreateDateTime", stamp);
			hd.put("UpdateDateTime", stamp);
			hd.put("RecordTimeStamp", id.substring(2));
			t("Order").add(hd);
			for (Element e : lines) {
				Map<String, Element> line = kids(e);
				Map<String, String> product = find("Product", "ProductID", s(line, "ProductID").trim());
				Map<String, String> dt = pick(product, "", "ProductID", "ProductName", "Description", "Unit", "Photo", "SalesPrice");
				dt.put("SalesContractID", id);
				dt.put("SalesQty", String.valueOf(i(line, "SalesQty", 0)));
				dt.put("CreateDateTime", stamp);
				dt.put("UpdateDateTime", stamp);
				dt.put("RecordTimeStamp", id.substring(2));
				t("OrderLine").add(dt);
				if (product.containsKey("Stock"))
					product.put("Stock", String.valueOf(num(product.get("Stock"), 0) - i(line, "SalesQty", 0)));
			}
		}
		return el("AddSalesContractResult", code) + el("pSalesContractID", id) + el("pDeliveryCode", delivery)
				+ (bad.length() > 0 ? "<pCartResults>" + bad + "</pCartResults>" : "<pCartResults/>")
				+ el("pUserBonusPoint", u == null ? "0" : u.getOrDefault("BonusPoint", "0"));
	}

	/** The user's orders newest first: pPagesize headers after pLastSalesContractID, each followed by its lines. */
	private String getSalesContractList(Map<String, Element> p) {
		String userID = s(p, "pUserID").trim();
		String last = s(p, "pLastSalesContractID").trim();
		List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : t("Order"))
			if (!userID.isEmpty() && userID.equals(o.get("UserID")) && (last.isEmpty() || o.get("SalesContractID").compareTo(last) < 0))
				orders.add(o);
		orders.sort(Comparator.comparing((Map<String, String> o) -> o.get("SalesContractID")).reversed());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : page(orders, 1, i(p, "pPagesize", 5))) {
			rows.add(pick(o, "", ORDER));
			for (Map<String, String> line : t("OrderLine"))
				if (line.get("SalesContractID").equals(o.get("SalesContractID")))
					rows.add(pick(line, "", ORDER_LINE));
		}
		return dataSet("getSalesContractListResult", rows);
	}

	// ---------------------------------------------------------------- cars and service reservations

	private Map<String, String> car(String vin) {
		for (Map<String, String> row : t("Car"))
			if (!vin.trim().isEmpty() && row.get("VIN").equalsIgnoreCase(vin.trim()))
				return row;
		return null;
	}

	private Map<String, String> activeReservation(String vin) {
		for (Map<String, String> r : t("Reservation"))
			if ("1".equals(r.get("Status")) && r.get("VIN").equalsIgnoreCase(vin.trim()))
				return r;
		return null;
	}

	/** 1 = added (a dealer-known VIN without owner is taken over), 4 = VIN already registered by a user, 0 = bad input. */
	private String addCar(Map<String, Element> p) {
		Map<String, Element> info = kids(p.get("pInfo"));
		String vin = s(info, "VIN").trim();
		Map<String, String> u = user(s(info, "UserID"));
		if (vin.isEmpty() || u == null)
			return el("AddCarReservebyUserResult", 0);
		Map<String, String> car = car(vin);
		if (car != null && !car.getOrDefault("UserID", "").isEmpty())
			return el("AddCarReservebyUserResult", 4);
		if (car == null) {
			car = new LinkedHashMap<String, String>();
			car.put("VIN", vin);
			car.put("Status", "1");
			car.put("CreateDateTime", now());
			t("Car").add(car);
		}
		car.put("PlateNO", s(info, "PlateNO").trim());
		car.put("UserID", u.get("UserID"));
		car.put("UpdateDateTime", now());
		return el("AddCarReservebyUserResult", 1);
	}

	private String getCars(Map<String, Element> p) {
		String userID = s(p, "pUserID").trim();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> car : t("Car")) {
			if (userID.isEmpty() || !userID.equals(car.get("UserID")))
				continue;
			Map<String, String> row = pick(car, "", CAR);
			Map<String, String> vehicle = find("Vehicle", "VehicleID", car.get("VehicleID"));
			if (vehicle != null) {
				row.put("VehicleName", vehicle.getOrDefault("VehicleName", ""));
				row.put("Photo", vehicle.getOrDefault("Photo", ""));
				row.put("SeriesID", vehicle.getOrDefault("SeriesID", ""));
			}
			row.put("IsReserve", activeReservation(car.get("VIN")) != null ? "1" : "0");
			rows.add(row);
		}
		return dataSet("getCarReservebyUserResult", rows);
	}

	/** 1 = removed from the user, 3 = car has an active reservation, 5 = not this user's car, 4 = bad input. */
	private String deleteCar(Map<String, Element> p) {
		String vin = s(p, "pVIN").trim();
		String userID = s(p, "pUserID").trim();
		if (vin.isEmpty() || userID.isEmpty())
			return el("DeleteCarReservebyUserResult", 4);
		Map<String, String> car = car(vin);
		if (car == null || !userID.equals(car.get("UserID")))
			return el("DeleteCarReservebyUserResult", 5);
		if (activeReservation(vin) != null)
			return el("DeleteCarReservebyUserResult", 3);
		car.put("UserID", "");
		car.put("UpdateDateTime", now());
		return el("DeleteCarReservebyUserResult", 1);
	}

	/** Slot capacity for a service type: "1" = engine oil, "2" = maintenance. */
	private static int capacity(Map<String, String> slot, String type) {
		return num(slot.getOrDefault("1".equals(type) ? "EngineOil" : "Maintenance", "0"), 0);
	}

	private int dayCapacity(String type) {
		int sum = 0;
		for (Map<String, String> slot : t("TimeSlot"))
			sum += capacity(slot, type);
		return sum;
	}

	private int used(LocalDate day, String slotID, String type) {
		int n = 0;
		for (Map<String, String> r : t("Reservation"))
			if ("1".equals(r.get("Status")) && day.toString().equals(r.get("ReserveDate")) && type.equals(r.get("MaintenanceType"))
					&& (slotID == null || slotID.equals(r.get("ReserveTimeID"))))
				n++;
		return n;
	}

	private boolean holiday(LocalDate day) {
		return find("Holiday", "Date", day.toString()) != null;
	}

	private int dayCount() {
		return num(setting("ReserveDayCount", "30"), 30);
	}

	private boolean inWindow(LocalDate day) {
		LocalDate today = LocalDate.now();
		return !day.isBefore(today) && day.isBefore(today.plusDays(dayCount()));
	}

	private static boolean started(LocalDate day, Map<String, String> slot) {
		return day.equals(LocalDate.now())
				&& slot.getOrDefault("StartTime", "").compareTo(LocalTime.now().toString().substring(0, 5)) <= 0;
	}

	private String getReserveListAndHolidaySet(Map<String, Element> p) {
		String type = s(p, "pMaintenanceType").trim();
		LocalDate start = date(s(p, "pStartDate"));
		LocalDate end = date(s(p, "pEndDate"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (LocalDate d = start; start != null && end != null && !d.isAfter(end) && d.isBefore(start.plusDays(400)); d = d.plusDays(1)) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("ReserveDate", d.toString());
			row.put("Maintenance", String.valueOf(dayCapacity("2")));
			row.put("EngineOil", String.valueOf(dayCapacity("1")));
			row.put("MUseQty", String.valueOf(used(d, null, "2")));
			row.put("EUseQty", String.valueOf(used(d, null, "1")));
			boolean free = (type.equals("1") || type.equals("2")) && used(d, null, type) < dayCapacity(type);
			row.put("IsReserve", free ? "1" : "0");
			rows.add(row);
		}
		for (Map<String, String> h : t("Holiday")) {
			if (start != null && end != null && inRange(h.get("Date"), start.toString(), end.toString())) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("HolidayDate", h.get("Date"));
				rows.add(row);
			}
		}
		Map<String, String> last = latestMaintenance(s(p, "pVIN"));
		if (last != null && "true".equals(s(p, "pGetMaintenanceList").trim()))
			rows.add(pick(last, "", MAINTENANCE));
		return dataSet("getReserveListAndHolidaySetResult", rows) + el("ReserveDayCount", dayCount());
	}

	/** 0 + free slots; 1 = holiday; 2 = nothing bookable that day (full, past, outside the window, bad type). */
	private String spGetReserveTimeByDate(Map<String, Element> p) {
		String type = s(p, "pMaintenanceType").trim();
		LocalDate d = date(s(p, "pDate"));
		StringBuilder slots = new StringBuilder();
		int code = 2;
		if (d != null && holiday(d)) {
			code = 1;
		} else if (d != null && inWindow(d) && (type.equals("1") || type.equals("2"))) {
			for (Map<String, String> slot : t("TimeSlot"))
				if (capacity(slot, type) > used(d, slot.get("ReserveTimeID"), type) && !started(d, slot))
					slots.append("<clsValidReserveTime>").append(el("ReserveTimeID", slot.get("ReserveTimeID")))
							.append(el("StartTime", slot.get("StartTime"))).append("</clsValidReserveTime>");
			if (slots.length() > 0)
				code = 0;
		}
		return el("spGetReserveTimeByDateResult", code)
				+ (slots.length() > 0 ? "<poReserveTimeList>" + slots + "</poReserveTimeList>" : "<poReserveTimeList/>");
	}

	/**
	 * 1 = booked; 2 = VIN not registered to a user; 3 = car already has an active reservation; 4 = bad or past date;
	 * 5 = holiday; 6 = day full for the type; 7 = unknown time slot; 8 = time slot full; 9 = beyond the booking window;
	 * 10 = unknown service type; 11 = another car of the owner is booked that day (pMsg = its plate);
	 * 12 = the slot has already started today (pMsg = its start time).
	 */
	private String addReserveDetail(Map<String, Element> p) {
		Map<String, Element> info = kids(p.get("pInfo"));
		String vin = s(info, "VIN").trim();
		String type = s(info, "MaintenanceType").trim();
		LocalDate d = date(s(info, "ReserveDate"));
		Map<String, String> car = car(vin);
		Map<String, String> slot = find("TimeSlot", "ReserveTimeID", s(info, "ReserveTimeID").trim());
		String msg = "";
		int code;
		if (car == null || car.getOrDefault("UserID", "").isEmpty())
			code = 2;
		else if (activeReservation(vin) != null)
			code = 3;
		else if (!type.equals("1") && !type.equals("2"))
			code = 10;
		else if (d == null || d.isBefore(LocalDate.now()))
			code = 4;
		else if (!inWindow(d))
			code = 9;
		else if (holiday(d))
			code = 5;
		else if (used(d, null, type) >= dayCapacity(type))
			code = 6;
		else if (slot == null)
			code = 7;
		else if (used(d, slot.get("ReserveTimeID"), type) >= capacity(slot, type))
			code = 8;
		else if (started(d, slot)) {
			code = 12;
			msg = slot.get("StartTime");
		} else {
			code = 1;
			for (Map<String, String> r : t("Reservation")) {
				Map<String, String> other = car(r.get("VIN"));
				if ("1".equals(r.get("Status")) && d.toString().equals(r.get("ReserveDate")) && other != null
						&& other != car && car.get("UserID").equals(other.get("UserID"))) {
					code = 11;
					msg = other.getOrDefault("PlateNO", "");
				}
			}
		}
		if (code == 1) {
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("ReserveID", nextId("Reservation", "ReserveID", "R", 5));
			r.put("VIN", car.get("VIN"));
			r.put("ReserveDate", d.toString());
			r.put("ReserveTimeID", slot.get("ReserveTimeID"));
			r.put("MaintenanceType", type);
			r.put("Status", "1");
			r.put("CreateDateTime", now());
			t("Reservation").add(r);
		}
		return el("AddReserveDetailResult", code) + el("pMsg", msg);
	}

	private Map<String, String> latestMaintenance(String vin) {
		Map<String, String> last = null;
		for (Map<String, String> m : t("Maintenance"))
			if (m.get("VIN").equalsIgnoreCase(vin.trim())
					&& (last == null || m.getOrDefault("MaintenanceDate", "").compareTo(last.getOrDefault("MaintenanceDate", "")) > 0))
				last = m;
		return last;
	}

	private String getMaintenanceAndReserveDetail(Map<String, Element> p) {
		String vin = s(p, "pVIN");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Map<String, String> last = latestMaintenance(vin);
		if (last != null)
			rows.add(pick(last, "", MAINTENANCE));
		Map<String, String> r = activeReservation(vin);
		Map<String, String> car = car(vin);
		if (r != null && car != null) {
			Map<String, String> slot = find("TimeSlot", "ReserveTimeID", r.get("ReserveTimeID"));
			Map<String, String> vehicle = find("Vehicle", "VehicleID", car.get("VehicleID"));
			String startTime = slot == null ? "00:00" : slot.get("StartTime");
			Map<String, String> row = pick(r, "", RESERVE_DETAIL);
			row.put("ReserveDate", r.get("ReserveDate") + " " + startTime + ":00");
			row.put("ReserveTime", slot == null ? "" : startTime + "-" + slot.get("EndTime"));
			row.put("IsOil", "1".equals(r.get("MaintenanceType")) ? "1" : "0");
			row.put("IsMaintain", "2".equals(r.get("MaintenanceType")) ? "1" : "0");
			row.put("StartTime", startTime);
			row.put("PlateNO", car.getOrDefault("PlateNO", ""));
			row.put("Photo", vehicle == null ? "" : vehicle.getOrDefault("Photo", ""));
			row.put("VehicleID", car.getOrDefault("VehicleID", ""));
			row.put("IsReserve", "1");
			rows.add(row);
		}
		return dataSet("getMaintenanceAndReserveDetailResult", rows);
	}

	private String cancelReserveDetail(Map<String, Element> p) {
		Map<String, String> r = activeReservation(s(p, "pVIN"));
		if (r == null)
			return el("cancelReserveDetailResult", 0);
		r.put("Status", "0");
		r.put("UpdateDateTime", now());
		return el("cancelReserveDetailResult", 1);
	}
}
