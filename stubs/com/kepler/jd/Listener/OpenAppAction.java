package com.kepler.jd.Listener;

/** Stand-in for JD's Kepler SDK callback: told the status of a page handed to the JD app, and its url. */
public interface OpenAppAction {
  void onStatus(int status, String url);
}
