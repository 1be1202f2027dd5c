package com.beldeto.core.json;

/**
 * JSONString interface allows a class to supply its own JSON text through toJSONString(),
 * which returns a string in JSON format.
 */
public interface JSONString {
    /**
     * Implementations must return well-formed JSON text; this interface does not check it.
     */
    public String toJSONString();
}
