package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the voice assistant's servers: the Solr question/answer search
 * (/SolrServer/qa/query, request {keywords,type,isRandom}, answer {solrQA:{type,question,answer}}
 * or {} when nothing is found), the weather service (/app-restful-api/weather/weather.do, request
 * {city} URL-encoded or null for the caller's own city, answer {weather:"<Juhe weather JSON>"}) and
 * the customer service behind the long socket (a "UC" packet is answered with "UC_RES" when it knows
 * an answer; otherwise nobody answers). The answers come from stubs/solr-qa.json (-Dsolr.qa) and
 * stubs/weather.json (-Dweather.data).
 */
final class VoiceEndpoints {

	private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
	private static final Random RANDOM = new Random();

	private VoiceEndpoints() {
	}

	static void register(BackendServer s) {
		JSONObject qa = load(System.getProperty("solr.qa", "stubs/solr-qa.json"));
		JSONObject weather = load(System.getProperty("weather.data", "stubs/weather.json"));
		s.register("/SolrServer/qa/query", req -> {
			JSONObject hit = search(qa.getJSONArray("qa"), req.getString("keywords"), req.getString("type"),
					req.getIntValue("isRandom") == 1);
			JSONObject body = new JSONObject();
			if (hit != null) {
				body.put("solrQA", solrQA(hit, hit.getString("question")));
			}
			return body;
		});
		s.register("/app-restful-api/weather/weather.do", req -> {
			String city = req.getString("city") == null ? weather.getString("here") : decode(req.getString("city"));
			JSONObject cities = weather.getJSONObject("cities");
			String key = cities.containsKey(city) ? city : city.replaceAll("[市县区]$", "");
			if (!cities.containsKey(key)) {
				throw new BackendServer.Fail(203902, "查询不到该城市的天气:" + city);
			}
			JSONObject body = new JSONObject();
			body.put("weather", juhe(key, cities.getJSONObject(key)).toJSONString());
			return body;
		});
		s.push.device("UC", request -> {
			JSONObject uc = request.body();
			JSONObject hit = search(qa.getJSONArray("customerService"), uc.getString("keywords"), null, false);
			if (hit == null) {
				return Collections.emptyList();
			}
			JSONObject res = new JSONObject();
			res.put("circleId", uc.getString("circleId"));
			res.put("msgId", uc.getString("msgId"));
			res.put("keywords", uc.getString("keywords"));
			res.put("result", solrQA(hit, uc.getString("keywords")));
			return Collections.singletonList(PushServer.Frame.of("UC_RES", null, null, res));
		});
	}

	/** The entry of this type (any type for null) with most keywords in the words searched for. */
	private static JSONObject search(JSONArray entries, String words, String type, boolean random) {
		List<JSONObject> best = new ArrayList<>();
		int bestScore = 0;
		String text = words == null ? "" : words.toLowerCase();
		for (int i = 0; i < entries.size(); i++) {
			JSONObject e = entries.getJSONObject(i);
			if (type != null && !type.equals(e.getString("type"))) {
				continue;
			}
			int score = 0;
			for (Object k : e.getJSONArray("keywords")) {
				if (text.contains(k.toString().toLowerCase())) {
					score++;
				}
			}
			if (score > 0 && (random || score >= bestScore)) {
				if (!random && score > bestScore) {
					best.clear();
				}
				best.add(e);
				bestScore = Math.max(score, bestScore);
			}
		}
		if (best.isEmpty()) {
			return null;
		}
		return random ? best.get(RANDOM.nextInt(best.size())) : best.get(0);
	}

	private static JSONObject solrQA(JSONObject entry, String question) {
		JSONObject qa = new JSONObject();
		qa.put("type", entry.getString("type"));
		qa.put("question", question);
		qa.put("answer", entry.getString("answer"));
		return qa;
	}

	/** The Juhe weather answer for a city from today on: reason, result{sk,today,future[]}, error_code. */
	private static JSONObject juhe(String city, JSONObject data) {
		LocalDate today = LocalDate.now();
		JSONArray days = data.getJSONArray("days");
		JSONArray future = new JSONArray();
		for (int i = 0; i < days.size(); i++) {
			LocalDate date = today.plusDays(i);
			JSONObject d = days.getJSONObject(i);
			JSONObject day = new JSONObject();
			day.put("date", date.format(DateTimeFormatter.BASIC_ISO_DATE));
			day.put("week", WEEK[date.getDayOfWeek().getValue() - 1]);
			day.put("temperature", d.getString("temperature"));
			day.put("weather", d.getString("weather"));
			day.put("wind", d.getString("wind"));
			JSONObject id = new JSONObject();
			id.put("fa", d.getString("fa"));
			id.put("fb", d.getString("fb"));
			day.put("weather_id", id);
			future.add(day);
		}
		JSONObject todayBlock = new JSONObject();
		todayBlock.putAll(data.getJSONObject("index"));
		todayBlock.putAll(future.getJSONObject(0));
		todayBlock.put("weather_id", future.getJSONObject(0).getJSONObject("weather_id").clone());
		todayBlock.remove("date");
		todayBlock.put("city", city);
		todayBlock.put("date_y", today.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")));
		JSONObject sk = new JSONObject();
		sk.putAll(data.getJSONObject("sk"));
		sk.put("time", java.time.LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
		JSONObject result = new JSONObject();
		result.put("sk", sk);
		result.put("today", todayBlock);
		result.put("future", future);
		JSONObject answer = new JSONObject();
		answer.put("resultcode", "200");
		answer.put("reason", "查询成功!");
		answer.put("result", result);
		answer.put("error_code", 0);
		return answer;
	}

	private static String decode(String city) {
		try {
			return URLDecoder.decode(city, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject load(String path) {
		try {
			return JSON.parseObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
