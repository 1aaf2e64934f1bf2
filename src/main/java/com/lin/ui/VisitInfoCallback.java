/*
 * Parses the visit-info reply for MineFragment and, when it carries data, stores it in the
 * fragment's visitInfo and refreshes the unread badge. A null result, missing data or a parse
 * error leaves the fragment unchanged.
 */
package com.lin.ui;

import com.lin.entity.MBaseMsgEntity;
import com.lin.entity.VisitEntity;
import com.lin.http.core.HttpResponse;
import com.lin.utils.DataUtils;

final class VisitInfoCallback extends SimpleRequestListener{

	private MineFragment owner;
	VisitInfoCallback(MineFragment owner){
		this.owner=owner;
	}
	@Override
	public void onResult(HttpResponse httpResponse) {
		if(httpResponse.result() != null){
			try {
			MBaseMsgEntity<VisitEntity> entity=(MBaseMsgEntity<VisitEntity>) DataUtils.parseJson(httpResponse.result(), new VisitEntityTypeToken().getType());
			if(entity != null){
				if(entity.data != null){
					this.owner.visitInfo=entity.data;
					this.owner.refreshUnreadBadge();
				}
			}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

}
