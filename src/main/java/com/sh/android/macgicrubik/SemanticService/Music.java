/*
 * Handles the "music" domain. For a PLAY operation it builds a search keyword from the song,
 * artist, album and category slots, or from the raw utterance text when there are no slots. It
 * asks Solr first through ShMrRequest and falls back to XimalayaSdkUtil.getMusic when Solr gives
 * no audio answer. A URL from either source goes to activity.playAudioByUrl with a toast;
 * otherwise a not-found reply is sent. Results arrive asynchronously in nested callbacks, so the
 * keyword and the understand object are captured as finals.
 */
package com.sh.android.macgicrubik.SemanticService;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.macgicrubik.beans.solrsearch.QuerySolr;
import com.sh.android.macgicrubik.beans.solrsearch.RespondSolr;
import com.sh.android.macgicrubik.utils.ShMrRequest;
import com.sh.android.macgicrubik.utils.XimalayaSdkUtil;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsMusic;
import com.dranero.semantic.beans.us.SHSemanticResult;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;

import java.util.List;

public class Music extends BaseSemanticService {

	/**
	 * Exact, case-sensitive match on the domain string.
	 */
	public static boolean isThisService(String domain) {
		return "music".equals(domain);
	}

	@Override
	public boolean doSomeThing(SHSemanticResult softService, List<String> list,boolean isCustomerService) {
		doSomeThingByMusic(softService,isCustomerService);
		// Returns true at once because the real outcome is only known later, inside the callbacks.
		return true;
	}
	/**
	 * 处理音乐
	 * 
	 * @param softService
	 */
	public void doSomeThingByMusic(SHSemanticResult softService,boolean isCustomerService) {
		final KdUnderstand stand = softService.getUnderstand();
		String operation = stand.getOperation();
		if ("PLAY".equals(operation)) {
			String keyWord = "";
			// Random only when no song name is given; sent to QuerySolr as 1 or 0, so an
			// artist-only request gives 1.
			boolean isRandom = true;
			KdSlotsMusic slots = stand.getSemantic() == null ? null
					: (KdSlotsMusic) stand.getSemantic().getSlots();
			if (slots != null) {
				String albumName = slots.getAlbum();
				String songName = slots.getSong();
				String artistName = slots
						.getArtist();
				String categoryName = slots
						.getCategory();
				isRandom = songName == null ? true : false;
				// Parts join in the order song, artist, album, category, each followed by a space
				// except the last; song "A" plus artist "B" gives "A B " with a trailing space.
				keyWord += songName == null ? "" : songName + " ";
				keyWord += artistName == null ? "" : artistName + " ";
				keyWord += albumName == null ? "" : albumName + " ";
				keyWord += categoryName == null ? "" : categoryName;
			} else {
				// Without slots the whole utterance text becomes the search keyword.
				keyWord = stand.getText();
			}
			// The callbacks below need a final copy of the keyword.
			final String keywords = keyWord;
			// 先请求solr，如果没有再去请求喜马拉雅的sdk
			ShMrRequest.querySolrResult(activity.getApplication(),
					new QuerySolr(keyWord, "audio", isRandom?1:0),
					new ShVolley.IVolleyRequestlistener() {

						@Override
						public void okDate(Object object) {
							// The response body is parsed with fastjson into RespondSolr.
							RespondSolr parseObject = JSON.parseObject(
									((ShBaseBean) object).getBody().toString(),
									RespondSolr.class);
							// Only a solrQA whose type is "audio" counts as a hit; anything else,
							// including a null solrQA, falls through to the SDK search.
							if (parseObject.solrQA != null
									&& "audio".equals(parseObject.solrQA.type)) {
								activity.playAudioByUrl(parseObject.solrQA.answer);
								activity.showUnityToast(stand.getText(), null, 1, 0);
							} else {
								XimalayaSdkUtil.getMusic(keywords,
										new XimalayaSdkUtil.XimalayaCallBack() {

											@Override
											public void success(
													SearchTrackList trackList) {
												String playPath = null;
												// An empty or missing track list throws here; it is
												// only logged, so playPath stays null and the
												// not-found branch runs.
												try {
													playPath = trackList.getTracks()
															.get(0)
															.getDownloadUrl();
												} catch (Exception e) {
													Log.i("tag",
															"devuser---------------msg>"
																	+ e.getMessage());
												}

												if (playPath != null) {
													activity.playAudioByUrl(
															playPath);
													activity.showUnityToast(stand.getText(), null, 1, 0);
												} else {
													// Passes the text of the pending understand if there
													// is one, together with the not-found message, the
													// keyword and the caller's isCustomerService flag.
													activity.unknowMessageToCustomerService(
															activity.mLasetKdUnderstand == null ? null
																	: activity.mLasetKdUnderstand
																			.getText(),
															"没有找到与" + keywords
																	+ "相关的音频",keywords,isCustomerService);
												}
											}

											// An SDK error is handled exactly like an empty search
											// result.
											@Override
											public void error(int code,
													String message) {
												// 网络异常问题
												activity.unknowMessageToCustomerService(
														activity.mLasetKdUnderstand == null ? null
																: activity.mLasetKdUnderstand.getText(),
														"没有找到与" + keywords
																+ "相关的音频",keywords,isCustomerService);
											}
										});
							}
						}

						@Override
						public void errDate(int code, String error) {
							// A failed Solr request speaks the not-found message directly and
							// never tries the SDK.
							activity.speakFo_Kd(stand.getText(),
									"没有找到与" + keywords + "相关的音频", false);
						}
					});

		} else {
			activity.speakFo_Kd(stand.getText(),
					"您说的语音无法识别", false);
		}
	}
}
