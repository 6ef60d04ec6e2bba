/*
 * Runs the vivo union SDK flows for login, exit, role reporting and payment, and reports their
 * outcomes to the Unity object VivoOLSDKManager through CISApiDispatcher.UnitySendMessage.
 * onCreate registers the account callback, which keeps the current openId. Login, Exit,
 * ReportUserInfo and BuyItem are entry points that call the SDK with this activity. BuyItem builds
 * a VivoPayInfo from the signature and order data it is given and hands it to payV2 with the
 * shared mVivoPayCallback, which maps the result code to BuyItemSuccess or BuyItemFailed.
 */
package com.gallaria.vivool;

import android.os.Bundle;
import android.util.Log;

import com.gallaria.cisframework.CISActivity;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONStringer;

public class VivoOLActivity extends CISActivity {
    public static final String QSTRING_EQUAL = "=";
    public static final String QSTRING_SPLIT = "&";
    public static final String SIGNATURE = "signature";
    public static final String SIGN_METHOD = "signMethod";
    /**
     * Set on account login and cleared on logout.
     */
    private String openId;
    private String m_appId;
    /**
     * Holds the most recent order built by BuyItem.
     */
    private VivoPayInfo mVivoPayInfo;

    private static String TAG = "VivoOL";

    /**
     * Holds the three login values; toString encodes them as one JSON object with the keys
     * userName, openId and authToken.
     */
    private static class UserInfo {
        public String userName;
        public String openId;
        public String authToken;

        @Override
        public String toString() {
            JSONStringer js = new JSONStringer();
            try {
                js.object()
                        .key("userName").value(userName)
                        .key("openId").value(openId)
                        .key("authToken").value(authToken)
                        .endObject();
            } catch (Exception e) {
                // On a JSON error the stack trace is printed and whatever the stringer holds is
                // returned.
                e.printStackTrace();
            }
            return js.toString();
        }
    }

    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int code, OrderResultInfo orderInfo) {
            //返回支付结果信息
            Log.d(TAG, "onVivoPayResult: " + code + " " + orderInfo.toString());
            // 0 成功, 1 支付失败, 2 订单查询失败, 3 参数错误
            switch (code){
                case 3:
                    Log.d(TAG, "onVivoPayResult: 参数错误");
                    break;
                case 1:
                    showLog("支付失败: transNo " + orderInfo.getTransNo() + ",errorCode:" + code);
                    break;
                case 2:
                    showLog("订单查询失败: transNo " + orderInfo.getTransNo() + ",errorCode:" + code);
                    break;
                case 0:
                    showLog("支付成功");
                    break;
                default:
                    break;
            }

            // Only code 0 counts as success; codes 1 to 3 and any other value send BuyItemFailed,
            // and both messages carry an empty payload.
            if(code == 0)
            {
                Log.d(TAG, "VivoPay Success");
                CISApiDispatcher.UnitySendMessage("VivoOLSDKManager", "BuyItemSuccess", "");

            }else{
                Log.d(TAG, "VivoPay Failed");
                CISApiDispatcher.UnitySendMessage("VivoOLSDKManager", "BuyItemFailed", "");
            }
        }
    };

    private static void showLog(String text){
        CISApplication.LogD(TAG, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; the application's onCreate, which sets appId, has already
        // run by the time an activity is created.
        m_appId = VivoOLApplication.appId;
        Log.d(TAG, "VivoOLActivity oncreate");
        super.onCreate(savedInstanceState);
        //注册账号结果回调监听
        VivoUnionSDK.registerAccountCallback(this, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                //登录成功回调：用户名、openID、鉴权token
                Log.d(TAG, "autologin openid:" + openId);
                // Qualified with VivoOLActivity.this because the callback's openId parameter hides
                // the field.
                VivoOLActivity.this.openId = openId;

                UserInfo userInfo = new UserInfo();
                userInfo.userName = userName;
                userInfo.openId = openId;
                userInfo.authToken = authToken;
                CISApiDispatcher.UnitySendMessage("VivoOLSDKManager", "onLoginSuccess", userInfo.toString());
            }
            @Override
            public void onVivoAccountLogout(int resultCode) {
                //用户退出登录
                Log.d(TAG, "logout");
                // No parameter hides the name here, so this clears the activity's field.
                openId = null;
            }
            @Override
            public void onVivoAccountLoginCancel() {
                //登录取消回调
                Log.d(TAG, "log cancel");
                CISApiDispatcher.UnitySendMessage("VivoOLSDKManager", "onLoginCancel", "");
            }
        });
    }

    public void Login() {
        Log.d(TAG, "activity start login");
        VivoUnionSDK.login(this);
    }

    public void Exit() {
        Log.d(TAG, "try exit game");
        // The SDK asks the player to confirm; either answer is forwarded to Unity, and this class
        // does not finish the activity itself.
        VivoUnionSDK.exit(this, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                CISApiDispatcher.UnitySendMessage("VivoOLSDKManager", "ExitCancel", "");
            }
            @Override
            public void onExitConfirm() {
                CISApiDispatcher.UnitySendMessage("VivoOLSDKManager", "ExitConfirm", "");
            }
        });
    }

    public void ReportUserInfo(String id,String name,String level,String serverId,String serverName){
        // The five strings go to VivoRoleInfo in the order received: id, name, level, server id,
        // server name.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(id,name,level,serverId,serverName));
    }

    /**
     * Returns a new map without the entries whose value is null or empty and without the signature
     * and signMethod keys, matched ignoring case, e.g. {a:"1", b:"", Signature:"x"} gives {a:"1"};
     * null or empty input gives an empty map.
     */
    public static Map<String, String> paraFilter(Map<String, String> sArray) {
        Map<String, String> result = new HashMap<String, String>();
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }

        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            if (value == null || value.equals("") || key.equalsIgnoreCase(SIGNATURE)
                    || key.equalsIgnoreCase(SIGN_METHOD)) {
                continue;
            }
            result.put(key, value);
        }

        return result;
    }

    public void BuyItem(String signature, String notifyUrl,String productName,String productDesc,double price,String cpOrderNo) {
        Log.d("[VivoOL]", "start buy item");

        // Scales price by 100 and rounds to whole fen, e.g. 6.0 becomes "600" and 19.99 becomes
        // "1999".
        String purchaseAmount = ""+Math.round(price * 100);

        // The order is kept in mVivoPayInfo; cpOrderNo fills both the merchant order number and
        // the extension info, and the app id is read from VivoOLApplication rather than from
        // m_appId.
        mVivoPayInfo = new VivoPayInfo.Builder()
                .setProductName(productName)                    // 商品名称
                .setProductDesc(productDesc)    // 商品描述
                .setOrderAmount(purchaseAmount)     // 支付金额，单位：分
                .setVivoSignature(signature)                     // 支付签名
                .setAppId(VivoOLApplication.appId)      // AppId
                .setCpOrderNo(cpOrderNo)                        // 商户订单号
                .setNotifyUrl(notifyUrl)                   // 回调通知地址
                .setExtInfo(cpOrderNo)                          // 开发者信息
                .build();

        // The result arrives later through mVivoPayCallback, not as a return value.
        VivoUnionSDK.payV2(this, mVivoPayInfo, mVivoPayCallback);
    }

}
