/*
 * Handles a parsed voice request for video: a PLAY request becomes a Solr query for video, and the
 * reply either starts playback or reports failure. doSomeThing passes the result to
 * doSomeThingByVideo and always reports it as handled, because the outcome only arrives later
 * through the Volley listener callbacks. All feedback to the user goes through the inherited
 * activity field.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.alibaba.fastjson.JSON;
import com.sh.android.macgicrubik.beans.solrsearch.QuerySolr;
import com.sh.android.macgicrubik.beans.solrsearch.RespondSolr;
import com.sh.android.macgicrubik.utils.ShMrRequest;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsVideo;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

/**
 * 不会处理模板，直接从solr中模糊匹配
 *
 */
public class Video extends BaseSemanticService {

	public static boolean isThisService(String text) {
		return "video".equals(text);
	}
	@Override
	public boolean doSomeThing(SHSemanticResult semanticResult, List<String> words, boolean islocalParse) {
		doSomeThingByVideo(semanticResult, islocalParse);
		return true;
	}
	
	public void doSomeThingByVideo(SHSemanticResult semanticResult, final boolean isPast){
		final KdUnderstand stand = semanticResult.getUnderstand();
		String operation = stand.getOperation();
		if("PLAY".equals(operation)){
			String keywords;
			// With no video slots the whole spoken text is the query and isRandom is 1; with
			// slots, the slot keywords are used and isRandom stays 0.
			int isRandom = 0;
			KdSlotsVideo slotsVideo = (KdSlotsVideo)stand.getSemantic().getSlots();
			if(slotsVideo!=null){
				keywords = slotsVideo.getKeywords();
			}else{
				keywords = stand.getText();
				isRandom = 1;
			}
			// keywords is assigned in two branches, so it is not effectively final; this final
			// copy is what lets the anonymous listener read it.
			final String tempKeyword = keywords;
			ShMrRequest.querySolrResult(activity.getApplication(), 
					new QuerySolr(keywords, "video", isRandom), new ShVolley.IVolleyRequestlistener() {
				
				@Override
				public void okDate(Object date) {
					String resp = ((ShBaseBean)date).getBody().toString();
					RespondSolr respondQA = JSON.parseObject(resp, RespondSolr.class);
					// A missing answer, or one typed as anything other than video, goes to the
					// customer-service path instead of playback.
					if(respondQA.solrQA==null||(!"video".equals(respondQA.solrQA.type))){
						activity.unknowMessageToCustomerService(activity.mLasetKdUnderstand==null?null:activity.mLasetKdUnderstand.getText(),
								"没有找到与"+tempKeyword+"相关的视频", stand.getText(), isPast);
						return ;
					}
					activity.startPalyVideo(stand.getText(), respondQA.solrQA.answer);
				}
				
				@Override
				public void errDate(int code, String msg) {
					activity.speakFo_Kd(stand.getText(), "没有找到与"+tempKeyword+"相关的视频", false);
				}
			});
		}else{
			activity.speakFo_Kd(stand.getText(), "您说的语音无法识别", false);
		}
	}
	
}
