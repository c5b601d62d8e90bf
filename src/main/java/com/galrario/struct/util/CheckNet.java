/*
 * Checks the network before work starts: if the device is not connected, or connected but not
 * available, it hands a failure TaskResult with the matching code to the inherited task listener
 * and returns false; otherwise it returns true.
 */
package com.galrario.struct.util;

import com.galrario.struct.ProjectApplication;
import com.galrario.struct.task.TaskResult;
import com.lanrolor.exi.activity.BaseActivity;

/**
 * 检查网络合法性1。连接，2可用
 */
public class CheckNet  extends BaseActivity{
	
	public boolean checkNetInfo(){
		boolean checkFlag = true;
		NetInfoParams netInfoParams = NetInfoParams.getInstance(ProjectApplication.mContext);
		// Both branches also require taskListener to be non-null, so with no listener the method
		// returns true even when there is no network.
		if(!netInfoParams.isConnected() 
					&& taskListener != null){
            TaskResult taskResult = new TaskResult();
            taskResult.code = TaskResult.NET_UNCONNECT;
            taskResult.msg = "net unconnect";
            taskListener.onPostExecute(null, taskResult);
            checkFlag = false;
		}else if(!netInfoParams.isAvailable()
					&& taskListener != null){
            TaskResult taskResult = new TaskResult();
            taskResult.code = TaskResult.NET_UNAVAILABLE;
            taskResult.msg = "net unavilable";
            taskListener.onPostExecute(null, taskResult);
            checkFlag = false;
		}
		return checkFlag;
	}
	
	
}
