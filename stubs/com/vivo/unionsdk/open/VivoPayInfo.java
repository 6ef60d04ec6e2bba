/*
 * Stand-in for the vivo union SDK's order, built with its Builder from the game's order data.
 */
package com.vivo.unionsdk.open;

/**
 * Each Builder fills one VivoPayInfo in place, so build returns that same object and later setter
 * calls still change it.
 */
public class VivoPayInfo {
    String productName;
    String productDesc;
    String orderAmount;
    String vivoSignature;
    String appId;
    String cpOrderNo;
    String notifyUrl;
    String extInfo;

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setProductName(String productName) { info.productName = productName; return this; }
        public Builder setProductDesc(String productDesc) { info.productDesc = productDesc; return this; }
        public Builder setOrderAmount(String orderAmount) { info.orderAmount = orderAmount; return this; }
        public Builder setVivoSignature(String vivoSignature) { info.vivoSignature = vivoSignature; return this; }
        public Builder setAppId(String appId) { info.appId = appId; return this; }
        public Builder setCpOrderNo(String cpOrderNo) { info.cpOrderNo = cpOrderNo; return this; }
        public Builder setNotifyUrl(String notifyUrl) { info.notifyUrl = notifyUrl; return this; }
        public Builder setExtInfo(String extInfo) { info.extInfo = extInfo; return this; }

        public VivoPayInfo build() {
            return info;
        }
    }
}
