/*
 * Stand-in for Umeng's game analytics agent (com.umeng.umsdk:game), which no registry serves:
 * the real MobclickAgent, with pay recorded as a "pay" event.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMGameAgent extends MobclickAgent {
    private static Context s_context;

    public static void init(Context context) {
        s_context = context;
    }

    public static void pay(double money, String item, int number, double price, int source) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("money", money);
        values.put("item", item);
        values.put("number", number);
        values.put("price", price);
        values.put("source", source);
        MobclickAgent.onEventObject(s_context, "pay", values);
    }
}
