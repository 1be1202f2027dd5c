/*
 * Callbacks a watcher implements to receive ImageWatcherInfo show updates.
 */
package com.beldeto.lornevik.ui.personal.watchmodel;

public interface IWatch {

	public void updateShow(ImageWatcherInfo ImageWatcherinfo);
	public void updateDnShow(ImageWatcherInfo info);
}
