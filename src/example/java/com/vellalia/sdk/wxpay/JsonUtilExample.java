/*
 * Calls each JsonUtil entry point once, on a small Order and on literal JSON, and prints every
 * result.
 */
package com.vellalia.sdk.wxpay;

import com.alibaba.fastjson.TypeReference;

import org.junit.Test;

import java.util.List;
import java.util.Map;

// A caller of JsonUtil: serializes an object, reads it back, and reads a list and a generic map.
public class JsonUtilExample {

    /**
     * Public fields with initial values give serialize something to write and make the read-back
     * checkable field by field.
     */
    public static class Order {
        public String id = "A1";
        public int amount = 3;
    }

    @Test
    public void run() {
        String json = JsonUtil.serialize(new Order());
        System.out.println("serialize: " + json);
        System.out.println("deserialize: amount " + JsonUtil.deserialize(json, Order.class).amount);
        System.out.println("parseObject: id " + JsonUtil.<Order>parseObject(json, Order.class).id);
        List<Integer> list = JsonUtil.deserializeList("[1,2,3]", Integer.class);
        System.out.println("deserializeList: " + list);
        // The anonymous TypeReference subclass keeps the full Map<String, Integer> type at
        // runtime. The input value "7" is a JSON string, and the printed class name shows what it
        // became.
        Map<String, Integer> map = JsonUtil.deserializeAny("{\"a\":\"7\"}", new TypeReference<Map<String, Integer>>() {});
        System.out.println("deserializeAny: " + map + " (value is " + map.get("a").getClass().getSimpleName() + ")");
    }
}
