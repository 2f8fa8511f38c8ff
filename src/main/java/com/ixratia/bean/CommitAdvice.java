/*
 * Groups the four string values of an advice submission: content, advice type, member id and other
 * info. Each is set and read with no checks, so any of them may be null.
 */
package com.ixratia.bean;

public class CommitAdvice {
	private String content;
	private String advicetype;
    private String memberId;
    private String otherInfo;
    
    
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAdvicetype() {
		return advicetype;
	}
	public void setAdvicetype(String advicetype) {
		this.advicetype = advicetype;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getOtherInfo() {
		return otherInfo;
	}
	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}
    
    
}
