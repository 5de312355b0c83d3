package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the backend's server directory, update server and user server (users, family circles,
 * terminals): registration creates the user and the user's circle, login checks the password, the
 * circles answer from the saved members. Tables: "users" {userId,name,passwd,email,token,...},
 * "circles" {id,name,type,creator,...}, "members" (CircleMember records), "terminals" (the devices that
 * registered, from stubs/backend-data.json), "directory" (user ids the directory handed to new names),
 * "appversion" (the versions the update server knows: a run or test adds an Update record
 * {version,url,patchUrl,force,description}; with none the update server answers no body).
 * Error codes as the screens map them: 10001 empty name, 10002 empty user id, 10003 empty password,
 * 10004 name taken, 10005 no such user, 10006 wrong password, 10011 no mailbox bound, 10019 mailbox
 * bound to another account, 40001 device already in the circle.
 */
final class UserEndpoints {
	private UserEndpoints() {
	}

	private static final String API = "/app-restful-api/";

	static void register(BackendServer s) {
		s.register("/DDR/serverdistribution/getServerHost.do", req -> directory(s, req));
		s.register("/DDR/appversion/getNewestAppVersion.do", req -> newestVersion(s, req));
		s.register(API + "user/reg.do", req -> reg(s, req));
		s.register(API + "user/login.do", req -> login(s, req));
		s.register(API + "user/reqRetrievePassword.do", req -> retrievePassword(s, req));
		s.register(API + "user/update.do", req -> update(s, req));
		s.register(API + "circle/searchCircleInfoByMemberId.do", req -> circlesOf(s, req));
		s.register(API + "circle/searchMemberInfo.do", req -> membersOf(s, req));
		s.register(API + "circle/deleteMember.do", req -> deleteMember(s, req));
		s.register(API + "circle/requestMemberJoinCircle.do", req -> joinCircle(s, req));
		s.register(API + "terminal/search.do", req -> searchTerminal(s, req));
		s.push.authenticator = body -> {
			JSONObject u = find(s.table("users"), "name", body.getString("name"));
			return u != null && u.getString("passwd").equals(body.getString("pass")) ? u.getString("userId") : null;
		};
		// The crystal: it answers the reachability probe HTE with RTE carrying the same message.
		s.push.device("HTE", request -> {
			List<PushServer.Frame> out = new ArrayList<>();
			JSONObject crystal = find(s.table("terminals"), "id", request.to());
			if (crystal != null && "SHUIJING".equals(crystal.getString("terminalType"))) {
				out.add(PushServer.Frame.of("RTE", null, null, request.body()));
			}
			return out;
		});
	}

	/** GetServerUrl {nameOrSerialnumber,type}: this server for the user, Solr and semantic servers. */
	private static Object directory(BackendServer s, JSONObject req) {
		String name = req.getString("nameOrSerialnumber");
		JSONObject user = new JSONObject();
		user.put("serverHost", thisServer(s));
		user.put("username", name);
		user.put("userId", userIdFor(s, name));
		JSONObject res = new JSONObject();
		res.put("userServerDistributionRes", user);
		res.put("solrServerHost", thisServer(s));
		res.put("semanticServerHost", thisServer(s));
		return res;
	}

	/** ServerHost: this server's address (BackendServer.host) and port. */
	private static JSONObject thisServer(BackendServer s) {
		JSONObject host = new JSONObject();
		host.put("serverId", "1");
		host.put("externalIp", s.host);
		host.put("externalPort", s.port);
		host.put("innerIp", s.host);
		host.put("innerPort", s.port);
		host.put("weight", 1);
		return host;
	}

	/** The user's id; a name not registered yet gets a new id, which user/reg.do then takes. */
	private static String userIdFor(BackendServer s, String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		JSONObject u = find(s.table("users"), "name", name);
		if (u != null) {
			return u.getString("userId");
		}
		JSONObject given = find(s.table("directory"), "name", name);
		if (given == null) {
			given = new JSONObject();
			given.put("name", name);
			given.put("userId", newId());
			s.table("directory").add(given);
		}
		return given.getString("userId");
	}

	/** GetUpdataMessage {appName,version,spatialDimension}: the newest version given for the app, or no body. */
	private static Object newestVersion(BackendServer s, JSONObject req) {
		JSONObject newest = null;
		for (Object o : s.table("appversion")) {
			JSONObject v = (JSONObject) o;
			if ((v.getString("appName") == null || v.getString("appName").equals(req.getString("appName")))
					&& (newest == null || v.getIntValue("version") > newest.getIntValue("version"))) {
				newest = v;
			}
		}
		return newest;
	}

	/** RegisterApply {name,userId,passwd}: creates the user and the user's circle; RegRes. */
	private static Object reg(BackendServer s, JSONObject req) throws BackendServer.Fail {
		String name = req.getString("name"), userId = req.getString("userId"), pass = req.getString("passwd");
		if (empty(name)) {
			throw new BackendServer.Fail(10001, "user name is empty");
		}
		if (empty(userId)) {
			throw new BackendServer.Fail(10002, "user id is empty");
		}
		if (empty(pass)) {
			throw new BackendServer.Fail(10003, "password is empty");
		}
		if (find(s.table("users"), "name", name) != null || find(s.table("users"), "userId", userId) != null) {
			throw new BackendServer.Fail(10004, "user name or id exists");
		}
		JSONObject user = new JSONObject();
		user.put("userId", userId);
		user.put("name", name);
		user.put("passwd", pass);
		s.table("users").add(user);
		JSONObject circle = new JSONObject();
		circle.put("id", newId());
		circle.put("name", name);
		circle.put("type", "FAMILY");
		circle.put("creator", userId);
		circle.put("createTime", String.valueOf(System.currentTimeMillis()));
		circle.put("level", 1);
		s.table("circles").add(circle);
		JSONObject me = new JSONObject();
		me.put("circleId", circle.getString("id"));
		me.put("memberId", userId);
		me.put("name", name);
		me.put("nikeName", name);
		me.put("type", "USER");
		me.put("role", "CREATOR");
		addMember(s, me);
		JSONObject saved = new JSONObject();
		saved.put("memberId", userId);
		saved.put("circleInfo", circle);
		JSONObject res = new JSONObject();
		res.put("saveCircleInfoRes", saved);
		return res;
	}

	/** RegisterApply {name,userId,passwd}: checks the password; LoginRes with a new token. */
	private static Object login(BackendServer s, JSONObject req) throws BackendServer.Fail {
		String name = req.getString("name"), pass = req.getString("passwd");
		if (empty(name)) {
			throw new BackendServer.Fail(10001, "user name is empty");
		}
		if (empty(pass)) {
			throw new BackendServer.Fail(10003, "password is empty");
		}
		JSONObject u = find(s.table("users"), "name", name);
		if (u == null) {
			throw new BackendServer.Fail(10005, "user does not exist");
		}
		if (!pass.equals(u.getString("passwd"))) {
			throw new BackendServer.Fail(10006, "wrong password");
		}
		u.put("token", newId());
		return loginRes(u);
	}

	private static JSONObject loginRes(JSONObject u) {
		JSONObject res = new JSONObject();
		res.put("token", u.getString("token"));
		res.put("userId", u.getString("userId"));
		for (String k : new String[] {"mobile", "email", "qq", "webchat", "gender", "height", "weight", "headIcon", "birthday"}) {
			res.put(k, u.get(k));
		}
		return res;
	}

	/** ForgotPasswordBean {username,email}: the mail goes to the user's bound mailbox. */
	private static Object retrievePassword(BackendServer s, JSONObject req) throws BackendServer.Fail {
		String name = req.getString("username");
		if (empty(name)) {
			throw new BackendServer.Fail(10001, "user name is empty");
		}
		JSONObject u = find(s.table("users"), "name", name);
		if (u == null) {
			throw new BackendServer.Fail(10005, "user does not exist");
		}
		if (empty(u.getString("email"))) {
			throw new BackendServer.Fail(10011, "no mailbox bound");
		}
		JSONObject mail = new JSONObject();
		mail.put("to", u.getString("email"));
		mail.put("userId", u.getString("userId"));
		s.table("mails").add(mail);
		return null;
	}

	/** LoginRes {userId,token,email,...}: saves the user's details. */
	private static Object update(BackendServer s, JSONObject req) throws BackendServer.Fail {
		JSONObject u = find(s.table("users"), "userId", req.getString("userId"));
		if (u == null) {
			throw new BackendServer.Fail(10005, "user does not exist");
		}
		String email = req.getString("email");
		if (!empty(email)) {
			JSONObject other = find(s.table("users"), "email", email);
			if (other != null && other != u) {
				throw new BackendServer.Fail(10019, "mailbox bound to another account");
			}
		}
		for (String k : new String[] {"mobile", "email", "qq", "webchat", "gender", "height", "weight", "headIcon", "birthday"}) {
			if (req.containsKey(k)) {
				u.put(k, req.get(k));
			}
		}
		return loginRes(u);
	}

	/** MemberInfo {operatorId,token,memberId}: SearchCircleInfoByMemberIdRes, the circles the member is in. */
	private static Object circlesOf(BackendServer s, JSONObject req) {
		JSONArray infos = new JSONArray();
		for (Object o : s.table("members")) {
			JSONObject m = (JSONObject) o;
			if (m.getString("memberId").equals(req.getString("memberId"))) {
				JSONObject c = find(s.table("circles"), "id", m.getString("circleId"));
				if (c != null && !infos.contains(c)) {
					infos.add(c);
				}
			}
		}
		JSONObject res = new JSONObject();
		res.put("circleInfos", infos);
		return res;
	}

	/** CircleInfoArr {operatorId,token,circleIds,searchMemberType}: SearchMemberInfoMutilRes. */
	private static Object membersOf(BackendServer s, JSONObject req) {
		JSONArray single = new JSONArray();
		JSONArray ids = req.getJSONArray("circleIds");
		for (Object id : ids == null ? new JSONArray() : ids) {
			JSONArray members = new JSONArray();
			for (Object o : s.table("members")) {
				JSONObject m = (JSONObject) o;
				if (m.getString("circleId").equals(id) && (empty(req.getString("searchMemberType"))
						|| req.getString("searchMemberType").equals(m.getString("type")))) {
					members.add(m);
				}
			}
			JSONObject one = new JSONObject();
			one.put("circleId", id);
			one.put("circleMembers", members);
			single.add(one);
		}
		JSONObject res = new JSONObject();
		res.put("searchMemberInfoSingleRes", single);
		return res;
	}

	/** DeleteCircleInfoBean {operator,token,circleId,memberId}: removes the member from the circle. */
	private static Object deleteMember(BackendServer s, JSONObject req) throws BackendServer.Fail {
		JSONArray members = s.table("members");
		for (int i = 0; i < members.size(); i++) {
			JSONObject m = members.getJSONObject(i);
			if (m.getString("circleId").equals(req.getString("circleId"))
					&& m.getString("memberId").equals(req.getString("memberId"))) {
				members.remove(i);
				return null;
			}
		}
		throw new BackendServer.Fail(10020, "no such member in the circle");
	}

	/** SaveCircleMemberReq {operatorId,token,circleMember}: adds the device to the circle. */
	private static Object joinCircle(BackendServer s, JSONObject req) throws BackendServer.Fail {
		JSONObject m = req.getJSONObject("circleMember");
		if (m == null || find(s.table("circles"), "id", m.getString("circleId")) == null) {
			throw new BackendServer.Fail(10020, "no such circle");
		}
		for (Object o : s.table("members")) {
			JSONObject old = (JSONObject) o;
			if (old.getString("circleId").equals(m.getString("circleId"))
					&& old.getString("memberId").equals(m.getString("memberId"))) {
				throw new BackendServer.Fail(40001, "device already in the circle");
			}
		}
		addMember(s, m);
		return null;
	}

	/**
	 * SearchTerminal {operatorId,token,terminalId,terminalSerialNumber}: SearchTerminalRes. A toothbrush
	 * is also found by its Bluetooth address, which the app reads from the brush as its serial number.
	 */
	private static Object searchTerminal(BackendServer s, JSONObject req) throws BackendServer.Fail {
		String id = req.getString("terminalId"), serial = req.getString("terminalSerialNumber");
		for (Object o : s.table("terminals")) {
			JSONObject t = (JSONObject) o;
			if (!empty(id) ? id.equals(t.getString("id")) : serial != null && (serial.equals(t.getString("serialNumber"))
					|| "YASHUA".equals(t.getString("terminalType")) && serial.equalsIgnoreCase(t.getString("bluetoothAddress")))) {
				JSONObject res = new JSONObject();
				res.put("terminal", t);
				return res;
			}
		}
		throw new BackendServer.Fail(10021, "no such terminal");
	}

	private static void addMember(BackendServer s, JSONObject m) {
		m.put("id", newId());
		m.put("joinTime", String.valueOf(System.currentTimeMillis()));
		s.table("members").add(m);
	}

	static JSONObject find(JSONArray table, String key, String value) {
		if (value == null) {
			return null;
		}
		for (Object o : table) {
			if (value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
