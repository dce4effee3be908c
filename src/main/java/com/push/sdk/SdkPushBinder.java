package com.push.sdk;

import android.os.Binder;

import com.welvaren.push.Common;
import com.welvaren.push.ConnCtrl;
import com.welvaren.push.PushClientService;
import com.welvaren.push.PushRequest.RequestMessage;
import com.welvaren.push.PushRequest.RequestMessage.RequestCmd;

/**
 * What SdkService hands to a bound caller such as PushManager.
 */
public class SdkPushBinder extends Binder {

	/**
	 * Asks the push server to push this message to every device of the family.
	 */
	public void pushMessageToFamily(String msgtitle, String msgcontent, String familyName,
			String triggerOperator, String triggerOperatorParamete, String globalConfig) {
		// Each argument becomes one key/value pair under the name written here, including the
		// spelling "triggerOperatorParamete".
		RequestMessage.Builder builder = RequestMessage.newBuilder();
		builder.setCmd(RequestCmd.CMD_PUSH_NOW);
		builder.setVer(1);
		builder.addKvPair(Common.makeParameter("msgtitle", msgtitle));
		builder.addKvPair(Common.makeParameter("msgcontent", msgcontent));
		builder.addKvPair(Common.makeParameter("familyName", familyName));
		builder.addKvPair(Common.makeParameter("triggerOperator", triggerOperator));
		builder.addKvPair(Common.makeParameter("triggerOperatorParamete", triggerOperatorParamete));
		builder.addKvPair(Common.makeParameter("globalConfig", globalConfig));
		// The request goes out on the shared ConnCtrl connection. This method returns without
		// waiting for any reply.
		ConnCtrl.getInstance().send(builder.build().toByteArray());
	}

	/**
	 * When false, a broken connection is not reopened.
	 */
	public boolean SetKeepAliveFlag(boolean isAlive) {
		// This is a static call, so it is not tied to this binder or to any one service instance.
		// The method always returns true.
		PushClientService.setKeepAliveFlag(isAlive);
		return true;
	}
}
