/*
 * Lazily starts and hands out one process-wide HandlerThread named "info". FinishHandlerThread
 * quits it and clears the field, so the next get creates and starts a fresh one.
 */
package com.beldeto.lornevik.comm;

import android.os.HandlerThread;

public class SingleThread{
    private static HandlerThread singleThread = new HandlerThread("info");

    public static HandlerThread getSingleThread() {
	if (singleThread != null) {
	     // Starting only from NEW keeps repeat calls from starting a running thread again.
	     if (singleThread.getState() == Thread.State.NEW) {
	         singleThread.start();
	     }
	     return singleThread;
	} else {
	    singleThread = new HandlerThread("info");
	    singleThread.start();
	    return singleThread;
	}

    }
    /**
     * 结束单一线程
     */
    public void FinishHandlerThread()
    {
    	if (singleThread !=null)
    	{
    		singleThread.quit();
    		singleThread = null;
    	}
    }

}
