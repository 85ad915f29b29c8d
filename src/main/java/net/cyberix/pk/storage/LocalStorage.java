package net.cyberix.pk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named key/value stores that survive a restart, one SharedPreferences file per store. Values
 * keep their type (Boolean, String, Integer, Long, Float); anything else is kept as its text.
 */
public final class LocalStorage {
	private final Context context;

	public LocalStorage(Context context) {
		this.context = context;
	}

	private SharedPreferences store(String store) {
		return context.getSharedPreferences(store, Context.MODE_PRIVATE);
	}

	/** Every key of the store with its value; empty when the store holds nothing. */
	public final Map<String, Object> read(String store) {
		return new HashMap<String, Object>(store(store).getAll());
	}

	/** The value of key as text, or null when the store lacks it. */
	public final String getString(String key, String store) {
		Object value = store(store).getAll().get(key);
		return value == null ? null : value.toString();
	}

	public final void save(String key, Object value, String store) {
		SharedPreferences.Editor editor = store(store).edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else
			editor.putString(key, String.valueOf(value));
		editor.commit();
	}

	public final void remove(String key, String store) {
		store(store).edit().remove(key).commit();
	}
}
