/*
 * Base for the tasks in this package. It binds each request type to its BaseResponseModel reply
 * and gives every task the one shared cookie jar. After each call it reads the reply to update the
 * server clock and to end the session on one error code. Exceptions thrown while running a
 * callback are reported and swallowed rather than propagated.
 */
package com.evrario.workservice.network.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.evrario.network.task.NetworkTask;
import com.evrario.workservice.media.ServerTimeHelper;
import com.evrario.workservice.network.cookie.SfCookieJar;
import com.evrario.workservice.pass.SessionManager;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.CookieJar;

public abstract class BaseTask<RequestData extends BaseRequestData, Response extends BaseResponseModel<?>> extends NetworkTask<RequestData, Response> {
  @Override
  public void doAfterExecute() {
    super.doAfterExecute();
    final BaseResponseModel<?> response = (BaseResponseModel<?>) getResponse();
    final Long serverTime = response != null ? response.getServerTime() : null;
    // Only a positive server_time is applied; a null reply, a null value or the default of -1
    // leaves the clock unchanged. The value is taken as seconds and multiplied by 1000, so 1000
    // becomes 1,000,000 milliseconds.
    if((serverTime != null ? serverTime : -1L)> 0) {
      ServerTimeHelper.getInstance().setServerTime(((BaseResponseModel)getResponse()).getServerTime() * 1000);
    }
    final BaseResponseModel<?> latestResponse = (BaseResponseModel<?>) getResponse();
    // errno 130001 logs the session out. Every other errno, including the default of -1, is left
    // to the caller.
    if(latestResponse != null && latestResponse.getErrNo() == 130001) {
      SessionManager.INSTANCE.logout();
    }
  }

    @Override
    public <Task> void executeCallback(Task task, Function1<? super Task, Unit> callback){

  try{
    // Any Exception from the callback is posted to CrashReport and printed. The caller never sees
    // it, so a failing callback does not stop the task.
    super.executeCallback(task, callback);
  }catch (Exception e){
    CrashReport.postCatchedException(e);
    e.printStackTrace();
  }
}

    @Override
    public CookieJar getCookieJar() {
        return SfCookieJar.INSTANCE;
    }
}
