/*
 * Parses the JSON config into one process-wide instance. Gson maps the known sections (full and
 * video ad placements and payment fees) onto public fields, and the raw tree is kept for key
 * lookups such as getBoolean. Each load replaces the whole instance, and config() returns null
 * until the first load.
 */
package com.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkConfig {
	private static SdkConfig config;
	/**
	 * transient keeps Gson from filling this field from the JSON; load sets it by hand after
	 * mapping.
	 */
	private transient JsonObject values;

	/**
	 * Keyed by placement id, filled from the JSON section named fulls; videos below works the same
	 * way.
	 */
	public ConcurrentHashMap<String, AdEntity> fulls = new ConcurrentHashMap<String, AdEntity>();
	public ConcurrentHashMap<String, AdEntity> videos = new ConcurrentHashMap<String, AdEntity>();
	public PaymentEntity payment;

	public static class AdEntity {
		public List<PlacementEntity> ads = new ArrayList<PlacementEntity>();

		public static class PlacementEntity {
			public String placeId;
		}
	}

	public static class PaymentEntity {
		public Map<String, FeeEntity> fees = new HashMap<String, FeeEntity>();

		public static class FeeEntity {
			public String productId;
			public int amount;
		}
	}

	public static SdkConfig config() {
		return config;
	}

	public static void load(String json) {
		// JSON that is not an object, such as an array, fails here with IllegalStateException.
		JsonObject values = JsonParser.parseString(json).getAsJsonObject();
		SdkConfig loaded = new Gson().fromJson(values, SdkConfig.class);
		loaded.values = values;
		config = loaded;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		JsonElement value = values.get(key);
		// A missing key gives the default, but an explicit JSON null is a JsonNull element rather
		// than Java null, so it goes on to getAsBoolean.
		return value == null ? defaultValue : value.getAsBoolean();
	}
}
