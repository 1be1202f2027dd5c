/*
 * Contract for a subject that holds image watcher entries and notifies them.
 */
package com.beldeto.lornevik.ui.personal.watchmodel;

public interface ISubject {

	public void addImage(ImageWatcherInfo info);
	public void removeImgae(ImageWatcherInfo info);
	public void upDateImage();
	
	
}
