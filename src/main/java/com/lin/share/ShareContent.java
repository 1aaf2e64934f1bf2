/*
 * Data for one share; imagePath is not set by the constructor and is assigned directly when
 * needed.
 */
package com.lin.share;

/**分享内容封装*/
public final class ShareContent {
	/**分享标题*/
	public String title;
	/**分享概要*/
	public String summary;
	/**分享网页地址*/
	public String targetUrl;
	/**分享图片地址*/
	public String imagePath;
	public ShareContent(String title,String summary,String shareUrl){
		this.title=title;
		this.summary=summary;
		this.targetUrl=shareUrl;
	}
}
