/*
 * Sends a web page link with a thumbnail to the chat or timeline scene through the IWXAPI and logs
 * incoming requests and responses as its event handler. The constructor creates the API, hands it
 * the activity's intent with this object as handler and registers the app id before any share.
 */
package com.lin.share;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**微信分享操作类*/
public final class WxShare implements IWXAPIEventHandler {
	private IWXAPI api;

	public WxShare(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
		api.handleIntent(activity.getIntent(), this);
		api.registerApp("YOUR_WX_APP_ID");
	}

	public void shareWebpage(int wxType, ShareContent content) {
		WXWebpageObject wo = new WXWebpageObject();
		wo.webpageUrl = content.targetUrl;

		WXMediaMessage msg = new WXMediaMessage(wo);
		// Title and description both come from the summary, cut to 250 and 500 characters; a
		// 600-character summary gives a 250-character title and a 500-character description.
		String title = content.summary, description = content.summary;
		if (title.length() > 250) {
			title = title.substring(0, 250);
		}
		if (description.length() > 500) {
			description = description.substring(0, 500);
		}
		msg.title = title;
		msg.description = description;
		// A 150 x 150 thumbnail keeps the thumb data within the SDK's size limit.
		msg.setThumbImage(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(content.imagePath), 150, 150));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// wxType 0 sends to a chat session; any other value posts to the timeline.
		req.scene = wxType == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq res) {
		Log.e("lin", "res=" + res.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("lin", "res=" + resp.toString());
	}
}
