/*
 * Base class for the voice-command handlers. The four-argument doSomeThing stores the caller's
 * activity in the shared field, then hands off to the subclass's three-argument version, which
 * relies on that field already being set.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.sh.android.macgicrubik.services.SemanticService_not_continue;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

public abstract class BaseSemanticService {

	/**
	 * Holds the runtime subclass's simple name, for example "Apply".
	 */
	public String TAG = this.getClass().getSimpleName();

	protected SemanticService_not_continue activity;

	/**
	 * 根据语义做点事情
	 */
	public boolean doSomeThing(SemanticService_not_continue activityan ,SHSemanticResult semanticResult, List<String> continueText,
			boolean isNeedContuineWakeUpApp) {
		this.activity = activityan;
		return doSomeThing(semanticResult, continueText,isNeedContuineWakeUpApp);
	}

	public abstract boolean doSomeThing(SHSemanticResult semanticResult, List<String> continueText,
			boolean isNeedContuineWakeUpApp);

}
