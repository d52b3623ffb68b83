/*
 * Builds a WeChat SDK PayReq from order parameters and sends it. The Builder collects the
 * parameters, build copies them into a new WxPay, and sendPayRequest creates the API for the
 * stored activity, registers appId, fills the request and sends it. The package value is always
 * "Sign=WXPay", since the Builder has no setter for it.
 */
package com.zallarix.wxpay;

import android.app.Activity;

import com.zallarix.util.AppLogger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 发起微信支付类
 */
public class WxPay {

	private final static String TAG = WxPay.class.getSimpleName();

	private String partnerId;
	private String appId;
	private String prepayId;
	private String packageValue = "Sign=WXPay";
	private String nonceStr;
	private String timeStamp;
	private String sign;

	private IWXAPI api;
	private Activity activity;

	/**
	 * Each call creates and registers a new API instance, using the activity and appId copied in
	 * by the Builder.
	 */
	public void sendPayRequest() {
		// 获取IWXAPI
		api = WXAPIFactory.createWXAPI(activity, null);
		// 注册APP_ID
		api.registerApp(appId);
		// 构造支付请求
		PayReq req = new PayReq();
		req.appId = appId;// 应用APP_ID
		req.partnerId = partnerId;// 商户号
		req.prepayId = prepayId;// 预支付订单号
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;// 随机字符串
		req.timeStamp = timeStamp;// 时间戳
		req.sign = sign;// 签名
		// The check skips building the long log string when debug logging is off.
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("WXPayRequest", "send: appId = " + appId + " partnerId = " + partnerId + " mprepayId = "
					+ prepayId + " mPackageValue=" + packageValue + " mNonceStr = " + nonceStr + " timeStamp = "
					+ timeStamp + " sign = " + sign);
		}
		// 发送请求到微信
		api.sendReq(req);
	}

	public static class Builder {
		private String appId;
		private String packageValueDefault;

		private String partnerId;
		private String prepayId;
		private String nonceStr;
		private String timeStamp;
		private String sign;

		private Activity activity;

		/**
		 * Fixed package value copied into every built WxPay.
		 */
		public Builder() {
			packageValueDefault = "Sign=WXPay";
		}

		public Builder setActivity(Activity activity) {
			this.activity = activity;
			return this;
		}

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setPartnerId(String partnerId) {
			this.partnerId = partnerId;
			return this;
		}

		public Builder setPrepayId(String prepayId) {
			this.prepayId = prepayId;
			return this;
		}

		public Builder setNonceStr(String nonceStr) {
			this.nonceStr = nonceStr;
			return this;
		}

		public Builder setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
			return this;
		}

		public Builder setSign(String sign) {
			this.sign = sign;
			return this;
		}

		/**
		 * No field is checked, so any parameter left unset reaches the request as null.
		 */
		public WxPay build() {
			WxPay pay = new WxPay();
			pay.activity = this.activity;
			pay.appId = this.appId;
			pay.partnerId = this.partnerId;
			pay.prepayId = this.prepayId;
			pay.packageValue = this.packageValueDefault;
			pay.nonceStr = this.nonceStr;
			pay.timeStamp = this.timeStamp;
			pay.sign = this.sign;
			return pay;
		}
	}
}
