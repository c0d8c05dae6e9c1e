/*
 * Round-trips a small public-field Order through JsonUtil and checks list and generic parsing. The
 * last case expects the JSON string "7" to come back as Integer 7.
 */
package com.vellalia.sdk.wxpay;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.TypeReference;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

public class JsonUtilTest {

    public static class Order {
        public String id;
        public int amount;
    }

    @Test
    public void roundTripsObjectsListsAndGenerics() {
        Order order = new Order();
        order.id = "A1";
        order.amount = 3;
        String json = JsonUtil.serialize(order);
        assertEquals(3, JsonUtil.deserialize(json, Order.class).amount);
        assertEquals("A1", JsonUtil.<Order>parseObject(json, Order.class).id);
        assertEquals(Arrays.asList(1, 2), JsonUtil.deserializeList("[1,2]", Integer.class));
        // The anonymous subclass keeps Map<String, Integer> available at run time, which is what
        // lets the quoted "7" be read as an Integer.
        Map<String, Integer> counts = JsonUtil.deserializeAny("{\"a\":\"7\"}", new TypeReference<Map<String, Integer>>() {});
        assertEquals(Integer.valueOf(7), counts.get("a"));
    }
}
