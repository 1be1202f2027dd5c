/*
 * Listener whose background list TaskPool hands to update through its handler.
 */
package com.beldeto.core.task;

import java.util.List;

public abstract class TaskListListener extends TaskListener {

	public abstract List<?> getList();

	public abstract void update(List<?> result);

}
