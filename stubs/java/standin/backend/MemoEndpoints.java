package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the backend's reminder endpoints (app-restful-api/memorandum/save.do and search.do):
 * the reminders (memos) a user keeps on a crystal, in the table "memos". Save creates a memo (new id,
 * createTime, updateTime) or replaces the one with the sent id, a deleted memo staying in the table
 * with isDeleted 1; search answers one page of the operator's memos on the terminal, changed at or
 * after updateTime, by isDeleted. Times are Greenwich "yyyyMMddHHmmss" as the app keeps them. Seed
 * memos come from stubs/memo-data.json (-Dmemo.data). Errors (no screen maps them): 20001 nothing to
 * save, 20002 no memo with the sent id, 20003 a new memo without content or time.
 */
final class MemoEndpoints {
	private MemoEndpoints() {
	}

	static final String TABLE = "memos";
	/** What a memo record keeps of what the app sends (Memorandum's fields without the app's own aid). */
	private static final String[] FIELDS = { "id", "time", "timeType", "repeat", "content", "remindInnerId",
			"remindSerialnumber", "isDeleted", "isNew", "res1", "res2", "res3", "res4", "res5", "res6" };

	static void register(BackendServer s) {
		seed(s);
		s.register("/app-restful-api/memorandum/save.do", req -> save(s, req));
		s.register("/app-restful-api/memorandum/search.do", req -> search(s, req));
	}

	private static void seed(BackendServer s) {
		File f = new File(System.getProperty("memo.data", "stubs/memo-data.json"));
		if (!f.exists() || !s.table(TABLE).isEmpty()) {
			return;
		}
		try {
			JSONArray memos = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
					.getJSONArray(TABLE);
			if (memos != null) {
				s.table(TABLE).addAll(memos);
			}
		} catch (IOException e) {
			throw new IllegalStateException("memo seed " + f, e);
		}
	}

	/** SaveMemo {token, operatorId, terminalId, terminalSerialnumber, memorandum, memorandums} -> Mark {memorandum}. */
	private static Object save(BackendServer s, JSONObject req) throws BackendServer.Fail {
		List<JSONObject> sent = new ArrayList<>();
		if (req.getJSONObject("memorandum") != null) {
			sent.add(req.getJSONObject("memorandum"));
		}
		JSONArray more = req.getJSONArray("memorandums");
		for (int i = 0; more != null && i < more.size(); i++) {
			sent.add(more.getJSONObject(i));
		}
		if (sent.isEmpty()) {
			throw new BackendServer.Fail(20001, "没有要保存的提醒");
		}
		JSONObject saved = null;
		for (JSONObject m : sent) {
			saved = saveOne(s, req, m);
		}
		JSONObject mark = new JSONObject();
		mark.put("memorandum", saved);
		return mark;
	}

	private static JSONObject saveOne(BackendServer s, JSONObject req, JSONObject m) throws BackendServer.Fail {
		JSONObject memo = new JSONObject();
		for (String field : FIELDS) {
			if (m.containsKey(field)) {
				memo.put(field, m.get(field));
			}
		}
		String now = now();
		JSONObject old = m.getString("id") == null ? null : find(s, m.getString("id"));
		if (m.getString("id") != null && old == null) {
			throw new BackendServer.Fail(20002, "提醒不存在");
		}
		if (old == null) {
			if (m.getString("content") == null || m.getString("content").isEmpty() || m.getString("time") == null) {
				throw new BackendServer.Fail(20003, "提醒内容和时间不能为空");
			}
			memo.put("id", UUID.randomUUID().toString().replace("-", ""));
			memo.put("createTime", now);
			memo.put("operatorId", req.getString("operatorId"));
			if (memo.getString("remindInnerId") == null) {
				memo.put("remindInnerId", req.getString("terminalId"));
			}
			if (memo.getString("remindSerialnumber") == null) {
				memo.put("remindSerialnumber", req.getString("terminalSerialnumber"));
			}
		} else {
			memo.put("createTime", old.getString("createTime"));
			memo.put("operatorId", old.getString("operatorId"));
			s.table(TABLE).remove(old);
		}
		memo.put("isDeleted", memo.getIntValue("isDeleted"));
		memo.put("updateTime", now);
		s.table(TABLE).add(memo);
		return memo;
	}

	private static JSONObject find(BackendServer s, String id) {
		for (int i = 0; i < s.table(TABLE).size(); i++) {
			JSONObject m = s.table(TABLE).getJSONObject(i);
			if (id.equals(m.getString("id"))) {
				return m;
			}
		}
		return null;
	}

	/**
	 * SearchMemo {token, operatorId, innerId, terminalSerialnumber, terminalType, updateTime, pageNumber,
	 * pageSize, isDeleted} -> SearchMemorandumRes {currentPageNumber, pageSize, memorandums}, oldest change
	 * first; a criterion not sent does not narrow the search, no pageSize gives the whole list.
	 */
	private static Object search(BackendServer s, JSONObject req) {
		String operator = req.getString("operatorId");
		String terminal = req.getString("innerId");
		String serial = req.getString("terminalSerialnumber");
		String since = req.getString("updateTime");
		Integer deleted = req.getInteger("isDeleted");
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < s.table(TABLE).size(); i++) {
			JSONObject m = s.table(TABLE).getJSONObject(i);
			if ((operator == null || operator.equals(m.getString("operatorId")))
					&& (terminal == null || terminal.equals(m.getString("remindInnerId")))
					&& (serial == null || serial.equals(m.getString("remindSerialnumber")))
					&& (since == null || m.getString("updateTime").compareTo(since) >= 0)
					&& (deleted == null || deleted == m.getIntValue("isDeleted"))) {
				found.add(m);
			}
		}
		found.sort((a, b) -> a.getString("updateTime").compareTo(b.getString("updateTime")));
		int page = req.getInteger("pageNumber") == null ? 0 : req.getIntValue("pageNumber");
		Integer size = req.getInteger("pageSize");
		List<JSONObject> shown = found;
		if (size != null && size > 0) {
			int from = Math.min(found.size(), page * size);
			shown = found.subList(from, Math.min(found.size(), from + size));
		}
		JSONObject res = new JSONObject();
		res.put("currentPageNumber", page);
		res.put("pageSize", size == null ? shown.size() : size);
		res.put("memorandums", new JSONArray(new ArrayList<Object>(shown)));
		return res;
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date());
	}
}
