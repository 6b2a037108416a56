// Stand-in of the core library's JsonSerializer, over jackson-databind: values travel as raw JSON text.
package fm.icelink;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.JsonNodeFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonSerializer {
	// Decimals are kept as written, so "1500000000123.000" reads back as that text.
	private static final ObjectMapper __mapper = new ObjectMapper()
		.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
		.configure(JsonNodeFeature.STRIP_TRAILING_BIGDECIMAL_ZEROES, false);

	private static JsonNode parse(String json) {
		try {
			JsonNode node = json == null ? null : __mapper.readTree(json);
			return node == null || node.isNull() || node.isMissingNode() ? null : node;
		} catch (Exception ex) {
			return null;
		}
	}

	private static String write(Object value) {
		try {
			return __mapper.writeValueAsString(value);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static String serializeString(String value) {
		return write(value);
	}

	public static String deserializeString(String json) {
		JsonNode node = parse(json);
		return node == null ? null : node.asText();
	}

	public static String serializeLong(NullableLong value) {
		return write(value == null ? null : value.getValue());
	}

	public static NullableLong deserializeLong(String json) {
		JsonNode node = parse(json);
		return node == null ? new NullableLong() : new NullableLong(node.asLong());
	}

	public static String serializeInteger(NullableInteger value) {
		return write(value == null ? null : value.getValue());
	}

	public static NullableInteger deserializeInteger(String json) {
		JsonNode node = parse(json);
		return node == null ? new NullableInteger() : new NullableInteger(node.asInt());
	}

	public static String serializeBoolean(NullableBoolean value) {
		return write(value == null ? null : value.getValue());
	}

	public static NullableBoolean deserializeBoolean(String json) {
		JsonNode node = parse(json);
		return node == null ? new NullableBoolean() : new NullableBoolean(node.asBoolean());
	}

	public static String serializeDouble(NullableDouble value) {
		return write(value == null ? null : value.getValue());
	}

	public static NullableDouble deserializeDouble(String json) {
		JsonNode node = parse(json);
		return node == null ? new NullableDouble() : new NullableDouble(node.asDouble());
	}

	public static String serializeDecimal(NullableBigDecimal value) {
		return value == null || !value.getHasValue() ? "null" : value.getValue().toPlainString();
	}

	public static NullableBigDecimal deserializeDecimal(String json) {
		JsonNode node = parse(json);
		return node == null ? new NullableBigDecimal() : new NullableBigDecimal(node.decimalValue());
	}

	/**
	 * Writes an object from the key to raw JSON value pairs that the callback fills; null for a
	 * null object.
	 */
	public static <T> String serializeObject(T value, IAction2<T, HashMap<String, String>> serializeProperties) {
		if (value == null) {
			return null;
		}
		HashMap<String, String> jsonObject = new HashMap<String, String>();
		serializeProperties.invoke(value, jsonObject);
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> entry : jsonObject.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(write(entry.getKey())).append(':').append(entry.getValue());
		}
		return sb.append('}').toString();
	}

	/**
	 * Reads an object, handing each key and its raw JSON value to the callback; null when the JSON
	 * is not an object.
	 */
	public static <T> T deserializeObject(String json, IFunction0<T> create, IAction3<T, String, String> deserializeProperty) {
		JsonNode node = parse(json);
		if (node == null || !node.isObject()) {
			return null;
		}
		T value = create.invoke();
		for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> field = it.next();
			deserializeProperty.invoke(value, field.getKey(), field.getValue().toString());
		}
		return value;
	}

	public static <T> String serializeObjectArray(T[] values, IFunction1<T, String> serialize) {
		if (values == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("[");
		for (T value : values) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(serialize.invoke(value));
		}
		return sb.append(']').toString();
	}

	public static <T> ArrayList<T> deserializeObjectArray(String json, IFunction1<String, T> deserialize) {
		JsonNode node = parse(json);
		if (node == null || !node.isArray()) {
			return null;
		}
		ArrayList<T> values = new ArrayList<T>();
		for (JsonNode element : node) {
			values.add(deserialize.invoke(element.toString()));
		}
		return values;
	}
}
