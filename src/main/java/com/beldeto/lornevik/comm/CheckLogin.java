/*
 * Gate for actions that need a signed-in user, based on the login flag held by the application
 * singleton.
 */
package com.beldeto.lornevik.comm;

import android.content.Context;
import android.content.Intent;

import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.ui.login.LoginActivity;

public class CheckLogin {
    public boolean CheckIfLogin(Context context)
    {
    	boolean result=false;
    	if (!ZHApplication.getInstance().getIslogin())
    	{
        	// 开启登陆窗口
        	Intent intent = new Intent(context, LoginActivity.class);
        	context.startActivity(intent);
        } 
        else
        {
        	result=true;
        }
    	// True means already logged in; false means the login activity was just started from the
    	// given context.
    	return result;
    }
}
