/*
 * Decodes a MessagePack buffer into an object of the given class by walking the value tree:
 * parseSimpleValue dispatches on value type, maps become new instances via parseMap, and arrays
 * become typed Java arrays via parseArray, each recursing back into parseSimpleValue. Target
 * classes need a public no-argument constructor and public fields named like the map keys. Errors
 * are printed, and a read failure gives null.
 */
package com.zallarix.pushservice.sdk.shared;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Map.Entry;
import java.util.Set;

import org.msgpack.MessagePack;
import org.msgpack.type.ArrayValue;
import org.msgpack.type.MapValue;
import org.msgpack.type.Value;

public class MessagePackObjectMapper {
	public static <T> T parse(byte[] buffer, Class<T> clazz){
		MessagePack msgpack = new MessagePack();
		T object = null;
		try {
			Value v = msgpack.read(buffer);
			object = (T) parseSimpleValue(v, clazz);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	private static <T> T parseMap(MapValue map, Class<T> clazz){
		T object = null;
		try {
			object = clazz.newInstance();
			Set<Entry<Value, Value>> entries = map.entrySet();
			for(Entry<Value, Value> entry : entries){
				Value keyValue = entry.getKey();
				Value valueValue = entry.getValue();
				// Map keys must be raw strings; this line sits outside the inner try, so any other
				// key type sends control to the outer catch and the whole object becomes null.
				String key = keyValue.asRawValue().getString();
				try {
					// getField sees only public fields; an unknown key or a value that cannot be
					// set is printed and skipped while the other fields are still filled.
					Field field = clazz.getField(key);
					Object fieldValue = parseSimpleValue(valueValue, field.getType());
					field.set(object, fieldValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}
	
	private static Object parseSimpleValue(Value valueValue, Class fieldType){
		if(valueValue.isBooleanValue()){
			return valueValue.asBooleanValue().getBoolean();
		}else if(valueValue.isFloatValue()){
			return valueValue.asFloatValue().getDouble();
		}else if(valueValue.isIntegerValue()){
			if(fieldType.equals(byte.class) || fieldType.equals(Byte.class)){
				// Keeps only the low 8 bits, so 300 becomes 44. Integer targets other than byte,
				// int and long fall through to the null return.
				return (byte)(valueValue.asIntegerValue().getInt() & 0xff);
			}else if(fieldType.equals(int.class) || fieldType.equals(Integer.class)){
				return valueValue.asIntegerValue().getInt();
			}else if(fieldType.equals(long.class) || fieldType.equals(Long.class)){
				return valueValue.asIntegerValue().getLong();
			}
		}else if(valueValue.isRawValue()){
			return valueValue.asRawValue().getString();
		}else if(valueValue.isMapValue()){
			return parseMap(valueValue.asMapValue(), fieldType);
		}else if(valueValue.isArrayValue()){
			return parseArray(valueValue.asArrayValue(), fieldType.getComponentType());
		}
		return null;
	}
	
	private static Object parseArray(ArrayValue arrayValue, Class componentType){
		Value[] array = arrayValue.getElementArray();
		Object objArray = Array.newInstance(componentType, arrayValue.size());
		for(int i=0; i<array.length; i++){
			Value componentValue = array[i];
			Object componentObj = parseSimpleValue(componentValue, componentType);
			Array.set(objArray, i, componentObj);
		}
		return objArray;
	}
}
