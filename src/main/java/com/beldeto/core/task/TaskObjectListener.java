/*
 * Listener whose single background object TaskPool hands to update through its handler.
 */
package com.beldeto.core.task;

public abstract class TaskObjectListener extends TaskListener {

	public abstract <T> T getObject();

	public abstract <T> void update(T result);

}
