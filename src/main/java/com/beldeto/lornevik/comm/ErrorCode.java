/*
 * Holds the latest error text and code from a result. Setting the code triggers handling at once.
 * A code listed in ZHConstant.getErrorcode is toasted on the current activity, and for mapped
 * value 1 the user is marked logged out and sent to LoginActivity. An unlisted code only toasts
 * errorinfo through the application context.
 */
package com.beldeto.lornevik.comm;

import android.content.Intent;

import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.ui.login.LoginActivity;

public class ErrorCode  {
    private ZHApplication lapp = ZHApplication.getInstance();
    private String errorcode="";
    private String errorinfo="";
    public void setErrorcode(String errorcode)
    {
    	// setErrorinfo must run first, or the toast shows the previous info.
    	this.errorcode=errorcode;
    	ToDoError();
    }
    public void setErrorinfo(String errorinfo)
    {
    	this.errorinfo=errorinfo;
    }
    private void ToDoError()
    {
    	if(ZHConstant.getErrorcode().containsKey(errorcode))
		{
    		// The cast assumes the map's values are Integers.
    		int value=(Integer) ZHConstant.getErrorcode().get(errorcode);
			ActivityUtil.showToastView(ZHApplication.getInstance().getCurrentActivity(), errorinfo);
			switch(value)
			{
			  case 1:
			  {
				  // The login flag is cleared before the login screen opens.
				  ZHApplication.getInstance().setIslogin(false);
				    Intent intent=new Intent();
				    intent.setClass(ZHApplication.getInstance().getCurrentActivity(), LoginActivity.class);
				    ZHApplication.getInstance().getCurrentActivity().startActivity(intent);

			  }
				  default:
					  break;
			}
		}
    	else
    	{
	      ActivityUtil.showToastView(lapp, errorinfo);
    	}
    }
}
