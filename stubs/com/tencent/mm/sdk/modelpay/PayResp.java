// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelpay.PayResp): the result of a WeChat pay request
// (errCode ERR_OK = paid).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付结果。
 */
public class PayResp extends BaseResp {

	public String prepayId;
	public String extData;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
