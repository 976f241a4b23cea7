// Stand-in for Bukkit's ConfigurationSerialization: a serializable object is saved as a map that
// holds "==: <alias>" beside its serialize(); only a registered alias can be read back.
package org.bukkit.configuration.serialization;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;

public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> registered = new HashMap<>();

    static {
        // Only Location is registered; Bukkit also registers Vector, ItemStack, Color and other
        // serializable classes of its own.
        registerClass(Location.class);
    }

    private ConfigurationSerialization() {
    }

    /** Records the class under its @SerializableAs alias, else its class name. */
    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        // Registers under the alias only; Bukkit also registers the class under its full class
        // name when the alias differs.
        registered.put(getAlias(clazz), clazz);
    }

    public static String getAlias(Class<?> clazz) {
        SerializableAs alias = clazz.getAnnotation(SerializableAs.class);
        return alias != null ? alias.value() : clazz.getName();
    }

    /** Turns objects into plain maps, lists and values, as they are written to a file. */
    public static Object toPlain(Object value) {
        if (value instanceof ConfigurationSerializable serializable) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put(SERIALIZED_TYPE_KEY, getAlias(serializable.getClass()));
            serializable.serialize().forEach((k, v) -> result.put(k, toPlain(v)));
            return result;
        }
        if (value instanceof Map<?, ?> map) {
            Map<Object, Object> result = new LinkedHashMap<>();
            map.forEach((k, v) -> result.put(k, toPlain(v)));
            return result;
        }
        if (value instanceof Collection<?> collection) {
            List<Object> result = new ArrayList<>();
            collection.forEach(v -> result.add(toPlain(v)));
            return result;
        }
        if (value instanceof Enum<?> constant) {
            return constant.name();
        }
        return value;
    }

    /** Turns maps that name a registered alias back into objects, inner ones first. */
    @SuppressWarnings("unchecked")
    public static Object revive(Object value) throws InvalidConfigurationException {
        if (value instanceof List<?> list) {
            List<Object> result = new ArrayList<>();
            for (Object element : list) {
                result.add(revive(element));
            }
            return result;
        }
        if (!(value instanceof Map<?, ?> map)) {
            return value;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.put(String.valueOf(entry.getKey()), revive(entry.getValue()));
        }
        if (!result.containsKey(SERIALIZED_TYPE_KEY)) {
            return result;
        }
        Object alias = result.get(SERIALIZED_TYPE_KEY);
        Class<? extends ConfigurationSerializable> clazz = registered.get(String.valueOf(alias));
        if (clazz == null) {
            throw new InvalidConfigurationException("Could not deserialize: no class registered as '" + alias + "'");
        }
        try {
            // Only a static deserialize(Map) is tried; Bukkit also falls back to a static
            // valueOf(Map) and to a constructor taking a Map.
            return clazz.getMethod("deserialize", Map.class).invoke(null, result);
        } catch (InvocationTargetException e) {
            throw new InvalidConfigurationException("Could not deserialize '" + alias + "'", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new InvalidConfigurationException("No static deserialize(Map) in " + clazz.getName(), e);
        }
    }
}
