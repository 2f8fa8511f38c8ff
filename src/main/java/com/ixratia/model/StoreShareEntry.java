/*
 * Serializable share payload for a store, an activity or a discount. It holds a Content block per
 * channel in two parallel sets of fields, qq/wechat/moments/weibo and
 * qqContent/sessionContent/timelineContent/weiboContent, plus two SMS texts, and nothing links the
 * paired fields.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 门店、活动、折扣信息的分享内容，每个分享渠道一份
 */
public class StoreShareEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class Content implements Serializable {
		private static final long serialVersionUID = 1L;

		public String title;
		public String summary;
		public String description;
		public String url;
		public String imageUrl;
	}

	public Content qq;
	public Content wechat;
	public Content moments;
	public Content weibo;
	public Content qqContent;
	public Content sessionContent;
	public Content timelineContent;
	public Content weiboContent;
	public String smsContent;
	public String smsBody;
}
