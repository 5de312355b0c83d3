/*
 * Holds one circle with plain public fields and no checks. The eight-argument constructor fills
 * the core fields, the six res fields stay null until set directly, and toString prints every
 * field, res ones included.
 */
package com.sh.android.crystalcontroller.beans.response;

public class CircleInfo {
	public String id;
	public String name;
	public String type;
	public String imageUrl;
	public String createTime;
	public String creator;
	public Integer level;
	public String gradeRule;
	
    /**
     * Extra fields that neither constructor sets; they are null until assigned and are only read
     * by toString.
     */
    public String res1;
    public String res2;
    public String res3;
    public String res4;
    public String res5;
    public String res6;
    
    
	public CircleInfo(){
	}
	
	public CircleInfo(String id, String name, String type, String imageUrl,
			String createTime, String creator, Integer level,
			String gradeRule) {
		super();
		this.id = id;
		this.name = name;
		this.type = type;
		this.imageUrl = imageUrl;
		this.createTime = createTime;
		this.creator = creator;
		this.level = level;
		this.gradeRule = gradeRule;
	}

	@Override
	public String toString() {
		return "CircleInfo [id=" + id + ", name=" + name + ", type=" + type
				+ ", imageUrl=" + imageUrl + ", createTime=" + createTime
				+ ", creator=" + creator + ", level=" + level + ", gradeRule="
				+ gradeRule + ", res1=" + res1 + ", res2=" + res2 + ", res3="
				+ res3 + ", res4=" + res4 + ", res5=" + res5 + ", res6=" + res6
				+ "]";
	}

}
