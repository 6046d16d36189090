package com.daltavia.mobile.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one module per type: the one the start registered, or else one created on first use.
 */
public class ModuleManager {
	private static final ModuleManager instance = new ModuleManager();

	private final Map<Class<?>, Object> modules = new HashMap<Class<?>, Object>();

	public static ModuleManager getInstance() {
		return instance;
	}

	public final synchronized <T> void register(Class<T> type, T module) {
		modules.put(type, module);
	}

	public final synchronized <T> T getModule(Class<T> type) {
		Object module = modules.get(type);
		if (module == null) {
			try {
				module = type.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("no module registered for " + type.getName(), e);
			}
			modules.put(type, module);
		}
		return type.cast(module);
	}
}
