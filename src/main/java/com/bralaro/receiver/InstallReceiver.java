/*
 * Handles a broadcast carrying a referrer extra: it saves the referrer, then reports the install.
 * With a delay of zero the report runs at once; otherwise it is posted to the given handler as an
 * InstallReportTask. The tracking request goes out only while DefineUtil says the install is not
 * yet reported, and InstallReportListener sets that mark on success.
 */
package com.bralaro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.bralaro.define.DefineUtil;
import com.bralaro.define.DeviceInfo;
import com.bralaro.common.Config;
import com.bralaro.net.request.BaseRequest;
import com.bralaro.common.codec.Crypto;

public class InstallReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// Intents without extras are ignored, so nothing is saved or reported.
		if (extras == null) {
			return;
		}
        String referrer = extras.getString("referrer");
        DefineUtil.saveReferrer(context, referrer);
        reportInstall(context, null, 0);
	}
	
	public static void reportInstall(final Context context, Handler handler, int delay)
	  {
	    if (delay == 0) {
	      reportInstallNow(context);
	      return;
	    }
	    // Any non-zero delay needs a non-null handler here.
	    handler.postDelayed(new InstallReportTask(context), delay);
	  }
	
	static void reportInstallNow(Context context)
    {
      boolean reported=DefineUtil.isInstallReported(context);
      if(!reported){
    	  Config.init(context);
    	  String hostUrl=Config.getHostUrl();
    	  DeviceInfo deviceInfo=DeviceInfo.getInstance(context);
    	  
  	      BaseRequest request=new BaseRequest("post", hostUrl, "/tracking/install");
  		  request.setDeviceInfo(deviceInfo);
  		  
  		  // Seconds since the epoch, used both as the time parameter and as the last part of the
  		  // hash input, so the two stay in step.
  		  String now=""+System.currentTimeMillis()/1000;
  		  request.addParam("time", now);
  		  String flag=Crypto.hash(deviceInfo.getChannel()+Build.MODEL+deviceInfo.getDeviceId()+deviceInfo.getAndroidId()
  				+deviceInfo.getPackageName()+"SIGNING_SALT"+now);
  		  request.addParam("flag", flag);
  		  
  		  request.setRequestListener(new InstallReportListener(context));
  		  request.start();
  		  
      }
	
    }

}
