package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the backend's toothbrush endpoints (app-restful-api/toothbrush/*, toothBrushHis/*,
 * prizeBtainHis/*): a brush's settings (table "toothBrushSettings", one per terminalId), its brushing
 * sessions (table "toothBrushHistories", startTime Greenwich "yyyyMMddHHmmss" as the app sends it) and
 * the prizes the user collected (table "prizeBtainHis"). A session of 120 s or more earns one prize,
 * a sun before noon (04:00-12:00 in the brush's time zone) or a moon otherwise; it is answered with
 * retState "1" (else "0", no prize) and collected when the app saves it with savePrizeBtainHis.
 * Error code: 10002 no user id.
 */
final class BrushEndpoints {
	private BrushEndpoints() {
	}

	private static final String API = "/app-restful-api/";

	static void register(BackendServer s) {
		s.register(API + "toothbrush/searchSetting.do", req -> searchSetting(s, req));
		s.register(API + "toothbrush/saveSetting.do", req -> saveSetting(s, req));
		s.register(API + "toothBrushHis/searchToothBrushHis.do", req -> searchHistory(s, req));
		s.register(API + "toothBrushHis/saveToothBrushHis.do", req -> saveHistory(s, req));
		s.register(API + "toothBrushHis/batchAddToothBrushHistory.do", req -> batchAdd(s, req));
		s.register(API + "prizeBtainHis/savePrizeBtainHis.do", req -> savePrizes(s, req));
		s.register(API + "prizeBtainHis/searchPrizeSum.do", req -> prizeSum(s, req));
	}

	/** BrushBean {userId,token,terminalId} -> BrushBean {toothBrushSetting}, or no body when none was saved. */
	private static Object searchSetting(BackendServer s, JSONObject req) throws BackendServer.Fail {
		user(req);
		JSONObject saved = UserEndpoints.find(s.table("toothBrushSettings"), "terminalId", req.getString("terminalId"));
		return saved == null ? null : withSetting(saved);
	}

	/** BrushBean {userId,token,toothBrushSetting}: replaces the brush's setting -> BrushBean {toothBrushSetting}. */
	private static Object saveSetting(BackendServer s, JSONObject req) throws BackendServer.Fail {
		user(req);
		JSONObject sent = req.getJSONObject("toothBrushSetting");
		JSONArray table = s.table("toothBrushSettings");
		JSONObject old = UserEndpoints.find(table, "terminalId", sent.getString("terminalId"));
		if (old == null) {
			sent.put("toothbrushSettingId", newId());
			sent.put("createTime", now());
		} else {
			sent.put("toothbrushSettingId", old.getString("toothbrushSettingId"));
			sent.put("createTime", old.getString("createTime"));
			table.remove(old);
		}
		table.add(sent);
		return withSetting(sent);
	}

	private static JSONObject withSetting(JSONObject setting) {
		JSONObject res = new JSONObject();
		res.put("toothBrushSetting", setting);
		return res;
	}

	/** BrushBean {userId,terminalId,beginDate,endDate} -> SaveToothBrushRes {brushHistories} started in that range. */
	private static Object searchHistory(BackendServer s, JSONObject req) throws BackendServer.Fail {
		user(req);
		String begin = req.getString("beginDate"), end = req.getString("endDate");
		JSONArray found = new JSONArray();
		for (Object o : s.table("toothBrushHistories")) {
			JSONObject h = (JSONObject) o;
			String start = h.getString("startTime");
			if (h.getString("terminalId").equals(req.getString("terminalId")) && start != null
					&& start.compareTo(begin) >= 0 && start.compareTo(end) <= 0) {
				found.add(h);
			}
		}
		JSONObject res = new JSONObject();
		res.put("brushHistories", found);
		return res;
	}

	/** ToothBrushHistory {userId,terminalId,startTime,toothBrushTime,timeZone} -> SaveToothBrushRes {retState,brushHistoryId,prizeBtainHis}. */
	private static Object saveHistory(BackendServer s, JSONObject req) throws BackendServer.Fail {
		user(req);
		JSONObject h = add(s, req);
		JSONArray prizes = new JSONArray();
		if (h.getIntValue("toothBrushTime") >= 120) {
			JSONObject p = new JSONObject();
			p.put("prizeHisId", newId());
			p.put("userId", h.getString("userId"));
			p.put("prizeId", h.getString("brushHistoryId"));
			p.put("prizeType", morning(h) ? "SUN" : "MOON");
			p.put("prizeMode", "BRUSH");
			p.put("prizeNumber", 1);
			p.put("terminalId", h.getString("terminalId"));
			p.put("createTime", now());
			prizes.add(p);
		}
		JSONObject res = new JSONObject();
		res.put("retState", prizes.isEmpty() ? "0" : "1");
		res.put("brushHistoryId", h.getString("brushHistoryId"));
		res.put("prizeBtainHis", prizes);
		return res;
	}

	/** SaveToothBrushRes {brushHistories}: the sessions the brush kept offline; a session already saved is kept once. -> "200". */
	private static Object batchAdd(BackendServer s, JSONObject req) throws BackendServer.Fail {
		JSONArray sent = req.getJSONArray("brushHistories");
		for (Object o : sent) {
			JSONObject h = (JSONObject) o;
			user(h);
			boolean known = false;
			for (Object k : s.table("toothBrushHistories")) {
				JSONObject old = (JSONObject) k;
				known |= old.getString("terminalId").equals(h.getString("terminalId"))
						&& java.util.Objects.equals(old.getString("startTime"), h.getString("startTime"));
			}
			if (!known) {
				add(s, h);
			}
		}
		return "200";
	}

	private static JSONObject add(BackendServer s, JSONObject h) {
		h.put("brushHistoryId", newId());
		s.table("toothBrushHistories").add(h);
		return h;
	}

	/** Whether the session began between 04:00 and 12:00 in the brush's time zone. */
	private static boolean morning(JSONObject h) {
		SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMddHHmmss");
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		Calendar local = Calendar.getInstance(TimeZone.getTimeZone(h.getString("timeZone") == null ? "GMT"
				: h.getString("timeZone")));
		try {
			local.setTime(gmt.parse(h.getString("startTime")));
		} catch (ParseException | NullPointerException e) {
			return false;
		}
		int hour = local.get(Calendar.HOUR_OF_DAY);
		return hour >= 4 && hour < 12;
	}

	/** BrushBean {userId,terminalId,list,beginTime}: the prizes collected (each once, by prizeHisId) -> "200". */
	private static Object savePrizes(BackendServer s, JSONObject req) throws BackendServer.Fail {
		user(req);
		JSONArray table = s.table("prizeBtainHis");
		JSONArray sent = req.getJSONArray("list");
		for (Object o : sent == null ? new JSONArray() : sent) {
			JSONObject p = (JSONObject) o;
			if (p.getString("prizeHisId") == null) {
				p.put("prizeHisId", newId());
			} else if (UserEndpoints.find(table, "prizeHisId", p.getString("prizeHisId")) != null) {
				continue;
			}
			p.put("userId", req.getString("userId"));
			p.put("terminalId", req.getString("terminalId"));
			p.put("createTime", now());
			table.add(p);
		}
		return "200";
	}

	/** BrushBean {userId,terminalId} -> [PrizeBtainHis]: per prize type, the sum of prizeNumber collected for the brush. */
	private static Object prizeSum(BackendServer s, JSONObject req) throws BackendServer.Fail {
		user(req);
		Map<String, JSONObject> byType = new LinkedHashMap<>();
		for (Object o : s.table("prizeBtainHis")) {
			JSONObject p = (JSONObject) o;
			if (!p.getString("terminalId").equals(req.getString("terminalId"))) {
				continue;
			}
			JSONObject sum = byType.get(p.getString("prizeType"));
			if (sum == null) {
				sum = new JSONObject();
				sum.put("prizeType", p.getString("prizeType"));
				sum.put("terminalId", p.getString("terminalId"));
				sum.put("prizeNumber", 0);
				byType.put(p.getString("prizeType"), sum);
			}
			sum.put("prizeNumber", sum.getIntValue("prizeNumber") + p.getIntValue("prizeNumber"));
		}
		return new JSONArray(new java.util.ArrayList<Object>(byType.values()));
	}

	private static void user(JSONObject req) throws BackendServer.Fail {
		String id = req.getString("userId");
		if (id == null || id.isEmpty()) {
			throw new BackendServer.Fail(10002, "user id is empty");
		}
	}

	private static String now() {
		SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMddHHmmss");
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		return gmt.format(new Date());
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
