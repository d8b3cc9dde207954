package com.kepler.jd.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import org.json.JSONException;

/**
 * Stand-in for JD's Kepler SDK entry point (a vendor SDK that no registry serves): opening a page
 * hands the link to the JD app as a plain VIEW intent and reports the outcome through
 * OpenAppAction.onStatus, 0 when handed on, 3 when nothing took it.
 */
public final class KeplerApiManager {
  private static final KeplerApiManager SERVICE = new KeplerApiManager();

  /** Called with a status code once the page has been handled. */
  public interface StatusListener { void onStatus(int status); }

  private KeplerApiManager() {}

  public static KeplerApiManager getWebViewService() { return SERVICE; }

  /** option is passed through unused. */
  public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
      OpenAppAction action, int option, StatusListener listener) throws JSONException {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.jingdong.app.mall");
    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    int status = 0;
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      status = 3;
    }
    action.onStatus(status, url);
    listener.onStatus(status);
    return new KelperTask();
  }
}
