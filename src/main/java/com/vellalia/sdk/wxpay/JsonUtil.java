/*
 * Static wrappers over fastjson's JSON class that turn objects into JSON text and parse it back
 * into objects, lists or generic types, keeping no state.
 */
package com.vellalia.sdk.wxpay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil
{
	public static <T> String serialize(T obj)
	{
		return JSON.toJSONString(obj);
	}

	public static <T> T deserialize(String val, Class<T> cls)
	{
		return JSON.parseObject(val, cls);
	}

	/**
	 * Accepts any reflective Type, so parameterized targets can be parsed; T is inferred from the
	 * caller and is not checked.
	 */
	public static <T> T parseObject(String val, Type cls)
	{
		return JSON.parseObject(val, cls);
	}

	public static <T> List<T> deserializeList(String val, Class<T> cls)
	{
		return JSON.parseArray(val, cls);
	}

	public static <T> T deserializeAny(String val, TypeReference<T> typeRef)
	{
		return JSON.parseObject(val, typeRef);
	}
}
