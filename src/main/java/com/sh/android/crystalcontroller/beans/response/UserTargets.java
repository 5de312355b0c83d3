/*
 * Serializable holder for run, weight and sleep targets as nullable Integers, with plain getters
 * and setters. The constructors set targets positionally. Whichever target a constructor omits
 * stays null, which readers must handle before unboxing.
 */
package com.sh.android.crystalcontroller.beans.response;

import java.io.Serializable;

public class UserTargets implements Serializable {

	/**
	 * Fixed so serialized instances stay readable as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 7971236541238685966L;
	
	private Integer runTarget;
	private Integer weightTarget;
	private Integer sleepTarget;

	public UserTargets() {
	}

	/**
	 * Argument order is run, sleep, weight, which differs from the field declaration order;
	 * swapping them silently mixes targets.
	 */
	public UserTargets(Integer runTarget, Integer sleepTarget,
			Integer weightTarget) {
		super();
		this.runTarget = runTarget;
		this.sleepTarget = sleepTarget;
		this.weightTarget = weightTarget;
	}

	/**
	 * Second argument is weight here, not sleep; sleepTarget is left null.
	 */
	public UserTargets(Integer runTarget, Integer weightTarget) {
		super();
		this.runTarget = runTarget;
		this.weightTarget = weightTarget;
	}
	public Integer getRunTarget() {
		return runTarget;
	}
	public void setRunTarget(Integer runTarget) {
		this.runTarget = runTarget;
	}
	public Integer getSleepTarget() {
		return sleepTarget;
	}
	public void setSleepTarget(Integer sleepTarget) {
		this.sleepTarget = sleepTarget;
	}
	public Integer getWeightTarget() {
		return weightTarget;
	}
	public void setWeightTarget(Integer weightTarget) {
		this.weightTarget = weightTarget;
	}

	@Override
	public String toString() {
		return "UserTargets [runTarget=" + runTarget + ", sleepTarget="
				+ sleepTarget + ", weightTarget=" + weightTarget + "]";
	}

	
	
}
