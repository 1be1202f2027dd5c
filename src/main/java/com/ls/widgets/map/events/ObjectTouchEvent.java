/*
 * Value holder pairing a touched object's id with the id of the layer it belongs to.
 */
package com.ls.widgets.map.events;

/**
 * Transmit the objects at the event touched on the surface
 */
public class ObjectTouchEvent {

    private Object objectId;
    private long layerId;

    public ObjectTouchEvent(Object id, long layerId) {
        this.objectId = id;
        this.layerId = layerId;
    }

    public Object getObjectId() {
        return objectId;
    }

    public void setObjectId(Object objectId) {
        this.objectId = objectId;
    }

    public long getLayerId() {
        return layerId;
    }

    /**
     * Takes an int, which is widened into the long field; getLayerId returns it as a long.
     */
    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }
}
